/*
 * Shows the user's bonus balance above two pages of bonus records, with a tab strip over a pager.
 * initData fills the title and balance and builds two RedEnvelopeGetRecordFragment instances that
 * differ only in their "type" argument. It hands them to ViewPageAdapter, binds the TabLayout to
 * the pager and swaps each tab for a custom label view. changeTabStstus recolours that custom
 * view, so the custom views must be set before its first call and before the listener is added.
 * Last, the indicator inset is worked out from the screen width and the first label's width.
 */
package com.eb.yallavan.view.personal

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.eb.yallavan.R
import com.eb.yallavan.adapter.ViewPageAdapter
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.util.FormatUtil
import com.eb.yallavan.util.TabUtil
import com.eb.yallavan.util.UserUtil
import com.eb.yallavan.view.personal.fragment.RedEnvelopeGetRecordFragment
import ui.ebenny.com.util.DisplayUtil
import java.util.ArrayList

class RedEnvelopeLogActivity : BaseActivity() {

    private var viewPageAdapter: ViewPageAdapter? = null
    private var tabLayout: TabLayout? = null
    private var listFragment: MutableList<Fragment>? = null
    private var viewPager: ViewPager?=null

    override fun setLayoutId(): Int {
        return R.layout.activity_red_envelope_log
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "Bonus Balance"

        // The balance is read from UserUtil once, during setup, and is not refreshed while the
        // screen stays open.
        findViewById<TextView>(R.id.tv_red_Envelope_Balance).text = FormatUtil.setDoubleToString( UserUtil.getUserBonus())

        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.view_pager)

        listFragment = ArrayList()

        val bonusInFragment: Fragment = RedEnvelopeGetRecordFragment()
        val bonusOutFragment: Fragment = RedEnvelopeGetRecordFragment()

        // The in page gets type 2 and the out page gets type 1. A new Bundle is made for the
        // second fragment so the first fragment's arguments are not changed.
        var bundle:Bundle = Bundle()
        bundle.putInt("type",2)
        bonusInFragment.setArguments(bundle)

         bundle= Bundle()
        bundle.putInt("type",1)
        bonusOutFragment.setArguments(bundle)


        // The order of adding sets the tab order: index 0 is Bonus In and index 1 is Bonus Out.
        listFragment!!.add(bonusInFragment)
        listFragment!!.add(bonusOutFragment)

        viewPageAdapter = ViewPageAdapter(supportFragmentManager,listFragment)
        viewPager!!.adapter = viewPageAdapter
        //给tab绑定viewpager
        tabLayout!!.setupWithViewPager(viewPager)
        //创建好的布局添加到item布局里
        tabLayout!!.getTabAt(0)!!.customView = getTabView(0, 0)
        // Both lookups use !!, so the strip must already hold at least two tabs here.
        tabLayout!!.getTabAt(1)!!.customView = getTabView(1, 0)

        //默认第一个

        changeTabStstus(tabLayout!!.getTabAt(0), true)

        //监听改变item状态文字
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Selecting and unselecting only recolour the label. The page switch itself comes
                // from setupWithViewPager.
                changeTabStstus(tabLayout!!.getTabAt(tab.position), true)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                changeTabStstus(tabLayout!!.getTabAt(tab.position), false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })


        //修改下划线的宽度
        val tv: TextView = getTabView(0, 0).findViewById(R.id.tv)
        val tabNum: Int = tabLayout!!.tabCount
        //获得一个tab的文字宽度
        val wStr: Int = (tv.text.toString().length * tv.textSize).toInt()
        // Tab个数的两倍
        val Num2: Int = tabNum * 2

        // Each inset is half of the free space per tab. With a 1080 px screen, two tabs and an
        // 8-character label at 42 px text size, wStr is 336 and margin_view is (1080 - 672) / 4 =
        // 102. The label width is an estimate of characters times text size, taken from a fresh
        // view for index 0.
        val margin_view: Int = (TabUtil.getScreenWidth(this) - wStr * tabNum) / Num2

        // The same margin, converted from px to dp, is passed as both the left and the right
        // value.
        TabUtil.setIndicator(this, this.tabLayout, DisplayUtil.px2dip(this,margin_view), DisplayUtil.px2dip(this,margin_view))

    }

    /**
     * 改变tab的选中状态
     */
    private fun changeTabStstus(tab: TabLayout.Tab?, isSelected: Boolean) {
        // This throws if the tab or its custom view is null, so call it only after getTabView
        // views are attached.
        val customView: View = tab!!.customView!!

        val tv = customView.findViewById<TextView>(R.id.tv)
        if (isSelected) {
            tv.setTextColor(resources.getColor(R.color.tab_indicator_color))
        } else {
            tv.setTextColor(resources.getColor(R.color.main_text_defaul_color))
        }
    }

    //获取tab布局
    private fun getTabView(i: Int, msgCount: Int): View {
        val view: View = LayoutInflater.from(this).inflate(R.layout.item_tab_text_msg, null)
        var tv_spot: TextView = view.findViewById(R.id.tv_spot)
        // The badge view is hidden on every tab.
        tv_spot.visibility = View.GONE
        var tv: TextView = view.findViewById(R.id.tv)
        // Any index other than 0 or 1 keeps the label text from the layout.
        when (i) {
            0 -> {

                tv.text = "Bonus In"

            }
            1 -> {

                tv.text = "Bonus Out"

            }

        }
        return view
    }
}
