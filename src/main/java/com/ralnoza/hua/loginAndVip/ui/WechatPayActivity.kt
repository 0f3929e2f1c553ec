/*
 * Shows an order page in a WebView and hands the payment off to WeChat. init reads the "OrderUrl"
 * extra, sets up the WebView and loads the page. Links with the weixin scheme go to openWechatPay,
 * and all other links are reloaded with a Referer header. openWechatPay sets hasLaunchedWechat,
 * and onResume uses it to show a dialog that closes the screen when the user comes back.
 */
package com.ralnoza.hua.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.image.recognition.R.id
import com.ralnoza.hua.base.BaseActivity
import com.ralnoza.hua.util.FuncSwitchUtils
import com.image.recognition.R
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlinx.android.synthetic.main.login_activity_wechat_pay.*

import java.util.HashMap

/**
 * 微信支付界面
 */
@SuppressLint("all")
class WechatPayActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.login_activity_wechat_pay
    }

    /**
     * Time of the latest onPause in milliseconds; it stays 0 until the first pause.
     */
    private var pauseTime: Long = 0
    /**
     * Set only after startActivity succeeds for a weixin link. onResume clears it when it shows
     * the dialog, so the dialog appears once per launch.
     */
    private var hasLaunchedWechat = false
    /**
     * Referer sent with in-page navigations; it is read again from FuncSwitchUtils on each one.
     */
    private var referer: String = ""

    /**
     * 显示支付对话框
     */
    private fun showPayDialog() {
        // Back presses and outside taps do not close it, so the user must pick a button.
        val dialog = Dialog(mContext, R.style.CustomDialog)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.login_dialog_wechat_pay)
        // Both buttons share this listener, so each one dismisses the dialog and ends the screen
        // with RESULT_OK.
        val clickListener = View.OnClickListener {
            dialog.dismiss()
            setResult(Activity.RESULT_OK)
            finish()
        }
        dialog.findViewById<QMUIAlphaTextView>(id.qtv_unpaid).setOnClickListener(clickListener)
        dialog.findViewById<QMUIAlphaTextView>(id.qtv_paid).setOnClickListener(clickListener)
        dialog.show()
    }

    override fun init() {
        val orderUrl = intent.getStringExtra("OrderUrl")
        // If the extra is missing or empty, the screen closes before any view is set up.
        if (orderUrl.isNullOrEmpty()) {
            finish()
            return
        }
        topBar.setTitle("确认订单")
        topBar.addLeftImageButton(R.mipmap.icon_back_black, R.id.top_bar_left_image).setOnClickListener {
            finish()
        }
        referer = FuncSwitchUtils.getPayReferer()
        // An empty value here only starts a fetch; the header value is read again for each
        // navigation.
        if (TextUtils.isEmpty(referer)) {
            FuncSwitchUtils.fetchSwitchValues()
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {
                    dismissLoadingTip()
                }
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError?) {
                // Any certificate error cancels the load instead of going on.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // The weixin scheme is handed to the system as a VIEW intent rather than loaded in
                // the page.
                if (url.startsWith("weixin://")) {
                    openWechatPay(url)
                } else {
                    referer = FuncSwitchUtils.getPayReferer()
                    // If the switch value is empty, a fixed default Referer is used.
                    if (referer.isEmpty()) {
                        referer = "https://www.pay-referer.example/"
                    }
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = referer
                    webView.loadUrl(url, extraHeaders)
                }
                // Returning true for every URL means the WebView never navigates on its own. Each
                // load goes through loadUrl here and carries the Referer.
                return true
            }
        }
        initWindow()
        System.out.println("orderUrl=$orderUrl")
        webView.loadUrl(orderUrl)
    }

    // Cookies on, third-party ones too, as H5PayActivity sets them: the pay pages hand the order
    // over between sites.
    private fun initWindow() {
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    /**
     * 跳转到微信支付界面
     */
    private fun openWechatPay(url: String) {
        // If no app handles the URI, startActivity throws. hasLaunchedWechat then stays false, and
        // a tip asks the user to install WeChat.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            mContext.startActivity(intent)
            hasLaunchedWechat = true
        } catch (e: Exception) {
            e.printStackTrace()
            showWarningTip(topBar, "请先安装微信，再发起支付")
        }
    }

    override fun onDestroy() {
        // Switch values (the pay referer among them) are fetched again whenever this screen is
        // destroyed.
        FuncSwitchUtils.fetchSwitchValues()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        System.out.println("onPause")
        pauseTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        System.out.println("onResume")
        // Returns if less than 1 ms has passed since the last pause. On the first resume pauseTime
        // is 0, so the check passes.
        if (System.currentTimeMillis() - pauseTime < 1) return
        if (hasLaunchedWechat) {
            hasLaunchedWechat = false
            showPayDialog()
        }
    }
}
