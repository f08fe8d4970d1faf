/*
 * The submit button trims the input and, if anything remains, feedBack sends it with the stored
 * user id. A code-200 reply shows the server message and closes the screen. Any other reply, or a
 * failure, leaves the text in place for another try. onDestroy cancels a pending request.
 */
package com.eb.yallavan.view.personal

import android.text.TextUtils
import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemCommonByJson
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.UserUtil
import kotlinx.android.synthetic.main.activity_feed_back.*
import kotlinx.android.synthetic.main.layout_title.*
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/** Sends the user's feedback text to the server (act feedBack) and closes. */
class FeedBackActivity : BaseActivity() {
    /**
     * Kept only so onDestroy can cancel a request that is still pending.
     */
    var subscription: Subscription? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_feed_back
    }

    override fun initData() {
        rl_left.setOnClickListener { finish() }
        tv_title.text = "Feedback"
        tv_submit.setOnClickListener {
            // Trimming first means input made only of whitespace is rejected as empty.
            val content = et_content.text.toString().trim()
            if (TextUtils.isEmpty(content)) {
                showTipToast("Please enter your feedback")
            } else {
                feedBack(content)
            }
        }
    }

    private fun feedBack(content: String) {
        showProgressDialog()
        val act = "feedBack"
        // Sent through the login service with the user id and the trimmed text; the sign is the
        // MD5 of a fixed prefix followed by the act name.
        subscription = Network.loginBylanding().feedBack(UserUtil.getUserId(), content, RegularUtils.toMD5("YOUR_SIGN_KEY" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemCommonByJson> {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        // Returns before touching the dialog or toasts when isActivityFinish() is
                        // true.
                        if (isActivityFinish()) return
                        dismissProgressDialog()
                        showErrorToast(resources.getString(R.string.network_error))
                    }

                    override fun onNext(itemCommonByJson: ItemCommonByJson) {
                        if (isActivityFinish()) return
                        dismissProgressDialog()
                        // Only code 200 closes the screen; other codes show the server message.
                        if (itemCommonByJson.code == 200) {
                            showSuccessToast(itemCommonByJson.message)
                            finish()
                        } else {
                            showErrorToast(itemCommonByJson.message)
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
    }
}
