/*
 * Holds a reply whose data lists unpaid orders, each with a serial, a double total, a list of name
 * and value price lines and a client-side showed flag. The nesting runs wrapper, data, order row,
 * price line, and each level is a plain holder with accessors. The price line type has the same
 * two string fields as LoadingOrderBean.PriceDetailBean but is a different class, so values cannot
 * be passed from one to the other without copying.
 */
package com.eb.yallavan.bean;

import java.util.List;

/** Unpaid orders of the user; showed is set on the client only. */
public class MsgCountBean {

    /**
     * Null until set; reaching an order needs getData() and getOrderNoPay() both to be non-null.
     */
    private DataBean data;

    @Override
    public String toString() {
        return "MsgCountBean{data=" + data + "}";
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<OrderNoPayBean> orderNoPay;

        @Override
        public String toString() {
            return "DataBean{orderNoPay=" + orderNoPay + "}";
        }

        public List<OrderNoPayBean> getOrderNoPay() {
            return orderNoPay;
        }

        public void setOrderNoPay(List<OrderNoPayBean> orderNoPay) {
            this.orderNoPay = orderNoPay;
        }

        public static class OrderNoPayBean {

            /**
             * A primitive boolean, so each new row reads false until setShowed(true) is called;
             * flipping it changes no other field.
             */
            private boolean showed;
            private String orderSn;
            /**
             * A double, while each price line's value is a String, so a total and its lines cannot
             * be compared directly.
             */
            private double totalPrice;
            private List<PriceDetailsBean> priceDetails;

            @Override
            public String toString() {
                return "OrderNoPayBean{showed=" + showed + ", orderSn='" + orderSn + "', totalPrice="
                        + totalPrice + ", priceDetails=" + priceDetails + "}";
            }

            public boolean isShowed() {
                return showed;
            }

            public void setShowed(boolean showed) {
                this.showed = showed;
            }

            public String getOrderSn() {
                return orderSn;
            }

            public void setOrderSn(String orderSn) {
                this.orderSn = orderSn;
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
                 * Kept as text, so any number in it must be parsed before use.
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
}
