/*
 * Holds a parsed reply whose data is a list of message rows. Each row carries an id, a read flag,
 * text, a time string, an order state number and an order serial. The wrapper and its rows are
 * plain holders with getters and setters and no logic. Only the nested row type implements
 * Serializable, so rows can go through Java serialization but the wrapper cannot.
 */
package com.eb.yallavan.bean;

import java.io.Serializable;
import java.util.List;

/** Message centre list; isView 1 means read. */
public class ItemOrderComplainListByJson {

    /**
     * A primitive, so it reads 0 until set; nothing here gives any code value a meaning.
     */
    private int code;
    private String message;
    /**
     * Stays null until set, so callers must check it before iterating a reply that has no data.
     */
    private List<MsgBean> data;

    @Override
    public String toString() {
        return "ItemOrderComplainListByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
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

    public List<MsgBean> getData() {
        return data;
    }

    public void setData(List<MsgBean> data) {
        this.data = data;
    }

    public static class MsgBean implements Serializable {

        private int messageId;
        private int isView;
        private String content;
        private String addTime;
        /**
         * The field and its accessors keep the underscore spelling order_state, unlike the
         * camel-case fields beside it.
         */
        private int order_state;
        private String orderSn;

        @Override
        public String toString() {
            return "MsgBean{messageId=" + messageId + ", isView=" + isView + ", content='" + content
                    + "', addTime='" + addTime + "', order_state=" + order_state + ", orderSn='" + orderSn
                    + "'}";
        }

        public int getMessageId() {
            return messageId;
        }

        public void setMessageId(int messageId) {
            this.messageId = messageId;
        }

        public int getIsView() {
            return isView;
        }

        public void setIsView(int isView) {
            this.isView = isView;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public int getOrder_state() {
            return order_state;
        }

        public void setOrder_state(int order_state) {
            this.order_state = order_state;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }
    }
}
