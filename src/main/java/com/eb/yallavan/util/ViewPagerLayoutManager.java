/*
 * Attaches a PagerSnapHelper whenever this manager is attached to a RecyclerView, so a fling or
 * drag settles with one item snapped into place; the constructor fixes the layout as not reversed.
 */
package com.eb.yallavan.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager that snaps the list one page (item) at a time.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
    }
}
