/*
 * Shows an encyclopedia page for a given name in a web view on an ad-backed screen. Callers start
 * it through launch, which stores the name in the "name" extra. init reads that extra back, uses
 * it as the top bar title and builds the page address from it.
 */
package com.ralnoza.hua.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Checkable
import app.calorie.getLastClickTime
import app.calorie.setLastClickTime
import com.ralnoza.hua.ad.AdActivity
import com.image.recognition.R
import kotlinx.android.synthetic.main.activity_baidu.*

class BaiduActivity : AdActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_baidu
    }

    companion object Launcher {
        fun launch(context: Context, name: String) {
            val intent = Intent(context, BaiduActivity::class.java)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }
    }

    override fun init() {
        val name = intent.getStringExtra("name")
        var url = intent.getStringExtra("url")
        topBar.setTitle(name)
        val backButton = topBar.addLeftBackImageButton()
        // Ignore repeated taps within 200 ms
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // When the button is Checkable, the time check is skipped, so every tap closes the
            // screen.
            if (currentTimeMillis - backButton.getLastClickTime() > 200L || backButton is Checkable) {
                backButton.setLastClickTime(currentTimeMillis)
                finish()
            }
        }
        // A missing name becomes an empty string. Uri.encode percent-encodes the rest (a space
        // becomes %20), so the name stays a single path segment of the address.
        val en = Uri.encode(name?:"")
        // An empty encoded name opens the encyclopedia's front page instead of an item page.
        if (TextUtils.isEmpty(en)){
            web.loadUrl("https://baike.baidu.com/")
        }else{
            web.loadUrl("https://baike.baidu.com/item/$en")

        }
    }

}
