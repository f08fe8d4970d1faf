/*
 * Account hub. initData first checks the login flag; when logged in it wires the rows and fetches
 * the user's info with getData. A successful reply goes through show, which stores several values
 * in UserUtil, keeps the data in info for the profile editors and fills the labels. An EventBus
 * message "refresh_personal" repeats the fetch, and onDestroy cancels the last request.
 */
package com.eb.yallavan.view.personal

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemUserInfoByJson
import com.eb.yallavan.bean.MessageEvent
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.FormatUtil
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.UserUtil
import com.eb.yallavan.view.login.LoginOrSignActivity
import com.eb.yallavan.view.order.OrderManagementActivity
import kotlinx.android.synthetic.main.activity_personal_center.*
import kotlinx.android.synthetic.main.layout_title.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The user's hub: loads the user's info (act userInfo), keeps it in UserUtil for the other screens,
 * shows it, and opens the personal screens. Logged out, it hands over to LoginOrSignActivity.
 */
class PersonalCenterActivity : BaseActivity() {
    /**
     * The most recent request; onDestroy unsubscribes it so no reply is handled after the activity
     * is gone.
     */
    var subscription: Subscription? = null
    /**
     * Last loaded user data; null until the first reply succeeds, so a profile tap before then
     * passes null content.
     */
    var info: ItemUserInfoByJson.DataBean? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_personal_center
    }

    override fun initData() {
        // Logged out: open login and finish, returning before any view is wired or any request
        // sent.
        if (!UserUtil.getIsLogin()) {
            startActivity(Intent(this, LoginOrSignActivity::class.java))
            finish()
            return
        }
        rl_left.setOnClickListener { finish() }
        tv_title.text = "Personal Center"
        // Each of these rows starts its activity with no extras; rows that need extras are wired
        // separately below.
        val screens = mapOf<View, Class<*>>(
                tv_orders to OrderManagementActivity::class.java,
                tv_messages to MessageActivity::class.java,
                tv_drivers to MyDriverActivity::class.java,
                tv_member to MyMemberActivity::class.java,
                tv_balance to CashBalanceActivity::class.java,
                tv_bonus to RedEnvelopeLogActivity::class.java,
                tv_integral to PointRedemptionActivity::class.java,
                tv_password to ResetPswActivity::class.java,
                tv_help to HelpCenterActivity::class.java,
                tv_about to AboutActivity::class.java)
        for ((view, screen) in screens) {
            view.setOnClickListener { startActivity(Intent(this, screen)) }
        }
        tv_routes.setOnClickListener {
            startActivity(Intent(this, CommonAddressActivity::class.java).putExtra("isIndex", false))
        }
        // The numbers 1, 2 and 4 tell ChangeProfileActivity which field to edit; the label goes in
        // the flag extra and the current value in content.
        tv_first_name.setOnClickListener { changeProfile("First Name", 1, info?.firstName) }
        tv_last_name.setOnClickListener { changeProfile("Last Name", 2, info?.lastName) }
        tv_email.setOnClickListener { changeProfile("E-mail", 4, info?.email) }
        tv_logout.setOnClickListener {
            // Only the login flag is cleared; the next time this screen opens, initData sends the
            // user to login.
            UserUtil.setIsLogin(false)
            finish()
        }
        getData()
    }

    private fun changeProfile(label: String, type: Int, content: String?) {
        startActivity(Intent(this, ChangeProfileActivity::class.java)
                .putExtra("flag", label).putExtra("type", type).putExtra("content", content))
    }

    /**
     * Runs on the main thread for each EventBus message; only "refresh_personal" reloads, any
     * other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun Event(messageEvent: MessageEvent) {
        if (messageEvent.message == "refresh_personal") {
            getData()
        }
    }

    private fun getData() {
        showProgressDialog()
        val act = "userInfo"
        // The request carries the user id, the act name and an MD5 of the key joined with that
        // act; it runs on an io thread and the reply is observed on the main thread.
        subscription = Network.loginBylanding().userInfo(UserUtil.getUserId(), RegularUtils.toMD5("YOUR_SIGN_KEY" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemUserInfoByJson> {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        // A reply after the activity has finished is dropped, so no dialog or
                        // toast is touched on a closed screen.
                        if (isActivityFinish()) return
                        dismissProgressDialog()
                        showErrorToast(resources.getString(R.string.network_error))
                    }

                    override fun onNext(itemUserInfoByJson: ItemUserInfoByJson) {
                        if (isActivityFinish()) return
                        dismissProgressDialog()
                        // Code 200 is success; any other code shows the server's message and
                        // leaves the earlier values on screen.
                        if (itemUserInfoByJson.code == 200) {
                            show(itemUserInfoByJson.data)
                        } else {
                            showErrorToast(itemUserInfoByJson.message)
                        }
                    }
                })
    }

    private fun show(data: ItemUserInfoByJson.DataBean) {
        info = data
        // Cached in UserUtil before the labels are filled, so other screens read the same values
        // this one shows.
        UserUtil.setUserPhone(data.phone)
        UserUtil.setUserPortrait(data.portrait)
        UserUtil.setUserBalance(data.balance)
        UserUtil.setUserBonus(data.bonus)
        UserUtil.setUserIntegral(data.integral)
        UserUtil.setUserCode(data.inviteCode)
        UserUtil.setServerPhone(data.serverPhone)

        tv_name.text = "${data.firstName} ${data.lastName}"
        tv_phone.text = data.phone
        tv_code.text = "Invite Code: " + data.inviteCode
        // With no portrait URL the layout's own image stays.
        if (!TextUtils.isEmpty(data.portrait)) {
            Glide.with(this).load(data.portrait).into(iv_portrait)
        }
        tv_balance.text = "Cash Balance: AED" + FormatUtil.setDoubleToString(data.balance)
        tv_bonus.text = "Bonus: AED" + FormatUtil.setDoubleToString(data.bonus)
        tv_integral.text = "V-Points: " + data.integral
        tv_first_name.text = "First Name: " + data.firstName
        tv_last_name.text = "Last Name: " + data.lastName
        tv_email.text = "E-mail: " + data.email
    }

    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
    }
}
