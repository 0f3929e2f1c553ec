/*
 * Shows one of three documents in a ProgressWebView, chosen by the int "type" extra. Type 0
 * fetches the privacy policy from the server and falls back to a bundled HTML file, 2 loads
 * vip.html, and any other value loads user_agreement.html. Each finished page load then runs
 * JavaScript that fills in the company and app names, adds the VIP content and AppConfig.qq for
 * type 2, and adds an extra notice for one channel. Callers start the screen through the static
 * start, which forwards to Companion.start.
 */
package com.image.recognition.activity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.image.recognition.R;
import com.image.recognition.ViewIds;
import com.image.recognition.base.BaseActivity;
import com.image.recognition.config.AppConfig;
import com.image.recognition.loginAndVip.model.PolicyModel;
import com.image.recognition.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import k.f.i.v;
import k.f.i.x;

public final class PrivacyActivity extends BaseActivity {
    /**
     * Maps view ids to views, filled by getCachedView with the same memoizing lookup as in
     * MainActivity.
     */
    private HashMap viewCache;
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Static shortcut to Companion.start, and the type passed here becomes the extra read in init.
     */
    public static final void start(Context context, int type) {
        companion.start(context, type);
    }

    /**
     * Requests the policy for this package and shows the loading indicator until a callback
     * dismisses it, and a failure or unusable reply loads the bundled privacy_policy.html instead.
     */
    private final void loadPolicy() {
        showLoading("加载中...");
        x request = v.q("api/getPolicy");
        request.t("umengid", "com.image.recognition");
        ((ObservableLife) request.b(PolicyModel.class).g(RxLife.c(this))).c(new g.a.a.g.a<PolicyModel>() {
            @Override
            public void b() {
                PrivacyActivity.this.dismissLoading();
            }

            @Override
            public void onError(Throwable th) {
                // Errors fall back to the bundled asset, so the screen still shows a policy.
                PrivacyActivity.this.dismissLoading();
                ((ProgressWebView) getCachedView(ViewIds.web_view)).loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void f(PolicyModel policyModel) {
                // A reply is usable only when code is 200, obj is present and privContent is
                // non-empty, and any other case drops through to the asset load below. A null
                // privContent throws at the check rather than falling back.
                PrivacyActivity.this.dismissLoading();
                Intrinsics.checkNotNull(policyModel);
                if (policyModel.code == 200) {
                    PolicyModel.Obj obj = policyModel.obj;
                    if (obj != null) {
                        String str = obj.privContent;
                        Intrinsics.checkNotNullExpressionValue(str, "policyModel.obj.privContent");
                        if (!TextUtils.isEmpty(str)) {
                            // fromHtml(...).toString() turns entity-escaped markup into real tags,
                            // so "&lt;p&gt;Hi&lt;/p&gt;" becomes "<p>Hi</p>", which is then
                            // rendered as text/html.
                            String obj2 = Html.fromHtml(str).toString();
                            ((ProgressWebView) getCachedView(ViewIds.web_view)).loadDataWithBaseURL((String) null, obj2, "text/html", "UTF-8", (String) null);
                            // Returning here skips the fallback load.
                            return;
                        }
                    }
                }
                ((ProgressWebView) getCachedView(ViewIds.web_view)).loadUrl("file:///android_asset/privacy_policy.html");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    public View getCachedView(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i2));
        if (view == null) {
            view = findViewById(i2);
            this.viewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) getCachedView(ViewIds.top_bar)).n().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrivacyActivity.this.finish();
            }
        });
        // Defaults to 0, the server-policy path, when the extra is absent.
        final int type = getIntent().getIntExtra("type", 0);
        ((ProgressWebView) getCachedView(ViewIds.web_view)).setOnPageFinishedListener(new ProgressWebView.OnPageFinishedListener() {
            // Runs after every page finishes, whether server content or an asset, so the values go
            // into whichever document ended up loaded.
            @Override
            public final void onPageFinished() {
                ((ProgressWebView) getCachedView(ViewIds.web_view)).evaluateJavascript("setCompany('" + PrivacyActivity.this.getString(R.string.companyname) + "')", CompanyScriptCallback.INSTANCE);
                ((ProgressWebView) getCachedView(ViewIds.web_view)).evaluateJavascript("textModify('" + PrivacyActivity.this.getString(R.string.app_name) + "')", AppNameScriptCallback.INSTANCE);
                // The VIP text and AppConfig.qq are injected only for type 2, the vip.html page.
                if (type == 2) {
                    ((ProgressWebView) getCachedView(ViewIds.web_view)).evaluateJavascript("setVipContent('" + AppConfig.vipContent + "')", VipScriptCallback.INSTANCE);
                    ((ProgressWebView) getCachedView(ViewIds.web_view)).evaluateJavascript("setqq('" + AppConfig.qq + "')", QqScriptCallback.INSTANCE);
                }
                // The extra notice script runs only when the channel string resource equals one
                // fixed channel name.
                if (Intrinsics.areEqual((Object) "vivo", (Object) PrivacyActivity.this.getString(R.string.channel))) {
                    ((ProgressWebView) getCachedView(ViewIds.web_view)).evaluateJavascript("setNotice('3.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')", NoticeScriptCallback.INSTANCE);
                }
            }
        });
        // Non-zero types load an asset directly: 2 gives vip.html, and any other non-zero value,
        // such as 1 or 5, gives user_agreement.html. Both branches return before the policy
        // request.
        if (type != 0) {
            QMUITopBarLayout qMUITopBarLayout = (QMUITopBarLayout) getCachedView(ViewIds.top_bar);
            WebView webView = (ProgressWebView) getCachedView(ViewIds.web_view);
            if (type != 2) {
                qMUITopBarLayout.u("用户协议");
                webView.loadUrl("file:///android_asset/user_agreement.html");
                return;
            }
            qMUITopBarLayout.u("购买须知");
            webView.loadUrl("file:///android_asset/vip.html");
            return;
        }
        ((QMUITopBarLayout) getCachedView(ViewIds.top_bar)).u("隐私政策");
        // Only type 0 reaches the server request.
        loadPolicy();
    }

    /**
     * Holds the launch helper, and the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, int type) {
            // A null context is ignored, and otherwise the call carries the type as the "type"
            // pair that init reads with getIntExtra.
            if (context != null) {
                org.jetbrains.anko.c.a.c(context, PrivacyActivity.class, new Pair[]{TuplesKt.to("type", Integer.valueOf(type))});
            }
        }
    }
}
