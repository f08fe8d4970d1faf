/*
 * Shows a paged list of messages of one kind, chosen by the "type" argument, and opens the
 * matching detail screen when a row is tapped. Pull-to-refresh resets page to 1 and load-more
 * advances it. Both call getData, which fetches that page on an IO thread and either replaces the
 * list (page 1) or appends to it. The shared list backs the adapter, and a tapped row is marked
 * read locally. onCreateView binds the views, initData builds everything and starts the first
 * refresh, and onDestroyView cancels the request and clears the list and bindings.
 */
package com.eb.yallavan.view.personal.fragment;

import android.content.Intent;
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
import com.eb.yallavan.adapter.MultiItemTypeAdapter;
import com.eb.yallavan.adapter.ViewHolder;
import com.eb.yallavan.base.BaseFragment;
import com.eb.yallavan.bean.ItemOrderComplainListByJson;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.RegularUtils;
import com.eb.yallavan.util.UserUtil;
import com.eb.yallavan.view.order.DistributingOrderJavaActivity;
import com.eb.yallavan.view.order.OrderDetailsActivity;
import com.eb.yallavan.view.personal.MsgDetailActivity;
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

public class OrderFragment extends BaseFragment {
    @Bind(com.luck.picture.lib.R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Read from the "type" argument: 1 sends taps to the order screens and any other value to the
     * message detail screen.
     */
    int type; // 1 订单通知

    private List<ItemOrderComplainListByJson.MsgBean> list;
    private CommonAdapter<ItemOrderComplainListByJson.MsgBean> commonAdapter;
    /**
     * One-based page number sent with each request.
     */
    int page = 1;
    Subscription subscription;
    @Bind(R.id.layout_empty)
    LinearLayout layoutEmpty;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initData() {
        init();
    }

    private void init() {

        // If the arguments lack "type", the value is 0, which takes the non-order branch on tap.
        type = getArguments().getInt("type");

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        list = new ArrayList<>();

        commonAdapter = new CommonAdapter<ItemOrderComplainListByJson.MsgBean>(getActivity(), R.layout.item_order, list) {
            @Override
            protected void convert(ViewHolder holder, ItemOrderComplainListByJson.MsgBean s, int position) {
                // isView 1 means read, so the unread marker is hidden; any other value shows it.
                if (s.getIsView() == 1) {
                    holder.setVisible(R.id.view_unRead, false);
                } else {
                    holder.setVisible(R.id.view_unRead, true);
                }
                holder.setText(R.id.tv_content, s.getContent());
                holder.setText(R.id.tv_time, s.getAddTime());
            }
        };
        recyclerView.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                if (type == 1) {
                    // Order states 2, 3 and 4 open the distributing screen. Every other state
                    // opens order details, with flag 3 for state 1 and flag 2 otherwise; for
                    // example state 5 gives flag 2.
                    if (list.get(position).getOrder_state() == 2
                            || list.get(position).getOrder_state() == 3
                            || list.get(position).getOrder_state() == 4) {
                        startActivity(new Intent(getActivity(), DistributingOrderJavaActivity.class)
                                .putExtra("orderSn", list.get(position).getOrderSn())
                                .putExtra("messageId", list.get(position).getMessageId()));
                    } else {
                        int flag = 2;
                        if (list.get(position).getOrder_state() == 1) {
                            flag = 3;
                        }

                        startActivity(new Intent(getActivity(), OrderDetailsActivity.class)
                                .putExtra("flag", flag)
                                .putExtra("orderSn", list.get(position).getOrderSn())
                                .putExtra("messageId", list.get(position).getMessageId()));
                    }

                } else {
                    startActivity(new Intent(getActivity(), MsgDetailActivity.class)
                            .putExtra("msg", list.get(position)));
                }
                // Marks the row read locally and redraws only that row; no request is sent from
                // here.
                list.get(position).setIsView(1);
                commonAdapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to 1 makes getData replace the list instead of appending to it.
                page = 1;
                getData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Incremented before the request; onError rolls it back if the fetch fails.
                page++;
                getData();
            }
        });
        // autoRefresh triggers the refresh listener above, so the first page loads through the
        // same path as a pull.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void getData() {
        final String act = "orderComplainList";
        subscription = Network.loginBylanding()
                .orderComplainList(UserUtil.getUserId(), type, page, RegularUtils.toMD5("YOUR_API_SALT" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ItemOrderComplainListByJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActivityNull()) {
                            // Undoes the load-more increment so the next attempt asks for the same
                            // page. For example, a failed load of page 3 returns page to 2, and
                            // the next load-more asks for 3 again. Page 1 is never lowered.
                            if (page > 1) page--;
                            dismissProgressDialog();
                            // Both finish calls are made because this callback cannot tell whether
                            // a refresh or a load-more started the request.
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            showErrorToast(getActivity().getResources().getString(R.string.network_error));
                            logoutput("login", "-----e=" + e.toString());
                        }
                    }

                    @Override
                    public void onNext(ItemOrderComplainListByJson itemOrderComplainListByJson) {
                        if (!isActivityNull()) {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            dismissProgressDialog();
                            if (itemOrderComplainListByJson.getCode() == 200) {
                                // A first-page reply replaces the list, and later pages are
                                // appended to it.
                                if (page == 1) {
                                    list.clear();
                                }
                                list.addAll(itemOrderComplainListByJson.getData());
                                // The empty view follows the whole list, not just this page, so an
                                // empty later page keeps the existing rows shown. INVISIBLE keeps
                                // the view's layout space.
                                if (list.size() == 0) {
                                    layoutEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    layoutEmpty.setVisibility(View.INVISIBLE);
                                }
                                commonAdapter.notifyDataSetChanged();

                            } else {
                                // On a non-200 code the list and page are left as they were.
                                showErrorToast(itemOrderComplainListByJson.getMessage());
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the request so its callbacks do not run against views that ButterKnife.unbind is
        // about to null.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (list != null) {
            list.clear();
        }
        list = null;
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the view the base class returns; they stay valid until
        // onDestroyView unbinds them.
        ButterKnife.bind(this, rootView);
        return rootView;

    }

}
