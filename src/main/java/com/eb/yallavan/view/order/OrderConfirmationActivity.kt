/*
 * Collects and submits a van order from a confirmation screen, starting from the route, car, time
 * and price extras passed in the launching Intent. The screen shows the price less any red bonus,
 * and dialogs let the user change the tip, the payment method, the favorite-driver flag and
 * additional services. Each change updates the fields that scheduledCarOrder later reads.
 * Submitting sends one signed request, and a 200 response either opens a payment dialog for online
 * payment or goes straight to DistributingOrderJavaActivity. The EventBus handler also opens
 * DistributingOrderJavaActivity when the matching message arrives, using the stored orderSn.
 */
package com.eb.yallavan.view.order

import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemCommonByJson
import com.eb.yallavan.bean.MessageEvent
import com.eb.yallavan.bean.RouteItemBean
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.ChargeDetailsDialog
import com.eb.yallavan.util.FormatUtil
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.UserUtil

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_order_confirmation.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OrderConfirmationActivity : BaseActivity() {

    /**
     * Payment-method dialog, held as a field so the Cancel and Confirm listeners set up in
     * initPaymentMethodDialogView can dismiss the same instance.
     */
    var d: Dialog? = null
    var integral = 0
    var orderType: Int? = null
    /**
     * Tip chosen in the tips dialog; it is added to totalPriceBefor, so a new tip replaces the old
     * one instead of stacking.
     */
    var tipsPrice = 0.0
    /**
     * Price from the launching Intent before any tip, kept so totalPrice can be rebuilt each time
     * the tip changes.
     */
    var totalPriceBefor = 0.0
    var totalPrice = 0.0
    /**
     * Favorite-driver flag sent with the order: 1 while isFavorite is true, 0 after the toggle
     * turns it off.
     */
    var myDriver = 1

    var listRoute: MutableList<RouteItemBean>? = null
     internal var mileage = 0.0
     internal var minimumCharge = 0.0
     var additionalServices: StringBuilder = StringBuilder()
     var note: StringBuilder = StringBuilder()
     var psw: StringBuilder = StringBuilder()

    /**
     * Index into the payment picker's labels: 0 is online payment and 1 is cash, which the request
     * sends as "7".
     */
    var paymentMethodPosition: Int? = 0
     /**
      * Stays -1 until AdditionalServicesActivity returns a position, and is passed back to it on
      * the next launch.
      */
     var servicesPosition = -1
    var isFavorite = true
    var redBonus = 0.0
    var isCheckRed = false
    var startTime: String? = null
    var carId = 0
    var carName: String? = null
    private var userId = 0
    /**
     * Filled from a successful order response and forwarded to DistributingOrderJavaActivity.
     */
    var orderSn: String? = null
    /**
     * Kept so onDestroy can unsubscribe the pending order request.
     */
    private var subscription: Subscription? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_order_confirmation
    }

    override fun initData() {
        tv_title.text = "Order Confirmation"
        initView()
    }

    override fun setUi(): Int {
        return TRANSPARENCYBARLIGHT
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun Event(messageEvent: MessageEvent) {
        if (messageEvent.message.equals("go_DistributingOrderJavaActivity")) {
            val intent = Intent(this, DistributingOrderJavaActivity::class.java)
            intent.putExtra("orderSn", orderSn)
            intent.putExtra("listRoute", listRoute as Serializable)
            startActivity(intent)
            finish()
        }
    }


    private fun initView() {
        ll_tips.setOnClickListener { showTipsDialog() }
        rl_left.setOnClickListener { finish() }
        // Each tap flips isFavorite and myDriver together, so the icon and the value sent always
        // match; the first tap sets myDriver to 0.
        ll_Favorite_Driver.setOnClickListener {
            if (isFavorite) {
                myDriver = 0
                iv_Favorite_Driver.setImageResource(R.mipmap.btn_close)
            } else {
                myDriver = 1
                iv_Favorite_Driver.setImageResource(R.mipmap.btn_open)
            }
            isFavorite = !isFavorite
        }

        ll_Payment_Methods.setOnClickListener { showPaymentMethodDialog() }
        tv_Submit.setOnClickListener {
            when (paymentMethodPosition) {
                0 -> {
                }
            }
            scheduledCarOrder()
        }
        tv_Charge_Details.setOnClickListener {
            val chargeDetailsDialog = ChargeDetailsDialog(this@OrderConfirmationActivity,
                    -1, -2, true)
            chargeDetailsDialog.setBlurBackgroundEnable(false, null, id_blur)
            chargeDetailsDialog.setAboutTotal(totalPrice)
            // The dialog is told whether a bonus applies from whether redBonus is non-zero, and
            // redBonus is already zero when isCheckRed was false.
            chargeDetailsDialog.setIsCheckRed(redBonus != 0.0)
            chargeDetailsDialog.setMileage(mileage)
            chargeDetailsDialog.setMinimumCharge(minimumCharge)
            chargeDetailsDialog.showPopupWindow(ll_Charge_Details)
        }
        ll_Additional_Services.setOnClickListener {
            // Request code 1 is the code onActivityResult checks to read the chosen services and
            // note.
            startActivityForResult(Intent(this@OrderConfirmationActivity, AdditionalServicesActivity::class.java)
                    .putExtra("servicesPosition", servicesPosition)
                    .putExtra("note", note.toString()), 1)
        }

        startTime = intent.getStringExtra("startTime")
        carName = intent.getStringExtra("carName")
        orderType = intent.getIntExtra("orderType", 1)
        carId = intent.getIntExtra("carId", 0)
        // Both totals start from the same extra, so before any tip totalPrice equals
        // totalPriceBefor.
        totalPriceBefor = intent.getDoubleExtra("totalPrice", 0.0)
        totalPrice = intent.getDoubleExtra("totalPrice", 0.0)
        listRoute = intent.getSerializableExtra("listRoute") as MutableList<RouteItemBean>
        redBonus = intent.getDoubleExtra("redBonus", 0.0)
        Log.e("xing-10-24", "-------------------------------------------redBonus=" + redBonus)
        Log.e("xing-10-24", "-------------------------------------------totalPriceBefor=" + totalPriceBefor)
        Log.e("xing-10-24", "-------------------------------------------totalPrice=" + totalPrice)
        isCheckRed = intent.getBooleanExtra("isCheckRed", false)
        // A bonus sent without isCheckRed is discarded, so it is never subtracted from the shown
        // or submitted price.
        if (!isCheckRed) {
            redBonus = 0.0
        }

        minimumCharge = intent.getDoubleExtra("minimumCharge", 0.0)
        mileage = intent.getDoubleExtra("mileage", 0.0)

        when (orderType) {
            1 -> tv_order_type.text = "Scheduled"
            2 -> tv_order_type.text = "Deliver Now"
        }

        tv_carName.text = carName
        // The first route entry is shown as the start and the last as the end, which needs a
        // non-empty list; with a single entry both show the same place.
        tv_start_point.text = listRoute!![0].destination
        tv_end_point.text = listRoute!![listRoute!!.size - 1].destination
        // For example, a totalPrice of 100 and a redBonus of 15 show the total as AED plus the
        // formatted 85.
        tv_total_price.text = "AED" + FormatUtil.setDoubleToString(totalPrice - redBonus)

    }

    /**
     * Sends the order through Network.orderBylanding on an IO thread and handles the single
     * response on the main thread.
     */
    private fun scheduledCarOrder() {
        // Each route stop fills the same index in six parallel arrays, so position i in every
        // array describes stop i.
        val destination = arrayOfNulls<String>(listRoute!!.size)
        val listAdress = arrayOfNulls<String>(listRoute!!.size)
        val destinationLnt = arrayOfNulls<String>(listRoute!!.size)
        val destinationLat = arrayOfNulls<String>(listRoute!!.size)
        val fullName = arrayOfNulls<String>(listRoute!!.size)
        val contactsPhone = arrayOfNulls<String>(listRoute!!.size)
        for (i in listRoute!!.indices) {
            destination[i] = listRoute!![i].destination
            listAdress[i] = listRoute!![i].destinationAddress
            destinationLnt[i] = listRoute!![i].destinationLnt.toString()
            destinationLat[i] = listRoute!![i].destinationLat.toString()
            fullName[i] = listRoute!![i].fullName
            contactsPhone[i] = listRoute!![i].contactsPhone

        }
        Log.e("xing-10-24", "--------------------------------------scheduledCarOrder-----redBonus=" + redBonus)
        Log.e("xing-10-24", "---------------------------------------scheduledCarOrder----totalPriceBefor=" + totalPriceBefor)
        Log.e("xing-10-24", "--------------------------------------scheduledCarOrder-----totalPrice=" + totalPrice)
        isOnline()
        showProgressDialog()
        val act = "scheduledCarOrder"
        // The user id comes from UserUtil rather than the userId field, and the amount sent is
        // totalPrice minus redBonus, the same figure the screen shows.
        subscription = Network.orderBylanding()
                .scheduledCarOrder(UserUtil.getUserId().toString(),
                        carId.toString(),
                        startTime,
                        (totalPrice - redBonus).toString(),
                        integral.toString(),
                        redBonus.toString(),
                        tipsPrice.toString(),
                        orderType.toString(),
                        myDriver,
                        additionalServices.toString(),
                        note.toString(),
                        if (paymentMethodPosition == 1) "7" else null, null,
                        destination, listAdress, destinationLnt, destinationLat, fullName, contactsPhone, null, mileage,
                        // request signature over the signing key and the action name
                        RegularUtils.toMD5("YOUR_SIGN_KEY" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemCommonByJson> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        // Callbacks skip all UI work once the activity is finishing, so a late
                        // response does not touch a closed screen.
                        if (!isActivityFinish) {
                            dismissProgressDialog()
                            showErrorToast(e.toString())
                        }
                    }

                    override fun onNext(itemCommonByJson: ItemCommonByJson) {
                        if (!isActivityFinish) {
                            dismissProgressDialog()
                            if (itemCommonByJson.code == 200) {
                                Log.e("xing-9-25", "------------------------------itemCommonByJson=$itemCommonByJson")
                                // Other subscribers are told an order was made before this screen
                                // branches on the payment method.
                                EventBus.getDefault().post(MessageEvent("make_order_success"))
                                orderSn = itemCommonByJson.data.orderSn
                                when (paymentMethodPosition) {
                                    // Online payment keeps this screen open and shows the pay
                                    // dialog for the amount after the bonus.
                                    0 -> showBasePayDialog(orderSn, totalPrice - redBonus, 3)
                                    else -> {
                                        // Cash payment skips the pay dialog and goes straight to
                                        // the next screen.
                                        val intent = Intent(this@OrderConfirmationActivity, DistributingOrderJavaActivity::class.java)
                                        intent.putExtra("orderSn", orderSn)
                                        intent.putExtra("listRoute", listRoute as Serializable)
                                        startActivity(intent)
                                        finish()
                                    }
                                }
                            } else {
                                showErrorToast(itemCommonByJson.message)
                            }
                        }
                    }
                })
    }

    private fun showPaymentMethodDialog() {
        d = Dialog(this, R.style.myDialogTheme)
        // The dialog is made to fill the height and sit at the bottom before it is shown.
        if (d != null && d!!.window != null && d!!.window!!.attributes != null) {
            val lp = d!!.window!!.attributes
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            lp.gravity = Gravity.BOTTOM
        }

        val root = LayoutInflater.from(this).inflate(R.layout.dialog_payment_method, null)
        initPaymentMethodDialogView(root)

        d!!.window!!.setWindowAnimations(R.style.dialogWindowAnim_bottom_to_top)
        d!!.setCanceledOnTouchOutside(true)
        d!!.setContentView(root)
        d!!.show()


        // The width is set after show() and written back through win.attributes so the window
        // takes the full screen width.
        val win = d!!.window
        win!!.decorView.setPadding(0, 0, 0, 0)
        val lp = win.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        win.attributes = lp
    }

    private fun initPaymentMethodDialogView(root: View?) {
        // Starts at 0 on every open, so confirming without scrolling selects online payment even
        // if cash was chosen before.
        var picked = 0
        val picker0 = root!!.findViewById<View>(R.id.picker0) as NumberPickerView
        val tv_Cancel = root.findViewById<View>(R.id.tv_Cancel) as TextView
        val tv_Confirm = root.findViewById<View>(R.id.tv_Confirm) as TextView

        tv_Cancel.setOnClickListener {
            if (d != null) {
                d!!.dismiss()
            }
        }
        val paymentMethods = arrayOf("Online payment", "Cash payment")
        picker0.displayedValues = paymentMethods
        picker0.minValue = 0
        // With two labels the maximum is 1, and a list of one or zero labels would still give a
        // valid maximum of 0.
        picker0.maxValue = if (paymentMethods.size - 1 > 0) paymentMethods.size - 1 else 0
        picker0.wrapSelectorWheel = false
        picker0.value = 0
        picker0.setOnValueChangedListener { picker, oldVal, newVal -> picked = newVal }
        tv_Confirm.setOnClickListener {
            if (d != null) {
                d!!.dismiss()
                // The choice only takes effect on Confirm; Cancel or touching outside leaves
                // paymentMethodPosition unchanged.
                paymentMethodPosition = picked
                tv_Payment_Methods.text = paymentMethods[paymentMethodPosition!!]
            }
        }
    }

    private fun showTipsDialog() {
        val dialog = Dialog(this, R.style.myDialogTheme)
        val root = LayoutInflater.from(this).inflate(R.layout.dialog_tips, null)

        val et = root.findViewById<EditText>(R.id.et)
        val rb0 = root.findViewById<RadioButton>(R.id.rb0)
        val rb1 = root.findViewById<RadioButton>(R.id.rb1)
        val rb2 = root.findViewById<RadioButton>(R.id.rb2)
        // The three preset buttons uncheck each other by hand and put 10, 20 or 30 in the field,
        // moving the cursor to the end of the two digits.
        rb0.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                rb1.setChecked(false)
                rb2.setChecked(false)
                et.setText("10")
                et.setSelection(2)
            }
        }
        rb1.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                rb0.setChecked(false)
                rb2.setChecked(false)
                et.setText("20")
                et.setSelection(2)
            }
        }
        rb2.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                rb0.setChecked(false)
                rb1.setChecked(false)
                et.setText("30")
                et.setSelection(2)
            }
        }
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // Typing anything other than a preset unchecks all three buttons; setting a preset
            // from a button does not, because its text matches.
            override fun afterTextChanged(editable: Editable) {
                if (!et.text.toString().equals("10") && !et.text.toString().equals("20") && !et.text.toString().equals("30")) {
                    rb0.setChecked(false)
                    rb1.setChecked(false)
                    rb2.setChecked(false)
                }
            }
        })
        val tv_Confirm = root.findViewById<TextView>(R.id.tv_confirm)
        tv_Confirm.setOnClickListener {
            if (TextUtils.isEmpty(et.text.toString()) || (et.text.toString().toDoubleOrNull() ?: 0.0) == 0.0) {
                showTipToast("请选择或输入金额")
            } else {
                tipsPrice = et.text.toString().toDouble()
                // For example, with totalPriceBefor 100, a tip of 20 and redBonus 15, totalPrice
                // becomes 120 and the screen shows 105.
                totalPrice = totalPriceBefor + tipsPrice
                tv_total_price.text = "AED" + FormatUtil.setDoubleToString(totalPrice - redBonus)
                dialog.dismiss()
            }
        }
        val tv_cancel = root.findViewById<TextView>(R.id.tv_cancel)
        tv_cancel.setOnClickListener { dialog.dismiss() }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(root)
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned Intent for request 1 replaces note and additionalServices outright; the
        // builders are cleared first so results do not pile up.
        if (requestCode == 1 && data != null) {
            note.setLength(0)
            note.append(data.getStringExtra("note"))
            additionalServices.setLength(0)
            tv_Additional_Services.text = data.getStringExtra("additionalServices")
            servicesPosition = data.getIntExtra("servicesPosition", -1)
            additionalServices.append(data.getStringExtra("additionalServices"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing stops the order callbacks from running after the activity is gone.
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
    }

    /**
     * Returns the private userId, which is 0 until setUserId is called.
     */
    final override fun getUserId(): Int {
        return userId
    }

    fun setUserId(userId: Int) {
        this.userId = userId
    }
}
