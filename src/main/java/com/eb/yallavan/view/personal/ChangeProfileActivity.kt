/*
 * Edits one profile field. The field label, its numeric type and the current text arrive as intent
 * extras, and Save validates the input, then sends it with updatePersonle. The request runs on the
 * io scheduler and reports on the main thread. On code 200 it posts a "refresh_personal" event and
 * closes; otherwise it shows the server message. The subscription is kept so that onDestroy can
 * cancel a request that is still running.
 */
package com.eb.yallavan.view.personal

import android.text.TextUtils

import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemCommonByJson
import com.eb.yallavan.bean.MessageEvent
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.UserUtil

import kotlinx.android.synthetic.main.activity_change_profile.*

import org.greenrobot.eventbus.EventBus

import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChangeProfileActivity : BaseActivity() {

    /**
     * Field code sent to the server; 4 is the only value that gets email validation before saving.
     */
    var type=0
    var subscription: Subscription? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_change_profile
    }

    override fun initData() {
        initView()
    }

    private fun initView(){
        this.rl_left.setOnClickListener { finish() }
        // flag serves as both the title and the field label; content, when present, prefills the
        // box with the cursor at its end.
        var flag=intent.getStringExtra("flag")
        type=intent.getIntExtra("type",0)
        var content=intent.getStringExtra("content")
        if (content!=null){
            this.et.setText(content)
            this.et.setSelection(content.length)
        }

        this.tv_type.setText(flag)
        this.tv_title.setText(flag)
        this.tv_save.setOnClickListener {
            // Empty input is rejected with a toast, and no request is made.
            if (TextUtils.isEmpty(this.et.text.toString())){
                showTipToast("请输入内容")
            }else{
                if (type==4){
                    if (!RegularUtils.IsEmailed(this.et.text.toString())){
                        showTipToast("请输入正确的邮箱")
                    }else{
                        updatePersonle(type,this.et.text.toString())

                    }
                }else{
                    updatePersonle(type,this.et.text.toString())

                }
            }
        }
    }


    fun updatePersonle(type: Int,value :String){
        isOnline()
        showProgressDialog()
        var act = "updatePersonle"
        // The sign parameter is the MD5 of a fixed prefix followed by the action name, and the
        // same act string is sent alongside it.
        subscription = Network.loginBylanding().updatePersonle(
                UserUtil.getUserId(),type,value,

                RegularUtils.toMD5("YOUR_SIGN_SECRET"+act),
                act

        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemCommonByJson>{

                    override fun onCompleted() {

                    }


                    override fun onError(e: Throwable) {
                        // Returns before touching the dialog or toasts if the activity is already
                        // finishing.
                        if (isActivityFinish()) {
                            return
                        }
                        dismissProgressDialog()

                        logoutput("XING-5-10", "---------------------e=" + e.toString())
                        showErrorToast("网络不佳")
                    }

                    override fun onNext(itemCommonByJson: ItemCommonByJson) {
                        logoutput("XING-5-10", "---------------------itemCommonByJson=" + itemCommonByJson.toString())

                        dismissProgressDialog()
                        if(isActivityFinish()){
                            return
                        }
                        if (itemCommonByJson.code==200){
                            // Signals listeners with "refresh_personal" before this screen closes.
                            EventBus.getDefault().post(MessageEvent("refresh_personal"))
                            finish()
                        }else{
                            showErrorToast(itemCommonByJson.message)
                        }

                    }



                } )
    }

    /**
     * Unsubscribing drops the observer, so no callback reaches this activity after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
    }
}
