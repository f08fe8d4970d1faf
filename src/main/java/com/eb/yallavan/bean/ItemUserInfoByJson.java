/*
 * Holds a reply whose nested data object carries the user's names, phone, email, portrait string,
 * two double amounts, an int point count, an invite code and a service phone. All ten fields are
 * plain values with getters and setters, and toString prints every one of them on one line. No
 * field is checked or derived here, so any formatting or fallback for missing values lives in the
 * code that reads it.
 */
package com.eb.yallavan.bean;

/** Profile, balances and service phone of the user. */
public class ItemUserInfoByJson {

    private int code;
    private String message;
    /**
     * Null until set; every profile read goes through getData(), so a reply without data needs a
     * check first.
     */
    private DataBean data;

    @Override
    public String toString() {
        return "ItemUserInfoByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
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
         * firstName and lastName are kept apart; nothing here joins them into a display name.
         */
        private String firstName;
        private String lastName;
        private String phone;
        private String email;
        private String portrait;
        /**
         * balance and bonus are doubles that read 0.0 when never set, so a missing value looks the
         * same as zero.
         */
        private double balance;
        private double bonus;
        /**
         * An int, unlike the two double amounts beside it, so it holds whole counts only.
         */
        private int integral;
        private String inviteCode;
        /**
         * A separate field from phone; no code here links the two.
         */
        private String serverPhone;

        @Override
        public String toString() {
            return "DataBean{firstName='" + firstName + "', lastName='" + lastName + "', phone='" + phone
                    + "', email='" + email + "', portrait='" + portrait + "', balance=" + balance + ", bonus="
                    + bonus + ", integral=" + integral + ", inviteCode='" + inviteCode + "', serverPhone='"
                    + serverPhone + "'}";
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public double getBonus() {
            return bonus;
        }

        public void setBonus(double bonus) {
            this.bonus = bonus;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getServerPhone() {
            return serverPhone;
        }

        public void setServerPhone(String serverPhone) {
            this.serverPhone = serverPhone;
        }
    }
}
