/*
 * Shows the charge breakdown of one order. initData wires the header buttons and reads the order
 * number from the launching Intent, then getData requests the charge details on an IO thread and
 * handles the result on the main thread. On code 200, initViewData writes the total and binds
 * every price line into a RecyclerView; any other code shows the response message instead. The
 * request's Subscription is kept in a field so onDestroy can cancel it and stop a late response
 * from reaching the finished screen.
 */
package com.eb.yallavan.view.index

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView

import com.eb.yallavan.R
import com.eb.yallavan.adapter.CommonAdapter
import com.eb.yallavan.adapter.ViewHolder
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemChargeDetailsByJson
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.FormatUtil
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.UserUtil
import com.eb.yallavan.view.personal.FeescaleActivity

import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChargeDetailsActivity : BaseActivity() {
    var subscription: Subscription? = null
    /**
     * Price lines from the last successful response, handed to the adapter; null until
     * initViewData runs.
     */
    var list: List<ItemChargeDetailsByJson.DataBean.PriceDetailsBean>? = null
    var adapter: CommonAdapter<ItemChargeDetailsByJson.DataBean.PriceDetailsBean>? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_charge_details
    }

    override fun initData() {

        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener { finish()  }
        findViewById<TextView>(R.id.tv_title).setText("Charge Details")

        findViewById<TextView>(R.id.tv_right).setTextColor(Color.parseColor("#333333"))
        findViewById<TextView>(R.id.tv_right).setGravity(Gravity.CENTER)
        // The right-hand header label is split over two lines by the newline; tapping its
        // container opens FeescaleActivity.
        findViewById<TextView>(R.id.tv_right).setText("Rate\nStandard")
        findViewById<TextView>(R.id.tv_right).setTextSize(13f)
        findViewById<RelativeLayout>(R.id.rl_right).setOnClickListener {
            startActivity(Intent(this@ChargeDetailsActivity, FeescaleActivity::class.java))
        }


        // Null if the launching Intent carried no "orderSn" extra; the value goes to the request
        // unchanged.
        val orderSn = intent.getStringExtra("orderSn")
        getData(orderSn)


    }


    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null) {
            if (!subscription!!.isUnsubscribed) {
                subscription!!.unsubscribe()
            }
        }
    }

    /**
     * Shows a progress dialog that both onError and onNext dismiss. The sign argument is the MD5
     * of a fixed prefix joined to the action name, and the same action name is also sent as the
     * last argument, so both must change together.
     */
    private fun getData(orderSn: String?) {
        logoutput("XING-5-10", "---------------------getData=" )


            isOnline()
            showProgressDialog();

            val act = "chargeDetails"
            subscription = Network.orderBylanding().chargeDetails(UserUtil.getUserId(), orderSn, RegularUtils.toMD5("YOUR_SIGN_KEY" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemChargeDetailsByJson> {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        // The response can arrive after the activity has finished, so views and
                        // dialogs are only touched while it is still alive.
                        if (isActivityFinish()) {
                            return
                        }
                        logoutput("XING-9-19", "---------------------e=" + e.toString())
                        dismissProgressDialog()
                        showErrorToast("网络不佳")
                    }

                    override fun onNext(itemChargeDetailsByJson: ItemChargeDetailsByJson) {
                        logoutput("XING-9-19", "---------------------itemChargeDetailsByJson=" + itemChargeDetailsByJson.toString())

                        if (isActivityFinish()) {
                            return
                        }
                        dismissProgressDialog()
                        // Only code 200 counts as success; any other code shows the server's
                        // message and leaves the list empty.
                        if (itemChargeDetailsByJson.code == 200) {
                            initViewData(itemChargeDetailsByJson.data)
                        } else {
                            showErrorToast(itemChargeDetailsByJson.message)
                        }
                    }
                })


    }

    private fun initViewData(data: ItemChargeDetailsByJson.DataBean?) {

        val tv_total = findViewById<TextView>(R.id.tv_total)
        // totalPrice is turned into display text by FormatUtil before it is shown.
        tv_total.setText(FormatUtil.setDoubleToString(data!!.totalPrice));

        list = data.priceDetails;
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(applicationContext);
        adapter = object : CommonAdapter<ItemChargeDetailsByJson.DataBean.PriceDetailsBean>(applicationContext, R.layout.item_charges_detail, list) {
            override fun convert(holder: ViewHolder?, t: ItemChargeDetailsByJson.DataBean.PriceDetailsBean?, position: Int) {
                // A value containing a minus sign, such as "-5.00", colours both name and value
                // with main_color_org; any other value gets a grey name and a dark value. Both
                // branches set both colours because a recycled holder would otherwise keep the
                // previous row's colours.
                if (t!!.value.contains("-")){
                   holder!!.setTextColor(R.id.tv_name, resources.getColor(R.color.main_color_org))
                   holder!!.setTextColor(R.id.tv_value, resources.getColor(R.color.main_color_org))
                }else{
                   holder!!.setTextColor(R.id.tv_name, Color.parseColor("#999999"))
                   holder!!.setTextColor(R.id.tv_value, Color.parseColor("#333333"))

                }
                holder!!.setText(R.id.tv_name, t.name)
                logoutput("XING-9-19", "-------------position=" + position + "-------- t!!.name=" + t.name)
                holder!!.setText(R.id.tv_value, t.value)
                logoutput("XING-9-19", "-------------position=" + position + "-------- t!!.value=" + t.value)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Stops the list from taking part in nested scrolling with an enclosing scrolling parent.
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
    }
}
