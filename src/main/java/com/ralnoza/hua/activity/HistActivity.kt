/*
 * Screen that only shows the activity_hist layout; its init does nothing.
 */
package com.ralnoza.hua.activity

import com.ralnoza.hua.base.BaseActivity
import com.image.recognition.R

class HistActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_hist
    }

    override fun init() {

    }
}
