/*
 * Lets the user create or edit a saved route. A route is an ordered list of stops shown in a
 * RecyclerView, where the first stop is the pick-up and the last is the drop-off. If an existing
 * route arrives as the "RouteItemBeanParn" extra, the list is filled from it and saving goes
 * through resetRoute; otherwise two empty stops are shown and saving goes through add. Tapping a
 * row or tv_add opens StartingPointActivity for a result, and onActivityResult writes the picked
 * place back into the shared list. Both save paths flatten the list into parallel arrays, send
 * them through Network on an IO thread and finish on a 200 code.
 */
package com.eb.yallavan.view.personal

import android.content.Intent
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ScrollView

import com.eb.yallavan.R
import com.eb.yallavan.adapter.CommonAdapter
import com.eb.yallavan.adapter.MultiItemTypeAdapter
import com.eb.yallavan.adapter.ViewHolder
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemAddUserMyRouteByJson
import com.eb.yallavan.bean.ItemCommonByJson
import com.eb.yallavan.bean.ItemUserMyRouteByJson.DataBean
import com.eb.yallavan.bean.RouteItemBean
import com.eb.yallavan.customview.ArrowView
import com.eb.yallavan.customview.DeleteView
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.UserUtil
import com.eb.yallavan.view.index.StartingPointActivity

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_add_common_rate.*

import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Joined with each request's action name and passed through RegularUtils.toMD5; the hash is sent
 * as an extra argument with addUserMyRoute and updateUserMyRoute.
 */
private const val ACCESS_KEY_SECRET_TOKEN = "YOUR_ACCESS_KEY_SECRET"

class AddCommonRateActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_add_common_rate
    }

    override fun setUi(): Int {
        return TRANSPARENCYBARLIGHT
    }

    /**
     * Holds the most recent save request so onDestroy can cancel it.
     */
    var subscription: Subscription? = null
    /**
     * Ordered stops shared by the adapter, the click handlers, the save methods and
     * onActivityResult. Index 0 is the pick-up and the last index is the final drop-off.
     */
    lateinit var list: ArrayList<RouteItemBean>
    lateinit var adapter: CommonAdapter<RouteItemBean>
    var handler: Handler? = null
    /**
     * Non-null only when an existing route was passed in; isReset is set in the same branch, so
     * the two stay in step.
     */
    var routeItemBeanParn: DataBean? = null
    var isReset:Boolean = false

    override fun initData() {
        rl_left.setOnClickListener { finish() }
        initView()

    }

    private fun initView() {

        recyclerView.layoutManager = LinearLayoutManager(applicationContext)

        list = ArrayList<RouteItemBean>()
        // A missing extra makes the cast yield null, which selects create mode.
        routeItemBeanParn = intent.getSerializableExtra("RouteItemBeanParn") as DataBean?
        if (routeItemBeanParn==null){
            // Two blank stops form the smallest route, a pick-up plus one drop-off. Saving is
            // refused until both have a destination.
            list.add(RouteItemBean())
            list.add(RouteItemBean())
            tv_title.text = "Add Frequent Route"
            tv_save.text = "Confirm"

        } else {
            isReset =true
            tv_title.text = "Reset Frequent Route"
            tv_save.text = "Confirm"
            et_routeName.setText(routeItemBeanParn!!.routeName)
            et_routeName.setSelection(routeItemBeanParn!!.routeName.length)

            list.add(RouteItemBean(routeItemBeanParn!!.starting, routeItemBeanParn!!.startingAddress
                    , routeItemBeanParn!!.startingLnt.toDouble(), routeItemBeanParn!!.startingLat.toDouble()
                    , routeItemBeanParn!!.fullName, routeItemBeanParn!!.contactsPhone))
            for (i in 0 until routeItemBeanParn!!.destinations.size) {
                val destinationsBean = routeItemBeanParn!!.destinations[i]
                list.add(RouteItemBean(destinationsBean.destination, destinationsBean.destinationAddress
                        , destinationsBean.destinationLnt.toDouble(), destinationsBean.destinationLat.toDouble(),
                        destinationsBean.fullName, destinationsBean.contactsPhone))
            }
        }

        adapter = object : CommonAdapter<RouteItemBean>(applicationContext, R.layout.item_add_common_rate, list) {
            override fun convert(holder: ViewHolder?, t: RouteItemBean?, position: Int) {
                // A stop with no destination yet shows a placeholder: the pick-up text at row 0
                // and the drop-off text at every other row.
                if (TextUtils.isEmpty(t!!.destination)) {
                    if (position == 0) {
                        holder!!.setText(R.id.tv, "Pick up location")
                    } else {
                        holder!!.setText(R.id.tv, "Drop off location")
                    }
                } else {
                    holder!!.setText(R.id.tv, t!!.destination)
                }

                val view_point = holder!!.getView<View>(R.id.view_point)
                // Dot colour marks the role: green at row 0, red at the last row, and the yellow
                // drawable for intermediate stops. With only one row, row 0 stays green.
                if (position ==0){
                    view_point.setBackgroundResource(R.drawable.bg_oval_green)
                } else if (position == list.size-1){
                    view_point.setBackgroundResource(R.drawable.bg_oval_order_red)
                } else {
                    view_point.setBackgroundResource(R.drawable.bg_oval_ffc30b)
                }

                val view = holder!!.getView<ArrowView>(R.id.arrowView)
                val deleteView = holder!!.getView<DeleteView>(R.id.deleteView)

                // Row 0 always shows the arrow. With exactly two rows, row 1 also shows the arrow,
                // so a route cannot drop below two stops through the UI. With three rows, rows 1
                // and 2 both show the delete view.
                if (position == 0) {
                    holder!!.setVisible(R.id.arrowView, true);
                    holder!!.setVisible(R.id.deleteView, false);
                } else {
                    if (list.size == 2 && position == 1) {
                        holder!!.setVisible(R.id.arrowView, true);
                        holder!!.setVisible(R.id.deleteView, false);
                    } else {
                        holder!!.setVisible(R.id.arrowView, false);
                        holder!!.setVisible(R.id.deleteView, true);
                    }
                }

                // Removing a stop shifts later indices, so the whole list is refreshed and
                // colours, placeholders and arrow/delete visibility are recomputed.
                deleteView.setOnClickListener {
                    list.removeAt(position)
                    adapter.notifyDataSetChanged()
                }

            }
        }
        adapter.onItemClickListener = object : MultiItemTypeAdapter.OnItemClickListener {

            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {

                // The row position is the request code, so onActivityResult updates that same row.
                // In edit mode the current stop is also passed so the picker gets the existing
                // place. Type 0 is sent for the pick-up row and 1 for any other row.
                if (isReset){
                    if (position==0){
                        startActivityForResult(Intent(this@AddCommonRateActivity, StartingPointActivity::class.java)
                                .putExtra("type", 0).putExtra("RouteItemBean", list.get(position)), position)
                    } else {
                        startActivityForResult(Intent(this@AddCommonRateActivity, StartingPointActivity::class.java)
                                .putExtra("type", 1).putExtra("RouteItemBean",list.get(position)), position)

                    }
                } else {
                    if (position == 0) {
                        startActivityForResult(Intent(this@AddCommonRateActivity, StartingPointActivity::class.java)
                                .putExtra("type", 0), position)
                    } else {
                        startActivityForResult(Intent(this@AddCommonRateActivity, StartingPointActivity::class.java)
                                .putExtra("type", 1), position)

                    }
                }
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }

        }
        recyclerView.adapter = adapter
        recyclerView.setNestedScrollingEnabled(false);
        handler = Handler()

        tv_add.setOnClickListener(View.OnClickListener {
            // A new stop is allowed only after both ends are chosen. Its request code, list.size +
            // 1, is always larger than the list size; for example, with 3 stops the code is 4, and
            // onActivityResult sees 4 > 3 and appends.
            if (list[0].destination == null) {
                showTipToast("请选择起点")
            } else if (list[list.size - 1].destination == null) {
                showTipToast("请选择终点")
            } else {
                startActivityForResult(Intent(this@AddCommonRateActivity, StartingPointActivity::class.java)
                        .putExtra("type", 1), list.size + 1)
            }
        })
        tv_save.setOnClickListener(View.OnClickListener {
            if (isReset){
                resetRoute()
            } else {
                add()
            }
        })
    }

    /**
     * Same checks and payload as add, plus the route's type, sent to updateUserMyRoute.
     */
    private fun resetRoute() {
        // Checks run in order and stop at the first failure: route name, then the first stop, then
        // the last stop. Intermediate stops are not checked here.
        if (TextUtils.isEmpty(et_routeName.text.toString())) {
            showTipToast("请输入路线名")
        } else if (TextUtils.isEmpty(list[0].destination)) {
            showTipToast("请选择起点")
        } else if (TextUtils.isEmpty(list[list.size - 1].destination)) {
            showTipToast("请选择终点")
        } else {
            // Six parallel arrays, each sized to the list, where index i in every array describes
            // stop i, the pick-up first.
            val destination = arrayOfNulls<String>(list.size)
            val destinationAddress = arrayOfNulls<String>(list.size)
            val destinationLnt = arrayOfNulls<String>(list.size)
            val destinationLat = arrayOfNulls<String>(list.size)
            val fullName = arrayOfNulls<String>(list.size)
            val contactsPhone = arrayOfNulls<String>(list.size)
            for (i in list.indices) {
                destination[i] = list[i].destination
                destinationAddress[i] = list[i].destinationAddress
                // Coordinates are sent as their Double string form.
                destinationLnt[i] = list[i].destinationLnt.toString()
                destinationLat[i] = list[i].destinationLat.toString()
                fullName[i] = list[i].fullName
                contactsPhone[i] = list[i].contactsPhone
            }
            isOnline()
            showProgressDialog()
            val act = "updateUserMyRoute"
            // routeItemBeanParn is non-null here because resetRoute is reached only when isReset
            // is true.
            subscription = Network.loginBylanding().updateUserMyRoute(UserUtil.getUserId(), routeItemBeanParn!!.type
                    , et_routeName.text.toString(), destination, destinationAddress
                    , destinationLnt, destinationLat, fullName, contactsPhone
                    , RegularUtils.toMD5(ACCESS_KEY_SECRET_TOKEN + act), act)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ItemCommonByJson> {
                        override fun onCompleted() {

                        }

                        override fun onError(e: Throwable) {
                            // The response can arrive after the screen has closed; returning early
                            // avoids touching the dialog or showing toasts then.
                            if (isActivityFinish) return
                            dismissProgressDialog()
                            showErrorToast("网络不佳")
                        }

                        override fun onNext(itemAddUserMyRouteByJson: ItemCommonByJson) {
                            logoutput("XING-5-10","---------------------itemAddUserMyRouteByJson="+itemAddUserMyRouteByJson.toString())
                            if (isActivityFinish) return
                            dismissProgressDialog()
                            if (itemAddUserMyRouteByJson.code == 200) {
                                // The result is set before finish so the calling screen receives
                                // it.
                                setResult(0, Intent())
                                finish()
                                showSuccessToast(itemAddUserMyRouteByJson.message)
                            } else {
                                showErrorToast(itemAddUserMyRouteByJson.message)
                            }
                        }

                    })
        }
    }

    /**
     * Creates a new route. Validation and array building match resetRoute, but no type is sent and
     * the request goes to addUserMyRoute.
     */
    private fun add() {
        if (TextUtils.isEmpty(et_routeName.text.toString())) {
            showTipToast("请输入路线名")
        } else if (TextUtils.isEmpty(list[0].destination)) {
            showTipToast("请选择起点")
        } else if (TextUtils.isEmpty(list[list.size - 1].destination)) {
            showTipToast("请选择终点")
        } else {
            val destination = arrayOfNulls<String>(list.size)
            val destinationAddress = arrayOfNulls<String>(list.size)
            val destinationLnt = arrayOfNulls<String>(list.size)
            val destinationLat = arrayOfNulls<String>(list.size)
            val fullName = arrayOfNulls<String>(list.size)
            val contactsPhone = arrayOfNulls<String>(list.size)
            for (i in list.indices) {
                destination[i] = list[i].destination
                destinationAddress[i] = list[i].destinationAddress
                destinationLnt[i] = list[i].destinationLnt.toString()
                destinationLat[i] = list[i].destinationLat.toString()
                fullName[i] = list[i].fullName
                contactsPhone[i] = list[i].contactsPhone
            }
            isOnline()
            showProgressDialog()
            val act = "addUserMyRoute"
            subscription = Network.loginBylanding().addUserMyRoute(UserUtil.getUserId()
                    , et_routeName.text.toString(), destination, destinationAddress
                    , destinationLnt, destinationLat, fullName, contactsPhone
                    , RegularUtils.toMD5(ACCESS_KEY_SECRET_TOKEN + act), act)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ItemAddUserMyRouteByJson> {
                        override fun onCompleted() {

                        }

                        override fun onError(e: Throwable) {
                            if (isActivityFinish) return
                            dismissProgressDialog()
                            showErrorToast("网络不佳")
                        }

                        override fun onNext(itemAddUserMyRouteByJson: ItemAddUserMyRouteByJson) {
                            logoutput("XING-5-10","---------------------itemAddUserMyRouteByJson="+itemAddUserMyRouteByJson.toString())
                            if (isActivityFinish) return
                            dismissProgressDialog()
                            // Only code 200 closes the screen; any other code leaves the form as
                            // it is and shows the server's message.
                            if (itemAddUserMyRouteByJson.code == 200) {
                                setResult(0, Intent())
                                finish()
                                showSuccessToast(itemAddUserMyRouteByJson.message)
                            } else {
                                showErrorToast(itemAddUserMyRouteByJson.message)
                            }
                        }

                    })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending request from calling back into a destroyed activity.
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
        // Drops a scroll still queued by onActivityResult so it does not run against a destroyed
        // view.
        handler!!.removeCallbacksAndMessages(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent, such as when the picker is closed without choosing, leaves the list
        // unchanged.
        if (data != null) {
            val picked = data!!.getSerializableExtra("RouteItemBean") as RouteItemBean
            // Request codes beyond the list come from tv_add and append a new stop
            if (requestCode > list.size) {
                list.add(picked)
            } else {
                // The picked values are copied into the existing object, so the same instance
                // stays at that index for the adapter and the save methods.
                val routeItemBean = list[requestCode]
                routeItemBean.destination = picked.destination
                routeItemBean.destinationAddress = picked.destinationAddress
                routeItemBean.destinationLat = picked.destinationLat
                routeItemBean.destinationLnt = picked.destinationLnt
                routeItemBean.contactsPhone = picked.contactsPhone
                routeItemBean.fullName = picked.fullName

            }
            adapter.notifyDataSetChanged()
            // Posting runs the scroll in a later message, after the adapter change has been
            // queued, so it can reach a newly appended row at the bottom.
            handler!!.post{
                rootView.fullScroll(ScrollView.FOCUS_DOWN)
            }
        }
    }


}
