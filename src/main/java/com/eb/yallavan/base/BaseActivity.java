package com.eb.yallavan.base;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.eb.yallavan.R;
import com.eb.yallavan.bean.ItemCommonByJson;
import com.eb.yallavan.bean.MessageEvent;
import com.eb.yallavan.customview.LoadingPregressDialog;
import com.eb.yallavan.util.AppManager;
import com.eb.yallavan.util.FormatUtil;
import com.eb.yallavan.util.ToastUtils;
import com.eb.yallavan.util.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

import ui.ebenny.com.util.StatusBarUtil;

/**
 * Base class for the app's activities: styles the status bar as setUi() asks, sets the layout of
 * setLayoutId(), binds views with ButterKnife, registers for EventBus, then runs initData. It also
 * holds the progress dialog, the toasts and the payment paths (WeChat = 3, Alipay = 4).
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** setUi(): transparent status bar, the content drawn under it. */
    public static final int TRANSPARENCYBAR = 0;
    /** setUi(): status bar in the colour R.color.color (the default). */
    public static final int SETSTATUSBARCOLOR = 1;
    /** setUi(): transparent status bar with dark text, for light screens. */
    public static final int TRANSPARENCYBARLIGHT = 4;

    private static final int PAY_WECHAT = 3;
    private static final int PAY_ALIPAY = 4;
    private static final String PAY_FAILED = "Payment failed";

    private LoadingPregressDialog loadingDialog;
    private String alipayBody;

    /**
     * Pays the order string given to setAlipayData; run it on a worker thread. A paid answer calls
     * paySuccess(4) on the main thread.
     */
    protected Runnable alipayRunnable = new Runnable() {
        @Override
        public void run() {
            // payV2 blocks until the Alipay flow ends, so it runs off the main thread and the
            // result is handed back to the main thread.
            final Map<String, String> result = new PayTask(BaseActivity.this).payV2(alipayBody, true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity may have closed during payment. In that case no toast is shown
                    // and paySuccess is not called.
                    if (isActivityFinish()) {
                        return;
                    }
                    // Only the PAID status counts as success. Any other status, or a missing one,
                    // shows the failure toast.
                    if (PayTask.PAID.equals(result.get("resultStatus"))) {
                        paySuccess(PAY_ALIPAY);
                    } else {
                        showErrorToast(PAY_FAILED);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setStatusBar(setUi());
        setContentView(setLayoutId());
        // Bound before initData, which uses the bound views.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy. EventBus needs at least one @Subscribe
        // method on the class, and Event provides it.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed is dismissed so it does not
        // outlive its window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().removeActivity(this);
    }

    protected abstract int setLayoutId();

    protected abstract void initData();

    /** The status bar mode: TRANSPARENCYBAR, SETSTATUSBARCOLOR or TRANSPARENCYBARLIGHT. */
    protected int setUi() {
        return SETSTATUSBARCOLOR;
    }

    private void setStatusBar(int ui) {
        switch (ui) {
            case TRANSPARENCYBAR:
                StatusBarUtil.INSTANCE.transparencyBar(this);
                break;
            case TRANSPARENCYBARLIGHT:
                StatusBarUtil.INSTANCE.transparencyBar(this);
                StatusBarUtil.INSTANCE.statusBarLightMode(this, StatusBarUtil.INSTANCE.androidSystem(this));
                break;
            // Any value other than 0 and 4, SETSTATUSBARCOLOR included, takes the colour path.
            default:
                StatusBarUtil.INSTANCE.setStatusBarColor(this, R.color.color);
                break;
        }
    }

    /** EventBus messages; subclasses override it (with @Subscribe) to handle theirs. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
    }

    public void logoutput(String tag, String string) {
        Log.e(tag, string);
    }

    /**
     * 显示进度条
     */
    public void showProgressDialog() {
        // One dialog at a time; showing on a finishing activity would throw.
        if (isActivityFinish() || (loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }
        loadingDialog = new LoadingPregressDialog.Builder(this, null).create();
        loadingDialog.show();
    }

    /**
     * 关闭进度条
     */
    public void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 检测Activity 是否已销毁
     */
    public boolean isActivityFinish() {
        // isDestroyed exists only from API 17. Older systems are checked with isFinishing alone.
        if (Build.VERSION.SDK_INT >= 17) {
            return isFinishing() || isDestroyed();
        }
        return isFinishing();
    }

    /**
     * 判断网络连接
     */
    public void isOnline() {
        // This only shows a toast. Callers get no result and carry on either way.
        if (!Util.isOnline(this)) {
            showErrorToast("未连接到网络");
        }
    }

    public void showErrorToast(String content) {
        ToastUtils.showErrorText(getApplicationContext(), content);
    }

    public void showSuccessToast(String content) {
        ToastUtils.showSuccessText(getApplicationContext(), content);
    }

    public void showTipToast(String content) {
        ToastUtils.showTipText(getApplicationContext(), content);
    }

    /**
     * Shows the amount with a pay button. Paying goes through WeChat pay: an unpaid answer keeps the
     * dialog open and says the payment failed; a paid one closes it, calls paySuccess(type) and posts
     * "go_DistributingOrderJavaActivity".
     */
    public void showBasePayDialog(final String orderSn, double price, final int type) {
        final Dialog dialog = new Dialog(this, R.style.myDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_base_pay, null);
        ((TextView) view.findViewById(R.id.tv_pay_amount)).setText("AED" + FormatUtil.setDoubleToString(price));
        final TextView tvState = (TextView) view.findViewById(R.id.tv_pay_state);
        view.findViewById(R.id.tv_pay_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayReq req = new PayReq();
                req.prepayId = orderSn;
                req.send(new WXpayInterface() {
                    @Override
                    public void callBackWXpayResult(int result) {
                        // On failure the dialog stays open, so the user can tap pay again.
                        if (result == PayReq.PAID) {
                            dialog.dismiss();
                            paySuccess(type);
                            // Posted after paySuccess returns, so subscribers run after the
                            // subclass has handled the payment.
                            EventBus.getDefault().post(new MessageEvent("go_DistributingOrderJavaActivity"));
                        } else {
                            tvState.setText(PAY_FAILED);
                            tvState.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        view.findViewById(R.id.tv_pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /** The user accepted the added fees of the order: pay their total. */
    public void confirmAddPrice(String orderSn, int payState, double total) {
        showBasePayDialog(orderSn, total, PAY_WECHAT);
    }

    /** The added-fees dialog closed without confirming. */
    public void cancleAddPrice(String orderSn, int payState, double total) {
        showTipToast("The additional charges are unpaid");
    }

    /** Called after a paid answer, with the pay type (3 WeChat, 4 Alipay). */
    public void paySuccess(int payMode) {
    }

    /** The Alipay order string that alipayRunnable pays. */
    public void setAlipayData(String body) {
        // Must be set before alipayRunnable runs, because the runnable reads the field at run
        // time.
        alipayBody = body;
    }

    /** Pays with the WeChat prepay fields of the server's answer; a paid answer calls paySuccess(3). */
    public void startWxPay(ItemCommonByJson.DataBean data) {
        PayReq req = new PayReq();
        // These are the fields of the server's prepay answer, passed unchanged. sign covers the
        // others, so none of them may be altered.
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.packageValue = data.getPackageX();
        req.sign = data.getSign();
        req.send(new WXpayInterface() {
            @Override
            public void callBackWXpayResult(int result) {
                if (result == PayReq.PAID) {
                    paySuccess(PAY_WECHAT);
                } else {
                    showErrorToast(PAY_FAILED);
                }
            }
        });
    }
}
