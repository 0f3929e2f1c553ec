package com.ralnoza.hua.activity

import android.annotation.SuppressLint
import android.view.View
import app.auth.SupportConfig
import com.ralnoza.hua.base.BaseActivity
import com.image.recognition.R
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener {
            onBackPressed()
        }
        // The version label is fixed text, not read from the installed package.
        tv_app_version.text = "V4.1.0"

        // Contact and hours rows appear only when the customer service is enabled. Otherwise
        // they are set to GONE so they leave no empty space.
        if (SupportConfig.serviceEnabled) {//有客服服务
            tv_customer_service.visibility = View.VISIBLE
            tv_service_des.visibility = View.VISIBLE
            tv_customer_service.text = "客服QQ: " + SupportConfig.serviceQq
            tv_service_des.text = "客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
        } else {
            tv_customer_service.visibility = View.GONE
            tv_service_des.visibility = View.GONE
        }

    }

}
