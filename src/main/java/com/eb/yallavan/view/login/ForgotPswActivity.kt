/*
 * Runs a two-step password reset. getCode checks the phone and asks the server for an SMS code. A
 * successful reply starts a 60-second countdown, held in timer, that blocks further code requests.
 * submit checks the phone, the code and both password fields, then sends forgotPassword and closes
 * the screen on a code-200 reply. Both requests share one subscription field, and onDestroy
 * cancels the countdown and any pending request.
 */
package com.eb.yallavan.view.login

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.CodeBean
import com.eb.yallavan.bean.ItemCommonByJson
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.Util
import kotlinx.android.synthetic.main.activity_forgot_psw.*
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Resets the login password with an SMS code (code type 3), then closes.
 */
class ForgotPswActivity : BaseActivity() {
    /**
     * Holds only the latest request; each getCode or submit call replaces it, so onDestroy cancels
     * only the most recent one.
     */
    var subscription: Subscription? = null
    /**
     * Non-null while the countdown runs; getCode refuses to send while it is set, and onFinish
     * clears it.
     */
    var timer: CountDownTimer? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_forgot_psw
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "Forgot Password"
        tv_get_code.setOnClickListener { getCode() }
        tv_submit.setOnClickListener { submit() }
    }

    /**
     * Passes exactly 11 characters whose first is '1'; 10 or 12 characters, or a leading '2',
     * fail. The other characters are not checked for digits. Each rejection shows its own toast.
     */
    private fun checkPhone(phone: String): Boolean {
        if (TextUtils.isEmpty(phone)) {
            showTipToast("请输入手机号")
        } else if (phone.length != 11 || phone[0] != '1') {
            showTipToast("请输入正确的手机号")
        } else {
            return true
        }
        return false
    }

    private fun getCode() {
        val phone = et_phone.text.toString()
        // A running countdown blocks a second request without a toast; the phone is checked only
        // when no timer is set.
        if (timer != null || !checkPhone(phone)) {
            return
        }
        isOnline()
        // The spinner takes the button's place until a callback restores it, so the hidden button
        // cannot be tapped again meanwhile.
        progressBar.visibility = View.VISIBLE
        tv_get_code.visibility = View.INVISIBLE
        val act = "sendPhoneCode"
        // Sends the phone with code type 3; the sign is the MD5 of a fixed prefix followed by the
        // act name.
        subscription = Network.loginBylanding().getCode(phone, 3, RegularUtils.toMD5("YOUR_API_SIGN_KEY" + act), act)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CodeBean> {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    if (isActivityFinish()) {
                        return
                    }
                    progressBar.visibility = View.INVISIBLE
                    tv_get_code.visibility = View.VISIBLE
                    showErrorToast("网络不佳")
                }

                override fun onNext(codeBean: CodeBean) {
                    if (isActivityFinish()) {
                        return
                    }
                    progressBar.visibility = View.INVISIBLE
                    tv_get_code.visibility = View.VISIBLE
                    // Success here is error_code 0, unlike the code 200 checked by the reset call;
                    // any other value shows the generic network toast.
                    if (codeBean.error_code == 0) {
                        startCountDown()
                    } else {
                        showErrorToast("网络不佳")
                    }
                }
            })
    }

    private fun startCountDown() {
        // 60 000 ms with 1 000 ms ticks; the seconds shown are truncated, e.g. 42 700 ms left
        // shows 42.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_get_code.text = "重新获取（" + (millisUntilFinished / 1000) + "s）"
            }

            override fun onFinish() {
                tv_get_code.text = "重新获取"
                timer = null
            }
        }.start()
    }

    /**
     * name is the field label used in the toasts; a password needs at least 8 characters and must
     * pass Util.isLetter.
     */
    private fun checkPsw(psw: String, name: String): Boolean {
        if (TextUtils.isEmpty(psw)) {
            showTipToast("请输入" + name)
        } else if (psw.length < 8 || !Util.isLetter(psw)) {
            showTipToast("请输入8-15位数字和字母组成的" + name)
        } else {
            return true
        }
        return false
    }

    private fun submit() {
        val phone = et_phone.text.toString()
        val code = et_code.text.toString()
        val psw = et_new_psw.text.toString()
        if (!checkPhone(phone)) {
            return
        }
        if (TextUtils.isEmpty(code)) {
            showTipToast("请输入验证码")
            return
        }
        // Each password field is checked on its own before the two are compared, so each can get
        // its own toast first.
        if (!checkPsw(psw, "新密码") || !checkPsw(et_verily_psw.text.toString(), "确认密码")) {
            return
        }
        if (psw != et_verily_psw.text.toString()) {
            showTipToast("新密码与确认密码不一致")
            return
        }
        isOnline()
        showProgressDialog()
        val act = "forgotPassword"
        subscription = Network.loginBylanding().forgotPassword(phone, code, psw, RegularUtils.toMD5("YOUR_SIGN_KEY" + act), act)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ItemCommonByJson> {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    if (!isActivityFinish()) {
                        dismissProgressDialog()
                        showErrorToast("网络不佳")
                    }
                }

                override fun onNext(itemCommonByJson: ItemCommonByJson) {
                    if (!isActivityFinish()) {
                        dismissProgressDialog()
                        // On success the server message is shown and the screen closes; otherwise
                        // the message is shown and the form stays open for another try.
                        if (itemCommonByJson.code == 200) {
                            showSuccessToast(itemCommonByJson.message)
                            finish()
                        } else {
                            showErrorToast(itemCommonByJson.message)
                        }
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops ticks that would otherwise keep writing to the views of a
        // destroyed screen.
        timer?.cancel()
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
    }
}
