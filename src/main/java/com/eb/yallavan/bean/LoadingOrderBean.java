/*
 * Holds a reply whose data gives a double total, a list of name and value price lines, an order
 * serial and a price string. Unlike the other reply holders here, it has no code or message
 * fields, only data. The price line class is nested directly in this holder, not inside DataBean.
 */
package com.eb.yallavan.bean;

import java.util.List;

/** An order waiting for payment: its total, price lines and the price to pay. */
public class LoadingOrderBean {

    /**
     * The only field; it is null until set, so getData() must be checked before reading any price.
     */
    private DataBean data;

    @Override
    public String toString() {
        return "LoadingOrderBean{data=" + data + "}";
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private double totalPrice;
        private List<PriceDetailBean> priceDetails;
        private String orderSn;
        /**
         * A String while totalPrice is a double, so comparing or adding the two needs parsing
         * first.
         */
        private String realPrice;

        @Override
        public String toString() {
            return "DataBean{totalPrice=" + totalPrice + ", priceDetails=" + priceDetails + ", orderSn='"
                    + orderSn + "', realPrice='" + realPrice + "'}";
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public List<PriceDetailBean> getPriceDetails() {
            return priceDetails;
        }

        public void setPriceDetails(List<PriceDetailBean> priceDetails) {
            this.priceDetails = priceDetails;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(String realPrice) {
            this.realPrice = realPrice;
        }
    }

    public static class PriceDetailBean {

        private String name;
        /**
         * value is text, not a number, so a line is shown as given and never summed here.
         */
        private String value;

        @Override
        public String toString() {
            return "PriceDetailBean{name='" + name + "', value='" + value + "'}";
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
