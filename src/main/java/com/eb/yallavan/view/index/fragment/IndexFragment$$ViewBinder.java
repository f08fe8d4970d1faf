/*
 * Connects IndexFragment's view fields to the views of an inflated layout and sends their taps to
 * one shared handler. bind looks up each view by id from source through the Finder and casts it
 * into the matching field. For clickable ids it also attaches a debouncing listener that calls
 * target.onViewClicked with the tapped view. unbind clears the fields that bind filled, so it
 * belongs after bind and leaves them null. The tv_now view gets a listener but no field, so unbind
 * has nothing to clear for it.
 */
package com.eb.yallavan.view.index.fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.yallavan.R;

public class IndexFragment$$ViewBinder<T extends IndexFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView is used for every id, so a layout missing any of these views fails during
     * bind instead of leaving a null field; the description string only labels that failure. The
     * single local view is reused, so each listener must be attached right after its own lookup
     * and cast.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131296732, "field 'rlToLeft' and method 'onViewClicked'");
        target.rlToLeft = finder.castView(view, 2131296732, "field 'rlToLeft'");
        // DebouncingOnClickListener ignores a further click that comes in before the previous one
        // has been dispatched, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, 2131297020, "field 'viewPager'");
        target.viewPager = finder.castView(view, 2131297020, "field 'viewPager'");
        view = finder.findRequiredView(source, 2131296733, "field 'rlToRight' and method 'onViewClicked'");
        target.rlToRight = finder.castView(view, 2131296733, "field 'rlToRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_ton, "field 'tvTon'");
        target.tvTon = finder.castView(view, R.id.tv_ton, "field 'tvTon'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_cbm, "field 'tvCbm'");
        target.tvCbm = finder.castView(view, R.id.tv_cbm, "field 'tvCbm'");
        // This id comes from the picture library's R class rather than the app's own, so the
        // lookup succeeds only if the fragment layout's recycler view carries that same id.
        view = finder.findRequiredView(source, com.luck.picture.lib.R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, com.luck.picture.lib.R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, 2131296903, "field 'tvAdd' and method 'onViewClicked'");
        target.tvAdd = finder.castView(view, 2131296903, "field 'tvAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, 2131296909, "field 'tvAed'");
        target.tvAed = finder.castView(view, 2131296909, "field 'tvAed'");
        view = finder.findRequiredView(source, 2131296734, "field 'rootView'");
        target.rootView = finder.castView(view, 2131296734, "field 'rootView'");
        view = finder.findRequiredView(source, R.id.tv_scheduled, "field 'tvScheduled' and method 'onViewClicked'");
        target.tvScheduled = finder.castView(view, R.id.tv_scheduled, "field 'tvScheduled'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, 2131296887, "field 'tvChargeDetails' and method 'onViewClicked'");
        target.tvChargeDetails = finder.castView(view, 2131296887, "field 'tvChargeDetails'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_red, "field 'ivRed'");
        target.ivRed = finder.castView(view, R.id.iv_red, "field 'ivRed'");
        view = finder.findRequiredView(source, R.id.tv_red, "field 'tvRed'");
        target.tvRed = finder.castView(view, R.id.tv_red, "field 'tvRed'");
        view = finder.findRequiredView(source, R.id.ll_red, "field 'llRed' and method 'onViewClicked'");
        target.llRed = finder.castView(view, R.id.ll_red, "field 'llRed'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_now is only wired for clicks; the fragment keeps no field for it, and onViewClicked
        // tells it apart by view id.
        view = finder.findRequiredView(source, R.id.tv_now, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears every field that bind assigned, so the fragment holds no views from a destroyed
     * layout; the listeners stay attached to the views themselves.
     */
    @Override public void unbind(T target) {
        target.rlToLeft = null;
        target.viewPager = null;
        target.rlToRight = null;
        target.tvTon = null;
        target.tvPrice = null;
        target.tvCbm = null;
        target.recyclerView = null;
        target.tvAdd = null;
        target.tvAed = null;
        target.rootView = null;
        target.tvScheduled = null;
        target.tvChargeDetails = null;
        target.ivRed = null;
        target.tvRed = null;
        target.llRed = null;
    }
}
