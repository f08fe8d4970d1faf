/*
 * initData wires the title bar and the two follow-up buttons, each forwarding orderSn, then
 * fetches the order by its number. A code-200 reply goes to show, which fills state, number, time,
 * stops and price, and makes ll_finished visible only for states 5 and 6. onDestroy cancels the
 * fetch if it is still pending.
 */
package com.eb.yallavan.view.order

import android.content.Intent
import android.view.View
import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemOrderByJson
import com.eb.yallavan.bean.ItemOrderDetailsByJson
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.FormatUtil
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.UserUtil
import com.eb.yallavan.view.index.CauseOfComplaintActivity
import com.eb.yallavan.view.index.ChargeDetailsActivity
import kotlinx.android.synthetic.main.activity_order_details.*
import kotlinx.android.synthetic.main.layout_title.*
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/** An order loaded by its number (extra `orderSn`); a finished one offers its charge details and a complaint. */
class OrderDetailsActivity : BaseActivity() {
    var subscription: Subscription? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_order_details
    }

    override fun initData() {
        rl_left.setOnClickListener { finish() }
        tv_title.text = "Order Details"
        // The same orderSn is captured by both click handlers and the request; if the extra is
        // missing, null is passed on.
        val orderSn = intent.getStringExtra("orderSn")
        tv_charge_details.setOnClickListener {
            startActivity(Intent(this, ChargeDetailsActivity::class.java).putExtra("orderSn", orderSn))
        }
        tv_complain.setOnClickListener {
            startActivity(Intent(this, CauseOfComplaintActivity::class.java).putExtra("orderSn", orderSn))
        }

        showProgressDialog()
        val act = "orderDetails"
        subscription = Network.orderBylanding().orderDetails(UserUtil.getUserId(), orderSn, RegularUtils.toMD5("YOUR_SIGN_KEY" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemOrderDetailsByJson> {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        if (isActivityFinish()) return
                        dismissProgressDialog()
                        showErrorToast(resources.getString(R.string.network_error))
                    }

                    override fun onNext(itemOrderDetailsByJson: ItemOrderDetailsByJson) {
                        if (isActivityFinish()) return
                        dismissProgressDialog()
                        // Only code 200 fills the views; any other code shows the server message,
                        // and the views keep their layout defaults.
                        if (itemOrderDetailsByJson.code == 200) {
                            show(itemOrderDetailsByJson.data)
                        } else {
                            showErrorToast(itemOrderDetailsByJson.message)
                        }
                    }
                })
    }

    private fun show(order: ItemOrderByJson.DataBean) {
        val states = resources.getStringArray(R.array.order_states)
        // getOrElse gives an empty label for an out-of-range state, e.g. -1.
        tv_state.text = states.getOrElse(order.orderState) { "" }
        tv_order_sn.text = "Order Number: " + order.orderSn
        tv_time.text = "Time: " + order.startTime
        // The starting point comes first, then each destination, one per line; a null destinations
        // list gives only the start.
        tv_stops.text = (listOf(order.starting) + order.destinations.orEmpty().map { it.destination }).joinToString("\n")
        tv_price.text = "Price: AED" + FormatUtil.setDoubleToString(order.tatolPrice)
        // States 5 and 6 show ll_finished; every other state hides it.
        ll_finished.visibility = if (order.orderState == 5 || order.orderState == 6) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
    }
}
