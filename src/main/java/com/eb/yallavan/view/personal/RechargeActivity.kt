/*
 * Shows recharge packages from the server in a two-column grid, lets the user pick one and opens
 * the payment screen with that package's amounts. initData wires the views and calls getData,
 * which runs the findRecharges request off the main thread and delivers the result on it. On
 * success, setAdapter binds the returned list. Item clicks mark a single package and record
 * checkPosition, which the Topup Now button reads. The request subscription is cancelled in
 * onDestroy, and an EventBus "recharge_Success" message closes the screen.
 */
package com.eb.yallavan.view.personal

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.eb.yallavan.R
import com.eb.yallavan.adapter.CommonAdapter
import com.eb.yallavan.adapter.MultiItemTypeAdapter
import com.eb.yallavan.adapter.ViewHolder
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemFindRechargesByJson
import com.eb.yallavan.bean.MessageEvent
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.RegularUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/*
    充值
 */
class RechargeActivity : BaseActivity() {

    /**
     * Null until the first successful response, because setAdapter builds a fresh adapter each
     * time data arrives.
     */
    var adapter: CommonAdapter<ItemFindRechargesByJson.DataBean>? = null
    /**
     * Each item's isCheck flag lives in this list and drives how its cell is drawn, so selection
     * state is kept here rather than in the views.
     */
    var list: List<ItemFindRechargesByJson.DataBean>? = null
    var recyclerView: RecyclerView? = null
    /**
     * Kept so onDestroy can cancel an unfinished request and stop callbacks reaching a destroyed
     * screen.
     */
    var subscription: Subscription? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_recharge
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).setText("充值")
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // Two columns, so packages are laid out in pairs per row.
        recyclerView!!.layoutManager = GridLayoutManager(applicationContext,2)
        list = ArrayList()

        findViewById<TextView>(R.id.tv_Topup_Now).setOnClickListener {
            // checkPosition stays -1 until an item is tapped, so pressing Topup first only shows a
            // toast asking the user to choose a package.
            if(checkPosition==-1){
                showTipToast("请选择充值套餐")
            }else{
                // Sends the chosen package's money and bonusMoney as extras named "money" and
                // "bonusMoney".
                startActivity(Intent(this@RechargeActivity,RechargePaymentJavaActivity::class.java)
                        .putExtra("money",list!![checkPosition].money)
                        .putExtra("bonusMoney",list!![checkPosition].bonusMoney))
            }
        }

        // Runs after the listeners are set, so the screen is fully wired before data arrives.
        getData()
    }

    /**
     * Index into list of the selected package, where -1 means none; only the item click listener
     * changes it.
     */
    var checkPosition=-1

    override fun onDestroy() {
        super.onDestroy()
        // The check avoids unsubscribing a missing or already finished subscription.
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
    }

    //接口请求
    private fun getData() {
        isOnline()
        showProgressDialog()
        val act = "findRecharges"
        // The sign parameter is the MD5 of a constant prefix joined to the action name, and the
        // action is also sent on its own. Work runs on the io scheduler and results come back on
        // the main thread so views can be updated.
        subscription = Network.loginBylanding().findRecharges(RegularUtils.toMD5("YOUR_SIGN_KEY" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemFindRechargesByJson> {
                    // Nothing to do here, because onNext and onError already dismiss the dialog.
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        // Skips the dialog and toast work once the activity is finishing.
                        if (!isActivityFinish) {
                            dismissProgressDialog()
                            logoutput("XING-5-10", "---------------------e=" + e.toString())
                            showErrorToast("网络不佳")
                        }
                    }

                    override fun onNext(itemFindRechargesByJson: ItemFindRechargesByJson) {
                        logoutput("XING-5-10", "---------------------itemFindRechargesByJson=" + itemFindRechargesByJson.toString())
                        dismissProgressDialog()
                        if (!isActivityFinish) {
                            // Only code 200 counts as success, and any other code shows the
                            // server's message instead.
                            if (itemFindRechargesByJson.code == 200) {
                                // Replaces the whole list, so selection flags from the earlier
                                // data are not carried over.
                                list = itemFindRechargesByJson.data
                                setAdapter()
                                adapter!!.notifyDataSetChanged()

                            } else {
                                showErrorToast(itemFindRechargesByJson.message)
                            }
                        }
                    }

                })

    }

    private fun setAdapter() {
        // The adapter keeps the list it was given here, and the click listener below mutates those
        // same items.
        adapter = object : CommonAdapter<ItemFindRechargesByJson.DataBean>(applicationContext, R.layout.item_recharge, list) {

            override fun convert(holder: ViewHolder, b: ItemFindRechargesByJson.DataBean, position: Int) {
                val ll = holder.getView<LinearLayout>(R.id.ll)
                val tv1 = holder.getView<TextView>(R.id.tv1)
                val tv2 = holder.getView<TextView>(R.id.tv2)

                // A selected package gets the main-colour stroke and text, and the others get a
                // gray stroke with dark text.
                if (b.isCheck) {
                    ll.setBackgroundResource(R.drawable.bg_stroke_main_radiu5)
                    tv1.setTextColor(resources.getColor(R.color.main_color))
                    tv2.setTextColor(resources.getColor(R.color.main_color))
                } else {
                    ll.setBackgroundResource(R.drawable.bg_stroke_gray_radiu5)
                    tv1.setTextColor(Color.parseColor("#333333"))
                    tv2.setTextColor(Color.parseColor("#333333"))

                }
                // Shows the amount followed directly by "AED" with no space.
                tv1.text = b.money.toString()+"AED"
                tv2.text = "win bonus :"+b.bonusMoney.toString()+"AED"
            }
        }

        adapter!!.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // Single selection: tapping index 2 of four items sets checkPosition to 2, marks
                // only item 2 checked and clears the other three.
                for (i in 0 until list!!.size) {
                    if (position == i) {
                        checkPosition=position
                        list!![i].isCheck = true
                    } else {
                        list!![i].isCheck = false
                    }
                }
                // A full refresh is needed so the previously highlighted cell is redrawn
                // unselected.
                adapter!!.notifyDataSetChanged()
            }

            // Returning false leaves long presses unconsumed.
            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })

        recyclerView!!.adapter = adapter
    }

    /**
     * EventBus calls this on the main thread, and the screen closes when "recharge_Success" is
     * posted after a payment completes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun Event(messageEvent: MessageEvent) {
        if (messageEvent.message.equals("recharge_Success")) {
            finish()
        }
    }
}
