/*
 * Holds a reply whose data is a list of rows, each pairing an int integral count with a double
 * bonus amount. Rows are kept in the list's order, and nothing here sorts, checks or looks them
 * up.
 */
package com.eb.yallavan.bean;

import java.util.List;

/** Point to bonus conversion rules. */
public class ItemUserIntegralRuleByJson {

    private int code;
    private String message;
    /**
     * Null until set, so callers check it before looping over rules.
     */
    private List<DataBean> data;

    @Override
    public String toString() {
        return "ItemUserIntegralRuleByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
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
         * The count is an int and the bonus a double, so a row cannot carry fractional points but
         * can carry a fractional bonus.
         */
        private int integral;
        private double bonus;

        @Override
        public String toString() {
            return "DataBean{integral=" + integral + ", bonus=" + bonus + "}";
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public double getBonus() {
            return bonus;
        }

        public void setBonus(double bonus) {
            this.bonus = bonus;
        }
    }
}
