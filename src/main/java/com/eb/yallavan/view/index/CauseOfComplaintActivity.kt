/*
 * Shows a complaint form for one order: the user picks a single reason from a fixed list, may
 * attach up to three images, types free text and confirms. The reason rows act as radio buttons,
 * while the image strip shows thumbnails with delete buttons and tap-to-preview, and the add
 * button opens the picker. On confirm, send reads the checked reason; with images, uploadImg posts
 * them first and on code 200 passes the returned data to sendToNetWork, otherwise sendToNetWork is
 * called with null. Requests run on the io scheduler and deliver on the main thread, and every
 * callback skips UI work once isActivityFinish reports true.
 */
package com.eb.yallavan.view.index

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.eb.yallavan.R
import com.eb.yallavan.adapter.CommonAdapter
import com.eb.yallavan.adapter.MultiItemTypeAdapter
import com.eb.yallavan.adapter.ViewHolder
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.ItemCommonByJson
import com.eb.yallavan.bean.ItemUploadImagesByJson
import com.eb.yallavan.bean.PaymentBean
import com.eb.yallavan.network.Network
import com.eb.yallavan.util.RegularUtils
import com.eb.yallavan.util.UserUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CauseOfComplaintActivity : BaseActivity() {

    /**
     * Taken from the "orderSn" intent extra in initView and sent unchanged with the complaint; it
     * stays null if the extra is absent.
     */
    var orderSn: String? = null

    var adapter: CommonAdapter<PaymentBean>? = null

    /**
     * Reason rows; after any click exactly one row has isCheck true, which send relies on to pick
     * complainContent.
     */
    var list: ArrayList<PaymentBean>? = null

    var imgAdapter: CommonAdapter<LocalMedia>? = null

    /**
     * Shared by the thumbnail adapter, the picker's preselection, the preview and uploadImg, so
     * all of them see the same selection and the same order.
     */
    var imgList: ArrayList<LocalMedia>? = null

    /**
     * Written only by send from the checked row, and read by sendToNetWork as the complaint
     * reason.
     */
    var complainContent: String? = null

    /**
     * Holds only the most recent request, because sendToNetWork overwrites the upload's
     * subscription; onDestroy cancels whichever one is stored.
     */
    var subscription: Subscription? = null

    override fun setLayoutId(): Int = R.layout.activity_cause_of_complaint

    override fun initData() {
        initView()
    }

    private fun initView() {
        orderSn = intent.getStringExtra("orderSn")
        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "Reason for Complain"

        // Vertical list of the three reasons; all start unchecked, so send refuses to submit until
        // one is tapped.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(applicationContext)
        list = ArrayList()
        list!!.add(PaymentBean("Bad attitude/service", 0))
        list!!.add(PaymentBean("Unreasonable Charges", 0))
        list!!.add(PaymentBean("Damage of Goods", 0))
        adapter = object : CommonAdapter<PaymentBean>(applicationContext,
                R.layout.item_cause_of_complaint, list!!) {

            override fun convert(holder: ViewHolder, b: PaymentBean, position: Int) {
                holder.setText(R.id.tv, b.text)
                // The icon reflects isCheck on every rebind, so changing the flags and calling
                // notifyDataSetChanged is enough to update the view.
                if (b.isCheck) {
                    holder.setImageResource(R.id.checkView, R.mipmap.btn_check_square)
                } else {
                    holder.setImageResource(R.id.checkView, R.mipmap.btn_square)
                }
            }
        }
        adapter!!.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // Clears every other row while checking the tapped one, giving single choice; for
                // example, tapping index 2 after index 0 leaves only index 2 checked.
                for ((i, p) in list!!.withIndex()) {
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
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false


        // A separate horizontal layout manager for the image strip; the same instance cannot be
        // shared with the reason list.
        val layoutManager = LinearLayoutManager(applicationContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        findViewById<RecyclerView>(R.id.recyclerView_img).layoutManager = layoutManager

        imgList = ArrayList()
        imgAdapter = object : CommonAdapter<LocalMedia>(applicationContext,
                R.layout.item_img_add, imgList!!) {

            override fun convert(holder: ViewHolder?, localMedia: LocalMedia?, position: Int) {
                // Prefers the compressed file, then the cropped one, then the original; with
                // compress and crop both enabled in startGallery, the compressed path is shown.
                var path = if (localMedia!!.isCompressed) {
                    localMedia.compressPath
                } else if (localMedia.isCut) {
                    localMedia.cutPath
                } else {
                    localMedia.path
                }
                Glide.with(mContext)
                        .load(path)
                        .apply(RequestOptions.centerCropTransform())
                        .into(holder!!.getView<ImageView>(R.id.img))
                // The delete listener captures the bind position, and deleteImg's
                // notifyDataSetChanged rebinds every row so the captured positions match the list
                // again.
                holder.getView<TextView>(R.id.tv_delete).setOnClickListener {
                    deleteImg(position)
                }
            }
        }
        imgAdapter!!.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // preview image
                PictureSelector.create(this@CauseOfComplaintActivity) // 主题样式配置
                        .themeStyle(R.style.pictureStyle) // 主题根据不同情景选择设置
                        .openExternalPreview(position, imgList)
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView_img).adapter = imgAdapter
        findViewById<RecyclerView>(R.id.recyclerView_img).isNestedScrollingEnabled = false
        findViewById<RelativeLayout>(R.id.rl_add).setOnClickListener { startGallery() }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { send() }
    }

    private fun send() {
        for ((i, p) in list!!.withIndex()) {
            if (list!![i].isCheck) {
                complainContent = list!![i].text
            }
        }
        // complainContent stays null until a row is checked, so this shows the tip instead of
        // sending.
        if (TextUtils.isEmpty(complainContent)) {
            showTipToast("请选择原因")
        } else {
            // Without images the upload step is skipped and the complaint goes out with null image
            // data.
            if (imgList == null || imgList!!.size == 0) {
                sendToNetWork(null)
            } else {
                uploadImg()
            }
        }

    }

    fun deleteImg(position: Int) {
        // Removes the entry first so the add-button check below sees the new count.
        imgList!!.removeAt(position)
        imgAdapter!!.notifyDataSetChanged()
        // Hides the add button when exactly three images are held and shows it otherwise, matching
        // maxSelectNum(3).
        if (imgList!!.size == 3) {
            findViewById<RelativeLayout>(R.id.rl_add).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_add).visibility = View.VISIBLE
        }
    }


    private fun startGallery() {
        // Results return through onActivityResult, which handles only
        // PictureConfig.CHOOSE_REQUEST, so the code passed to forResult has to equal that
        // constant.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(3)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")
                .enableCrop(true)
                .compress(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .selectionMedia(imgList)
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)
                .isDragFrame(false)
                .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks leave imgList untouched.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    if (data != null) {
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        if (selectList[0] != null) {
                            // Replaces rather than appends, because the returned list already
                            // contains the preselected images.
                            imgList!!.clear()
                            imgList!!.addAll(selectList)
                            if (imgList!!.size == 3) {
                                findViewById<RelativeLayout>(R.id.rl_add).visibility = View.GONE
                            } else {
                                findViewById<RelativeLayout>(R.id.rl_add).visibility = View.VISIBLE
                            }
                            imgAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing stops pending callbacks from touching views after the screen is destroyed.
        if (subscription != null) {
            if (!subscription!!.isUnsubscribed) {
                subscription!!.unsubscribe()
            }
        }
    }

    private fun uploadImg() {
        isOnline()
        showProgressDialog()
        // One multipart part per image in imgList order, all under the form name "files" with
        // media type image/jpg.
        var ps = arrayOfNulls<MultipartBody.Part>(imgList!!.size)
        imgList!!.forEachIndexed { index, localMedia ->
            var path = if (localMedia.isCompressed) {
                localMedia.compressPath
            } else if (localMedia.isCut) {
                localMedia.cutPath
            } else {
                localMedia.path
            }

            val imgFile = File(path)
            val photoFileRequesBody = RequestBody.create(MediaType.parse("image/jpg"), imgFile)
            val photo = MultipartBody.Part.createFormData("files", imgFile.name, photoFileRequesBody)
            ps[index] = photo
        }

        var act = "uploadImages"
        // Both request bodies are built from act, and the first one is the value
        // RegularUtils.toMD5 returns for a fixed prefix joined with act; sendToNetWork builds the
        // same kind of value for its own act.
        subscription = Network.loginBylanding().uploadImages(RequestBody.create(null, RegularUtils.toMD5("PRIVATE_KEY_PLACEHOLDER" + act)), RequestBody.create(null, act), ps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemUploadImagesByJson> {
                    override fun onError(e: Throwable) {
                        if (!isActivityFinish()) {
                            dismissProgressDialog()
                            showErrorToast(e.toString())
                            Log.e("XING-5-15", "---------------upload--------e=" + e.message.toString())
                        }
                    }

                    override fun onCompleted() {
                    }

                    // Dismisses this request's dialog before sendToNetWork shows its own; only
                    // code 200 goes on to submit, and any other code shows the server message.
                    override fun onNext(itemUploadImagesByJson: ItemUploadImagesByJson) {
                        if (!isActivityFinish()) {
                            dismissProgressDialog()
                            Log.e("XING-5-14", "------------------------------------itemUploadImagesByJson=" + itemUploadImagesByJson.toString())
                            if (itemUploadImagesByJson.code == 200) {
                                // The returned data's images field becomes the image argument of
                                // the complaint request.
                                sendToNetWork(itemUploadImagesByJson.data)
                            } else {
                                showErrorToast(itemUploadImagesByJson.message)
                            }
                        }
                    }
                })
    }

    private fun sendToNetWork(data: ItemUploadImagesByJson.DataBean?) {
        showProgressDialog()
        showProgressDialog()
        var act = "orderUserConplain"
        // Sends the user id, order number, chosen reason, the typed text from the et field and the
        // uploaded images, or null when none were attached.
        subscription = Network.orderBylanding().orderUserConplain(UserUtil.getUserId(), orderSn, complainContent, findViewById<EditText>(R.id.et).text.toString(), data?.images, RegularUtils.toMD5("PRIVATE_KEY_PLACEHOLDER" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ItemCommonByJson> {
                    override fun onError(e: Throwable) {
                        if (!isActivityFinish()) {
                            logoutput("XING-9-19", "---------------------e=" + e.toString())
                            dismissProgressDialog()
                            // Every failure gets the same generic toast, and the exception text is
                            // written only to the log.
                            showErrorToast("网络不佳")
                        }
                    }

                    override fun onCompleted() {
                    }

                    override fun onNext(itemCommonByJson: ItemCommonByJson) {
                        // The response is logged before the isActivityFinish check, so it is
                        // logged even after the screen has closed.
                        logoutput("XING-9-19", "---------------------itemCommonByJson=" + itemCommonByJson.toString())
                        if (!isActivityFinish()) {
                            dismissProgressDialog()
                            // Only code 200 counts as success and closes the screen; any other
                            // code keeps the form open with the server's message.
                            if (itemCommonByJson.code == 200) {
                                showSuccessToast("Submit Success")
                                finish()
                            } else {
                                showErrorToast(itemCommonByJson.message)
                            }
                        }
                    }
                })
    }
}
