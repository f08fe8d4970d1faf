/*
 * Shows the signed-in user's favorite drivers, grouped by vehicle type, in a list that supports
 * pull-to-refresh, paged load-more, adding a driver by phone number and deleting one. initData
 * calls initView, which builds the adapters and refresh listeners and then starts an automatic
 * refresh, and that refresh is what fires the first getData. The fields page and list are shared
 * by every request: page 1 replaces the list and later pages append to it. Adding or deleting a
 * driver resets page to 1 and reloads from the server. Every request goes into one
 * CompositeSubscription, which is released in onDestroy.
 */
package com.eb.yallavan.view.personal

import android.app.Dialog
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.eb.yallavan.R
import com.eb.yallavan.adapter.CommonAdapter
import com.eb.yallavan.adapter.ItemViewDelegate
import com.eb.yallavan.adapter.MultiItemTypeAdapter
import com.eb.yallavan.adapter.ViewHolder
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemCommonByJson
import com.eb.yallavan.bean.ItemMyUserDriveByJson
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.UserUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Each request runs on the io scheduler and delivers on the main thread, so all view updates
 * happen in the callbacks.
 */
class MyDriverActivity : BaseActivity() {

    var recyclerView: RecyclerView? = null
    /**
     * Page index starting at 1: refresh sets it to 1, load-more adds one, and a failed load rolls
     * it back by one.
     */
    var page = 1
    /**
     * The outer adapter is given this same instance, so clearing or adding here and then calling
     * notifyDataSetChanged updates the screen.
     */
    var list: ArrayList<ItemMyUserDriveByJson.DataBean>? = null
    var adapter: MultiItemTypeAdapter<ItemMyUserDriveByJson.DataBean>? = null
    var tv_add: TextView? = null
    var ll_nodata: LinearLayout? = null

    override
    fun setLayoutId(): Int {
        return R.layout.activity_my_driver
    }

    override
    fun setUi(): Int {
        return TRANSPARENCYBARLIGHT
    }

    override
    fun initData() {
        // 返回
        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "My Favorite Driver"
        // 初始化布局
        initView()
    }

    /**
     * Holds only the latest request, because each call overwrites it; subscriptions keeps them all
     * for teardown.
     */
    var subscription: Subscription? = null
    // every request made here, all released at onDestroy
    val subscriptions = CompositeSubscription()

    /**
     * Loads the page named by page; the sign is an MD5 of a fixed prefix joined with the action
     * name.
     */
    private fun getData() {
        isOnline()
        val act = "myUserDriver"
        subscription = Network.loginBylanding()!!
                .myUserDrive(UserUtil.getUserId(), page, RegularUtils.toMD5("SIGN_SECRET_PLACEHOLDER" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemMyUserDriveByJson> {
                    override fun onCompleted() {

                    }

                    // Only one of refresh or load-more is running, so both are stopped; they are
                    // told apart only by page.
                    override fun onError(e: Throwable) {
                        if (!isActivityFinish) {
                            // Rolls back a failed load-more so the next one asks for the same page
                            // again: if page 3 fails, page drops to 2 and the next load-more
                            // requests 3.
                            if (page > 1) page--
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                            dismissProgressDialog()
                            logoutput("XING-5-10", "---------------------e=$e")
                            showErrorToast("网络不佳")
                        }
                    }

                    override fun onNext(itemMyUserDriveByJson: ItemMyUserDriveByJson) {
                        logoutput("XING-5-10", "---------------------itemMyUserDriveByJson=" + itemMyUserDriveByJson.toString())
                        // Skips all view work once the activity is finishing, since the reply can
                        // arrive after the user has left.
                        if (!isActivityFinish) {
                            dismissProgressDialog()
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                            // Any code other than 200 shows the server message and leaves the list
                            // as it was.
                            if (itemMyUserDriveByJson.code == 200) {
                                // Page 1 replaces the list and later pages append to it: 3 groups
                                // from page 1 and 2 from page 2 give 5 rows.
                                if (page == 1) {
                                    list!!.clear()
                                }
                                list!!.addAll(itemMyUserDriveByJson.data)
                                // The empty-state view depends on the whole list, not on this page
                                // alone, so an empty page 2 keeps earlier rows showing.
                                if (list!!.size == 0) {
                                    ll_nodata!!.visibility = View.VISIBLE
                                } else {
                                    ll_nodata!!.visibility = View.INVISIBLE
                                }
                                adapter!!.notifyDataSetChanged()
                            } else {
                                showErrorToast(itemMyUserDriveByJson.message)
                            }
                        }
                    }
                })
        subscriptions.add(subscription)
    }

    /**
     * Must run before any getData, because the callbacks dereference list, adapter and ll_nodata
     * with !!.
     */
    private fun initView() {

        ll_nodata = findViewById(R.id.ll_nodata)
        // 添加司机
        tv_add = findViewById(R.id.tv_add)

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(applicationContext)

        list = ArrayList()
        adapter = MultiItemTypeAdapter(applicationContext, list)
        adapter!!.addItemViewDelegate(object : ItemViewDelegate<ItemMyUserDriveByJson.DataBean> {
            override
            fun getItemViewLayoutId(): Int {
                return R.layout.item_my_driver_car_type
            }

            override
            // One delegate accepts every item, so each row uses the group layout.
            fun isForViewType(item: ItemMyUserDriveByJson.DataBean, position: Int): Boolean {
                return true
            }

            override
            // Each group row has its own nested RecyclerView; a new CommonAdapter over the group's
            // drivers is built on every bind.
            fun convert(holder: ViewHolder, s: ItemMyUserDriveByJson.DataBean, position: Int) {
                holder.setText(R.id.tv, s.vehicleTypeName)

                val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
                recyclerView.layoutManager = LinearLayoutManager(applicationContext)
                val adapter2: CommonAdapter<ItemMyUserDriveByJson.DataBean.DriversBean> = object : CommonAdapter<ItemMyUserDriveByJson.DataBean.DriversBean>(applicationContext, R.layout.item_my_driver, s.drivers) {
                    override
                    fun convert(h: ViewHolder?, t: ItemMyUserDriveByJson.DataBean.DriversBean?, p: Int) {

                        h!!.setImageViewByGlide(R.id.iv_head, t!!.portrait, R.mipmap.icon_default_h)
                        h.setText(R.id.tv_name, t.lastName)
                        h.setText(R.id.tv_num, t.plateNumber)

                        // A driverState of 1 shows red On-work; any other value shows grey
                        // Off-work.
                        if (t.driverState == 1) {
                            h.setText(R.id.tv_state, "On-work")
                            h.setTextColor(R.id.tv_state, Color.parseColor("#FF5252"))
                        } else {
                            h.setText(R.id.tv_state, "Off-work")
                            h.setTextColor(R.id.tv_state, Color.parseColor("#CCCCCC"))
                        }

                        // Passes the driver's id to deleteDriver, which reloads the whole list
                        // instead of removing the row locally.
                        h.getView<TextView>(R.id.tv_delete).setOnClickListener { deleteDriver(t.id) }
                    }
                }
                recyclerView.adapter = adapter2

            }
        })
        recyclerView!!.adapter = adapter

        tv_add!!.setOnClickListener { showAddDialog() }

        // Pull-to-refresh starts over at page 1 and hides the empty view until the reply decides
        // it again.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            page = 1
            ll_nodata!!.visibility = View.INVISIBLE
            getData()
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            // page is raised before the request; getData's error path lowers it again.
            page++
            getData()
        }
        // Fires the refresh listener above, which triggers the first load.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    /**
     * Deletes by driver id; on code 200 it shows the server message and reloads from page 1, and
     * otherwise the list is unchanged.
     */
    fun deleteDriver(id: Int) {
        isOnline()
        showProgressDialog()
        val act = "delUserDriver"
        subscription = Network.loginBylanding()!!
                .delUserDriver(id, RegularUtils.toMD5("SIGN_SECRET_PLACEHOLDER" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemCommonByJson> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        if (!isActivityFinish) {
                            dismissProgressDialog()
                            showErrorToast("网络不佳")
                        }
                    }

                    override fun onNext(itemCommonByJson: ItemCommonByJson) {
                        logoutput("XING-5-10", "---------------------itemCommonByJson=" + itemCommonByJson.toString())
                        if (!isActivityFinish) {
                            dismissProgressDialog()
                            if (itemCommonByJson.code == 200) {
                                showSuccessToast(itemCommonByJson.message)
                                // With page at 1, getData clears the list first, so the deleted
                                // driver disappears along with any pages loaded after page 1.
                                page = 1
                                getData()
                            } else {
                                showErrorToast(itemCommonByJson.message)
                            }
                        }
                    }
                })
        subscriptions.add(subscription)

    }

    // region --------------------------------Dialog--------------------------------

    /**
     * 添加司机
     */
    private fun showAddDialog() {
        // Asks for a driver's phone number; empty input shows a tip and leaves the dialog open.
        val dialog = Dialog(this, R.style.myDialogTheme)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_add_driver, null)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        val et = view.findViewById<EditText>(R.id.et)
        view.findViewById<TextView>(R.id.tv_ensure).setOnClickListener {
            if (TextUtils.isEmpty(et.text.toString())) {
                showTipToast("请输入司机手机号")
            } else {
                // The dialog closes as soon as the request starts; the result shows later through
                // a toast or the reloaded list.
                addDriver(et.text.toString())
                dialog.dismiss()
            }
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Cancels every pending request, so no callback runs on this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        subscriptions.unsubscribe()
    }

    /**
     * Adds a driver to the user's list by the phone string typed in the dialog; the sign is built
     * the same way with its own action name.
     */
    private fun addDriver(s: String) {
        isOnline()
        showProgressDialog()
        val act = "insertUserDriver"
        subscription = Network.loginBylanding()!!
                .insertUserDriver(UserUtil.getUserId(), s, RegularUtils.toMD5("SIGN_SECRET_PLACEHOLDER" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemCommonByJson> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        if (!isActivityFinish) {
                            dismissProgressDialog()
                            logoutput("XING-5-10", "---------------------e=$e")
                            showErrorToast("网络不佳")
                        }
                    }

                    override fun onNext(itemCommonByJson: ItemCommonByJson) {
                        logoutput("XING-5-10", "---------------------itemCommonByJson=" + itemCommonByJson.toString())
                        if (!isActivityFinish) {
                            dismissProgressDialog()
                            if (itemCommonByJson.code == 200) {
                                // The progress dialog is shown again for the reload; getData's
                                // callbacks dismiss it when the list arrives.
                                showProgressDialog()
                                page = 1
                                getData()
                            } else {
                                showErrorToast(itemCommonByJson.message)
                            }
                        }
                    }
                })
        subscriptions.add(subscription)

    }
    // endregion

}
