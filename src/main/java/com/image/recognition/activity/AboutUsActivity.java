/*
 * Shows a fixed about page. The top bar gets a title, and a click listener that calls
 * onBackPressed. Three text views receive a literal version label, a support contact line built
 * from AppConfig.serviceQQ, and the support hours. Each view is fetched through a lazily created
 * cache.
 */
package com.image.recognition.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.image.recognition.R;
import com.image.recognition.ViewIds;
import com.image.recognition.base.BaseActivity;
import com.image.recognition.data.AppConfig;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class AboutUsActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    /**
     * Memoizes each view by id. A null result is stored too, but get then returns null again, so
     * the lookup is simply repeated on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void init() {
        //topBarLayout
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topbar)).u("关于我们");
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topbar)).n().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });

        //appVersion
        TextView tv_app_version = (TextView) _$_findCachedViewById(ViewIds.tv_app_version);
        // The version label is a literal, not read from package info, so it has to be edited by
        // hand on each release.
        tv_app_version.setText("V2.2");

        //客服QQ
        TextView tv_customer_service = (TextView) _$_findCachedViewById(ViewIds.tv_customer_service);
        tv_customer_service.setText("客服QQ: "+AppConfig.serviceQQ);

        //客服服务时间
        TextView tv_service_des = (TextView) _$_findCachedViewById(ViewIds.tv_service_des);
        tv_service_des.setText("客服工作时间：工作日9:00-12:00,14:00-18:00。" +
                "\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！");
    }
}
