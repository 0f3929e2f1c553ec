package com.ralnoza.hua.activity

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.image.recognition.R
import com.ralnoza.hua.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest : ServerTest() {

    /** Opens the page as its callers do, and waits until the web view has been given a page. */
    private fun open(type: Int): WebView {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PrivacyActivity.launch(host, type)
        val intent = shadowOf(host).nextStartedActivity
        val web = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get()
            .findViewById<WebView>(R.id.webView)
        val end = System.currentTimeMillis() + 10_000
        while (shadowOf(web).lastLoadedUrl == null) {
            check(System.currentTimeMillis() < end) { "no page loaded" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return web
    }

    /** The web view reports that its page has finished loading. */
    private fun finish(web: WebView) = shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)

    @Test
    fun showsThePolicyPageTheServerNames() {
        val web = open(0)
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.startsWith(server.baseUrl()))
        val page = fetch(url)
        assertTrue(page.contains("隐私政策"))
        // A served page is shown as it is: no script runs on it.
        finish(web)
        assertNull(shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun loadsTheBundledPageWhenTheServerFails() {
        server.setFailing(true)
        val web = open(2)
        assertEquals("file:///android_asset/vip.html", shadowOf(web).lastLoadedUrl)
        finish(web)
        assertTrue(shadowOf(web).lastEvaluatedJavascript.startsWith("setVipContent('"))
        // The bundled page defines every function the activity calls on it.
        val page = web.context.assets.open("vip.html").reader().readText()
        for (fn in listOf("setCompany", "textModify", "setVipContent", "setNotice", "setQQ")) {
            assertTrue(fn, page.contains("function $fn("))
        }
    }
}
