/*
 * Reads and writes the signed-in user's values in the shared preferences through static getters
 * and setters. PreferenceManager.init must run first, since each call goes through getPreferences.
 * Each setter commits with apply, which updates memory at once and writes the file in the
 * background.
 */
package com.eb.yallavan.util;

import com.eb.yallavan.base.Config;

/**
 * The signed-in user's values, kept in PreferenceManager's preferences under the keys in Config.
 */
public class UserUtil {

    public static boolean getIsLogin() {
        // Defaults to false, so a fresh install reads as signed out.
        return PreferenceManager.getPreferences().getBoolean(Config.IS_LOGIN, false);
    }

    public static void setIsLogin(boolean isLogin) {
        PreferenceManager.getPreferences().edit().putBoolean(Config.IS_LOGIN, isLogin).apply();
    }

    public static int getUserId() {
        // Returns 0 when no id has been stored.
        return PreferenceManager.getPreferences().getInt(Config.USER_ID, 0);
    }

    public static void setUserId(int userId) {
        PreferenceManager.getPreferences().edit().putInt(Config.USER_ID, userId).apply();
    }

    public static String getUserPhone() {
        return getString(Config.USER_PHONE);
    }

    public static void setUserPhone(String phone) {
        putString(Config.USER_PHONE, phone);
    }

    public static String getUserPortrait() {
        return getString(Config.USER_PORTRAIT);
    }

    public static void setUserPortrait(String portrait) {
        putString(Config.USER_PORTRAIT, portrait);
    }

    public static double getUserBalance() {
        // SharedPreferences has no double type, so the balance is kept as text:
        // setUserBalance(12.5) stores "12.5" and this parses it back to 12.5; with nothing stored
        // the default "0" gives 0.0.
        return Double.parseDouble(PreferenceManager.getPreferences().getString(Config.USER_BALANCE, "0"));
    }

    public static void setUserBalance(double balance) {
        putString(Config.USER_BALANCE, String.valueOf(balance));
    }

    public static double getUserBonus() {
        return Double.parseDouble(PreferenceManager.getPreferences().getString(Config.USER_BONUS, "0"));
    }

    public static void setUserBonus(double bonus) {
        putString(Config.USER_BONUS, String.valueOf(bonus));
    }

    public static int getUserIntegral() {
        // Points are whole numbers stored as an int, default 0.
        return PreferenceManager.getPreferences().getInt(Config.USER_INTEGRAL, 0);
    }

    public static void setUserIntegral(int integral) {
        PreferenceManager.getPreferences().edit().putInt(Config.USER_INTEGRAL, integral).apply();
    }

    /** The user's own invite code. */
    public static String getUserCode() {
        return getString(Config.USER_CODE);
    }

    public static void setUserCode(String code) {
        putString(Config.USER_CODE, code);
    }

    /** The customer-service phone number. */
    public static String getServerPhone() {
        return getString(Config.CUSTOMER_PHONE);
    }

    public static void setServerPhone(String phone) {
        putString(Config.CUSTOMER_PHONE, phone);
    }

    private static String getString(String key) {
        // Missing keys, including ones set to null through putString, read as the empty string
        // rather than null.
        return PreferenceManager.getPreferences().getString(key, "");
    }

    private static void putString(String key, String value) {
        PreferenceManager.getPreferences().edit().putString(key, value).apply();
    }
}
