/*
 * Wraps a reply code, a message and a single order whose type is the row class nested in
 * ItemOrderByJson, so any field added to or removed from that type changes what this reply can
 * hold.
 */
package com.eb.yallavan.bean;

/** Reply of orderDetails: one order, in the shape of the order list's rows. */
public class ItemOrderDetailsByJson {

    private int code;
    private String message;
    private ItemOrderByJson.DataBean data;

    @Override
    public String toString() {
        return "ItemOrderDetailsByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ItemOrderByJson.DataBean getData() {
        return data;
    }

    public void setData(ItemOrderByJson.DataBean data) {
        this.data = data;
    }
}
