/*
 * Holds process-wide state in static fields, beside string key constants that share a YALLAVAN_
 * prefix. Any class can read or reassign the non-final fields, and nothing here synchronizes
 * access to them.
 */
package com.eb.yallavan.base;

import com.eb.yallavan.bean.MsgCountBean;

public class Config {


    public static boolean IS_FIRST_SHOW = true;
    public static boolean IS_RE_CONNECT = false; //重新链接
    public  static final String CUSTOMER_PHONE="YALLAVAN_CUSTOMER_PHONE";


    public static final String USER_PHONE = "YALLAVAN_USER_PHONE";
    public static final String USER_PORTRAIT = "YALLAVAN_USER_PORTRAIT";
    public static final String USER_BALANCE = "YALLAVAN_USER_BALANCE";
    public static final String USER_BONUS = "YALLAVAN_USER_BONUS";
    public  static final String USER_INTEGRAL="YALLAVAN_USER_INTEGRAL";
    public  static final String USER_CODE="YALLAVAN_USER_CODE";
    /**
     * Unlike the final constants above, IS_LOGIN and USER_ID can be reassigned, and an assignment
     * anywhere changes the key for every reader.
     */
    public static String IS_LOGIN = "YALLAVAN_IS_LOGIN";
    public static String USER_ID = "YALLAVAN_USER_ID";


    public static boolean LunchIndex = false;

    public static MsgCountBean msgCountBean;
    public static int msgNoReadCount; //所有未读的消息数

    public static boolean isPayPsw=false;

    public static double bonus=0;


}
