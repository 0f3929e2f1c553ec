/*
 * Checks that BaiduActivity.launch loads, in its web view, the encyclopedia item URL made of the
 * item path followed by the URI-encoded name.
 */
package com.ralnoza.hua.activity

import android.net.Uri
import android.webkit.WebView
import com.image.recognition.R
import com.ralnoza.hua.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaiduActivityTest : ServerTest() {

    @Test
    fun opensTheEncyclopediaPageOfTheName() {
        val page = launch { BaiduActivity.launch(it, "月季") }
        val web = page.findViewById<WebView>(R.id.web)
        assertEquals("https://baike.baidu.com/item/" + Uri.encode("月季"), shadowOf(web).lastLoadedUrl)
    }
}
