/*
 * Entry screen that offers a choice between logging in and signing up. On setup it clears the
 * stored login flag, and its two buttons open LoginActivity or SignUpActivity. It closes itself
 * when an event whose message is "login_success" is delivered, so returning from a successful
 * login skips this chooser.
 */
package com.eb.yallavan.view.login

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView

import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.MessageEvent
import com.eb.yallavan.util.UserUtil

import kotlinx.android.synthetic.main.activity_login_or_sign.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginOrSignActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_login_or_sign
    }

    override fun initData() {
        // Marks the user as logged out each time this screen is set up, before any choice is made.
        UserUtil.setIsLogin(false)
        rl_left.setOnClickListener { finish() }
        initView()
    }

    override fun setUi(): Int {
        return TRANSPARENCYBAR
    }

    private fun initView() {
        tv_login.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        tv_sign_up.setOnClickListener {
            startActivity(Intent(this, SignUpActivity::class.java))
        }

    }

    /**
     * EventBus delivers this on the main thread, so finish() runs on the UI thread; any other
     * message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun Event(messageEvent: MessageEvent) {
        if (messageEvent.getMessage().equals("login_success")) {
            finish()
        }
    }
}
