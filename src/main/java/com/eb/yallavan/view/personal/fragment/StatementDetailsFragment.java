/*
 * Paged ledger list for the cash balance screen. init finds the views, reads the type argument,
 * sets up the adapter over list and starts a refresh. Refresh resets page to 1 and load-more
 * advances it; both call getData, whose reply ends both loading states, passes the balance to the
 * host and replaces or extends list. onDestroy cancels the last request.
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

import com.eb.yallavan.R;
import com.eb.yallavan.adapter.CommonAdapter;
import com.eb.yallavan.adapter.ViewHolder;
import com.eb.yallavan.base.BaseFragment;
import com.eb.yallavan.bean.ItemSelectUserBalanceByJson;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.FormatUtil;
import com.eb.yallavan.util.RegularUtils;
import com.eb.yallavan.util.UserUtil;
import com.eb.yallavan.view.personal.CashBalanceActivity;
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

/**
 * Cash ledger of CashBalanceActivity (argument type 1 cash in, 2 cash out), paged from the server;
 * the balance that comes back is handed to the host. Views are found by id: no binder is generated.
 */
public class StatementDetailsFragment extends BaseFragment {

    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    LinearLayout layoutEmpty;
    private CommonAdapter<ItemSelectUserBalanceByJson.DataBean.ListBean> commonAdapter;
    private List<ItemSelectUserBalanceByJson.DataBean.ListBean> list;
    /**
     * Page last requested: 1 after a refresh, raised by each load-more and lowered again when that
     * load fails.
     */
    int page;
    Subscription subscription;
    int type;

    @Override
    protected int setLayoutId() {
        // Reuses the order list layout, which holds the recyclerView, smartRefreshLayout and
        // layout_empty views found in init.
        return R.layout.fragment_order;
    }

    private void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        layoutEmpty = (LinearLayout) view.findViewById(R.id.layout_empty);
        // Arguments must be set; a missing type key falls back to 1.
        type = getArguments().getInt("type", 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        list = new ArrayList<>();
        commonAdapter = new CommonAdapter<ItemSelectUserBalanceByJson.DataBean.ListBean>(getActivity(), R.layout.item_red_get_record, list) {
            @Override
            protected void convert(ViewHolder holder, ItemSelectUserBalanceByJson.DataBean.ListBean s, int position) {
                holder.setText(R.id.tv_date, s.getAdd_time());
                // Rows tied to an order show "Order Number：" and the number; rows without one show
                // their title.
                holder.setText(R.id.tv_title, s.getOrderSn() == null ? s.getTitle() : "Order Number：" + s.getOrderSn());
                holder.setText(R.id.tv_price, FormatUtil.setDoubleToString(s.getMoney()));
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
                page++;
                getData();
            }
        });
        // autoRefresh fires onRefresh, so the first request goes out with page 1 rather than the
        // field's initial 0.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the latest request so its reply cannot reach the views after destruction.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void getData() {
        String act = "selectUserBalance";
        subscription = Network.loginBylanding().selectUserBalance(UserUtil.getUserId(), type, page, RegularUtils.toMD5("YOUR_SIGN_KEY" + act), act)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ItemSelectUserBalanceByJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // When isActivityNull() is true the reply is dropped without touching views or
                // page.
                if (!isActivityNull()) {
                    // Undo the failed load-more so the next one asks for the same page: a failure
                    // on page 3 leaves page at 2, and the next load-more asks for 3 again. A
                    // failed refresh keeps page 1.
                    if (page > 1) page--;
                    // Both are ended because the call may have come from either a refresh or a
                    // load-more.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    showErrorToast(getActivity().getResources().getString(R.string.network_error));
                }
            }

            @Override
            public void onNext(ItemSelectUserBalanceByJson itemSelectUserBalanceByJson) {
                if (!isActivityNull()) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    if (itemSelectUserBalanceByJson.getCode() == 200) {
                        ((CashBalanceActivity) getActivity()).refreshBalance(itemSelectUserBalanceByJson.getData().getBalance());
                        // Page 1 replaces the list; later pages append to it.
                        if (page == 1)
                            list.clear();
                        list.addAll(itemSelectUserBalanceByJson.getData().getList());
                        // The empty view shows only when no rows remain after the merge, so an
                        // empty later page keeps earlier rows visible.
                        layoutEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                        commonAdapter.notifyDataSetChanged();
                    } else
                        showErrorToast(itemSelectUserBalanceByJson.getMessage());
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // init needs the root view from the base class, so it runs before that view is returned.
        init(rootView);
        return rootView;
    }
}
