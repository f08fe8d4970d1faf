/*
 * Shows the stored user balance with a top-up button, and below it a two-tab pager of statement
 * lists. initView builds everything once. It reads the balance from UserUtil and creates two
 * StatementDetailsFragment instances that differ only by an int "type" argument. It binds them
 * through ViewPageAdapter to the pager and tab bar, then gives each tab a custom text view whose
 * color follows selection.
 */
package com.eb.yallavan.view.personal

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.eb.yallavan.R
import com.eb.yallavan.adapter.ViewPageAdapter
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.util.FormatUtil
import com.eb.yallavan.util.TabUtil
import com.eb.yallavan.util.UserUtil
import com.eb.yallavan.view.personal.fragment.StatementDetailsFragment

import kotlinx.android.synthetic.main.activity_cash_balance.*

import ui.ebenny.com.util.DisplayUtil

class CashBalanceActivity : BaseActivity() {
    /**
     * Order matters: index 0 becomes the "Cash Out" tab and index 1 the "Cash In" tab, matching
     * the labels that getTabView gives each position.
     */
    private var listFragment: MutableList<Fragment>?=null
    private var viewPageAdapter: ViewPageAdapter?=null
    override fun setLayoutId(): Int {
       return R.layout.activity_cash_balance
    }

    override fun initData() {
        initView()
    }

    override fun setUi(): Int {
        return TRANSPARENCYBARLIGHT
    }

    /**
     * Stores the balance in UserUtil before showing it, so a later initView reads the same value
     * that is displayed here.
     */
    fun refreshBalance(balance:Double){
        UserUtil.setUserBalance(balance)
        this.tv_balance.setText(FormatUtil.setDoubleToString(balance))
    }
    private fun initView(){
        this.rl_left.setOnClickListener {
            finish()
        }
        this.tv_title.setText("Cash Balance")
        this.tv_balance.setText(FormatUtil.setDoubleToString(UserUtil.getUserBalance()))
        this.tv_Top_up_Now.setOnClickListener {
            startActivity(Intent(this,RechargeActivity::class.java))
        }

        listFragment= mutableListOf()
        val statementDetailsFragment = StatementDetailsFragment()
        val statementDetailsFragment1 = StatementDetailsFragment()

        val bundle1= Bundle()
        // The first fragment, shown under "Cash Out", gets type 2; the second, under "Cash In",
        // gets type 1.
        bundle1.putInt("type",2)
        statementDetailsFragment.setArguments(bundle1)

        val bundle2= Bundle()
        bundle2.putInt("type",1)
        statementDetailsFragment1.setArguments(bundle2)
        listFragment!!.add(statementDetailsFragment)
        listFragment!!.add(statementDetailsFragment1)
        viewPageAdapter= ViewPageAdapter(supportFragmentManager,listFragment)
        this.viewPager.setAdapter(viewPageAdapter)

        // setupWithViewPager creates the tabs from the adapter, so getTabAt(0) and getTabAt(1) are
        // non-null only after this call, and the custom views must be set afterwards.
        this.tabLayout.setupWithViewPager(this.viewPager)
        this.tabLayout.getTabAt(0)!!.customView = getTabView(0,0)
        this.tabLayout.getTabAt(1)!!.customView = getTabView(1,0)
        // The selection listener is added below, so the first tab's selected color is set by hand
        // here.
        changeTabStstus(this.tabLayout.getTabAt(0),true)
        this.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                changeTabStstus(this@CashBalanceActivity.tabLayout.getTabAt(tab.position),false)
            }
            override fun onTabSelected(tab: TabLayout.Tab) {
                changeTabStstus(this@CashBalanceActivity.tabLayout.getTabAt(tab.position),true)

            }


        })
        // Inset the indicator so it roughly spans the tab text instead of the whole tab
        var tv=getTabView(0,0).findViewById<TextView>(R.id.tv)

        var count=tabLayout.getTabCount()

        // Estimated label width is character count times text size in pixels, measured on a fresh
        // copy of tab 0's view and applied to every tab.
        var wStr=(((tv.getText()).length*tv.getTextSize()).toInt())

        // Half of each tab's spare width. For example, a 1080 px screen with "Cash Out" (8 chars
        // at 40 px) gives 320, so (1080 - 640) / 4 = 110 px inset per side.
        var left=(TabUtil.getScreenWidth(this)-wStr*count)/(count*2)

        var leftDp=DisplayUtil.px2dip(this,left)
        TabUtil.setIndicator(this,tabLayout,leftDp,leftDp)
    }
    /**
     * The tab must already carry a custom view from getTabView, otherwise the !! throws.
     */
    private fun changeTabStstus(tab: TabLayout.Tab?, isFlag: Boolean) {
        var view: View=tab!!.customView!!
        var tv: TextView = view.findViewById(R.id.tv)

        if (isFlag){
            tv.setTextColor(resources.getColor(R.color.tab_indicator_color))
        }else{
            tv.setTextColor(resources.getColor(R.color.main_text_defaul_color))
        }

    }
    private fun getTabView(position: Int, messageSize: Int): View {
        val v = LayoutInflater.from(this).inflate(R.layout.item_tab_text_msg, null)
        v.findViewById<TextView>(R.id.tv_spot).visibility = View.GONE
        var tv: TextView = v.findViewById(R.id.tv)

        when(position){
            0 -> tv.setText("Cash Out")
            1-> tv.setText("Cash In")
        }


        return v
    }
}
