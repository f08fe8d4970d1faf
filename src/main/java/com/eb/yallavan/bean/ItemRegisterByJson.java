/*
 * Holds the reply code, the message and a nested object with one int user id; there is no logic
 * beyond getters, setters and toString.
 */
package com.eb.yallavan.bean;

/** Reply of register; userId is a number here. */
public class ItemRegisterByJson {

    private int code;
    private String message;
    /**
     * Null until set, so reading getData().getUserId() on a reply without data throws
     * NullPointerException.
     */
    private DataBean data;

    @Override
    public String toString() {
        return "ItemRegisterByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A primitive int, so a missing id reads as 0 rather than null.
         */
        private int userId;

        @Override
        public String toString() {
            return "DataBean{userId=" + userId + "}";
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
