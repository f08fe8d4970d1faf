/*
 * Lets the signed-in user change the login password. save checks the old, new and confirmation
 * fields in that order and stops at the first failure with a toast. It then sends the user id, the
 * old and new passwords and a signature to updateLoginPassword on an IO thread, and handles the
 * reply on the main thread. The returned Subscription is kept in a field so that onDestroy can
 * cancel a request still in flight.
 */
package com.eb.yallavan.view.personal

import android.text.TextUtils
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemCommonByJson
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.UserUtil
import com.eb.yallavan.util.Util
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ResetPswActivity : BaseActivity() {
    /**
     * Holds only the latest request. A second tap on save replaces it, so onDestroy cancels only
     * that one.
     */
    var subscription: Subscription? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_reset_psw
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "修改密码"

        findViewById<TextView>(R.id.tv_save).setOnClickListener { save() }
    }

    private fun save() {
        var oldPsw=findViewById<EditText>(R.id.et_old_psw).text.toString()
        if(TextUtils.isEmpty(oldPsw)){
            showTipToast("请输入旧密码")
            return
        }
        // Each field passes three checks in turn: not empty, at least 8 characters, then
        // Util.isLetter. For example, "abc" fails the length check before isLetter runs.
        if(oldPsw.length<8){
            showTipToast("请输入8-15位数字和字母组成的旧密码")
            return
        }
        if(!Util.isLetter(oldPsw)){
            showTipToast("请输入8-15位数字和字母组成的旧密码")
            return
        }
        var newPsw=findViewById<EditText>(R.id.et_new_psw).text.toString()
        if(TextUtils.isEmpty(newPsw)){
            showTipToast("请输入新密码")
            return
        }
        if(newPsw.length<8){
            showTipToast("请输入8-15位数字和字母组成的新密码")
            return
        }
        if(!Util.isLetter(newPsw)){
            showTipToast("请输入8-15位数字和字母组成的新密码")
            return
        }
        var verNew=findViewById<EditText>(R.id.et_verily_psw).text.toString()
        if(TextUtils.isEmpty(verNew)){
            showTipToast("请输入确认密码")
            return
        }
        if(verNew.length<8){
            showTipToast("请输入8-15位数字和字母组成的确认密码")
            return
        }
        if(!Util.isLetter(verNew)){
            showTipToast("请输入8-15位数字和字母组成的确认密码")
            return
        }
        // Runs only after both fields pass the format checks, so the mismatch message never
        // appears for a badly formed entry.
        if(verNew!=newPsw){
            showTipToast("新密码与确认密码不一致")
            return
        }

        isOnline()
        showProgressDialog()
        // act is both the endpoint-name argument and part of the signed string, so the two must
        // stay equal.
        val act="updateLoginPassword"
        // 签名：密钥拼接接口名后取MD5
        subscription = Network.loginBylanding()
            .updateLoginPassword(
                UserUtil.getUserId(),
                findViewById<EditText>(R.id.et_old_psw).text.toString(),
                findViewById<EditText>(R.id.et_new_psw).text.toString()
                ,RegularUtils.toMD5("YOUR_SIGN_KEY"+act),act)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ItemCommonByJson> {
                override fun onCompleted() {}
                // On a network failure the dialog is closed and a toast is shown, unless the
                // activity is already finishing.
                override fun onError(e: Throwable) {
                    if (!isActivityFinish()) {
                        dismissProgressDialog()
                        showErrorToast("网络不佳")
                    }
                }

                override fun onNext(itemCommonByJson: ItemCommonByJson) {
                    logoutput(
                        "XING-5-10",
                        "---------------------itemCommonByJson=" + itemCommonByJson.toString()
                    )
                    if (!isActivityFinish()) {
                        dismissProgressDialog()
                        // Only code 200 counts as success and closes the screen. Any other code
                        // keeps the form open and shows the server's message.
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
        // Unsubscribing stops the observer from running after destruction. The isActivityFinish
        // checks cover a reply that arrives while the activity is finishing.
        if (this.subscription != null && !subscription!!.isUnsubscribed()) {
            subscription!!.unsubscribe()
        }
    }

}
