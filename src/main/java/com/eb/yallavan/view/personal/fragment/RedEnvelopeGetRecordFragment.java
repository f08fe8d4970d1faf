/*
 * Shows a paged list of bonus records from the selectUserbonus request. The "type" argument both
 * picks the server value sent with the request and decides how each row's title reads. init uses
 * the views bound in onCreateView to set up the adapter over a shared list, wires refresh and
 * load-more to getData, and then starts a refresh. Refresh resets the page to 1 and replaces the
 * rows, load-more appends, and a failed load-more rolls the page back. The pending request is kept
 * so it can be cancelled when the view or the fragment is destroyed.
 */
package com.eb.yallavan.view.personal.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eb.yallavan.R;
import com.eb.yallavan.adapter.CommonAdapter;
import com.eb.yallavan.adapter.ViewHolder;
import com.eb.yallavan.base.BaseFragment;
import com.eb.yallavan.bean.ItemSelectUserbonusByJson;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.FormatUtil;
import com.eb.yallavan.util.RegularUtils;
import com.eb.yallavan.util.UserUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RedEnvelopeGetRecordFragment extends BaseFragment {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.layout_empty)
    LinearLayout layoutEmpty;
    private CommonAdapter<ItemSelectUserbonusByJson.DataBean> commonAdapter;
    private  List<ItemSelectUserbonusByJson.DataBean> list;
    /**
     * Stays at 0 until the first refresh sets it to 1; load-more increments it before requesting.
     */
    int page;
    Subscription subscription;
    /**
     * Read from the "type" argument, defaulting to 1; it is used by both the row layout and the
     * request.
     */
    int type;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initData() {
        init();
    }


    private void init() {
         // Needs a non-null arguments bundle, otherwise this call throws.
         type=getArguments().getInt("type",1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        list = new ArrayList<>();
        commonAdapter = new CommonAdapter<ItemSelectUserbonusByJson.DataBean>(getActivity(), R.layout.item_red_get_record, list) {
            @Override
            protected void convert(ViewHolder holder, ItemSelectUserbonusByJson.DataBean s, int position) {
                holder.setText(R.id.tv_date,s.getAdd_time());
             // With type 2 the title is the fixed invite text; any other type shows the record's
             // order number. The amount is formatted through FormatUtil in both cases.
             if (type==2){ holder.setText(R.id.tv_title,"From："+ "Invite New User Registration");
                 holder.setText(R.id.tv_price, FormatUtil.setDoubleToString(s.getMoney()));
             }
               else{
               holder.setText(R.id.tv_title,"Order Number："+  s.getOrderSn());
             holder.setText(R.id.tv_price, FormatUtil.setDoubleToString(s.getMoney()));
            }
             }
        };
        recyclerView.setAdapter(commonAdapter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, when page 3 fails, onError brings page back to 2, so the next
                // load-more asks for 3 again.
                page++;
                getData();
            }
        });
        // Triggers onRefresh, so the first request is made with page 1.
        smartRefreshLayout.autoRefresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription may already have been cancelled in onDestroyView; the check avoids
        // cancelling it twice.
        if (subscription != null)
            if (!subscription.isUnsubscribed())
                subscription.unsubscribe();
    }

    /**
     * Type 1 is sent as 9 and every other type as 10. The call runs on an io thread, its results
     * arrive on the main thread, and the Subscription replaces the previous one.
     */
    private void getData() {
        String act = "selectUserbonus";
        // request signature: MD5 of the shared salt followed by the action name
        subscription = Network.loginBylanding().selectUserbonus(UserUtil.getUserId(),type==1?9:10, page,RegularUtils.toMD5("YOUR_SIGN_SALT"+act),act)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ItemSelectUserbonusByJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Views are updated only when isActivityNull() returns false.
                if (!isActivityNull()) {
                    // Page 1 is never lowered, so a failed refresh retries page 1.
                    if (page > 1) page--;
                    dismissProgressDialog();
                    // Both indicators are ended since either gesture may have started this
                    // request.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    showErrorToast(getActivity().getResources().getString(R.string.network_error));
                    logoutput("login", "-----e=" + e.toString());

                }
            }

            @Override
            public void onNext(ItemSelectUserbonusByJson itemSelectUserbonusByJson) {
                if (!isActivityNull()) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    dismissProgressDialog();
                    if (itemSelectUserbonusByJson.getCode() == 200) {
                        // Page 1 clears the old rows before adding the new ones. An empty first
                        // page shows layoutEmpty, while an empty later page keeps the current rows
                        // visible.
                        if (page==1)
                        list.clear();
                        list.addAll(itemSelectUserbonusByJson.getData());
                        if (list.size()==0)
                            layoutEmpty.setVisibility(View.VISIBLE);
                        else
                            layoutEmpty.setVisibility(View.INVISIBLE);
                        commonAdapter.notifyDataSetChanged();
                    } else
                        showErrorToast(itemSelectUserbonusByJson.getMessage());
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null)
            if (!subscription.isUnsubscribed())
                subscription.unsubscribe();
        // list is only created in init; it is cleared and then dropped here.
        list.clear();
        list = null;
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated view fields before init uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
