/*
 * Password login screen. A click on the login view checks the phone and password fields, then
 * login sends them to the server on an IO thread and handles the reply on the main thread. A
 * successful reply stores the login flag, user id and phone through UserUtil, posts a
 * login_success event on EventBus and finishes the host activity, opening IndexActivity first when
 * configured to. Views are bound in onCreateView and unbound in onDestroyView, and the pending
 * request is cancelled in onDestroy.
 */
package com.eb.yallavan.view.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.yallavan.R;
import com.eb.yallavan.base.BaseFragment;
import com.eb.yallavan.base.Config;
import com.eb.yallavan.bean.ItemLoginByJson;
import com.eb.yallavan.bean.MessageEvent;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.RegularUtils;
import com.eb.yallavan.util.SystemUtil;
import com.eb.yallavan.util.UserUtil;
import com.eb.yallavan.view.index.IndexActivity;
import com.eb.yallavan.view.login.ForgotPswActivity;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 账号登录
 */

public class AccountLoginFragment extends BaseFragment {
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_psw)
    EditText etPsw;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.tv_forgot_psw)
    TextView tvForgotPsw;
    /**
     * Holds the in-flight login request so onDestroy can cancel it; it is null until the first
     * login attempt.
     */
    Subscription subscription;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_account_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=super.onCreateView(inflater,container,savedInstanceState);
        // Binding needs the view the base class inflated, and the click handler and login
        // callbacks rely on these fields being set.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null, which is why onNext checks etPhone before it
        // touches the views.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.tv_login, R.id.tv_forgot_psw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                String phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showTipToast("请输入手机号");
                    return;
                }
                // The phone must be exactly 11 characters and start with '1', so 13800000000
                // passes while 12 digits or a leading 2 are rejected; the characters are not
                // checked to be digits.
                if (phone.length() != 11) {
                    showTipToast("请输入正确的手机号");
                    return;
                }

                if (phone.charAt(0) != '1') {
                    showTipToast("请输入正确的手机号");
                    return;
                }
                String psw = etPsw.getText().toString();
                if (TextUtils.isEmpty(psw)) {
                    showTipToast("请输入密码");
                    return;
                }
                // Only the minimum length of 8 is checked here: a 7-character password is rejected
                // and any longer one passes.
                if(psw.length()<8){
                    showTipToast("请输入8-15位数字和字母组合的密码");
                    return;
                }
                login();
                break;
            case R.id.tv_forgot_psw:
                startActivity(new Intent(getActivity(), ForgotPswActivity.class));
                break;
        }
    }

    private void login() {
        showProgressDialog();
        String act = "login";
        // Spaces in the device model become hyphens, so "Pixel 4" is sent as "Pixel-4"; the OS
        // string is "Android" followed by the system version.
        String phoneModel = SystemUtil.getSystemModel().replace(" ", "-");
        String phoneOperationSystem = "Android" + SystemUtil.getSystemVersion();
        // The third argument is 1 here, where the code login passes 2, and the signature is an MD5
        // of a fixed key prefix joined with the act name.
        subscription = Network.loginBylanding()
                .getLoginInfo(etPhone.getText().toString(), etPsw.getText().toString(), 1, phoneModel, phoneOperationSystem, RegularUtils.toMD5("YOUR_API_SIGN_KEY" + act), act)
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
                        // A reply that arrives after onDestroyView finds etPhone null and is
                        // dropped without any UI update.
                        if (isActivityNull() || etPhone == null) {
                            return;
                        }
                        dismissProgressDialog();

                        if (itemLoginByJson.getCode() == 200) {
                            UserUtil.setIsLogin(true);
                            // An empty user id is skipped, and a non-empty one is parsed as an
                            // int, so non-numeric text would throw NumberFormatException.
                            String idStr=itemLoginByJson.getData().getUserId();
                            if(!TextUtils.isEmpty(idStr)){
                                int id=Integer.parseInt(idStr);
                                UserUtil.setUserId(id);
                            }
                            UserUtil.setUserPhone(etPhone.getText().toString());
                            EventBus.getDefault().post(new MessageEvent("login_success"));
                            showSuccessToast("Login Success");
                            // IndexActivity starts only when Config.LunchIndex is false; the host
                            // activity is finished in both cases.
                            if(!Config.LunchIndex)
                                startActivity(new Intent(getActivity(), IndexActivity.class));
                            getActivity().finish();
                        } else {
                            showErrorToast(itemLoginByJson.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(subscription!=null && !subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }

    }
}
