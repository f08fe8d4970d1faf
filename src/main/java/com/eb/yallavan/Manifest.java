/*
 * Constant permission names, held as plain strings in a nested permission class, so code can refer
 * to them by field.
 */
package com.eb.yallavan;

public final class Manifest {
    public static final class permission {
        /** com.eb.yallavan.permission.C2D_MESSAGE */
        public static final String C2D_MESSAGE = "com.eb.yallavan.permission.C2D_MESSAGE";
        /** android.permission.INTERACT_ACROSS_USERS_FULL */
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
