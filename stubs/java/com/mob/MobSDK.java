// Stand-in for MobSDK's MobSDK: the sign-in/SMS service SDK, not rebuilt here; init only keeps the context; own code
// written from this app's calls.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context;
    }
}
