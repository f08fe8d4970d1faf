package com.eb.yallavan.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

public class Util {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // cm is null when the service is absent. getActiveNetworkInfo() is null when no network is
        // up.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Calls the number when the app may place calls, else opens the dialler with it. */
    public static void call(Activity activity, String phone) {
        // ACTION_CALL without CALL_PHONE throws SecurityException, so permission is checked first.
        // It is checked at call time because the user can revoke it.
        boolean canCall = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        activity.startActivity(new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** The password rule: 8 to 15 characters, letters and digits only, with at least one of each. */
    public static boolean isLetter(String s) {
        // "abc12345" passes. "abcdefgh" has no digit and "1234567" is too short, so both fail.
        return s != null && s.matches("(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,15}");
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so in practice this is not reached.
            return "";
        }
    }
}
