/*
 * Holds the top-up package list: each entry has a whole-number amount, a bonus amount and a
 * selection flag. The flag sits in the same bean so that a list screen can mark the chosen package
 * without a separate structure.
 */
package com.eb.yallavan.bean;

import java.util.List;

/** Top-up packages; check is set on the client only. */
public class ItemFindRechargesByJson {

    private int code;
    private String message;
    private List<DataBean> data;

    @Override
    public String toString() {
        return "ItemFindRechargesByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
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

        /**
         * Whole units as int, with no fractions. For example, money 100 and bonusMoney 20 give 120
         * when a caller adds them.
         */
        private int money;
        private int bonusMoney;
        /**
         * Every parsed entry starts as false, the boolean default. Keeping a single choice means
         * clearing the other entries' flags when setting one.
         */
        private boolean check;

        @Override
        public String toString() {
            return "DataBean{money=" + money + ", bonusMoney=" + bonusMoney + ", check=" + check + "}";
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getBonusMoney() {
            return bonusMoney;
        }

        public void setBonusMoney(int bonusMoney) {
            this.bonusMoney = bonusMoney;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
