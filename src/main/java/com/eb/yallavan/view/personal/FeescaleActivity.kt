/*
 * initData starts a getCarType request, passing the user id only when UserUtil reports a login,
 * and null otherwise. A code-200 reply hands data.cars to showData, which binds each car type to
 * an item_feescale row through an anonymous CommonAdapter. Errors and other codes only show a
 * toast, so the list stays empty. onDestroy cancels a pending request.
 */
package com.eb.yallavan.view.personal

import android.support.v7.widget.LinearLayoutManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.eb.yallavan.R
import com.eb.yallavan.adapter.CommonAdapter
import com.eb.yallavan.adapter.ViewHolder
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemCarTypeByJson
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.FormatUtil
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.UserUtil
import kotlinx.android.synthetic.main.activity_feescale.*
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Rate standard: per car type the minimum price, the km it covers and the price of each further km.
 */
class FeescaleActivity : BaseActivity() {
    /**
     * Kept only so onDestroy can cancel the request.
     */
    var subscription: Subscription? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_feescale
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "Rate Standard"
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        isOnline()
        showProgressDialog()
        // Guests send null as the user id.
        val userId = if (UserUtil.getIsLogin()) UserUtil.getUserId() else null
        val act = "getCarType"
        subscription = Network.carBylanding().getCarType(userId, RegularUtils.toMD5("YOUR_SIGN_KEY" + act), act)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ItemCarTypeByJson> {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    if (!isActivityFinish()) {
                        dismissProgressDialog()
                        showErrorToast("网络不佳")
                    }
                }

                override fun onNext(bean: ItemCarTypeByJson) {
                    if (!isActivityFinish()) {
                        dismissProgressDialog()
                        if (bean.code == 200) {
                            // The adapter is created only here, so the list shows no rows until a
                            // code-200 reply arrives.
                            showData(bean.data.cars)
                        } else {
                            showErrorToast(bean.message)
                        }
                    }
                }
            })
    }

    private fun showData(list: List<ItemCarTypeByJson.DataBean.CarsBean>) {
        recyclerView.adapter = object : CommonAdapter<ItemCarTypeByJson.DataBean.CarsBean>(applicationContext, R.layout.item_feescale, list) {
            override fun convert(holder: ViewHolder?, t: ItemCarTypeByJson.DataBean.CarsBean?, position: Int) {
                // t is forced non-null, since every row comes from the cars list passed to the
                // adapter.
                holder!!.setText(R.id.tv_name, t!!.carName)
                // The label gives the km covered by the minimum charge first and the price second,
                // both formatted by FormatUtil.setDoubleToString.
                holder.setText(R.id.tv_min_price, "Minimum Charge (" + FormatUtil.setDoubleToString(t.minMum) + "KM): AED" + FormatUtil.setDoubleToString(t.minPrice))
                holder.setText(R.id.tv_distance_price, "Over Mileage: AED" + FormatUtil.setDoubleToString(t.distancePrice) + "/KM")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the request only if it is still pending, so a late reply does not reach the
        // destroyed screen.
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
    }
}
