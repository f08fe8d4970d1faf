/*
 * Shows one message passed in through the intent: its time and content under a fixed title.
 */
package com.eb.yallavan.view.personal

import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemOrderComplainListByJson
import kotlinx.android.synthetic.main.activity_msg_detail.*
import kotlinx.android.synthetic.main.layout_title.*

/** One system message (extra `msg`): its time and text. */
class MsgDetailActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_msg_detail
    }

    override fun initData() {
        rl_left.setOnClickListener { finish() }
        tv_title.text = "Message"
        // With no msg extra the cast gives null and both text views are set to null, which
        // TextView shows as empty.
        val msg = intent.getSerializableExtra("msg") as ItemOrderComplainListByJson.MsgBean?
        tv_time.text = msg?.addTime
        tv_content.text = msg?.content
    }
}
