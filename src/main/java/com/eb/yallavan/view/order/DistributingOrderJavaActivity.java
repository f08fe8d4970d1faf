/*
 * initData picks one of three sources in this order. An orderBean extra is shown directly.
 * Otherwise a listRoute extra is shown with the given orderSn and state 2. Otherwise the order is
 * fetched by orderSn through getData. Every path ends in show(String, String, int), which maps the
 * state index to a label from R.array.order_states and fills the state, number and stops views.
 * onDestroy cancels the fetch's Subscription.
 */
package com.eb.yallavan.view.order;

import android.view.View;
import android.widget.TextView;

import com.eb.yallavan.R;
import com.eb.yallavan.base.BaseActivity;
import com.eb.yallavan.bean.ItemOrderByJson;
import com.eb.yallavan.bean.ItemOrderDetailsByJson;
import com.eb.yallavan.bean.RouteItemBean;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.RegularUtils;
import com.eb.yallavan.util.UserUtil;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The order being dispatched or carried. Shown from what the caller hands over: `orderBean`
 * (order list), or `orderSn` with the `listRoute` just booked (a new order is being dispatched);
 * with only `orderSn` (a message) the order is loaded by its number.
 */
public class DistributingOrderJavaActivity extends BaseActivity {
    /**
     * Set only when getData runs; it stays null on the other two paths, and onDestroy checks for
     * that.
     */
    private Subscription subscription;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_distributing_order;
    }

    @Override
    protected void initData() {
        findViewById(R.id.rl_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("Order Progress");

        String orderSn = getIntent().getStringExtra("orderSn");
        ItemOrderByJson.DataBean orderBean = (ItemOrderByJson.DataBean) getIntent().getSerializableExtra("orderBean");
        // Unchecked cast of the serialized extra; it is null when the extra is absent.
        List<RouteItemBean> listRoute = (List<RouteItemBean>) getIntent().getSerializableExtra("listRoute");
        if (orderBean != null) {
            show(orderBean);
        } else if (listRoute != null) {
            // Joins the destinations with newlines and no leading separator, e.g. stops A and B
            // give "A\nB".
            StringBuilder stops = new StringBuilder();
            for (RouteItemBean route : listRoute) {
                stops.append(stops.length() == 0 ? "" : "\n").append(route.getDestination());
            }
            // On this path the state is fixed at index 2 of order_states.
            show(orderSn, stops.toString(), 2);
        } else {
            getData(orderSn);
        }
    }

    private void show(ItemOrderByJson.DataBean order) {
        // String.valueOf turns a null starting point into the text "null" rather than throwing.
        StringBuilder stops = new StringBuilder(String.valueOf(order.getStarting()));
        // Destinations may be null; then only the starting point is listed.
        if (order.getDestinations() != null) {
            for (ItemOrderByJson.DataBean.DestinationsBean destination : order.getDestinations()) {
                stops.append("\n").append(destination.getDestination());
            }
        }
        show(order.getOrderSn(), stops.toString(), order.getOrderState());
    }

    private void show(String orderSn, String stops, int state) {
        // A state outside the array's range leaves the label empty, e.g. -1, or a value equal to
        // the array length.
        String[] states = getResources().getStringArray(R.array.order_states);
        ((TextView) findViewById(R.id.tv_state)).setText(state >= 0 && state < states.length ? states[state] : "");
        ((TextView) findViewById(R.id.tv_order_sn)).setText("Order Number: " + orderSn);
        ((TextView) findViewById(R.id.tv_stops)).setText(stops);
    }

    private void getData(String orderSn) {
        showProgressDialog();
        String act = "orderDetails";
        // Sends the stored user id and the order number; the sign is the MD5 of a fixed prefix
        // followed by the act name.
        subscription = Network.orderBylanding().orderDetails(UserUtil.getUserId(), orderSn, RegularUtils.toMD5("YOUR_SIGN_KEY" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ItemOrderDetailsByJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActivityFinish()) {
                            return;
                        }
                        dismissProgressDialog();
                        showErrorToast(getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onNext(ItemOrderDetailsByJson itemOrderDetailsByJson) {
                        if (isActivityFinish()) {
                            return;
                        }
                        dismissProgressDialog();
                        // getData() is passed to show(ItemOrderByJson.DataBean), so the detail
                        // reply carries the same order type as the list.
                        if (itemOrderDetailsByJson.getCode() == 200) {
                            show(itemOrderDetailsByJson.getData());
                        } else {
                            showErrorToast(itemOrderDetailsByJson.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the orderBean and listRoute paths, where no request was made.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
