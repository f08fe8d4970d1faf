/*
 * Shows a fare breakdown popup at the bottom of the anchor's window, optionally dimming another
 * view. The setters only store values; showPopupWindow computes the bonus and writes every text,
 * so values set after showing wait for the next show, and unset ones read 0. Closing through
 * dismiss() undims the view before the listener runs.
 */
package com.eb.yallavan.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eb.yallavan.R;

/**
 * Popup with the fare estimate of an order: the total, mileage, minimum charge, the over-mileage
 * part (total less the minimum charge) and, when a bonus is applied, the bonus of a tenth of the
 * total (as TotalPriceActivity counts it).
 */
public class ChargeDetailsDialog extends PopupWindow {
    private final View root;
    private double aboutTotal;
    private double mileage;
    private double minimumCharge;
    private boolean isCheckRed;
    private View blurView;

    public ChargeDetailsDialog(Context context, int width, int height, boolean focusable) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_charge_details, null), width, height, focusable);
        root = getContentView();
        setOutsideTouchable(true);
        // A PopupWindow needs a background for outside touches and the back key to close it on
        // older Android, so a transparent one is set.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        root.findViewById(R.id.tv_cd_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the overridden dismiss, so the dimmed view is restored too.
                dismiss();
            }
        });
    }

    /**
     * When enabled, blurView is dimmed while the popup shows; listener runs when the popup closes.
     */
    public void setBlurBackgroundEnable(boolean enable, OnDismissListener listener, View blurView) {
        // Passing false clears any earlier blurView, but the listener is set either way.
        this.blurView = enable ? blurView : null;
        setOnDismissListener(listener);
    }

    public void setAboutTotal(double aboutTotal) {
        this.aboutTotal = aboutTotal;
    }

    public void setIsCheckRed(boolean isCheckRed) {
        this.isCheckRed = isCheckRed;
    }

    /** In km. */
    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public void setMinimumCharge(double minimumCharge) {
        this.minimumCharge = minimumCharge;
    }

    public void showPopupWindow(View anchor) {
        // Bonus is a tenth of the undiscounted total: aboutTotal 120 with isCheckRed gives bonus
        // 12 and a shown total of AED108, while with minimumCharge 80 the over-mileage still uses
        // 120 and reads AED40; a total below the minimum shows AED0 there.
        double bonus = isCheckRed ? aboutTotal / 10 : 0;
        ((TextView) root.findViewById(R.id.tv_cd_total)).setText("AED" + FormatUtil.setDoubleToString(aboutTotal - bonus));
        ((TextView) root.findViewById(R.id.tv_cd_mileage)).setText(FormatUtil.setDoubleToString(mileage) + "km");
        ((TextView) root.findViewById(R.id.tv_cd_minimum)).setText("AED" + FormatUtil.setDoubleToString(minimumCharge));
        ((TextView) root.findViewById(R.id.tv_cd_over_mileage)).setText("AED" + FormatUtil.setDoubleToString(Math.max(0, aboutTotal - minimumCharge)));
        ((TextView) root.findViewById(R.id.tv_cd_bonus)).setText("- AED" + FormatUtil.setDoubleToString(bonus));
        root.findViewById(R.id.ll_cd_bonus).setVisibility(isCheckRed ? View.VISIBLE : View.GONE);
        if (blurView != null) {
            blurView.setAlpha(0.5f);
        }
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        if (blurView != null) {
            blurView.setAlpha(1f);
        }
        super.dismiss();
    }
}
