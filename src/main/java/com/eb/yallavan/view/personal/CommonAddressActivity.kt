/*
 * Shows the signed-in user's saved frequent routes in a paged list with pull-to-refresh, and lets
 * the user add, edit or delete a route, or pick one when launched with the "isIndex" extra.
 * initView wires the views and listeners, then calls autoRefresh, which resets page to 1 and calls
 * getData through the refresh listener. Load-more asks for the next page only when the last page
 * held at least 10 items. getData and deleteRoute run their requests on the IO scheduler and
 * handle replies on the main thread, changing the shared list and adapter. Coming back from the
 * add/edit screen with result data starts another refresh.
 */
package com.eb.yallavan.view.personal

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.eb.yallavan.R
import com.eb.yallavan.adapter.CommonAdapter
import com.eb.yallavan.adapter.ViewHolder
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemCommonByJson
import com.eb.yallavan.bean.ItemUserMyRouteByJson
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.UserUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener


import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CommonAddressActivity : BaseActivity() {
    /**
     * Holds only the latest request; each getData or deleteRoute call replaces it, and onDestroy
     * unsubscribes whatever is stored last.
     */
    var subscription: Subscription? = null

    var recyclerView: RecyclerView? = null
    var adapter: CommonAdapter<ItemUserMyRouteByJson.DataBean>? = null
    /**
     * The adapter is built on this same list object, so getData and deleteRoute change it in place
     * and then notify the adapter; replacing it with a new list would leave the adapter showing
     * the old one.
     */
    var list: ArrayList<ItemUserMyRouteByJson.DataBean>? = null
    var tv_add_rate: TextView? = null
    /**
     * Page number sent to the server, starting at 1: refresh sets it to 1, load-more adds one, and
     * a failed load takes one back off.
     */
    var page: Int = 1
    var isIndex = false
    var ll_nodata: LinearLayout? = null
    /**
     * Item count of the last successful page, not of the whole list; it is 0 until the first page
     * arrives.
     */
    var currentSize: Int = 0


    override fun setLayoutId(): Int {
        return R.layout.activity_common_address
    }

    /**
     * Base-class hook; the back listener set here is set again in initView, and the second call
     * replaces the first.
     */
    override fun initData() {
        findViewById<View>(R.id.rl_left).setOnClickListener { finish() }
        initView()
    }

    override fun setUi(): Int {
        return TRANSPARENCYBARLIGHT
    }

    private fun initView() {
        findViewById<View>(R.id.rl_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).setText("Frequent Route")
        isIndex = intent.getBooleanExtra("isIndex", false)


        recyclerView = findViewById(R.id.recyclerView)
        tv_add_rate = findViewById(R.id.tv_add_rate)
        ll_nodata = findViewById(R.id.ll_nodata)

        recyclerView!!.layoutManager = LinearLayoutManager(applicationContext)
        list = java.util.ArrayList()
        // The list must be created before this line because the adapter takes it with a non-null
        // assertion.
        adapter = object : CommonAdapter<ItemUserMyRouteByJson.DataBean>(this@CommonAddressActivity, R.layout.item_common_address, list!!) {
            override fun convert(holder: ViewHolder, s: ItemUserMyRouteByJson.DataBean, position: Int) {
                holder.setText(R.id.tv_title, s.routeName)
                holder.setText(R.id.tv2, s.startingAddress)

                // when opened for picking a route, return the chosen one; otherwise open it for editing
                holder.getView<ConstraintLayout>(R.id.ll_content).setOnClickListener {
                    if (isIndex) {
                        // The picked route goes back to the caller with result code 0 under the
                        // "bean" key.
                        setResult(0, Intent().putExtra("bean", s))
                        finish()
                    } else {
                        // Request code 0 here and on the add button below means onActivityResult
                        // reloads the list when the editor returns data.
                        startActivityForResult(Intent(this@CommonAddressActivity, AddCommonRateActivity::class.java)
                                .putExtra("RouteItemBeanParn", list!![position]), 0)
                    }
                }
                holder.getView<TextView>(R.id.tv).setOnClickListener {
                    // Uses the position bound when this row was drawn to find which list item to
                    // delete.
                    deleteRoute(position)
                }

            }
        }
        recyclerView!!.adapter = adapter

        tv_add_rate!!.setOnClickListener {
            startActivityForResult(Intent(this@CommonAddressActivity, AddCommonRateActivity::class.java), 0)

        }

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                // Hides the empty view while reloading; getData shows or hides it again from the
                // new result.
                ll_nodata!!.visibility = View.INVISIBLE
                getData()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // a page with fewer than 10 items means there is nothing more to load
                if (currentSize < 10) {
                    // Example: if the first page returned 7 routes, currentSize is 7, so the
                    // spinner just stops and no request is made; with 10, page becomes 2 and
                    // getData runs.
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                } else {
                    page += 1
                    getData()
                }
            }
        })
        // Starts the refresh animation and fires onRefresh, so the first load takes the same path
        // as a manual pull-to-refresh.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    /**
     * Deletes the route at position on the server; on code 200 it removes the row from the local
     * list instead of reloading, and shows the empty view if the list is now empty.
     */
    fun deleteRoute(position: Int) {

        isOnline()
        showProgressDialog()
        val act = "userMyRoutedel"
        // request signature: MD5 of the salt followed by the action name
        subscription = Network.loginBylanding().userMyRoutedel(UserUtil.getUserId(), list!![position].type.toString(),
                RegularUtils.toMD5("YOUR_API_SALT" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemCommonByJson> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        // Replies that arrive after the screen has closed are ignored so that no
                        // dialog or view of a finished activity is touched.
                        if (!isActivityFinish()) {
                            dismissProgressDialog()
                            showErrorToast("\u7f51\u7edc\u4e0d\u4f73")

                        }
                    }

                    override fun onNext(itemUserMyRouteByJson: ItemCommonByJson) {
                        logoutput("XING-5-10", "---------------------itemUserMyRouteByJson=" + itemUserMyRouteByJson.toString())
                        if (isActivityFinish()) {
                        } else {
                            dismissProgressDialog()
                            if (itemUserMyRouteByJson.code == 200) {

                                list!!.removeAt(position)
                                adapter!!.notifyDataSetChanged()
                                if (list!!.size == 0) {
                                    ll_nodata!!.visibility = View.VISIBLE
                                }
                            } else {
                                showErrorToast(itemUserMyRouteByJson.message)

                            }
                        }
                    }
                })
    }

    /**
     * Fetches the current page; page 1 replaces the list contents, and later pages are added to
     * the end.
     */
    private fun getData() {
        isOnline()
        val act = "userMyRoute"
        subscription = Network.loginBylanding().userMyRoute(UserUtil.getUserId(), page,
                RegularUtils.toMD5("YOUR_API_SALT" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemUserMyRouteByJson> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        if (!isActivityFinish()) {
                            // Rolling page back lets the next load-more ask for the same page
                            // again; page 1 is never lowered.
                            if (page > 1) page--
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                            showErrorToast("\u7f51\u7edc\u4e0d\u4f73")

                        }
                    }

                    override fun onNext(itemUserMyRouteByJson: ItemUserMyRouteByJson) {
                        logoutput("XING-5-10", "---------------------itemUserMyRouteByJson=" + itemUserMyRouteByJson.toString())
                        if (isActivityFinish()) {
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                            if (itemUserMyRouteByJson.code == 200) {
                                if (page == 1) {
                                    list!!.clear()
                                }
                                // Example: pages of 10, 10 and 5 leave 25 rows but currentSize 5,
                                // so the next load-more stops without a request.
                                currentSize = itemUserMyRouteByJson.data.size
                                list!!.addAll(itemUserMyRouteByJson.data)
                                // The empty view depends on the whole list, so an empty later page
                                // still keeps the earlier rows on screen.
                                if (list!!.size == 0) {

                                    ll_nodata!!.visibility = View.VISIBLE
                                } else {
                                    ll_nodata!!.visibility = View.INVISIBLE
                                }
                                adapter!!.notifyDataSetChanged()
                            } else {
                                showErrorToast(itemUserMyRouteByJson.message)
                            }
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the stored request so its callbacks do not run after the activity is destroyed.
        if (subscription != null && !subscription!!.isUnsubscribed) subscription!!.unsubscribe()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results that carry an Intent trigger a reload; a result with no data, such as
        // leaving the editor without saving, leaves the list as it is.
        if (requestCode == 0 && data != null) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        }
    }
}
