/*
 * Shows one bundled HTML document in a WebView, chosen by the int "type" extra passed to start.
 * After each page load it pushes the company name and the app name into the page through
 * JavaScript calls. For the purchase notes page it also pushes VIP content and a contact number.
 */
package com.image.recognition.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.image.recognition.R;
import com.image.recognition.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    WebView webView;

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Type 0 opens the privacy policy, 2 the purchase notes, and any other value the user
     * agreement.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, PrivacyActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initData() {
        // A missing extra yields 0, which is the privacy policy.
        int type = getIntent().getIntExtra("type", 0);
        WebSettings webSettings = webView.getSettings();
        // Needed so the evaluateJavascript calls below can run the page's functions.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The resource text is placed inside single quotes in the script; the empty
                // callbacks ignore the results.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                // Only the purchase notes page gets the VIP description and contact number.
                if(type==2){
                    webView.evaluateJavascript("setVipContent('名师教学，精品模版，办公技巧以及文档编辑')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                    webView.evaluateJavascript("setqq('123456789')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });

        // The topBar label and the asset page are picked together in each branch, so a new type
        // needs both.
        if (type == 0) {
            topBar.s("隐私政策");
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        } else if (type==2){
            topBar.s("购买须知");
            webView.loadUrl("file:///android_asset/vip.html");
        } else {
            topBar.s("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }

        // The view returned for the back icon gets a listener that finishes the activity.
        topBar.o(R.mipmap.back_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(v -> onBackClick(v));
    }
}
