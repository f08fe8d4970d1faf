/*
 * Holds one private SharedPreferences file named yallavan in a static field for the whole process.
 */
package com.eb.yallavan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences, opened once by YallavanApplication.
 */
public class PreferenceManager {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("yallavan", Context.MODE_PRIVATE);
    }

    /**
     * Returns null until init has run.
     */
    public static SharedPreferences getPreferences() {
        return preferences;
    }
}
