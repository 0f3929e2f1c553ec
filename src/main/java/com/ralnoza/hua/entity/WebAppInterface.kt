package com.ralnoza.hua.entity

import android.content.Context
import android.webkit.JavascriptInterface
import app.ui.dialog.ProgressTipsDialog
import com.ralnoza.hua.loginAndVip.ui.H5PayActivity
import org.jetbrains.anko.runOnUiThread

class WebAppInterface(val context: Context) {

    private var progressLoadingDialog:ProgressTipsDialog? = null

    private fun showLoadingDialog(tipMessage: String = "加载中", isCancelable: Boolean = false) {
        // JavaScript interface methods run off the UI thread, so the dialog must be built and
        // shown on the UI thread.
        context.runOnUiThread {
            // Each call dismisses any dialog already shown, creates a new one and keeps only the
            // latest one for hideLoadingDialog to dismiss.
            progressLoadingDialog?.dismiss()
            progressLoadingDialog = ProgressTipsDialog(context, tipMessage, isCancelable)
            progressLoadingDialog?.show()
        }
    }

    fun hideLoadingDialog(){
        context.runOnUiThread {
            progressLoadingDialog?.dismiss()
        }
    }

    /**
     * Called from the web page to show a loading dialog
     */
    @JavascriptInterface
    fun showH5Loading() {
        showLoadingDialog()
        H5PayActivity.payInProgress = true
    }
}
