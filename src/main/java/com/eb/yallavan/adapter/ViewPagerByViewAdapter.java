/*
 * Shows prebuilt views as ViewPager pages. instantiateItem attaches the view for a position and
 * returns it as the page key, isViewFromObject matches by identity, and destroyItem detaches it
 * again. A tap goes to the listener set with setViewPageItemClick.
 */
package com.eb.yallavan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of ready-made views; a tap on a page reports its position to the ViewPageItemClick set.
 */
public class ViewPagerByViewAdapter extends PagerAdapter {
    private final List<View> views;
    private ViewPageItemClick viewPageItemClick;

    public ViewPagerByViewAdapter(List<View> views, Context context) {
        this.views = views;
    }

    public void setViewPageItemClick(ViewPageItemClick viewPageItemClick) {
        this.viewPageItemClick = viewPageItemClick;
    }

    @Override
    public int getCount() {
        // There is no null check here, so views must be non-null.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A view can have only one parent. Adding it again while it is still attached throws
        // IllegalStateException, so destroyItem must have removed it first.
        View view = views.get(position);
        container.addView(view);
        // The listener is set again on each instantiation. It captures position, which is fixed
        // for this view since the list is not reordered here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPageItemClick != null) {
                    viewPageItemClick.callBack(position);
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface ViewPageItemClick {
        void callBack(int position);
    }
}
