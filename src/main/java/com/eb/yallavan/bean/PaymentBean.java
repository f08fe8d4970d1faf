package com.eb.yallavan.bean;

/** One row of a single-choice list (payment method or complaint reason): text, icon and tick. */
public class PaymentBean {

    private String text;
    private int icon;
    /**
     * This starts false. setCheck touches only this row, so whoever holds the list must untick the
     * others to keep one choice.
     */
    private boolean check;

    /**
     * icon is an int handed in by the caller.
     */
    public PaymentBean(String text, int icon) {
        this.text = text;
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
