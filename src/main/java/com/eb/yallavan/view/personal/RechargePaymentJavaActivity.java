/*
 * Lets the user pick one of four payment methods for a top-up and submits the recharge request.
 * initData reads the amount and bonus from the launching Intent, builds the method list and
 * adapter, and wires the pay button. Tapping a row stores that method's type code, which the pay
 * button checks before calling pay. pay sends the request on an IO thread and, on a 200 reply,
 * hands the returned data to the base activity's flows for type 4 or 3. paySuccess then broadcasts
 * a recharge event and closes the screen, and onDestroy cancels any pending request.
 */
package com.eb.yallavan.view.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.eb.yallavan.adapter.CommonAdapter;
import com.eb.yallavan.adapter.MultiItemTypeAdapter;
import com.eb.yallavan.adapter.ViewHolder;
import com.eb.yallavan.base.BaseActivity;
import com.eb.yallavan.bean.ItemCommonByJson;
import com.eb.yallavan.bean.MessageEvent;
import com.eb.yallavan.bean.PaymentBean;
import com.eb.yallavan.customview.CheckRoundView;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.RegularUtils;
import com.eb.yallavan.util.UserUtil;
import com.luck.picture.lib.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargePaymentJavaActivity extends BaseActivity {
    @Bind(com.eb.yallavan.R.id.rl_left)
    RelativeLayout rlLeft;
    @Bind(ui.ebenny.com.R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(com.eb.yallavan.R.id.tv_Payment)
    TextView tvPayment;

    @Bind(com.eb.yallavan.R.id.tv_money)
    TextView tvMoney;
    @Bind(com.eb.yallavan.R.id.tv_money_bound)
    TextView tvMoneyBound;

    CommonAdapter<PaymentBean> adapter;
    List<PaymentBean> list;

    /**
     * Stays 0 until a row is tapped, and the pay button treats 0 as no method chosen.
     */
    int type; // 3 微信 4 支付宝 5 Visa 6 Master
    /**
     * Both amounts come from Intent extras and are sent unchanged to rechargeMoney.
     */
    int money;
    int bonusMoney;

    private Subscription subscription;
    /**
     * Holds the last reply from rechargeMoney; it is set only when a reply arrives while the
     * activity is not finishing.
     */
    ItemCommonByJson data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutId() {
        return com.eb.yallavan.R.layout.activity_recharge_payment;
    }

    @Override
    protected void initData() {
        tvTitle.setText("Topup Payment");
        // Missing extras default to 0, so in that case the screen shows 0AED and the request sends
        // 0.
        money = getIntent().getIntExtra("money", 0);
        bonusMoney = getIntent().getIntExtra("bonusMoney", 0);
        tvMoney.setText(money + "AED");
        tvMoneyBound.setText(bonusMoney + "AED");

        // With nested scrolling off, an enclosing scroll view moves the list as a whole.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Row order matters: click positions 0 to 3 map to type codes 3 to 6 below, so reordering
        // these adds changes which code is sent.
        list = new ArrayList<>();

        list.add(new PaymentBean("WeChat", com.eb.yallavan.R.mipmap.img_wechat_fukuan));
        list.add(new PaymentBean("Alipay", com.eb.yallavan.R.mipmap.img_alipay_fukuan));
        list.add(new PaymentBean("Visa", com.eb.yallavan.R.mipmap.icon_visa));
        list.add(new PaymentBean("Master", com.eb.yallavan.R.mipmap.icon_master));

        adapter = new CommonAdapter<PaymentBean>(getApplicationContext(), com.eb.yallavan.R.layout.item_pay_ment, list) {
            @Override
            protected void convert(ViewHolder holder, PaymentBean paymentBean, int position) {
                TextView tv = holder.getView(com.eb.yallavan.R.id.tv);
                CheckRoundView chenkView = holder.getView(com.eb.yallavan.R.id.checkView);
                holder.setImageResource(com.eb.yallavan.R.id.img_icon, paymentBean.getIcon());
                // The checked state lives on the bean, so rebinding after notifyDataSetChanged
                // redraws the current selection.
                if (paymentBean.isCheck()) {
                    chenkView.setCheck(true);
                } else {
                    chenkView.setCheck(false);
                }

                tv.setText(paymentBean.getText());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Checks only the tapped row and unchecks the rest, keeping exactly one row
                // selected.
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    if (position == i) {
                        list.get(i).setCheck(true);
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // Example: tapping the third row (position 2) sets type 5. Any position outside 0
                // to 3 leaves type unchanged.
                switch (position) {
                    case 0:
                        type = 3;
                        break;
                    case 1:
                        type = 4;
                        break;
                    case 2:
                        type = 5;
                        break;
                    case 3:
                        type = 6;
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        tvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 5 and 6 only show a tip toast, so only codes 3 and 4 reach pay.
                if (type == 0) {
                    showTipToast("请选择支付方式");
                } else if (type == 5) {
                    showTipToast("此功能开发中");
                } else if (type == 6) {
                    showTipToast("此功能开发中");
                } else {
                    pay();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void pay() {
        isOnline();
        showProgressDialog();
        // The action name is sent as a plain parameter and is also folded into the MD5 signature,
        // so both must change together.
        final String act = "rechargeMoney";
        // The request runs on the IO scheduler and its results are delivered on the main thread,
        // which lets the callbacks touch views.
        subscription = Network.loginBylanding()
                .rechargeMoney(UserUtil.getUserId(), money, bonusMoney, type, 1, RegularUtils.toMD5("YOUR_API_SALT" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ItemCommonByJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Skips UI work once the activity is finishing; the error is only logged,
                        // with no toast shown.
                        if (!isActivityFinish()) {
                            dismissProgressDialog();
                            logoutput("rechargeMoney", "-----e=" + e.toString());
                        }
                    }

                    @Override
                    public void onNext(ItemCommonByJson itemCommonByJson) {
                        logoutput("rechargeMoney", "-----itemCommonByJson=" + itemCommonByJson.toString());
                        if (!isActivityFinish()) {
                            dismissProgressDialog();
                            data = itemCommonByJson;
                            // Any code other than 200 just dismisses the dialog, with no message
                            // to the user.
                            if (itemCommonByJson.getCode() == 200) {
                                if (type == 4) {
                                    setAlipayData(itemCommonByJson.getData().getBody());
                                    // alipayRunnable runs on its own new thread rather than the
                                    // main thread, after setAlipayData has been given the reply
                                    // body.
                                    Thread payThread = new Thread(alipayRunnable);
                                    payThread.start();
                                } else if (type == 3) {
                                    startWxPay(itemCommonByJson.getData());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Bound to the back button through the ViewBinder; it only finishes the activity.
     */
    @OnClick(com.eb.yallavan.R.id.rl_left)
    public void onViewClicked() {
        RechargePaymentJavaActivity.this.finish();
    }

    @Override
    public void paySuccess(int payMode) {
        EventBus.getDefault().post(new MessageEvent("recharge_Success"));
        showSuccessToast("支付成功");
        finish();
    }

}
