/*
 * Help screen: the title bar's back button closes the activity, and initData places a
 * ProblemListFragment into the fl_problem container.
 */
package com.eb.yallavan.view.personal

import android.os.Bundle
import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.view.personal.fragment.ProblemListFragment
import kotlinx.android.synthetic.main.activity_help_center.*
import kotlinx.android.synthetic.main.layout_title.*

/** Help centre: the frequent problems of type 1 (ProblemListFragment). */
class HelpCenterActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_help_center
    }

    override fun initData() {
        rl_left.setOnClickListener { finish() }
        tv_title.text = "Help Center"
        val fragment = ProblemListFragment()
        val bundle = Bundle()
        // Arguments are attached before the transaction commits, so the fragment already has its
        // type when it is created.
        bundle.putInt("type", 1)
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().add(R.id.fl_problem, fragment).commit()
    }
}
