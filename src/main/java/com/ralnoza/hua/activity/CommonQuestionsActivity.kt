/*
 * Shows the common questions screen, whose content comes entirely from its layout. init only
 * titles the top bar and adds a back button that closes the screen.
 */
package com.ralnoza.hua.activity

import android.widget.Checkable
import app.calorie.getLastClickTime
import app.calorie.setLastClickTime
import com.ralnoza.hua.ad.AdActivity
import com.image.recognition.R
import kotlinx.android.synthetic.main.activity_comm_qs.*

class CommonQuestionsActivity : AdActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_comm_qs
    }

    override fun init() {
        topBar.setTitle("常见问题")
        val backButton = topBar.addLeftBackImageButton()
        // Ignore repeated taps within 200 ms
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable button bypasses the interval check and closes the screen on every tap.
            if (currentTimeMillis - backButton.getLastClickTime() > 200L || backButton is Checkable) {
                backButton.setLastClickTime(currentTimeMillis)
                finish()
            }
        }
    }
}
