/*
 * Message centre: builds two OrderFragment pages and shows them in a ViewPager whose tabs take the
 * adapter's titles.
 */
package com.eb.yallavan.view.personal

import android.os.Bundle
import android.support.v4.app.Fragment
import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.view.personal.fragment.OrderFragment
import kotlinx.android.synthetic.main.activity_message.*
import kotlinx.android.synthetic.main.layout_title.*
import ui.ebenny.com.base.adapter.BaseFragmentPageAdapter

/** Message centre: order notices (OrderFragment type 1) and system messages (type 2) as two tabs. */
class MessageActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_message
    }

    override fun initData() {
        rl_left.setOnClickListener { finish() }
        tv_title.text = "Messages"
        val fragments = mutableListOf<Fragment>()
        // Pages are built in type order, so type 1 sits at index 0 under "Order Notices" and type
        // 2 at index 1 under "System Messages"; the title list must be at least as long as the
        // fragment list.
        for (type in 1..2) {
            val fragment = OrderFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        viewPager.adapter = BaseFragmentPageAdapter(supportFragmentManager, fragments,
                listOf("Order Notices", "System Messages"))
        // Tabs are created from the adapter's page titles and stay in step with swipes and tab
        // taps.
        tabLayout.setupWithViewPager(viewPager)
    }
}
