/*
 * Shows a feedback screen whose top bar is titled and given a back button that finishes the page.
 * The submit button shows a long thank-you toast and finishes too; nothing here reads the entered
 * text. Views are fetched by R.id through a lazy per-activity cache.
 */
package com.image.recognition.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.image.recognition.R;
import com.ralnoza.hua.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * Caches each findViewById result by id. Null results are stored but looked up again on the
     * next call.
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

    @Override
    public void init() {
        //topBarLayout
        ((QMUITopBarLayout) _$_findCachedViewById(R.id.topbar)).setTitle("给点建议");
        ((QMUITopBarLayout) _$_findCachedViewById(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        //提交
        TextView tv_submit = (TextView) _$_findCachedViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵建议~", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
}
