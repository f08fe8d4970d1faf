/*
 * Shows the about screen. initData sets the title, the back button and the installed version, then
 * getData requests the about-us record, and initView fills in the social account fields and wires
 * up the version row. Tapping the version row compares the server's version number with the
 * installed one; if the server's is higher, a prompt opens whose download button shows a progress
 * dialog and registers PgyUpdateManager with downloadFileListener. The subscription, the progress
 * views tv, progressBar and updataDialog, and the handler are shared across these steps; onDestroy
 * unsubscribes and clears pending handler messages.
 */
package com.eb.yallavan.view.personal

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.support.constraint.ConstraintLayout
import android.support.v4.content.FileProvider
import android.util.Log
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemFindAboutUsByJson
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.Util
import com.pgyersdk.update.DownloadFileListener
import com.pgyersdk.update.PgyUpdateManager
import com.pgyersdk.update.UpdateManagerListener
import com.pgyersdk.update.javabean.AppBean

import java.io.File

import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AboutActivity : BaseActivity() {
    /**
     * Installed version name, set in initData. The version row click forces it non-null and parses
     * it as a Double.
     */
    var deiveVersion: String? =null
    lateinit var tvTitle:TextView
    /**
     * Held so onDestroy can unsubscribe the about-us request if it is still running.
     */
    var subscription: Subscription? = null
    /**
     * Last successful response, stored by initView.
     */
    var itemFindAboutUsByJson: ItemFindAboutUsByJson? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initData() {
        tvTitle = findViewById(R.id.tv_title) as TextView
        tvTitle.text = getString(R.string.personalCenter_aboutUs)

        val rlLeft : RelativeLayout = findViewById(R.id.rl_left) as RelativeLayout
        rlLeft.setOnClickListener {
            finish()
        }

        getData()

        deiveVersion = Util.getVersionName(getApplicationContext())
        var tvVersion : TextView = findViewById(R.id.tv_version) as TextView
        // The label is the version name prefixed with v, for example 1.2 shows as v1.2.
        tvVersion.text = "v"+deiveVersion
    }

    override fun onDestroy() {
        super.onDestroy()

        // Only unsubscribes when a request was started and has not yet ended, so a finished or
        // never-made request is left alone.
        if (subscription != null) {
            if (!subscription!!.isUnsubscribed) {
                subscription!!.unsubscribe()
            }
        }

        // Passing null removes every pending callback and message, so handleMessage cannot touch
        // the dialog views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    //获取数据
    private fun getData() {
        isOnline()
        showProgressDialog()
        val act = "findAboutUs"

        // The nonce is always sent as 0.
        var nonceStr = 0

        var string = "YOUR_API_SIGN_SALT" + act

        // The signature is the MD5 of a fixed prefix joined with the action name, and it is sent
        // together with the nonce and the action.
        val md5String = RegularUtils.toMD5(string)

        // Network work runs on the io scheduler and the callbacks run on the main thread, so
        // onNext and onError can update views directly.
        subscription = Network.loginBylanding().findAboutUs(nonceStr,md5String,act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemFindAboutUsByJson> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        // UI work is skipped if the activity is finishing, because the request can
                        // outlive the screen.
                        if (!isActivityFinish()) {
                            dismissProgressDialog()
                            logoutput("XING-5-10", "---------------------e=" + e.toString())
                            showErrorToast("网络不佳")
                        }
                    }

                    override fun onNext(itemFindAboutUsByJson: ItemFindAboutUsByJson) {
                        logoutput("XING-5-10", "---------------------itemFindAboutUsByJson=" + itemFindAboutUsByJson.toString())
                        dismissProgressDialog()
                        if (!isActivityFinish()) {
                            // Only code 200 fills the screen; any other code shows the server's
                            // message as an error toast.
                            if (itemFindAboutUsByJson.code==200) {
                                initView(itemFindAboutUsByJson)
                            }else {
                                showErrorToast(itemFindAboutUsByJson.message)
                            }
                        }
                    }
                })

    }

    private fun initView(itemFindAboutUsByJson: ItemFindAboutUsByJson) {
        this.itemFindAboutUsByJson = itemFindAboutUsByJson
        // Each social field is written only when present, so a null value keeps whatever text the
        // layout already shows.
        if (itemFindAboutUsByJson.data.facebook != null) {
            var tvFacebook : TextView = findViewById(R.id.tv_facebook) as TextView
            tvFacebook.text = itemFindAboutUsByJson.data.facebook
        }
        if (itemFindAboutUsByJson.data.instagram != null) {
            var tvInstagram : TextView = findViewById(R.id.tv_Instagram) as TextView
            tvInstagram.text = itemFindAboutUsByJson.data.instagram
        }

        if (itemFindAboutUsByJson.data.wechat != null) {
            var tvWechat : TextView = findViewById(R.id.tv_Wechat) as TextView
            tvWechat.text = itemFindAboutUsByJson.data.wechat
        }

        if (itemFindAboutUsByJson.data.twitter != null) {
            var tvTwitter : TextView = findViewById(R.id.tv_Twitter) as TextView
            tvTwitter.text = itemFindAboutUsByJson.data.twitter
        }

        val clVersion : ConstraintLayout = findViewById(R.id.cl_version) as ConstraintLayout
        clVersion.setOnClickListener {

                if (itemFindAboutUsByJson.data.checkForUpdates != null) {//现在线上的服务器上的更新版本号
                    var num1 = itemFindAboutUsByJson.data.checkForUpdates.replace("v", "")
                    var doNum1 = num1.toDouble()

                    if (doNum1 > deiveVersion!!.toDouble()) {
                        showUpdateDialog(itemFindAboutUsByJson.data.apkUrl)
                    }
                }
        }
    }

    //更新提示
    private fun showUpdateDialog(apkUrl: String) {
        // The prompt is built fresh on each call and cannot be closed by touching outside it.
        // Cancel only closes it; download closes it and opens the progress dialog.
        var dialog : Dialog = Dialog(this,R.style.myDialogTheme)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_updata, null)
        var tv_content = view.findViewById(R.id.tv_content) as TextView
        tv_content.setText("有新版本")
        var cancelTextView : TextView = view.findViewById(R.id.tv_cancel) as TextView
        cancelTextView.setOnClickListener {
            dialog.dismiss()
        }

        var downTextView : TextView = view.findViewById(R.id.tv_down) as TextView
        downTextView.setOnClickListener {
            dialog.dismiss()
            showDownLoadDialog(apkUrl)
        }

        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * The progress dialog is created once and reused. It is cleared when progress reaches 100, so
     * the next download builds a new one and rebinds tv and progressBar.
     */
    private var updataDialog: Dialog? = null
    internal var tv: TextView? = null
    internal var progressBar: ProgressBar? = null

    //下载进度
    private fun showDownLoadDialog(apkUrl: String) {
        if (updataDialog == null) {
            updataDialog = Dialog(this, R.style.myDialogTheme)
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_updata_progress, null)
            tv = view.findViewById(R.id.tv) as TextView
            progressBar = view.findViewById(R.id.progressBar) as ProgressBar
            updataDialog!!.setCanceledOnTouchOutside(false)
            updataDialog!!.setContentView(view)
        }
        updataDialog!!.show()
        // The download starts every time the dialog is shown, including when an existing dialog is
        // reused.
        downLoad(apkUrl)
    }

    private fun downLoad(apkUrl: String) {
        Log.d("meee-", "downLoad------------------------------" )
        // Once the SDK reports an update, the apkUrl from the about-us response is what gets
        // downloaded, not anything taken from the AppBean.
        PgyUpdateManager.Builder()
                .setForced(true)
                .setUserCanRetry(true)
                .setDeleteHistroyApk(true)
                .setUpdateManagerListener(object : UpdateManagerListener {
                    // When no update is reported, nothing happens here and the progress dialog is
                    // left as it is.
                    override fun onNoUpdateAvailable() {

                    }

                    override fun onUpdateAvailable(app: AppBean) {
                        PgyUpdateManager.downLoadApk(apkUrl)
                    }

                    override fun checkUpdateFailed(e: Exception) {
                        if (!isActivityFinish()) {
                            updataDialog?.dismiss()
                            Toast.makeText(this@AboutActivity, "检查更新失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
                .setDownloadFileListener(downloadFileListener)
                .register()
    }

    internal var downloadFileListener: DownloadFileListener = object : DownloadFileListener {

        override fun downloadFailed() {
            if (!isActivityFinish()) {
                updataDialog?.dismiss()
                Toast.makeText(this@AboutActivity, "下载更新失败", Toast.LENGTH_SHORT).show()
            }
        }

        override fun downloadSuccessful(uri: Uri) {
            // The activity finishes before installApk is handed the downloaded file's Uri.
            finish()
            PgyUpdateManager.installApk(uri)
        }

        override fun onProgressUpdate(vararg integers: Int?) {
            // Each reported value is applied in turn to the label and the bar; a value of 100
            // closes the progress dialog and clears it.
            for (i in integers.indices) {
                val integer = integers[i]
                Log.e("pgyer5", "update download apk progress=" + integer)
                Log.e("XING-8-6", "----------------------------ainteger=" + integer)
                if (tv != null) {
                    tv!!.setText("更新中" + integer + "%")
                }
                if (progressBar != null) {
                    progressBar!!.progress = integer!!
                }
                if (integer == 100) {
                    if (updataDialog != null) {
                        if (updataDialog!!.isShowing) {
                            updataDialog!!.dismiss()
                            updataDialog = null
                        }
                    }
                }
            }

        }
    }

    /**
     * From Android N on, the APK is shared through the FileProvider authority
     * com.eb.yallavan.provider with read permission granted, since a raw file Uri cannot be given
     * to another app there. Older versions pass the file Uri directly.
     */
    private fun installNormal(context: Context, apkPath: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val file = File(apkPath)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val apkUri = FileProvider.getUriForFile(context, "com.eb.yallavan.provider", file)
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(File(apkPath)), "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }

    /**
     * 更新ui
     */
    internal var handler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            // For what 0, obj is a Float fraction. For example, 0.456 gives 45.6, which truncates
            // to 45 percent; only 1.0 reaches 100 and closes the dialog.
            if (msg.what == 0) {//下载进度
                var pro = msg.obj as Float
                val integer = (pro * 100).toInt()
                if (tv != null) {
                    tv!!.setText("更新中" + integer + "%")
                }
                if (progressBar != null) {
                    progressBar!!.progress = integer
                }
                if (integer == 100) {
                    if (updataDialog != null) {
                        if (updataDialog!!.isShowing) {
                            updataDialog!!.dismiss()
                            updataDialog = null
                        }
                    }
                }
            }else if (msg.what==1) {//下载完成
                // For what 1, obj is the APK path as a String, which is passed to installNormal.
                val apkFile = msg.obj as String
                installNormal(this@AboutActivity, apkFile)
            }

        }
    }

}
