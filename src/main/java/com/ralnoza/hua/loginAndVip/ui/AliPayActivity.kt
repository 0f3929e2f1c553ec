/*
 * Loads the order page named by the "OrderUrl" extra in a WebView and sends Alipay-bound links to
 * an external app through ACTION_VIEW. It asks the user about the payment in a dialog after they
 * return from that app. openAlipayUrl sets alipayLaunched and onResume consumes it, which ties the
 * launch to the dialog. onPause records pauseTime, which onResume checks first. Either dialog
 * button finishes the screen with RESULT_OK.
 */
package com.ralnoza.hua.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralnoza.hua.base.BaseActivity
import com.image.recognition.R.id
import com.image.recognition.R
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import kotlinx.android.synthetic.main.login_activity_wechat_pay.*

@SuppressLint("all")
class AliPayActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.login_activity_wechat_pay
    }

    // Wall-clock milliseconds of the last onPause. It stays 0 until the first pause, so the first
    // onResume passes the time check.
    private var pauseTime: Long = 0
    // Set only after the external intent has started. The next qualifying onResume clears it, so
    // the dialog appears once per launch.
    private var alipayLaunched = false
    private fun showPayDialog() {
        // Not cancelable and ignores touches outside, so it can only close through one of the two
        // buttons.
        val payDialog = Dialog(mContext, R.style.CustomDialog)
        payDialog.setCancelable(false)
        payDialog.setCanceledOnTouchOutside(false)
        payDialog.setContentView(R.layout.login_dialog_wechat_pay)
        // Both buttons share this listener, so either answer dismisses the dialog, sets RESULT_OK
        // and closes the activity.
        val listener = View.OnClickListener { v: View ->
            payDialog.dismiss()
            setResult(Activity.RESULT_OK)
            finish()
        }
        payDialog.findViewById<QMUIAlphaTextView>(id.qtv_unpaid).setOnClickListener(listener)
        payDialog.findViewById<QMUIAlphaTextView>(id.qtv_paid).setOnClickListener(listener)
        payDialog.show()
    }


    override fun onPause() {
        super.onPause()
        println("onPause")
        pauseTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        println("onResume")
        // Returns early only when the resume falls in the same millisecond as the last pause.
        if (System.currentTimeMillis() - pauseTime < 1) {
            return
        }
        if (alipayLaunched) {
            // The flag is cleared before the dialog shows, so a later resume will not open a
            // second dialog.
            alipayLaunched = false
            showPayDialog()
        }
    }

    override fun init() {
        val orderUrl = intent.getStringExtra("OrderUrl")
        // A missing or empty extra closes the activity before any view setup.
        if (orderUrl == null || orderUrl.isEmpty()) {
            finish()
            return
        }
        topBar.setTitle("确认订单")
        topBar.addLeftImageButton(R.mipmap.icon_back_black, R.id.top_bar_left_image)
            .setOnClickListener { v: View -> finish() }

        // JavaScript is turned on and allowed to open windows for the scripts on the loaded order
        // page.
        webView.settings.javaScriptEnabled = true
        webView.getSettings().setDefaultTextEncodingName("UTF-8") //设置编码格式
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true) //支持通过JS打开新窗口

        webView.setWebChromeClient(object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The loading tip is hidden only when progress reaches 100.
                if (newProgress == 100) {
                    dismissLoadingTip()
                }
            }
        })
        webView.setWebViewClient(object : WebViewClient() {

            /**
             * 在跳转URL的地方判断是否需要跳转到支付宝，http(s) 链接仍在当前 WebView 中加载
             */
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url: String = request.getUrl().toString()
                // This check runs before the http branch, so a URL that contains both "alipay" and
                // "http" goes to the external app.
                if (url.contains("alipays:") || url.contains("alipay")) {
                    openAlipayUrl(url)
                } else if (url.contains("http") || url.contains("https")) {
                    webView.loadUrl(url)
                } else {
                    // 其他的URL不做处理
                    return true
                }
                // Every branch returns true, so this callback decides all navigation and the
                // WebView never follows a link by itself.
                return true
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError?) {
                if (handler != null) {
                    // Cancelling makes the load fail instead of going on past the certificate
                    // error.
                    handler.cancel()
                }
            }
        })
        setupWebView()
        println("orderUrl=" + orderUrl)
        webView.loadUrl(orderUrl)
    }

    // Cookies on, third-party ones too, as H5PayActivity sets them: the pay pages hand the order
    // over between sites.
    private fun setupWebView() {
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    private fun openAlipayUrl(url: String) {
        // If no app handles the scheme, the exception goes to the catch and shows the install
        // prompt. alipayLaunched then stays false, so no dialog follows on resume.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            mContext.startActivity(intent)
            alipayLaunched = true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            showWarningTip(topBar, "请先安装支付宝，再发起支付")
        }
    }
}
