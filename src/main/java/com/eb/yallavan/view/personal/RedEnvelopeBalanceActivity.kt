/*
 * Shows the user's stored bonus balance and the red envelope amount passed in by the caller. The
 * confirm button returns result code 0 to the caller and closes.
 */
package com.eb.yallavan.view.personal

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView

import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.util.FormatUtil
import com.eb.yallavan.util.UserUtil

/*
    余额被红包对冲
 */
class RedEnvelopeBalanceActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_red_envelope_balance
    }

    override fun setUi(): Int {
        return TRANSPARENCYBARLIGHT
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).setText("Bonus Balance")
        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener { finish() }
        // The balance comes from UserUtil and is turned into text by FormatUtil.
        findViewById<TextView>(R.id.tv_balance).setText(FormatUtil.setDoubleToString(UserUtil.getUserBonus()))
        val RedBonus = intent.getStringExtra("RedBonus")
        // The caller's RedBonus string is shown with "AED" directly in front of it.
        findViewById<TextView>(R.id.tv_red_Envelope).setText("AED"+RedBonus)


        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Gives the caller result code 0 with an empty Intent before the screen closes.
            setResult(0,Intent())
            finish()
        }

    }
}
