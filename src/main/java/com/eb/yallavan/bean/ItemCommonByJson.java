/*
 * Shared reply shape: code and message plus one DataBean whose fields cover several kinds of
 * answer. Any reply sets only the fields it sends, and the rest stay null. BaseActivity.startWxPay
 * copies appid, partnerid, prepayid, noncestr, timestamp, package and sign into a WeChat PayReq.
 * The body string is what setAlipayData stores for the Alipay task.
 */
package com.eb.yallavan.bean;

import com.google.gson.annotations.SerializedName;

/** Common reply: data is absent or holds the new orderSn, the Alipay body or the WeChat prepay fields. */
public class ItemCommonByJson {

    private int code;
    private String message;
    private DataBean data;

    @Override
    public String toString() {
        return "ItemCommonByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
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

        private String orderSn;
        /**
         * Alipay order string, stored by setAlipayData and passed as-is to PayTask.payV2 in
         * alipayRunnable.
         */
        private String body;
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Text rather than a number because startWxPay assigns it directly to PayReq.timeStamp.
         */
        private String timestamp;
        /**
         * "package" is a Java keyword, so the field is named packageX, and SerializedName maps the
         * JSON key "package" onto it. Changing the annotation value would leave the field null.
         */
        @SerializedName("package")
        private String packageX;
        /**
         * Assigned unchanged to PayReq.sign by startWxPay.
         */
        private String sign;

        @Override
        public String toString() {
            // Prints every field when logged, sign included.
            return "DataBean{orderSn='" + orderSn + "', body='" + body + "', appid='" + appid + "', partnerid='"
                    + partnerid + "', prepayid='" + prepayid + "', noncestr='" + noncestr + "', timestamp='"
                    + timestamp + "', packageX='" + packageX + "', sign='" + sign + "'}";
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
