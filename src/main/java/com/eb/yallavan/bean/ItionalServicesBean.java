package com.eb.yallavan.bean;

/** One row of the additional services list: its text and whether it is ticked. */
public class ItionalServicesBean {

    private boolean check;
    /**
     * text has no setter. Only the tick changes after construction.
     */
    private String text;

    public ItionalServicesBean(boolean check, String text) {
        this.check = check;
        this.text = text;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getText() {
        return text;
    }
}
