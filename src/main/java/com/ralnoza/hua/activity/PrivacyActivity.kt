/*
 * Shows a privacy policy, user agreement or purchase notice in a web view, chosen by the "type"
 * extra that launch passes in. init sets the title and calls requestPolicyInfo, which posts a form
 * to a type-specific endpoint. A 200 reply loads UrlConfig.baseUrl plus the returned pageUrl. A
 * non-200 reply or an error sets loadFailed and loads a bundled asset page instead. When a page
 * finishes, onPageFinished reads pageType and loadFailed to decide whether injectPageText calls
 * JavaScript functions in the page to fill in app-specific text.
 */
package com.ralnoza.hua.activity

import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.parse.SimpleParser

import android.content.Context
import android.view.View
import app.ad.banner.util.AdSwitchHelper
import app.auth.UrlConfig
import com.ralnoza.hua.base.BaseActivity
import com.ralnoza.hua.loginAndVip.model.ChannelIdConfig
import com.ralnoza.hua.loginAndVip.model.PolicyInfoModel
import com.ralnoza.hua.view.ProgressWebView
import com.image.recognition.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

class PrivacyActivity : BaseActivity() {

    /**
     * Selects the page: 1 is the user agreement and 2 the purchase notice. 0 and every other value
     * use the policy endpoint and privacy asset, but only 0 gets the privacy title; other values
     * get the user-agreement title.
     */
    private var pageType = 0
    /**
     * Set only when the bundled asset replaced the server page, so onPageFinished knows the local
     * HTML is showing.
     */
    private var loadFailed = false

    companion object {
        @JvmStatic
        fun launch(context: Context?, type: Int) {
            // A null context means no screen is opened.
            if (context == null) return
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_privacy

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { onBackClick(it) }
        pageType = intent.getIntExtra("type", 0)
        findViewById<ProgressWebView>(R.id.webView).settings.defaultTextEncodingName = "UTF-8"
        // Registered before any load starts, so the first finished page also reaches
        // onPageFinished.
        findViewById<ProgressWebView>(R.id.webView).setOnPageFinishedListener(this::onPageFinished)
        when (pageType) {
            0 -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("隐私政策")
                requestPolicyInfo()
            }

            2 -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("购买须知")
                requestPolicyInfo()
            }

            else -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("用户协议")
                requestPolicyInfo()
            }
        }
    }

    fun requestPolicyInfo() {
        // Both result handlers dismiss this dialog, so it closes on success and on failure.
        showPersistentDialog("加载中...")
        val path = when (pageType) {
            1 -> "api/getUser/PackageName"
            2 -> "api/getVip/PackageName"
            else -> "api/getPolicyInfo"
        }
        RxHttp.postForm(path)
            .add("umengid", "com.image.recognition")
            .add("channelId", ChannelIdConfig.getValue())
            .asParser(object : SimpleParser<PolicyInfoModel>() {})
            .to(RxLife.toMain(this))
            .subscribe(
                { result ->
                    onPolicyLoaded(result)
                },
                { error ->
                    onPolicyError(error)
                }
            )
    }

    private fun onPolicyLoaded(result: PolicyInfoModel) {
        dismissLoadingTip()
        // A reply with any code other than 200 falls back to the bundled page, like a network
        // error.
        if (result.code == 200) {
            findViewById<ProgressWebView>(R.id.webView)
                .loadUrl(UrlConfig.baseUrl + result.obj.pageUrl)
        } else {
            loadFailed = true
            loadLocalPage()
        }
    }

    private fun onPolicyError(error: Throwable) {
        dismissLoadingTip()
        loadFailed = true
        loadLocalPage()
    }

    fun loadLocalPage() {
        // Mirrors the endpoint choice: 1 and 2 have their own assets, and every other type gets
        // the privacy page.
        when (pageType) {
            1 -> findViewById<ProgressWebView>(R.id.webView).loadUrl("file:///android_asset/user_agreement.html")
            2 -> findViewById<ProgressWebView>(R.id.webView).loadUrl("file:///android_asset/vip.html")
            else -> findViewById<ProgressWebView>(R.id.webView).loadUrl("file:///android_asset/privacy_policy.html")
        }
    }

    private fun onPageFinished() {
        // For types 0 to 2, injection runs only over the bundled asset; any other type gets it
        // after every load, server page included.
        if (pageType == 0 || pageType == 1 || pageType == 2) {
            // 本地 HTML 的联动在 loadFailed 时才执行
            if (loadFailed) injectPageText()
        } else {
            injectPageText()
        }
    }

    /**
     * Each call runs a function the loaded page must define, with the text put inside single
     * quotes.
     */
    fun injectPageText() {
        findViewById<ProgressWebView>(R.id.webView)
            .evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", this::onCompanySet)
        findViewById<ProgressWebView>(R.id.webView)
            .evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", this::onTitleSet)
        findViewById<ProgressWebView>(R.id.webView)
            .evaluateJavascript(
                "setVipContent('万物识别、无限次数、知识百科、拍照提取文字、无广告打扰')",
                this::onVipContentSet
            )

        // The advertising notice is added only for channels that AdSwitchHelper reports as
        // special.
        if (AdSwitchHelper.isSpecialChannel()) {
            findViewById<ProgressWebView>(R.id.webView).evaluateJavascript(
                "setNotice('6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')",
                this::onNoticeSet
            )
        }

        // The QQ contact line is added only when the channel resource equals "xiaomi".
        if ("xiaomi" == getString(R.string.channel)) {
            findViewById<ProgressWebView>(R.id.webView)
                .evaluateJavascript("setQQ('或者添加QQ：123456789与我们取得联系。')", this::onQqSet)
        }
    }

    /**
     * Receives the value setCompany returns; it is discarded, as in the other callbacks below.
     */
    private fun onCompanySet(s: String) {
    }

    private fun onTitleSet(s: String) {
    }

    private fun onVipContentSet(s: String) {
    }

    private fun onNoticeSet(s: String) {
    }

    private fun onQqSet(s: String) {
    }

    /**
     * Wired to the top bar's back button in init.
     */
    fun onBackClick(view: View?) {
        finish()
    }
}
