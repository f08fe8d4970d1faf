/*
 * Shows one customer-center question and its analysis, taken from the intent, with links to the
 * feedback screen and to a call to the service phone. Tapping contact opens a dialog with the
 * number. Confirming places the call at once when CALL_PHONE is already granted, or asks for the
 * permission, and onRequestPermissionsResult then places the call if it was granted.
 */
package com.eb.yallavan.view.personal

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemCustomerCenterByJson
import com.eb.yallavan.util.UserUtil
import com.eb.yallavan.util.Util

import kotlinx.android.synthetic.main.activity_problemdetails.*

class ProblemdetailsActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_problemdetails
    }

    override fun initData() {
        rl_left.setOnClickListener { finish() }
        tv_title.setText("Problem details")
        ll_feedBack.setOnClickListener { startActivity(Intent(this,FeedBackActivity::class.java)) }
        // The caller must put a DataBean under "problem"; a missing extra gives null here and the
        // !! on the next line throws.
        problem = intent.getSerializableExtra("problem") as ItemCustomerCenterByJson.DataBean?
        tv_q.text = problem!!.problem
        tv_a.text = problem!!.analysis
        ll_ContactService.setOnClickListener { showPhoneDialog() }
    }

    var problem: ItemCustomerCenterByJson.DataBean? = null
    private fun showPhoneDialog() {

        // Reuses a tip dialog layout: its title is hidden and the content line shows the server
        // phone number.
        val phoneDialog = Dialog(this, R.style.myDialogTheme)
        val root = LayoutInflater.from(this)
            .inflate(R.layout.dialog_login_psw_error_tip, null)
        root.findViewById<TextView>(ui.ebenny.com.R.id.tv_title).visibility = View.GONE
        root.findViewById<TextView>(R.id.tv_content).text = "" + UserUtil.getServerPhone()
        root.findViewById<View>(R.id.tv_cancel).setOnClickListener { phoneDialog.dismiss() }
        root.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // Dismissed first so the dialog is gone whether the call starts now or waits for the
            // permission prompt.
            phoneDialog.dismiss()

            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Request code 0; onRequestPermissionsResult does not check the code, so any
                // permission result this activity receives is handled as this one.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CALL_PHONE),
                    0
                )
            } else {
                //有权限
                Util.call(this, UserUtil.getServerPhone())
            }

        }
        phoneDialog.setContentView(root)
        phoneDialog.setCanceledOnTouchOutside(true)
        phoneDialog.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // This method is invoked for every call on requestPermissions(android.app.Activity, String[], int).

        if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Util.call(this, UserUtil.getServerPhone())
        } else {
            Toast.makeText(this, "需要获取拨打电话权限", Toast.LENGTH_SHORT).show()

        }
    }

}
