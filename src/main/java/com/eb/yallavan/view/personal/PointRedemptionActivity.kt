/*
 * Shows the user's point balance and a two-column grid of point-to-AED redemption rules fetched
 * from the server, and redeems whichever rule the user taps. initData fills the header and builds
 * the adapter over the shared list field, then calls getData, which refills that list and
 * refreshes the adapter on a code 200 reply. A tap passes the list entry at that position to
 * pointRedemption, which posts a refresh_personal event and closes the screen on success. Both
 * requests run on the io scheduler, deliver on the main thread, and keep their handle in
 * subscription so onDestroy can cancel it.
 */
package com.eb.yallavan.view.personal

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.eb.yallavan.R
import com.eb.yallavan.adapter.CommonAdapter
import com.eb.yallavan.adapter.MultiItemTypeAdapter
import com.eb.yallavan.adapter.ViewHolder
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemCommonByJson
import com.eb.yallavan.bean.ItemUserIntegralRuleByJson
import com.eb.yallavan.bean.MessageEvent
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.FormatUtil
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.UserUtil

import kotlinx.android.synthetic.main.activity_point_redemption.*

import org.greenrobot.eventbus.EventBus

import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PointRedemptionActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_point_redemption
    }

    override fun initData() {
        rl_left.setOnClickListener { finish() }
        tv_title.text = "V-Point Convert"

        // The balance is read and shown only here, when the screen opens.
        var point=UserUtil.getUserIntegral()
        tv_point.text=point.toString()

        // Turned off so the grid does not take part in nested scrolling with its parent.
        recyclerView.isNestedScrollingEnabled=false
        recyclerView.layoutManager=GridLayoutManager(applicationContext,2)
        // The adapter holds this same list instance, so getData changes list in place and calls
        // notifyDataSetChanged; giving list a new value would leave the adapter on the old one.
        adapter=object :CommonAdapter<ItemUserIntegralRuleByJson.DataBean>(this,R.layout.item_point_redemption,list){
            override fun convert(holder: ViewHolder?, t: ItemUserIntegralRuleByJson.DataBean?, position: Int) {
                // Each cell shows the bonus as "AED" followed by FormatUtil's text for the amount,
                // with the integral cost in tv_point.
                holder!!.setText(R.id.tv_aed,"AED"+FormatUtil.setDoubleToString(t!!.bonus))
                holder.setText(R.id.tv_point,t!!.integral.toString())
            }

        }
        recyclerView.adapter=adapter
        adapter!!.setOnItemClickListener(object :MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // position indexes list directly, which matches the cells because the adapter
                // shows the same instance.
                pointRedemption(list[position])
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
        getData()
    }

    /**
     * Null until initData builds it; getData's onNext dereferences it, so getData has to run after
     * the assignment, as it does at the end of initData.
     */
    var adapter:CommonAdapter<ItemUserIntegralRuleByJson.DataBean>?=null
    var list=ArrayList<ItemUserIntegralRuleByJson.DataBean>()
    /**
     * Holds the handle of the most recent request; each call to getData or pointRedemption
     * replaces it.
     */
    var subscription: Subscription?=null
    private fun getData() {
        isOnline()
        showProgressDialog()

        // act names the server action and also feeds the signature: the MD5 of a fixed prefix
        // followed by act is sent with the request.
        val act="userIntegralRule"
        subscription= Network.loginBylanding().userIntegralRule(UserUtil.getUserId(), RegularUtils.toMD5("RESULT_KEY_PLACEHOLDER"+act),act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemUserIntegralRuleByJson> {
                    override fun onError(e: Throwable) {
                        // The reply can arrive after the screen has closed; this check keeps it
                        // from touching the dialog or showing toasts then.
                        if (!isActivityFinish()) {
                            dismissProgressDialog()
                            showErrorToast("网络不佳")
                        }
                    }

                    override fun onCompleted() {

                    }

                    override fun onNext(itemUserIntegralRuleByJson: ItemUserIntegralRuleByJson) {
                        logoutput("XING-5-10", "---------------------itemUserIntegralRuleByJson=$itemUserIntegralRuleByJson")
                        if (!isActivityFinish()) {
                            dismissProgressDialog()
                            // Only code 200 replaces the rules; any other code keeps the current
                            // list and shows the server's message.
                            if (itemUserIntegralRuleByJson.code==200){
                                // Cleared first so a reload does not add the rules twice.
                                list.clear()
                                list.addAll(itemUserIntegralRuleByJson.data)
                                adapter!!.notifyDataSetChanged()
                            } else {
                                showErrorToast(itemUserIntegralRuleByJson.message)
                            }
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending request so its callbacks do not run against a destroyed screen.
        if (subscription!=null&&!subscription!!.isUnsubscribed)
            subscription!!.unsubscribe()
    }

    private fun pointRedemption(b: ItemUserIntegralRuleByJson.DataBean){
        isOnline()
        showProgressDialog()

        val act="updateUserbonus"
        // Sends the tapped rule's integral and bonus as strings, signed the same way as in getData
        // but with this act.
        subscription= Network.loginBylanding().updateUserbonus(UserUtil.getUserId(),b.integral.toString(),b.bonus.toString(), RegularUtils.toMD5("RESULT_KEY_PLACEHOLDER"+act),act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemCommonByJson> {
                    override fun onError(e: Throwable) {
                        if (!isActivityFinish()) {
                            dismissProgressDialog()
                            showErrorToast("网络不佳")
                        }
                    }

                    override fun onCompleted() {

                    }

                    override fun onNext(itemCommonByJson: ItemCommonByJson) {
                        logoutput("XING-5-10", "---------------------itemCommonByJson=$itemCommonByJson")
                        if (!isActivityFinish()) {
                            dismissProgressDialog()
                            if (itemCommonByJson.code==200){
                                // Posted before finish so listeners for refresh_personal can
                                // reload after the points are spent.
                                EventBus.getDefault().post(MessageEvent("refresh_personal"))
                                showSuccessToast(itemCommonByJson.message)
                                finish()
                            } else {
                                showErrorToast(itemCommonByJson.message)
                            }
                        }
                    }
                })

    }

}
