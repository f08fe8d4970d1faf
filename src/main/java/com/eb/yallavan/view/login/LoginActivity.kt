package com.eb.yallavan.view.login

import android.support.v4.app.Fragment
import android.widget.RelativeLayout
import android.widget.TextView
import com.eb.yallavan.R
import com.eb.yallavan.adapter.ViewPageAdapter
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.view.login.fragment.AccountLoginFragment
import com.eb.yallavan.view.login.fragment.QuickLoginFragment
import kotlinx.android.synthetic.main.activity_login.*

/**
 * Log in by password or by SMS code: the two login fragments as tabs; they finish this screen after a login.
 */
class LoginActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "Log in"
        // Fragment order must match the tab titles: password login first, SMS code second.
        val fragments = mutableListOf<Fragment>(AccountLoginFragment(), QuickLoginFragment())
        viewPager.adapter = ViewPageAdapter(supportFragmentManager, fragments)
        tabLayout.setData(viewPager, listOf("Password", "SMS Code"))
    }
}
