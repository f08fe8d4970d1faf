package com.eb.yallavan.bean;

/** EventBus message between screens, e.g. "login_success" or "make_order_success". */
public class MessageEvent {

    /**
     * Set only in the constructor. Receivers compare this text, so sender and receiver must use
     * the same string.
     */
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
