/*
 * Holds a numeric code and a message, with getters, setters and a logging toString. It has no data
 * field, so any payload in the reply is not kept.
 */
package com.eb.yallavan.bean;

/** Reply of addUserMyRoute; only code and message are read. */
public class ItemAddUserMyRouteByJson {

    private int code;
    private String message;

    @Override
    public String toString() {
        return "ItemAddUserMyRouteByJson{code=" + code + ", message='" + message + "'}";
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
}
