/*
 * Registration screen that collects name, phone, verification code and password, checks them
 * locally and submits them through Network.loginBylanding(). Requesting a code stores the
 * server-returned code and the phone it was sent to, and judgeRegister later compares the user's
 * input against both, so a code must be fetched before registering. After a code arrives, a
 * background MyRunable decrements count about once per second and posts it to MyHandler, which
 * updates the resend label and clears code and isLoop at zero. isLoop blocks a second request
 * during the countdown, and onDestroy cancels the pending request, stops the loop and drops queued
 * messages.
 */
package com.eb.yallavan.view.login

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View

import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.CodeBean
import com.eb.yallavan.bean.ItemRegisterByJson
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.ToastUtils
import com.eb.yallavan.util.UserUtil
import com.eb.yallavan.util.Util

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_sign_up.*

import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

// Key used to sign API requests
private const val PRIVATE_STR = "YOUR_PRIVATE_STR"

class SignUpActivity : BaseActivity() {
    /**
     * Code returned by the last successful send; 0 means none was fetched or the countdown
     * expired, which judgeRegister treats as "request a code first".
     */
    private var code = 0
    /**
     * True while the countdown thread runs; read by MyRunable on its own thread and cleared by
     * MyHandler at zero or by onDestroy.
     */
    internal var isLoop = false
    /**
     * Phone number the current code was sent to, compared with the phone field at registration
     * time.
     */
    private var stringBuffer: StringBuffer? = null
    var subscription: Subscription? = null
    private var thread: Thread? = null
    var isAgree = true
    /**
     * Seconds left before a new code can be requested; reset to 60 on each successful send.
     */
    internal var count = 60
    /**
     * Built with the no-argument Handler constructor while the activity is instantiated, so it
     * binds to that thread's looper and handleMessage runs there.
     */
    var handler: MyHandler = MyHandler(this)

    override fun setLayoutId(): Int {
        return R.layout.activity_sign_up
    }

    override fun setUi(): Int {
        return TRANSPARENCYBAR
    }

    override fun initData() {
        rl_left.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.register_createAccount)
        //获取验证码
        tv_get_code.setOnClickListener {
            getRegisterCode()
        }
        tv_login.setOnClickListener {
            judgeRegister()
        }
        // Tapping the row flips the agreement flag and swaps the icon to match; registration is
        // refused while it is false.
        ll_Agree.setOnClickListener {
            if (isAgree) {
                isAgree = false
                iv_Agree.setImageResource(R.mipmap.btn_unchecked_line)
            } else {
                isAgree = true
                iv_Agree.setImageResource(R.mipmap.btn_tiaokuan)
            }
        }
    }

    /**
     * 判断注册信息
     */
    private fun judgeRegister() {
        // Checks run in order and stop at the first failure, each showing its own toast;
        // registerToNetWork is called only when every check passes.
        if (TextUtils.isEmpty(et_First_Name.text.toString())) {
            showTipToast("请输入姓")
        } else if (TextUtils.isEmpty(et_Last_Name.text.toString())) {
            showTipToast("请输入名")
        } else {
            var phone: String = et_Mobile_Number.text.toString()
            if (TextUtils.isEmpty(phone)) {
                showTipToast("请输入手机号")
            } else if (phone.length != 11) {
                showTipToast("请输入正确的手机号")
            } else if (phone.get(0) != '1') {
                showTipToast("请输入正确的手机号")
            } else if (code == 0) {
                showTipToast("请获取验证码")
            } else if (phone != stringBuffer.toString()) {
                showTipToast("手机号需和发送验证手机一致")
            } else if (TextUtils.isEmpty(et_Verification_code.text.toString())) {
                showTipToast("请输入验证码")
            } else if (et_Verification_code.text.toString() != code.toString()) {
                showTipToast("请输入正确的验证码")
            } else {
                val psw: String = et_Password.text.toString()
                if (TextUtils.isEmpty(psw)) {
                    showTipToast("请输入密码")
                } else if (psw.length < 8) {
                    showTipToast("请输入8-15位数字和字母组成的密码")
                } else if (!Util.isLetter(psw)) {
                    showTipToast("请输入8-15位数字和字母组成的密码")
                } else {
                    val pswConfirm: String = et_Confirm_Password.text.toString()
                    if (TextUtils.isEmpty(pswConfirm)) {
                        showTipToast("请输入确认密码")
                    } else if (pswConfirm.length < 8) {
                        showTipToast("请输入8-15位数字和字母组成的确认密码")
                    } else if (!Util.isLetter(pswConfirm)) {
                        showTipToast("请输入8-15位数字和字母组成的确认密码")
                    } else if (psw != pswConfirm) {
                        showTipToast("两次输入密码不一致")
                    } else if (!isAgree) {
                        showTipToast("请同意注册协议")
                    } else {
                        registerToNetWork()
                    }
                }
            }
        }
    }


    private fun registerToNetWork() {
        isOnline()
        showProgressDialog()
        // The action name is sent as a parameter and also prefixed with PRIVATE_STR and passed
        // through RegularUtils.toMD5 as the request signature, so both must use the same name.
        val act = "register"
        // Replaces any earlier subscription so onDestroy cancels the latest request; the call runs
        // on the io scheduler and callbacks return on the main thread.
        subscription = Network.loginBylanding().getRegisterInfo(
            et_Mobile_Number.text.toString(), et_Password.text.toString(),
            et_First_Name.text.toString(), et_Last_Name.text.toString(), et_Invite_code.text.toString(),
            RegularUtils.toMD5(PRIVATE_STR + act), act
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<ItemRegisterByJson> {
                override fun onError(e: Throwable?) {
                    logoutput("XING-5-10", "---------------------e=$e")
                    // Callbacks can arrive after the screen has closed; returning early keeps them
                    // away from its views and dialog.
                    if (isActivityFinish()) {
                        return
                    }
                    dismissProgressDialog()
                    showErrorToast("网络不佳")
                }

                override fun onCompleted() {
                }

                override fun onNext(itemRegisterByJson: ItemRegisterByJson?) {
                    logoutput("XING-5-10", "---------------------CodeBean=$itemRegisterByJson")
                    if (isActivityFinish()) {
                        return
                    }
                    dismissProgressDialog()
                    // Code 200 saves the new user id and the entered phone through UserUtil, then
                    // closes the screen; any other code shows the server's message instead.
                    if (itemRegisterByJson!!.code == 200) {
                        UserUtil.setUserId(itemRegisterByJson.data.userId)
                        UserUtil.setUserPhone(et_Mobile_Number.text.toString())
                        showSuccessToast("Success")
                        finish()
                    } else {
                        showErrorToast(itemRegisterByJson!!.message)
                    }

                }
            })
    }

    /**
     * Applies the same phone rules as judgeRegister; while isLoop is true the tap is ignored, so
     * no code is requested during a countdown.
     */
    private fun getRegisterCode() {
        val phone: String = et_Mobile_Number.text.toString()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showText(applicationContext, "请输入手机号")
        } else if (phone.length != 11) {
            ToastUtils.showText(applicationContext, "请输入正确的手机号")
        } else if (phone.get(0) != '1') {
            ToastUtils.showText(applicationContext, "请输入正确的手机号")
        } else {
            if (!isLoop)
                getCode()
        }
    }

    private fun getCode() {
        isOnline()
        // The spinner replaces the button until the request answers; every callback path that runs
        // swaps them back.
        progressBar.visibility = View.VISIBLE
        tv_get_code.visibility = View.INVISIBLE
        getCodeByNetWork()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing isLoop lets the countdown thread leave its loop after its current wait, and
        // removing messages stops handleMessage from touching views after destruction.
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
        isLoop = false
        handler!!.removeCallbacksAndMessages(null)
    }

    private fun getCodeByNetWork() {
        isOnline()
        // The buffer is reused across sends and refilled here, before the reply arrives, so it
        // holds only the phone this request targets.
        if (stringBuffer == null) {
            stringBuffer = StringBuffer()
        }
        stringBuffer!!.setLength(0)
        stringBuffer!!.append(et_Mobile_Number.text.toString())
        val act = "sendPhoneCode"
        subscription = Network.loginBylanding().getCode(
            et_Mobile_Number.text.toString(), 1,
            RegularUtils.toMD5(PRIVATE_STR + act)
            , act
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<CodeBean> {
                override fun onError(e: Throwable?) {
                    if (isActivityFinish()) {
                        return
                    }
                    progressBar.visibility = View.INVISIBLE
                    tv_get_code.visibility = View.VISIBLE
                    showErrorToast("网络不佳")
                }

                override fun onCompleted() {
                }

                override fun onNext(itemGetCodeByJson: CodeBean?) {
                    logoutput("XING-5-10", "---------------------CodeBean=$itemGetCodeByJson")
                    if (isActivityFinish()) {
                        return
                    }
                    // error_code 0 stores the code, restores the button and starts a fresh
                    // 60-second countdown thread; any other value is shown as a network failure.
                    if (itemGetCodeByJson!!.error_code == 0) {
                        code = itemGetCodeByJson.data.code
                        progressBar.visibility = View.INVISIBLE
                        tv_get_code.visibility = View.VISIBLE
                        isLoop = true
                        count = 60
                        thread = Thread(MyRunable(this@SignUpActivity))
                        thread!!.start()
                    } else {
                        progressBar.visibility = View.INVISIBLE
                        tv_get_code.visibility = View.VISIBLE
                        showErrorToast("网络不佳")
                    }

                }
            })
    }

    /**
     * Holds the activity through a weak reference, read once when run starts, so the running
     * thread alone does not keep it reachable.
     */
    class MyRunable(context: Context) : Runnable {
        private val contextWeakReference: WeakReference<Context>

        //在构造方法中传入Context
        init {
            this.contextWeakReference =
                WeakReference<Context>(context)
        }

        override fun run() {
            val registerActivity: SignUpActivity =
                contextWeakReference.get() as SignUpActivity
            // Each pass decrements count, posts the new value with what 0, then waits about a
            // second, since joining the current thread can only time out. Starting at 60, the
            // first message carries 59 and the 60th carries 0; MyHandler then clears isLoop,
            // normally during the following wait, which ends the loop.
            while (registerActivity.isLoop) {
                try {
                    val message = Message()
                    message.what = 0
                    registerActivity.count--
                    message.obj = registerActivity.count
                    registerActivity.handler.sendMessage(message)
                    Thread.currentThread().join(1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Applies countdown values to the activity's views on the looper it was created with, reaching
     * the activity through a weak reference.
     */
    class MyHandler(context: Context) : Handler() {
        //定义弱引用实例
        private val contextWeakReference: WeakReference<Context>

        //在构造方法中传入Context
        init {
            this.contextWeakReference =
                WeakReference<Context>(context)
        }

        override fun handleMessage(msg: Message) {
            val registerActivity: SignUpActivity =
                contextWeakReference.get() as SignUpActivity
            if (msg.what == 0) {
                val s: Int = msg.obj as Int
                // At 0 the label reverts, isLoop is cleared so getRegisterCode accepts taps again,
                // and code resets to 0 so the old code no longer validates.
                if (s == 0) {
                    registerActivity.isLoop = false
                    registerActivity.tv_get_code.setText("重新获取")
                    registerActivity.code = 0
                } else {
                    // For s = 42 the label shows the resend text followed by "（42s）".
                    registerActivity.tv_get_code.setText("重新获取（" + s + "s）")
                }
            }
        }
    }
}
