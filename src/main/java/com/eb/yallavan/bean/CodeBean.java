/*
 * Plain data holder for the phone-code reply: a numeric error code plus a nested object holding
 * the code. Getters and setters are provided, and toString nests the inner object's toString for
 * logging.
 */
package com.eb.yallavan.bean;

/** Reply of sendPhoneCode: error_code 0 is success and data.code is the SMS code. */
public class CodeBean {

    private int error_code;
    private DataBean data;

    @Override
    public String toString() {
        // data prints as null when the reply had no nested object.
        return "CodeBean{error_code=" + error_code + ", data=" + data + "}";
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Stored as an int, so leading zeros are lost. For example, a code sent as 0123 reads back
         * as 123.
         */
        private int code;

        @Override
        public String toString() {
            return "DataBean{code=" + code + "}";
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
