/*
 * Holds the login reply: code and message with a DataBean that carries the user id.
 */
package com.eb.yallavan.bean;

/** Reply of login; userId arrives as text. */
public class ItemLoginByJson {

    private int code;
    private String message;
    private DataBean data;

    @Override
    public String toString() {
        return "ItemLoginByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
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
         * A String, so an id like "00123" keeps its leading zeros. Code that needs a number must
         * parse it and handle NumberFormatException.
         */
        private String userId;

        @Override
        public String toString() {
            return "DataBean{userId='" + userId + "'}";
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
