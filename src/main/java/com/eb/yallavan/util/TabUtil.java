package com.eb.yallavan.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import ui.ebenny.com.util.DisplayUtil;

public class TabUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Narrows the tab indicator by giving every tab view the left and right margins (in dp), so
     * the indicator spans only the middle of each tab.
     */
    public static void setIndicator(Context context, TabLayout tabs, int leftDip, int rightDip) {
        // A null TabLayout is ignored, but a null context is not.
        if (tabs == null) {
            return;
        }
        // The TabLayout's only child is the strip that holds the tab views.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        int left = DisplayUtil.INSTANCE.dip2px(context, leftDip);
        int right = DisplayUtil.INSTANCE.dip2px(context, rightDip);
        // Tabs added after this call keep their own params, so call it once the tabs exist.
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            // Width 0 with weight 1 makes the tabs share the strip equally. The margins shrink
            // each tab view, and the indicator follows the view's bounds.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
        }
        // Without this, the new params may not take effect until some later layout pass.
        strip.requestLayout();
    }
}
