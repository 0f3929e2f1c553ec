/*
 * Shows the user centre screen with a titled top bar whose back button closes the activity.
 */
package com.ralnoza.hua.activity

import android.view.View
import android.widget.Checkable
import app.calorie.lastClickTime as triggerLastTime
import com.ralnoza.hua.base.BaseActivity
import com.image.recognition.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class UserCenterActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_user_center

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("个人中心")

        topBar.addLeftBackImageButton().let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Ignore repeated clicks within 200 ms, except on checkable views
                    if (currentTimeMillis - it.triggerLastTime > 200L || it is Checkable) {
                        it.triggerLastTime = currentTimeMillis
                        finish()
                    }
                }

            })
        }
    }
}
