package com.eb.yallavan.util;

import android.os.Build;

public class SystemUtil {

    /** The device model, e.g. "Pixel 7". */
    public static String getSystemModel() {
        // This is free text set by the device maker and is not unique per device.
        return Build.MODEL;
    }

    /** The Android version, e.g. "14". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
