/*
 * Shows one car type. initData wires the title bar and starts a signed getCarTypedetail request on
 * the io scheduler, with results delivered on the main thread. A code-200 reply goes to showData,
 * which fills the text views and loads the car image through Picasso. The request's Subscription
 * is kept in a field so onDestroy can cancel it while it is still pending.
 */
package com.eb.yallavan.view.index

import android.widget.RelativeLayout
import android.widget.TextView
import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemGetCarTypedetailByJson
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.RegularUtils
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_car_details.*
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Details of one car type (extra carId), loaded from the server.
 */
class CarDetailsActivity : BaseActivity() {
    /**
     * Held only so onDestroy can unsubscribe a pending request; it stays null until initData runs.
     */
    var subscription: Subscription? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_car_details
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "Car Details"
        isOnline()
        showProgressDialog()
        val act = "getCarTypedetail"
        // The sign is the MD5 of a fixed prefix followed by the act name, and act is also sent as
        // its own parameter; a missing carId extra is sent as 0.
        subscription = Network.carBylanding().getCarTypedetail(intent.getIntExtra("carId", 0), RegularUtils.toMD5("YOUR_SIGN_KEY" + act), act)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ItemGetCarTypedetailByJson> {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    // Both callbacks touch the dialog and toasts only when isActivityFinish()
                    // returns false.
                    if (!isActivityFinish()) {
                        dismissProgressDialog()
                        showErrorToast("网络不佳")
                    }
                }

                override fun onNext(bean: ItemGetCarTypedetailByJson) {
                    if (!isActivityFinish()) {
                        dismissProgressDialog()
                        // Any code other than 200 shows the server's message, and no data is
                        // shown.
                        if (bean.code == 200) {
                            showData(bean.data)
                        } else {
                            showErrorToast(bean.message)
                        }
                    }
                }
            })
    }

    private fun showData(data: ItemGetCarTypedetailByJson.DataBean) {
        tv_name.text = data.carName
        tv_size.text = "Size: " + data.carLength + "*" + data.carWidth + "*" + data.carHeigth + "M"
        tv_load.text = "Load: " + data.loadWeight + "Ton"
        // Volume is the product of the three dimensions, e.g. length 3, width 2 and height 2 give
        // 12.
        tv_volume.text = "Volume: " + (data.carLength * data.carWidth * data.carHeigth) + "m³"
        tv_loadable.text = data.loadableItems
        tv_unloadable.text = data.unloadableItems
        tv_describe.text = data.describe
        // The URL is the yallavan.baseUrl system property, or a local default, followed by
        // upload/images/ and the image name; the default car drawable shows while loading and when
        // loading fails.
        Picasso.with(applicationContext)
            .load(System.getProperty("yallavan.baseUrl", "http://127.0.0.1:8080/yallavan_server/") + "upload/images/" + data.carImages)
            .error(R.mipmap.default_car)
            .placeholder(R.mipmap.default_car)
            .into(iv_car)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the request if it is still pending, so its callbacks are not delivered after the
        // screen is destroyed.
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
    }
}
