/*
 * Holds a reply whose data pairs one balance figure with a list of statement rows. Each row gives
 * a time string, an amount, an order serial and a title. Balance and amounts are doubles while
 * times and serials stay as text, so any date handling or fixed-decimal display is done by the
 * caller. The three levels nest as wrapper, data and row, each with plain accessors.
 */
package com.eb.yallavan.bean;

import java.util.List;

/** Cash balance and its statement rows. */
public class ItemSelectUserBalanceByJson {

    private int code;
    private String message;
    /**
     * Null until set, so both getData() and getData().getList() need checks before a caller reads
     * rows.
     */
    private DataBean data;

    @Override
    public String toString() {
        return "ItemSelectUserBalanceByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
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
         * A primitive double, so it reads 0.0 when never set and cannot show that the figure was
         * missing.
         */
        private double balance;
        private List<ListBean> list;

        @Override
        public String toString() {
            return "DataBean{balance=" + balance + ", list=" + list + "}";
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * Kept as raw text with its underscore name; the accessors getAdd_time and setAdd_time
             * follow that spelling.
             */
            private String add_time;
            private double money;
            private String orderSn;
            private String title;

            @Override
            public String toString() {
                return "ListBean{add_time='" + add_time + "', money=" + money + ", orderSn='" + orderSn
                        + "', title='" + title + "'}";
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

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
