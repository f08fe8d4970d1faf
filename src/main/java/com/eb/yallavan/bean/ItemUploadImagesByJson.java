/*
 * Holds the reply code, the message and a nested object with a single images string.
 */
package com.eb.yallavan.bean;

/** Reply of uploadImages: the stored names, comma-joined. */
public class ItemUploadImagesByJson {

    private int code;
    private String message;
    /**
     * Null until set, so calling getData().getImages() without a check throws on a reply that has
     * no data.
     */
    private DataBean data;

    @Override
    public String toString() {
        return "ItemUploadImagesByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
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
         * One String rather than a list, so splitting it into separate names is left to the
         * caller; it is null until set.
         */
        private String images;

        @Override
        public String toString() {
            return "DataBean{images='" + images + "'}";
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }
    }
}
