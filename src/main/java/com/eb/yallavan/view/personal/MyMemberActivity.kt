/*
 * Shows the signed-in user's membership level and per-level benefits, fetched once from the server
 * when the screen opens. initData wires the back button and title, then calls getData, which runs
 * the request on an IO thread and delivers the result on the main thread. There the result fills a
 * MemberView and the text rows. The one Subscription kept in a field is released in onDestroy, and
 * each callback checks isActivityFinish before touching views or the progress dialog.
 */
package com.eb.yallavan.view.personal

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemUserMyMembersByJson
import com.eb.yallavan.customview.MemberView
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.UserUtil
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 我的会员
 */

class MyMemberActivity: BaseActivity(){
    /**
     * Holds the request started by getData; it stays null until getData runs.
     */
    var subscription: Subscription?=null

    override fun setUi(): Int {
        return TRANSPARENCYBARLIGHT
    }

    override fun setLayoutId(): Int {
       return R.layout.activity_my_member
    }

    override fun initData() {

        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_title).setText(resources.getString(R.string.myMembers_myMembership))

        getData()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Null when getData never ran; the isUnsubscribed check skips a request that has already
        // completed or failed.
        subscription?.let {
            if (!it.isUnsubscribed()){
                it.unsubscribe()
            }
        }
    }

    private fun getData() {

        isOnline()
        showProgressDialog()
        val act = "userMyMembers"
        // The request sends the user id, an MD5 of a fixed key string joined with the action name,
        // and that same action name as its own parameter.
        subscription = Network.loginBylanding().userMyMembers(UserUtil.getUserId(), RegularUtils.toMD5("YOUR_SECRET_KEY" + act), act)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ItemUserMyMembersByJson> {
                override fun onCompleted() {
                }

                // onCompleted does nothing, so onError and onNext are the only places the progress
                // dialog is dismissed.
                override fun onError(e: Throwable) {
                    if (!isActivityFinish()) {
                        dismissProgressDialog()
                        showErrorToast("网络不佳")
                    }
                }

                override fun onNext(itemUserMyMembersByJson: ItemUserMyMembersByJson) {

                    logoutput("XING-5-10","---------------------itemUserMyMembersByJson="+itemUserMyMembersByJson.toString())
                    if (!isActivityFinish()) {
                        dismissProgressDialog()
                        // Only code 200 fills the view; any other code shows the server's message
                        // and leaves the layout as inflated.
                        if (itemUserMyMembersByJson.code == 200){

                            val level = itemUserMyMembersByJson.data.myLevel
                            // totalLevel is fixed at 4, matching the four benefit rows filled
                            // below; the user's level comes straight from myLevel.
                            findViewById<MemberView>(R.id.memberView).totalLevel = 4
                            findViewById<MemberView>(R.id.memberView).myMemberLevel = level
                            findViewById<TextView>(R.id.tv_next).setText("To be next membership, please complete: ${itemUserMyMembersByJson.data.difference} orders")
                            findViewById<TextView>(R.id.tv_completion).setText("Completed orders: ${itemUserMyMembersByJson.data.orderNum}")

                            // Rows map by position: entry 0 fills tv_10 and tv_11, and entry 3
                            // fills tv_40 and tv_41, so the list is expected to hold at least four
                            // entries in level order.
                            findViewById<TextView>(R.id.tv_10).setText(itemUserMyMembersByJson.data.menbers[0].level_name)
                            findViewById<TextView>(R.id.tv_11).setText(itemUserMyMembersByJson.data.menbers[0].content)

                            findViewById<TextView>(R.id.tv_20).setText(itemUserMyMembersByJson.data.menbers[1].level_name)
                            findViewById<TextView>(R.id.tv_21).setText(itemUserMyMembersByJson.data.menbers[1].content)

                            findViewById<TextView>(R.id.tv_30).setText(itemUserMyMembersByJson.data.menbers[2].level_name)
                            findViewById<TextView>(R.id.tv_31).setText(itemUserMyMembersByJson.data.menbers[2].content)

                            findViewById<TextView>(R.id.tv_40).setText(itemUserMyMembersByJson.data.menbers[3].level_name)
                            findViewById<TextView>(R.id.tv_41).setText(itemUserMyMembersByJson.data.menbers[3].content)

                        }else{
                            showErrorToast(itemUserMyMembersByJson.message)
                        }
                    }
                }
            })
    }
}
