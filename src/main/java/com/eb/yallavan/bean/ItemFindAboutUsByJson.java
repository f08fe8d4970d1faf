/*
 * Holds the about-us reply: four social account strings, a version string and the APK address, all
 * as text under code and message. Nothing here compares versions or downloads anything. A caller
 * checking for an update must parse checkForUpdates itself.
 */
package com.eb.yallavan.bean;

/** About-us settings; checkForUpdates looks like "v1.2". */
public class ItemFindAboutUsByJson {

    private int code;
    private String message;
    private DataBean data;

    @Override
    public String toString() {
        return "ItemFindAboutUsByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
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
         * Each social field is the raw string from the reply; this class does not fix whether it
         * is a handle or an address.
         */
        private String facebook;
        private String instagram;
        private String wechat;
        private String twitter;
        /**
         * Text such as "v1.2". String order puts "v1.10" before "v1.9", so a comparison with the
         * installed version must strip the "v" and compare each part as a number.
         */
        private String checkForUpdates;
        /**
         * Only stored here, as a string.
         */
        private String apkUrl;

        @Override
        public String toString() {
            return "DataBean{facebook='" + facebook + "', instagram='" + instagram + "', wechat='" + wechat
                    + "', twitter='" + twitter + "', checkForUpdates='" + checkForUpdates + "', apkUrl='"
                    + apkUrl + "'}";
        }

        public String getFacebook() {
            return facebook;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
        }

        public String getInstagram() {
            return instagram;
        }

        public void setInstagram(String instagram) {
            this.instagram = instagram;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getTwitter() {
            return twitter;
        }

        public void setTwitter(String twitter) {
            this.twitter = twitter;
        }

        public String getCheckForUpdates() {
            return checkForUpdates;
        }

        public void setCheckForUpdates(String checkForUpdates) {
            this.checkForUpdates = checkForUpdates;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }
    }
}
