/*
 * Verification-code login screen. A get-code click checks the phone, records it and requests a
 * code. On success, the returned code is kept in a field and a background thread runs a 60-second
 * countdown, posting one message per second to MyHandler, which updates the get-code label. A
 * login click goes ahead only when the phone still matches the recorded one and the typed code
 * equals the stored code; it then sends the login request and handles the reply as the password
 * login does. onDestroy cancels the latest request, stops the countdown and drops queued messages.
 */
package com.eb.yallavan.view.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.yallavan.R;
import com.eb.yallavan.base.BaseFragment;
import com.eb.yallavan.base.Config;
import com.eb.yallavan.bean.CodeBean;
import com.eb.yallavan.bean.ItemLoginByJson;
import com.eb.yallavan.bean.MessageEvent;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.RegularUtils;
import com.eb.yallavan.util.SystemUtil;
import com.eb.yallavan.util.UserUtil;
import com.eb.yallavan.view.index.IndexActivity;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuickLoginFragment extends BaseFragment {
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Shared by the code request and the login request; each assignment replaces the previous
     * handle, so onDestroy cancels the most recent one.
     */
    private Subscription subscription;
    /**
     * The phone number the last code was requested for, filled in by getCodeByNetWork; it is null
     * until a code has been requested, and while null it blocks login.
     */
    private StringBuffer stringBuffer;
    /**
     * The code from the last successful code reply, compared as text against the typed code; it is
     * 0 until such a reply arrives.
     */
    private int code;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_quick_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.tv_get_code, R.id.tv_login})
    public void onViewClicked(View view) {
        // Read before the switch because both branches check the same phone field.
        String phone = etPhone.getText().toString();
        switch (view.getId()) {
            case R.id.tv_get_code:
                if (TextUtils.isEmpty(phone)) {
                    showTipToast("请输入手机号");
                    return;
                }
                if (phone.length() != 11) {
                    showTipToast("请输入正确的手机号");
                    return;
                }

                if (phone.charAt(0) != '1') {
                    showTipToast("请输入正确的手机号");
                    return;
                }
                // While a countdown runs, isLoop is true and further get-code clicks are ignored
                // until MyHandler clears it at zero.
                if (!isLoop)
                    getCode();
                break;
            case R.id.tv_login:
                if (TextUtils.isEmpty(phone)) {
                    showTipToast("请输入手机号");
                    return;
                }
                if (phone.length() != 11) {
                    showTipToast("请输入正确的手机号");
                    return;
                }

                // Login requires the phone that was used when the code was requested: requesting a
                // code for 13800000000 and then editing the field to 13900000000 is rejected.
                if (stringBuffer == null || !phone.equals(stringBuffer.toString())) {
                    showTipToast("请输入获取验证码的手机号");
                    return;
                }
                String codeStr = etCode.getText().toString();
                if (TextUtils.isEmpty(codeStr)) {
                    showTipToast("请输入验证码");
                    return;
                }
                // The check is local: the typed text must equal the decimal form of the stored
                // code, so for a stored 4821 the text "4821" passes and "04821" fails.
                if (!codeStr.equals(String.valueOf(code))) {
                    showTipToast("请输入正确的验证码");
                    return;
                }
                login();
                break;
        }
    }

    private void login() {
        showProgressDialog();
        String act = "login";
        String phoneModel = SystemUtil.getSystemModel().replace(" ", "-");
        String phoneOperationSystem = "Android" + SystemUtil.getSystemVersion();
        // Same request as the password login, except the third argument is 2 and the code field is
        // sent in place of a password.
        subscription = Network.loginBylanding()
                .getLoginInfo(etPhone.getText().toString(), etCode.getText().toString(), 2, phoneModel, phoneOperationSystem, RegularUtils.toMD5("YOUR_API_SIGN_KEY" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ItemLoginByJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActivityNull()) {
                            return;
                        }
                        dismissProgressDialog();
                        showErrorToast(getActivity().getResources().getString(R.string.network_error));
                        logoutput("login", "-----e=" + e.toString());
                    }

                    @Override
                    public void onNext(ItemLoginByJson itemLoginByJson) {
                        if (isActivityNull() || etPhone == null) {
                            return;
                        }
                        dismissProgressDialog();

                        if (itemLoginByJson.getCode() == 200) {
                            UserUtil.setIsLogin(true);
                            String idStr=itemLoginByJson.getData().getUserId();
                            if(!TextUtils.isEmpty(idStr)){
                                int id=Integer.parseInt(idStr);
                                UserUtil.setUserId(id);
                            }
                            UserUtil.setUserPhone(etPhone.getText().toString());
                            EventBus.getDefault().post(new MessageEvent("login_success"));
                            showSuccessToast("Login Success");
                            if(!Config.LunchIndex)
                                startActivity(new Intent(getActivity(), IndexActivity.class));
                            getActivity().finish();
                        } else {
                            showErrorToast(itemLoginByJson.getMessage());
                        }
                    }
                });
    }

    /**
     * Created with the fragment, so it handles messages on the looper of the thread that
     * constructed it; the countdown thread posts here and never touches views itself.
     */
    public MyHandler handler = new MyHandler(this);

    static class MyHandler extends Handler {
        /**
         * A weak reference lets the fragment be collected while messages are still queued, and
         * messages for a collected fragment are ignored.
         */
        private WeakReference<QuickLoginFragment> contextWeakReference;

        public MyHandler(QuickLoginFragment context) {
            contextWeakReference = new WeakReference<QuickLoginFragment>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            QuickLoginFragment fragment = contextWeakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        // obj carries the remaining seconds. At 0 the loop flag is cleared and the
                        // label shows the retry text; otherwise the seconds are appended, for
                        // example 59 after the first tick.
                        int s = (int) msg.obj;
                        if (s == 0) {
                            fragment.isLoop = false;
                            fragment.tvGetCode.setText("重新获取");
                        } else {
                            fragment.tvGetCode.setText("重新获取（" + s + "s）");
                        }
                        break;
                }
            }
        }
    }

    static class MyRunable implements Runnable {
        private WeakReference<QuickLoginFragment> contextWeakReference;

        public MyRunable(QuickLoginFragment context) {
            contextWeakReference = new WeakReference<QuickLoginFragment>(context);
        }

        @Override
        public void run() {
            QuickLoginFragment fragment = contextWeakReference.get();
            if (fragment != null) {
                // The loop ends when isLoop is cleared or when a newer countdown thread has
                // replaced this one in the thread field.
                while (fragment.isLoop && fragment.thread == Thread.currentThread()) {
                    try {
                        Message message = new Message();
                        message.what = 0;
                        // count is decremented before it is sent, so from 60 the first message
                        // carries 59, and the message carrying 0 goes out after about 59 seconds
                        // of sleeps.
                        fragment.count--;
                        message.obj = fragment.count;
                        fragment.handler.sendMessage(message);
                        // The sleep spaces the ticks one second apart; an interrupt is printed and
                        // the loop goes on to its next check.
                        Thread.currentThread().sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * volatile because the main thread writes these flags and the countdown thread reads them.
     */
    volatile boolean isLoop = false;
    /**
     * Seconds left in the countdown, reset to 60 on each successful code reply and decremented by
     * the countdown thread.
     */
    int count = 60;
    private volatile Thread thread;

    private void getCode() {
        isOnline();
        // The progress bar replaces the get-code label until the request answers; onError and
        // onNext both swap them back.
        progressBar.setVisibility(View.VISIBLE);
        tvGetCode.setVisibility(View.INVISIBLE);
        getCodeByNetWork();
    }

    private void getCodeByNetWork() {
        if (stringBuffer == null) {
            stringBuffer = new StringBuffer();
        }
        // The buffer is cleared and refilled, so it holds only the phone sent with this request,
        // even if the request later fails.
        stringBuffer.setLength(0);
        stringBuffer.append(etPhone.getText().toString());

        String act = "sendPhoneCode";
        subscription = Network.loginBylanding()
                .getCode(etPhone.getText().toString(), 2, RegularUtils.toMD5("YOUR_API_SIGN_KEY" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CodeBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActivityNull()) {
                            return;
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        tvGetCode.setVisibility(View.VISIBLE);
                        showErrorToast(getActivity().getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onNext(CodeBean codeBean) {
                        if (isActivityNull()) {
                            return;
                        }
                        // An error_code of 0 marks success: the code is stored, count is reset to
                        // 60 and a new thread starts. Assigning the thread field before start
                        // makes the loop's identity check pass for this thread.
                        if (codeBean.getError_code() == 0) {
                            code = codeBean.getData().getCode();
                            progressBar.setVisibility(View.INVISIBLE);
                            tvGetCode.setVisibility(View.VISIBLE);
                            isLoop = true;
                            count = 60;
                            thread = new Thread(new MyRunable(QuickLoginFragment.this));
                            thread.start();
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            tvGetCode.setVisibility(View.VISIBLE);
                            // On a nonzero error_code no countdown starts, so the user can request
                            // a code again at once.
                            showErrorToast("网络不佳");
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
        // Clearing isLoop ends the countdown thread at its next check, and removing all callbacks
        // and messages keeps queued ticks from reaching the destroyed fragment's views.
        isLoop = false;
        handler.removeCallbacksAndMessages(null);
    }
}
