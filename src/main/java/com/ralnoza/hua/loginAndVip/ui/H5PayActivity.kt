/*
 * Shows a payment order page in a WebView and hands payment links to the WeChat or Alipay app.
 * newIntent packs the order URL and pay type that init reads. The WebViewClient then sorts each
 * navigation by payType: app-scheme links launch the external app, and web links load in the same
 * WebView. For WeChat pay, those web links also carry a Referer header. A successful launch sets
 * pendingPayCheck. The next onResume that comes at least 600 ms after onPause consumes that flag
 * and opens a result dialog, which closes the page with RESULT_OK.
 */
package com.ralnoza.hua.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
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
import android.widget.Checkable
import app.calorie.getLastClickTime
import app.calorie.setLastClickTime
import app.calorie.singleClick as setThrottledClickListener
import com.ralnoza.hua.base.BaseActivity
import com.ralnoza.hua.entity.WebAppInterface
import com.ralnoza.hua.util.FuncSwitchUtils
import com.image.recognition.R
import kotlinx.android.synthetic.main.login_activity_h5_pay.*

/**
 * 应用内H5支付页面
 */
@SuppressLint("all")
class H5PayActivity : BaseActivity() {

    companion object {
        /**
         * 传入支付订单的页面地址
         */
        fun newIntent(
            context: Context?,
            orderUrl: String,
            payType: String
        ): Intent {
            // The flag lives in the companion, so it outlives any one activity; building a new pay
            // intent resets it.
            payInProgress = false
            val intent = Intent(context, H5PayActivity::class.java)
            // These extra keys must match the ones init reads back.
            intent.putExtra("PayType", payType)
            intent.putExtra("OrderUrl", orderUrl)
            return intent
        }

        var payInProgress = false
    }

    private var lastPauseTime = 0L
    // Set only after an external pay app was actually launched, and cleared again by onResume.
    private var pendingPayCheck = false

    lateinit var mWebAppInterface: WebAppInterface

    private var referer = ""

    // Kept when the PayType extra is missing; any value other than "wxpay" takes the Alipay
    // branch.
    private var payType = "wxpay"

    override fun getLayoutId() = R.layout.login_activity_h5_pay

    /**
     * 启动支付宝
     */
    private fun startAlipay(payUrl: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(payUrl)
            mContext.startActivity(intent)
            // When no app can open the URL, startActivity throws before this line, so the flag
            // stays false and no result dialog appears.
            pendingPayCheck = true
            // Only the Alipay path reports RESULT_OK at launch, so the caller sees OK even if the
            // user then leaves with back.
            setResult(Activity.RESULT_OK)
        } catch (e: Exception) {
            e.printStackTrace()
            showWarningTip(topBar, "请先安装支付宝，再发起支付")
        }

    }

    /**
     * 启动微信
     */
    private fun startWechatPay(payUrl: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(payUrl)
            mContext.startActivity(intent)
            pendingPayCheck = true
        } catch (e: Exception) {
            e.printStackTrace()
            showWarningTip(topBar, "请先安装微信，再发起支付")
        }

    }

    //点了资费 调微信或者支付宝后 的支付状态对话框
    private fun showPayResultDialog() {
        mWebAppInterface.hideLoadingDialog()
        Dialog(mContext, R.style.CustomDialog).apply {
            // The dialog can't be dismissed by back or outside taps, so its two buttons are the
            // only way out.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setContentView(R.layout.login_dialog_h5_pay_result)
            // Both "paid" and "unpaid" run this same listener, so either one reports RESULT_OK and
            // closes the page.
            val onClickListener = View.OnClickListener {
                dismiss()
                setResult(Activity.RESULT_OK)
                finish()
            }
            findViewById<View>(R.id.qtv_unpaid).setThrottledClickListener(onClickListener)
            findViewById<View>(R.id.qtv_paid).setThrottledClickListener(onClickListener)
            show()
        }
    }

    override fun init() {
        val orderUrl = intent.getStringExtra("OrderUrl")
        // Returning here leaves mWebAppInterface uninitialized, which onPause has to allow for.
        if (orderUrl.isNullOrEmpty()) {
            finish()
            return
        }
        payType = intent.getStringExtra("PayType") ?: payType

        topBar.setTitle("确认订单")
        val leftBackButton: View = topBar.addLeftBackImageButton()
        leftBackButton.setOnClickListener {
            //200毫秒内的重复点击不处理
            val currentTimeMillis = System.currentTimeMillis()
            // For example, taps at t=1000 and t=1150 ms finish the page only once; a Checkable
            // view skips the throttle.
            if (currentTimeMillis - leftBackButton.getLastClickTime() > 200L || leftBackButton is Checkable) {
                leftBackButton.setLastClickTime(currentTimeMillis)
                finish()
            }
        }
        referer = FuncSwitchUtils.getPayReferer()
        // An empty referer triggers a fetch, and shouldOverrideUrlLoading re-reads the value on
        // each navigation.
        if (TextUtils.isEmpty(referer)) {
            FuncSwitchUtils.fetchSwitchValues()
        }
        webView.settings.setJavaScriptEnabled(true);
        mWebAppInterface = WebAppInterface(mContext)
        webView.addJavascriptInterface(mWebAppInterface, "AndroidJs");
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, p1: Int) {
                super.onProgressChanged(view, p1)
                if (p1 == 100) {
                    dismissLoadingTip()
                }
            }
        };
        webView.setWebViewClient(object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler?,
                error: SslError
            ) { //收到SSL证书错误
                if (handler != null) {
                    // Cancelling means a page with a certificate error is never shown.
                    handler.cancel()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                //如果是微信支付
                if (payType == "wxpay") {
                    //发现weixin://开始的是要通知微信的，用微信启动支付
                    if (url.startsWith("weixin://")) {
                        startWechatPay(url)
                    } else {
                        // Re-reading picks up a referer fetched after init, and the fixed fallback
                        // is used while it is still empty.
                        referer = FuncSwitchUtils.getPayReferer()
                        if (referer.isEmpty()) {
                            referer = "https://www.pay-referer.example/"
                        }
                        val extraHeaders = HashMap<String, String>()
                        extraHeaders["Referer"] = referer
                        // Reloading with extraHeaders is how the Referer reaches the pay page,
                        // because returning true stops the WebView's own load.
                        webView.loadUrl(url, extraHeaders)
                    }
                } else {//来自其它地方启动支付宝
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        startAlipay(url)
                    } else if (url.startsWith("http") || url.startsWith("https")) {
                        webView.loadUrl(url)
                    }
                }
                // True for every URL, so each navigation goes only where the branches above send
                // it.
                return true
            }
        })

        // Cookie settings are applied before the first load so the order page gets them.
        initWebViewCookies()
        println("orderUrl=$orderUrl")
        webView.loadUrl(orderUrl)

    }


    // Cookies on, third-party ones too: the pay pages hand the order over between sites.
    private fun initWebViewCookies() {
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    override fun onDestroy() {
        // Fetching again on close refreshes the switch values, including the referer.
        FuncSwitchUtils.fetchSwitchValues()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        println("onPause")
        lastPauseTime = System.currentTimeMillis()
        //防止Loading对话框残留 (not set up when init closed the page for a missing URL)
        if (::mWebAppInterface.isInitialized) mWebAppInterface.hideLoadingDialog()
    }

    override fun onResume() {
        super.onResume()
        println("onResume")
        val currentTimeMillis = System.currentTimeMillis()
        // For example, a pause at t and a resume at t+300 ms returns early and keeps
        // pendingPayCheck for a later resume.
        if (currentTimeMillis - lastPauseTime < 600) {
            return
        }
        //如果支付了
        if (pendingPayCheck) {
            // Clearing the flag first makes sure the dialog shows only once per launch.
            pendingPayCheck = false
            showPayResultDialog()
        }
    }
}
