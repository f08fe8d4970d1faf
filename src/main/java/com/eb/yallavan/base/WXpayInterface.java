/*
 * Callback contract through which a single int result code is handed to the implementer.
 */
package com.eb.yallavan.base;

public interface WXpayInterface {
    void callBackWXpayResult(int result);
}
