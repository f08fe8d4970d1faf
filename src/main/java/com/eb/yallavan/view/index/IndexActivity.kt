/*
 * Home screen. It requests the car types, sending the user id only when logged in; on success it
 * stores the bonus and pay-password flag in Config, builds one tab per car name and shows an
 * IndexFragment that receives the full data. The SlidingTabLayout is bound to a ViewPager whose
 * pages are new BaseFragment instances. The selected tab position reaches the fragment in R.id.fm
 * through setPosition, either from the tab listener or from setCurrentTabPosition. A failed
 * request shows the no-network layout, and the Subscription is cancelled in onDestroy.
 */
package com.eb.yallavan.view.index

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.base.BaseFragment
import com.eb.yallavan.base.Config
import com.eb.yallavan.bean.ItemCarTypeByJson
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.UserUtil
import com.eb.yallavan.util.ViewPagerLayoutManager
import com.eb.yallavan.view.index.fragment.IndexFragment
import com.eb.yallavan.view.personal.PersonalCenterActivity
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener

import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ui.ebenny.com.base.adapter.BaseFragmentPageAdapter

class IndexActivity : BaseActivity() {

    var list: List<ItemCarTypeByJson.DataBean.CarsBean>? = null
    lateinit var layoutManager: ViewPagerLayoutManager

    var subscription: Subscription? = null
    /**
     * One title per car, in the same order as list; resized in setTabLayout.
     */
    private var mTitles = arrayOf<String?>()

    /**
     * Null until the first successful response; setCurrentTabPosition and the tab listener
     * dereference it with !!, so they must only run after recyclerArea has created it.
     */
    var indexFragment:IndexFragment? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_index
    }


    override fun setUi(): Int {
        return BaseActivity.TRANSPARENCYBARLIGHT
    }


    override fun initData() {
        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null) {
            if (!subscription!!.isUnsubscribed) {
                subscription!!.unsubscribe()
            }
        }
    }

    private fun getData() {
        // Each request first hides the no-network layout; onError makes it visible again.
        findViewById<LinearLayout>(R.id.iv_no_network).setVisibility(View.GONE)
        logoutput("XING-5-10", "---------------------getData=")


        isOnline()
        showProgressDialog()

        // A logged-out user sends a null user id.
        val vuserid = if (UserUtil.getIsLogin()) UserUtil.getUserId() else null
        val act = "getCarType"
        subscription = Network.carBylanding().getCarType(vuserid, RegularUtils.toMD5("YOUR_SIGN_KEY" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemCarTypeByJson> {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        if (isActivityFinish()) {
                            return
                        }
                        findViewById<LinearLayout>(R.id.iv_no_network).setVisibility(View.VISIBLE)
                        logoutput("XING-9-19", "---------------------e=" + e.toString())
                        dismissProgressDialog()
                    }

                    override fun onNext(itemCarTypeByJson: ItemCarTypeByJson) {
                        logoutput("XING-9-19", "---------------------itemCarTypeByJson=" + itemCarTypeByJson.toString())

                        if (isActivityFinish()) {
                            return
                        }
                        dismissProgressDialog()
                        // Views are built only when the code is 200 and cars is non-null; if cars
                        // is null, the dialog is already dismissed and nothing else happens.
                        if (itemCarTypeByJson.code == 200) {
                            list = itemCarTypeByJson.data.cars
                            if (list != null) {
                                initView(itemCarTypeByJson.data)
                            }
                        } else {
                            showErrorToast(itemCarTypeByJson.message)
                        }
                    }
                })


    }

    private fun initView(data: ItemCarTypeByJson.DataBean) {


        // Stored in the shared Config object rather than on this activity.
        Config.bonus = data.bonus;
        Config.isPayPsw = data.isPayPwd();

        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener {
            startActivity(  Intent(this@IndexActivity, PersonalCenterActivity::class.java))
        }

        // setTabLayout reads list, which onNext set just before calling initView.
        setTabLayout()
        recyclerArea(data);

    }


    private fun recyclerArea(data: ItemCarTypeByJson.DataBean) {

         indexFragment = IndexFragment()
        var b = Bundle()
        // The whole DataBean travels to the fragment as a Serializable under the key "data".
        b .putSerializable("data", data)
        indexFragment!!.setArguments(b)
        // replace removes any fragment already in R.id.fm, so the container holds only the newest
        // IndexFragment.
        supportFragmentManager.beginTransaction().replace(R.id.fm, indexFragment!!).commit()

    }

  /**
   * Moves the tab strip to a position chosen outside the tabs and tells the fragment. Nothing
   * happens when the ViewPager is already on that item; for example, a request for 2 while the
   * pager shows 2 makes no call.
   */
  fun setCurrentTabPosition(currentItem: Int) {

        val slidingTabLayout = findViewById<SlidingTabLayout>(R.id.sTabLayout)
        if (findViewById<ViewPager>(R.id.viewPager).currentItem != currentItem) {
            slidingTabLayout.setCurrentTab(currentItem)
            indexFragment!!.setPosition(currentItem)
        }
    }

    private fun setTabLayout() {
        // Sized to the number of cars; for example, 3 cars give 3 titles at indices 0 to 2.
        mTitles = arrayOfNulls(list!!.size)


        for (i in list!!.indices){
            mTitles[i] = list!![i].carName
        }


//定义一个ArrayList来存放Fragment
        val mFragment: MutableList<BaseFragment> = ArrayList()

        // One page per title, so page i lines up with car i.
        for (title in mTitles) {
            val f = BaseFragment()
            mFragment.add(f)
        }
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // The adapter gets fragments and titles in matching order, so tab i is labelled with the
        // carName of list[i].
        viewPager.setAdapter(BaseFragmentPageAdapter(supportFragmentManager, mFragment, mTitles.asList() as List<String>));

        findViewById<SlidingTabLayout>(R.id.sTabLayout).setViewPager(findViewById<ViewPager>(R.id.viewPager))
        // A tab click switches the ViewPager page without the smooth-scroll animation.
        findViewById<SlidingTabLayout>(R.id.sTabLayout).setSnapOnTabClick(true)

        findViewById<SlidingTabLayout>(R.id.sTabLayout).setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                // Tab selection only forwards the position to the IndexFragment; reselecting a tab
                // does nothing.
                indexFragment!!.setPosition(position);
            }

            override fun onTabReselect(position: Int) {
            }

        })

    }


}
