/*
 * Fragment base that adds two loading dialogs on top of the RxBus base. Each start method builds
 * its dialog from the host activity on first use, keeps it for reuse and shows it. The matching
 * stop method dismisses it only if it was ever built.
 */
package ui.ebenny.com.base.fragment

import ui.ebenny.com.widget.LoadingDialog
import ui.ebenny.com.widget.LoadingDialog2

/**
 * fragment基类
 */
abstract class UiBaseFragment : BaseRxBusFragment() {

    protected var loadingDialog: LoadingDialog? = null

    protected var loadingDialog2: LoadingDialog2? = null

    abstract fun setLayoutId(): Int

    protected fun startLoadingDialog() {
        if (loadingDialog == null) {
            // activity!! throws if the fragment is not attached when the dialog is first needed.
            loadingDialog = LoadingDialog.Builder(activity!!)
                    .setMessage("加载中...")
                    .setCancelable(true)
                    .setCancelOutside(true)
                    .create()
        }
        loadingDialog!!.show()
    }

    protected fun stopLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing)
                loadingDialog!!.dismiss()
        }
    }

    fun startLoadingDialog2() {
        // Built once and reused, like startLoadingDialog, so stopLoadingDialog2 always closes it.
        if (loadingDialog2 == null) loadingDialog2 = LoadingDialog2.Builder(activity!!)
                .create()
        loadingDialog2!!.show()
    }

    fun stopLoadingDialog2() {
        if (loadingDialog2 != null) {
            loadingDialog2!!.dismiss()
        }
    }

}
