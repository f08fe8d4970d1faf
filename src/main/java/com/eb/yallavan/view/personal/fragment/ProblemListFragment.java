/*
 * Shows a paged list of problem entries from the customerCenter request. Each row shows its
 * problem text, and tapping a row opens ProblemdetailsActivity with that entry. init depends on
 * the views bound in onCreateView: it builds the adapter over a shared list, hooks pull-to-refresh
 * and load-more to getData, and then starts a refresh. The page counter and the list are shared
 * between the gesture listeners and the request callbacks. Refresh resets to page 1 and replaces
 * the rows, while load-more appends the next page. The running request is kept so it can be
 * cancelled when the view or the fragment is destroyed.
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
import com.eb.yallavan.bean.ItemCustomerCenterByJson;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.RegularUtils;
import com.eb.yallavan.util.UserUtil;
import com.eb.yallavan.view.personal.ProblemdetailsActivity;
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

public  class ProblemListFragment extends BaseFragment {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.layout_empty)
    LinearLayout layoutEmpty;
    /**
     * The adapter reads list directly, so changes to list appear on screen only after
     * notifyDataSetChanged.
     */
    private CommonAdapter<ItemCustomerCenterByJson.DataBean> commonAdapter;
    private  List<ItemCustomerCenterByJson.DataBean> list;
    /**
     * Stays at 0 until the first refresh sets it to 1; load-more raises it before each request.
     */
    int page;
    Subscription subscription;
    /**
     * Read from the "type" argument, or 1 when absent, and sent unchanged with every request.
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
         // getArguments() must not be null here, so the fragment has to be created with an
         // arguments bundle.
         type=getArguments().getInt("type",1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        list = new ArrayList<>();
        commonAdapter = new CommonAdapter<ItemCustomerCenterByJson.DataBean>(getActivity(), R.layout.item_problem, list) {
            @Override
            protected void convert(ViewHolder holder, ItemCustomerCenterByJson.DataBean s, int position) {
                holder.setText(R.id.tv,s.getProblem());
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes the same list the adapter displays, and the entry is handed
                // over as the "problem" extra.
                startActivity(new Intent(getActivity(),ProblemdetailsActivity.class).putExtra("problem",list.get(position)));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        recyclerView.setAdapter(commonAdapter);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, after page 2 has loaded, load-more asks for page 3; if that fails,
                // onError sets page back to 2.
                page++;
                getData();
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        // Fires onRefresh, so the first request goes out with page 1.
        smartRefreshLayout.autoRefresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView may already have cancelled it; the isUnsubscribed check skips a second
        // cancel.
        if (subscription != null)
            if (!subscription.isUnsubscribed())
                subscription.unsubscribe();
    }

    /**
     * Requests the current page for the user and type, runs the call on an io thread and handles
     * results on the main thread. Each call overwrites subscription, so only the latest request
     * can be cancelled.
     */
    private void getData() {
        String act = "customerCenter";
        // request signature: MD5 of the shared salt followed by the action name
        subscription = Network.loginBylanding().customerCenter(UserUtil.getUserId(),type, page,RegularUtils.toMD5("YOUR_SIGN_SALT"+act),act)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ItemCustomerCenterByJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Views are touched only when isActivityNull() returns false.
                if (!isActivityNull()) {
                    // Undoes a failed load-more so the next attempt asks for the same page again;
                    // a failed page 1 stays at 1.
                    if (page > 1) page--;
                    dismissProgressDialog();
                    // Both indicators are finished because the request may have come from either
                    // gesture.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    showErrorToast(getActivity().getResources().getString(R.string.network_error));
                    logoutput("login", "-----e=" + e.toString());

                }
            }

            @Override
            public void onNext(ItemCustomerCenterByJson itemCustomerCenterByJson) {
                if (!isActivityNull()) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    dismissProgressDialog();
                    if (itemCustomerCenterByJson.getCode() == 200) {
                        // Page 1 replaces the rows and later pages append to them. A page-1 reply
                        // with no items shows layoutEmpty, while an empty later page keeps the
                        // rows already shown.
                        if (page==1)
                        list.clear();
                        list.addAll(itemCustomerCenterByJson.getData());
                        // Checks the whole list, not only the page just received.
                        if (list.size()==0)
                            layoutEmpty.setVisibility(View.VISIBLE);
                        else
                            layoutEmpty.setVisibility(View.INVISIBLE);
                        commonAdapter.notifyDataSetChanged();
                    } else
                        showErrorToast(itemCustomerCenterByJson.getMessage());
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
        // Emptied and then dropped so the fragment no longer holds the row data after the view is
        // gone.
        if (list!=null)
        list.clear();
        list = null;
        // Runs the binder's unbind, which sets the three view fields to null.
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the root view so init can use them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
