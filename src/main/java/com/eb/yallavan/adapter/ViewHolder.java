/*
 * Caches a row's child views by id so that rebinding skips findViewById. Each chainable setter
 * fetches its view through getView and returns the holder. Image loads use the Context the adapter
 * passed in.
 */
package com.eb.yallavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Row holder of MultiItemTypeAdapter: finds views by id once and keeps them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id and filled lazily, one entry per id that getView is asked for.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not in the row stores null. That id is then searched again on each call,
        // and the setters throw NullPointerException.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The generic cast is unchecked. Asking for the wrong widget type fails with
        // ClassCastException at the caller's assignment, not on this line.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /** color is a colour value, not a resource id. */
    public ViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    /** Hidden views are GONE. */
    public ViewHolder setVisible(int viewId, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /** Loads url with Glide; placeholderRes shows while loading and when the load fails. */
    public ViewHolder setImageViewByGlide(int viewId, String url, int placeholderRes) {
        ImageView iv = getView(viewId);
        // Glide.with(context) ties the request to that context's lifecycle. into(iv) replaces any
        // earlier request on the same ImageView, so a recycled row does not finish loading the
        // image of the row it held before.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                .into(iv);
        return this;
    }
}
