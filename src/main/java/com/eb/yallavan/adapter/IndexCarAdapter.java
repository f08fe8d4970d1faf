/*
 * Binds car-type items to item_index_car rows. It loads each car's first image into the row's
 * ImageView with Picasso and shows the launcher icon while loading or when loading fails.
 */
package com.eb.yallavan.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eb.yallavan.R;
import com.eb.yallavan.bean.ItemCarTypeByJson;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 车型
 */
public class IndexCarAdapter extends BaseQuickAdapter<ItemCarTypeByJson.DataBean.CarsBean, BaseViewHolder> {

    private Context context;

    /**
     * The context is kept only for Picasso; the row layout is fixed, and the list goes straight to
     * BaseQuickAdapter.
     */
    public IndexCarAdapter(Context context, @Nullable List<ItemCarTypeByJson.DataBean.CarsBean> data) {
        super(R.layout.item_index_car, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemCarTypeByJson.DataBean.CarsBean item) {
        // carImages holds comma-separated file names; only the first is used, appended to a fixed
        // image base address.
        String[] array = item.getCarImages().split(",");
        Log.e("XING-9-13", "--------------------NetWorkLink.IMG_BASE + array[0]=http://images.example/yallavan_server/upload/images/" + array[0]);
        ImageView iv=  helper.getView(R.id.iv);
        Picasso.with(context).load("http://images.example/yallavan_server/upload/images/" + array[0])
                .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                .into(iv);

    }
}
