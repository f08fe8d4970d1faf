/*
 * Holds a reply whose data is a flat list of ledger rows, each with a time string, a double amount
 * and an order serial. The row type has the same three fields as the statement row in
 * ItemSelectUserBalanceByJson but no title. The two are separate classes, so neither can be passed
 * where the other is expected.
 */
package com.eb.yallavan.bean;

import java.util.List;

/** Bonus ledger rows. */
public class ItemSelectUserbonusByJson {

    private int code;
    private String message;
    /**
     * Null until set, so a caller must check it before looping over rows.
     */
    private List<DataBean> data;

    @Override
    public String toString() {
        return "ItemSelectUserbonusByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String add_time;
        /**
         * A double that reads 0.0 when never set.
         */
        private double money;
        private String orderSn;

        @Override
        public String toString() {
            return "DataBean{add_time='" + add_time + "', money=" + money + ", orderSn='" + orderSn + "'}";
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }
    }
}
