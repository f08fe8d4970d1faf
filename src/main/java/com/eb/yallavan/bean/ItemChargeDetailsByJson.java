/*
 * Holds a charge-details reply: code and message wrap a DataBean. That DataBean has a numeric
 * totalPrice and a priceDetails list, where each entry pairs a label with a value kept as text.
 * Because the values stay strings, a caller that sums or formats them must parse each one itself.
 */
package com.eb.yallavan.bean;

import java.util.List;

/** Price breakdown of an order; a value holding "-" is a deduction. */
public class ItemChargeDetailsByJson {

    private int code;
    private String message;
    private DataBean data;

    @Override
    public String toString() {
        return "ItemChargeDetailsByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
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
         * A double keeps fractions such as 12.5. Sums of doubles can show binary rounding, for
         * example 0.1 + 0.2 gives 0.30000000000000004, so format the number before showing it.
         */
        private double totalPrice;
        /**
         * Can be null when the reply carries no list. Check it before iterating or handing it to
         * an adapter.
         */
        private List<PriceDetailsBean> priceDetails;

        @Override
        public String toString() {
            return "DataBean{totalPrice=" + totalPrice + ", priceDetails=" + priceDetails + "}";
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public List<PriceDetailsBean> getPriceDetails() {
            return priceDetails;
        }

        public void setPriceDetails(List<PriceDetailsBean> priceDetails) {
            this.priceDetails = priceDetails;
        }

        public static class PriceDetailsBean {

            private String name;
            /**
             * Kept as text so it can be shown as sent. A value like "-5" must go through
             * Double.parseDouble before any arithmetic.
             */
            private String value;

            @Override
            public String toString() {
                return "PriceDetailsBean{name='" + name + "', value='" + value + "'}";
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
