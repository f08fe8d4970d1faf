/*
 * Everything it draws comes from one layout. The constructor registers a single delegate that
 * accepts any item, inflates layoutId for it, and sends each bind back to the subclass's convert.
 */
package com.eb.yallavan.adapter;

import android.content.Context;

import java.util.List;

/**
 * MultiItemTypeAdapter with one row layout for every item; subclasses bind a row in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // The first delegate that accepts an item wins. Since this one accepts everything,
                // every row gets view type 0, and a delegate added later is never chosen.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
