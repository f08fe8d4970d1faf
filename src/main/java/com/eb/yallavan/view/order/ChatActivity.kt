/*
 * Shows, in a RecyclerView, the message list that ChatClient.getMessages returns for one peer key.
 * The send button passes non-empty text to ChatClient.send with the same key, clears the input,
 * refreshes the adapter and scrolls to the last row.
 */
package com.eb.yallavan.view.order

import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView
import com.eb.yallavan.R
import com.eb.yallavan.adapter.CommonAdapter
import com.eb.yallavan.adapter.ViewHolder
import com.eb.yallavan.base.BaseActivity
import im.chat.ChatClient
import kotlinx.android.synthetic.main.activity_chat.*

/**
 * Conversation with a driver (extra driverId) or, without it, with customer service, through the chat service.
 */
class ChatActivity : BaseActivity() {
    var adapter: CommonAdapter<String>? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_chat
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener { finish() }
        // The peer key is "driver_" plus the id, e.g. driverId 12 gives driver_12; without the
        // extra it is "service".
        val peer = if (intent.hasExtra("driverId")) "driver_" + intent.getIntExtra("driverId", 0) else "service"
        findViewById<TextView>(R.id.tv_title).text = if (intent.hasExtra("driverId")) "Driver" else "Customer Service"
        val list = ChatClient.getMessages(peer)
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        adapter = object : CommonAdapter<String>(applicationContext, R.layout.item_chat, list) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                holder!!.setText(R.id.tv_content, t)
            }
        }
        recyclerView.adapter = adapter
        tv_send.setOnClickListener {
            val text = et_content.text.toString()
            if (TextUtils.isEmpty(text)) {
                showTipToast("请输入内容")
            } else {
                ChatClient.send(peer, text)
                et_content.setText("")
                // The adapter holds the same list object returned for this peer, so the refresh
                // shows the new message only if ChatClient.send adds it to that list.
                adapter!!.notifyDataSetChanged()
                recyclerView.scrollToPosition(list.size - 1)
            }
        }
    }
}
