/*
 * Shows short toasts, either the system default or a centred custom layout whose icon view gets a
 * type code chosen by the public method called.
 */
package com.eb.yallavan.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eb.yallavan.R;
import com.eb.yallavan.customview.ToastSuccessView;

/**
 * Toasts: success (tick), error (cross) and tip (!) drawn by ToastSuccessView, or plain text.
 */
public class ToastUtils {
    /**
     * Type codes handed to ToastSuccessView.setType, one per public show method.
     */
    private static final int SUCCESS = 1;
    private static final int ERROR = 2;
    private static final int TIP = 3;

    public static void showSuccessText(Context context, String text) {
        show(context, text, SUCCESS);
    }

    public static void showErrorText(Context context, String text) {
        show(context, text, ERROR);
    }

    public static void showTipText(Context context, String text) {
        show(context, text, TIP);
    }

    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private static void show(Context context, String text, int type) {
        // Inflated with no parent, so the layout's root size attributes are not applied against a
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        ((ToastSuccessView) view.findViewById(R.id.toast_icon)).setType(type);
        ((TextView) view.findViewById(R.id.toast_text)).setText(text);
        Toast toast = new Toast(context);
        toast.setView(view);
        // Centred on screen, unlike showText, which uses the system's default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
