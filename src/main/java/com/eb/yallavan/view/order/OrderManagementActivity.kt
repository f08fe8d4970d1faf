/*
 * Builds two OrderListFragment pages, flag 1 and flag 2, into a BaseFragmentPageAdapter with
 * matching titles. It then links the TabLayout to the ViewPager, so the tabs follow the pages.
 */
package com.eb.yallavan.view.order

import android.support.v4.app.Fragment
import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.view.order.fragment.OrderListFragment
import kotlinx.android.synthetic.main.activity_order_management.*
import kotlinx.android.synthetic.main.layout_title.*
import ui.ebenny.com.base.adapter.BaseFragmentPageAdapter

/** My orders: tab Ongoing lists the orders of flag 1, tab Completed those of flag 2. */
class OrderManagementActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_order_management
    }

    override fun initData() {
        rl_left.setOnClickListener { finish() }
        tv_title.text = "My Orders"
        val ongoing = OrderListFragment()
        ongoing.setFlag(1)
        val completed = OrderListFragment()
        completed.setFlag(2)
        viewPager.adapter = BaseFragmentPageAdapter(supportFragmentManager, listOf<Fragment>(ongoing, completed),
                listOf("Ongoing", "Completed"))
        // The tabs take their text from the adapter's page titles, so the titles list must stay in
        // the same order as the fragments list.
        tabLayout.setupWithViewPager(viewPager)
    }
}
