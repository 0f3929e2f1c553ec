/*
 * A WebView with its own thin progress bar and a page-finished callback for its owner.
 * Construction runs init, which adds the bar as a child view, turns on JavaScript with cache-first
 * loading, and installs the two client classes. The chrome client moves the bar as progress
 * reports arrive and hides it at 100. The view client cancels pages with certificate errors,
 * treats http and https links differently from other schemes, and passes each finished load to the
 * listener. onBack lets a host send back presses through the page history first.
 */
package com.ralnoza.hua.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.image.recognition.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class ProgressWebView extends WebView {
    private final Context context;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.init();
    }

    private ProgressView progressView;

    /**
     * Told each time a page has finished loading.
     */
    public interface OnPageFinishedListener {
        void onPageFinished();
    }

    /**
     * Null until set. MyWebViewClient checks for null, so a load that finishes with no listener
     * set just skips the callback.
     */
    private OnPageFinishedListener onPageFinishedListener;

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        this.onPageFinishedListener = listener;
    }

    private void init() {
        this.progressView = new ProgressView(context);
        // Full width, 2 dp tall and in the primary color. The starting value of 10 shows a sliver
        // of bar before the first progress report arrives.
        this.progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(context, 2)));
        progressView.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        progressView.setProgress(10);
        this.addView(progressView);
        this.initWebSettings();
        this.setWebChromeClient(new MyWebChromeClient());
        this.setWebViewClient(new MyWebViewClient());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        WebSettings ws = getSettings();
        ws.setJavaScriptEnabled(true);
        // Uses cached resources even when they are stale, and goes to the network only when
        // nothing is cached.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }


    //只在有webview回退栈的情况下拦截back事件
    public boolean onBack(){
        // Returning true means the back press was spent on stepping back in history. Returning
        // false tells the caller to handle the press itself.
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public static class MyWebViewClient extends WebViewClient {
        private MyWebViewClient() {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();// 证书无效时不加载网页
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println(url);
            Uri u = Uri.parse(url);
            String sch = u.getScheme();
            if (sch.equals("http") || sch.equals("https")) {
                // 如果是http/https协议，则在WebView中加载新页面
                view.loadUrl(url);
            } else {
                // 手动拦截
                return true;
            }
            return false; // 在当前的webview中跳转到新的url
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The cast holds because this client's constructor is private and init is the only
            // place that creates one, installing it on that same view.
            OnPageFinishedListener listener = ((ProgressWebView) view).onPageFinishedListener;
            if (listener != null) listener.onPageFinished();
        }
    }

    /**
     * Not static, so it can reach the enclosing view's progressView.
     */
    public class MyWebChromeClient extends WebChromeClient {
        private MyWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 显示网页加载的进度条动画
            System.out.println("onProgressChanged: " + newProgress);
            // The bar hides at 100 and shows on every other value, so the next load brings it back
            // with its first report.
            if (newProgress == 100) {
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.VISIBLE);
                progressView.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
