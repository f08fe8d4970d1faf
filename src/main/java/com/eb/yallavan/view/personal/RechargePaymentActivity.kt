/*
 * Offers a fixed list of four payment methods, each drawn with an icon, a name and a round check
 * indicator. Tapping a row makes it the only selected method by updating isCheck on every bean and
 * redrawing the list. The choice is kept only in those beans, and nothing in this class reads it
 * back.
 */
package com.eb.yallavan.view.personal

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.eb.yallavan.R
import com.eb.yallavan.adapter.CommonAdapter
import com.eb.yallavan.adapter.MultiItemTypeAdapter
import com.eb.yallavan.adapter.ViewHolder
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.PaymentBean
import com.eb.yallavan.customview.CheckRoundView

import java.util.ArrayList

/*
    充值支付页面
 */
class RechargePaymentActivity : BaseActivity() {

    var adapter: CommonAdapter<PaymentBean>? = null
    var list: ArrayList<PaymentBean>? = null
    var recyclerView: RecyclerView? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_recharge_payment
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).setText("Topup Payment")
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // Turned off so the list does not scroll by itself inside an enclosing scrolling parent.
        recyclerView!!.isNestedScrollingEnabled = false
        recyclerView!!.layoutManager = LinearLayoutManager(applicationContext)
        list = ArrayList()
        // The order of these adds is the display order, with WeChat at position 0 and Master at
        // position 3.
        list!!.add(PaymentBean("WeChat",R.mipmap.img_wechat_fukuan))
        list!!.add(PaymentBean("Alipay",R.mipmap.img_alipay_fukuan))
        list!!.add(PaymentBean("Visa",R.mipmap.icon_visa))
        list!!.add(PaymentBean("Master",R.mipmap.icon_master))
        // convert redraws each row from its bean, so the check indicator always follows isCheck.
        adapter=object :CommonAdapter<PaymentBean>(applicationContext,R.layout.item_pay_ment,list){
            override fun convert(holder: ViewHolder, b: PaymentBean, position: Int) {
                val tv=holder.getView<TextView>(R.id.tv)
                val chenkView=holder.getView<CheckRoundView>(R.id.checkView)
                holder.setImageResource(R.id.iv,b.icon)
                if(b.isCheck){
                    chenkView.setCheck(true)
                }else{

                    chenkView.setCheck(false)
                }

                tv.text=b.text
            }

        }

        adapter!!.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // Single selection: tapping position 1 marks Alipay checked and clears the other
                // three, and the refresh then redraws every row's indicator.
                for (i in 0 until list!!.size) {
                    if (position == i) {
                        list!![i].isCheck = true
                    } else {
                        list!![i].isCheck = false
                    }
                }
                adapter!!.notifyDataSetChanged()
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })

        recyclerView!!.adapter = adapter
    }
}
