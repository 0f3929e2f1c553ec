/*
 * Sells three VIP tiers. init picks the default tier and WeChat as the payment method, then
 * loadVipPrices fetches the products into vipList and updateVipPriceViews writes them into three
 * fixed slots. vipBtnClick handles taps on the tier, payment, open and agreement views; the open
 * button looks up the chosen tier's price and starts payWithWechat or payWithAlipay. A confirmed
 * payment calls updateVip, whose OrderCallback and ErrorCallback share retryCount for delayed
 * retries and end in onVipOpenSuccess once a reply succeeds or the retries run out. The static
 * methods let those package classes reach this activity's private state.
 */
package com.image.recognition.loginAndVip.ui;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.image.recognition.App;
import com.image.recognition.R;
import com.image.recognition.ViewIds;
import com.image.recognition.activity.PrivacyActivity;
import com.image.recognition.base.BaseActivity;
import com.image.recognition.config.AppSettings;
import com.image.recognition.loginAndVip.model.ApiModel;
import com.image.recognition.loginAndVip.model.User;
import com.image.recognition.loginAndVip.model.VipConfigModel;
import com.image.recognition.loginAndVip.model.VipGoodsModel;
import com.image.recognition.loginAndVip.wechatpay.WechatModel;
import com.image.recognition.loginAndVip.wechatpay.WechatPayTools;
import com.image.recognition.util.UserManager;
import com.image.recognition.util.VipTypeUtil;
import com.image.recognition.util.alipay.OrderInfoUtil;
import com.image.recognition.util.alipay.PayResultListener;
import com.image.recognition.util.alipay.task.AlipayTask;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;

import g.a.a.e.c;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import k.f.i.v;
import k.f.i.x;

/**
 * VIP开通（支付）页面
 */
public final class VipActivity extends BaseActivity {

    /**
     * 存放所有vip商品的集合
     */
    private final ArrayList<VipGoodsModel> vipList = new ArrayList<VipGoodsModel>();

    /**
     * 当前选择的vip类型
     */
    private String curVipType;

    /**
     * 更新后台vip状态失败时剩余的重试次数
     */
    private int retryCount = 3;

    /**
     * 是否选择了微信支付
     */
    private boolean wechatSelected = true;

    /**
     * 已查找过的控件缓存
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Static bridges that OrderCallback, ErrorCallback, the retry tasks and WechatPayResultTask
     * use to read or change this activity's private state and reach its methods; they add no logic
     * of their own.
     */
    public static final String getCurVipType(VipActivity activity) {
        return activity.curVipType;
    }

    public static final int getRetryCount(VipActivity activity) {
        return activity.retryCount;
    }

    public static final void hideLoadingDialog(VipActivity activity) {
        activity.hideLoading();
    }

    public static final void updateVipOnServer(VipActivity activity, String orderNo) {
        activity.updateVip(orderNo);
    }

    /**
     * The callbacks lower the count by one per retry; once it reaches 0, their next failure stops
     * retrying and takes the fallback path.
     */
    public static final void setRetryCount(VipActivity activity, int count) {
        activity.retryCount = count;
    }

    public static final void showTopBarTip(VipActivity activity, View view, String message) {
        activity.showErrorTip(view, message);
    }

    public static final void notifyVipOpenSuccess(VipActivity activity, User user) {
        activity.onVipOpenSuccess(user);
    }

    /**
     * Looks up a view once and keeps it in viewCache, creating the map on first use. A null lookup
     * result is stored too, but because get then returns null again, the next call searches the
     * layout anew, so only views that were found are really cached.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Sets the starting state, then loads prices. The permanent tier in slot 1 and WeChat are
     * preselected, and the three original-price labels get a strikethrough. curVipType must be set
     * before loadVipPrices runs, because updateVipPriceViews and findPriceForCurrentType compare
     * against it and a null value would throw there.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void init() {

        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).g(0);
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar))
                .p(R.mipmap.login_back, R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        finish();
                    }
                });

        curVipType = "永久会员";

        {
            LinearLayout vipLayout1 = (LinearLayout) findViewCached(ViewIds.vipLayout1);
            vipLayout1.setSelected(true);
        }

        {
            //绘制原价文字中间的划线
            TextView originalPrice1 = (TextView) findViewCached(ViewIds.originalPrice1);
            // OR-ing in the flag keeps the label's other paint flags.
            originalPrice1.setPaintFlags(originalPrice1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            TextView originalPrice2 = (TextView) findViewCached(ViewIds.originalPrice2);
            originalPrice2.setPaintFlags(originalPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            TextView originalPrice3 = (TextView) findViewCached(ViewIds.originalPrice3);
            originalPrice3.setPaintFlags(originalPrice3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        {
            //设置支付方式
            ((ImageView) findViewCached(ViewIds.payWechat)).setImageResource(R.mipmap.login_vip_wechat_pay_sel);
            ((ImageView) findViewCached(ViewIds.payAli)).setImageResource(R.mipmap.login_vip_ali_pay_nor);
            ((ImageView) findViewCached(ViewIds.payWechat)).setVisibility(View.VISIBLE);
            ((ImageView) findViewCached(ViewIds.payAli)).setVisibility(View.VISIBLE);
        }
        // Matches the WeChat icon chosen above; vipBtnClick updates the flag and the icons
        // together, and the open button reads only this flag.
        wechatSelected = true;
        ((ImageView) findViewCached(ViewIds.payWechat)).setEnabled(true);
        ((ImageView) findViewCached(ViewIds.payAli)).setEnabled(true);

        //拉取vip价格
        loadVipPrices();
    }

    /**
     * Searches vipList in order for the first product whose name equals curVipType and returns its
     * price string. If nothing matches, including before prices have loaded, it returns "0", which
     * is not empty and so passes the check in vipBtnClick.
     */
    private String findPriceForCurrentType() {
        int size = vipList.size();
        for (int index = 0; index < size; index++) {
            VipGoodsModel model = vipList.get(index);
            if (curVipType.equals(model.getProductName())) {
                return model.getProductPrice();
            }
        }

        return "0";
    }

    /**
     * 拉取vip价格
     */
    private void loadVipPrices() {
        // The loading dialog shown here is hidden at the end of both handlers, after any failure
        // dialog has been shown.
        showLoading("请稍后...");
        x request = v.q("api/queryVipPriceByKey");
        request.t("key", "YOUR_WECHAT_APP_ID");
        ((f_2) request.b(VipConfigModel.class).g(h_2.c(this)))
                .a(new c<VipConfigModel>() {
                    @Override
                    public final void a(VipConfigModel apiModel) {
                        // Prices are shown only when the code is 200, the list is non-empty and
                        // vipList then holds exactly three entries. Every other case, including a
                        // request error, shows the dialog that offers exit or a fresh
                        // loadVipPrices.
                        if (apiModel.getCode() == 200) {

                            Collection<VipGoodsModel> tmpList = apiModel.getObj();
                            if (!tmpList.isEmpty()) {
                                // New items are appended to whatever vipList already holds, so the
                                // size check also counts entries kept from any earlier load.
                                vipList.addAll(tmpList);
                                if (vipList.size() == 3) {
                                    updateVipPriceViews();
                                } else {
                                    showLoadFailedDialog();
                                }
                            } else {
                                showLoadFailedDialog();
                            }
                        } else {
                            showLoadFailedDialog();
                        }

                        hideLoading();
                    }
                }, new c<Throwable>() {
                    @Override
                    public void a(Throwable throwable) {
                        hideLoading();
                        showLoadFailedDialog();
                    }
                });
    }

    /**
     * 创建一个临时order id，开通vip时带到服务器
     */
    private String createOutTradeNo() {
        // Math.random() lies in [0,1), so (r*9+1)*1000 falls in [1000,10000) and the cast gives a
        // four-digit number; for example, r=0.5 gives 5500.
        int reqCode = (int) ((Math.random() * 9 + 1) * 1000);
        // The number reads as current millis, "_", that four-digit value, "_", then the
        // R.string.channel text, as in <millis>_5500_<channel>.
        return System.currentTimeMillis() + "_" + reqCode + "_" + getString(R.string.channel);
    }

    /**
     * 微信支付获取包名
     */
    private String getAppPackageName() {
        // Reads the PackageInfo of this app's own package and returns its name. Any exception is
        // printed and null is returned, which payWithWechat passes unchanged into WechatModel.
        try {
            PackageManager manager = App.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(App.getContext().getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 去更新后台vip状态
     */
    private void updateVip(final String outTradeNo) {

        // Sends the paid order to the server with the current user's name and password and the
        // selected tier, coded by VipTypeUtil. OrderCallback and ErrorCallback receive the same
        // outTradeNo, so each retry resends that order number, while the tier is read from
        // curVipType at each send.
        x request = v.q("api/updateVip");
        request.t("appid", "YOUR_APP_ID");
        request.t("username", UserManager.getInstance().getCurUser().getUsername());
        request.t("psw", UserManager.getInstance().getCurUser().getPassword());
        request.t("vipType", VipTypeUtil.toVipTypeCode(curVipType));
        request.t("orderNo", outTradeNo);

        ((f_2) request.b(ApiModel.class).g(h_2.c(this)))
                .a(new OrderCallback<ApiModel>(this, outTradeNo),
                        new ErrorCallback<Throwable>(this, outTradeNo));
    }

    /**
     * 支付宝支付
     */
    private void payWithAlipay(int vipPrice) {
        // The same rsa2 flag is passed to both buildOrderMap and getSign, so both steps use one
        // setting.
        boolean rsa2 = true;
        String outTradeNo = createOutTradeNo();
        if (TextUtils.isEmpty(outTradeNo)) {
            finish();
            Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }

        // The subject is the app name, "-", then the displayed name of the chosen tier, such as
        // appname-年度会员. A tier that matches none of the three leaves only the app name.
        String subject = getString(R.string.app_name);
        if (curVipType.equals("永久会员")) {
            subject += "-" + ((TextView) findViewCached(ViewIds.name1)).getText().toString();
        } else if (curVipType.equals("年度会员")) {
            subject += "-" + ((TextView) findViewCached(ViewIds.name2)).getText().toString();
        } else if (curVipType.equals("月度会员")) {
            subject += "-" + ((TextView) findViewCached(ViewIds.name3)).getText().toString();
        }

        // vipPrice goes in unscaled, whereas the WeChat path receives it already multiplied by
        // 100.
        Map<String, String> params = OrderInfoUtil.buildOrderMap("YOUR_ALIPAY_APP_ID", rsa2, App.getContext().getPackageName(), String.valueOf(vipPrice), subject, outTradeNo);
        String orderParam = OrderInfoUtil.buildOrderParam(params);
        String privateKey = "YOUR_RSA2_PRIVATE_KEY";
        String sign = OrderInfoUtil.getSign(params, privateKey, rsa2);
        // The signed order string is the encoded parameters, "&", then whatever getSign returns.
        final String orderInfo = orderParam + "&" + sign;

        showLoading("正在支付，请稍后...");
        AlipayTask task = new AlipayTask(this);
        task.setOrderInfo(orderInfo);
        task.setCallback(new PayResultListener() {
            @Override
            public void onResult(String resultStatus, String resultInfo, String memo) {
                // Only status 9000 continues to updateVip, which leaves the loading dialog for its
                // callbacks to hide. 6001 shows a cancel tip and any other status a failure tip,
                // each after hiding the dialog. Unlike payWithWechat, this path does not reset
                // retryCount, so later retries use whatever count is left.
                if (TextUtils.equals(resultStatus, "9000")) {
                    updateVip(outTradeNo);
                } else {
                    if (TextUtils.equals(resultStatus, "6001")) {
                        hideLoading();
                        showErrorTip(findViewCached(ViewIds.topBar), "支付取消");
                    } else {
                        hideLoading();
                        showErrorTip(findViewCached(ViewIds.topBar), "支付失败");
                    }
                }
            }
        });
        task.setShowLoading(true);
        task.execute();
    }

    /**
     * 微信支付
     */
    private void payWithWechat(int vipPrice) {
        // Builds a WechatModel for the chosen tier. Its description is the tier's displayed name,
        // "-", then the app name, the reverse order of the Alipay subject.
        final String outTradeNo = createOutTradeNo();
        if (TextUtils.isEmpty(outTradeNo)) {
            Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // model stays null when curVipType matches no tier; the page then shows a toast and closes
        // instead of paying.
        WechatModel model = null;
        switch (curVipType) {
            default:
                break;
            case "永久会员":
                // vipPrice was already multiplied by 100 in vipBtnClick, so a price of 30 arrives
                // here as 3000.
                model = new WechatModel(outTradeNo, String.valueOf(vipPrice), ((TextView) findViewCached(ViewIds.name1)).getText() + "-" + getString(R.string.app_name), getAppPackageName(), "https://www.baidu.com/");
                break;
            case "年度会员":
                model = new WechatModel(outTradeNo, String.valueOf(vipPrice), ((TextView) findViewCached(ViewIds.name2)).getText() + "-" + getString(R.string.app_name), getAppPackageName(), "https://www.baidu.com/");
                break;
            case "月度会员":
                model = new WechatModel(outTradeNo, String.valueOf(vipPrice), ((TextView) findViewCached(ViewIds.name3)).getText() + "-" + getString(R.string.app_name), getAppPackageName(), "https://www.baidu.com/");
                break;
        }

        if (model != null) {
            showLoading("正在支付，请稍后...");
            // Resets the shared budget, so each WeChat payment allows the first updateVip call
            // plus three retries, each posted 1000 ms after a failure, for at most four server
            // attempts.
            retryCount = 3;
            // WechatPayCallback keeps outTradeNo, so a successful payment reports the same order
            // number to the server.
            WechatPayTools.wechatPayUnifyOrder(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_MCH_ID", "YOUR_WECHAT_API_KEY", model, new WechatPayCallback(this, outTradeNo));
        } else {
            Toast.makeText(this, "会员信息获取失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 会员开通成功后，通知用户
     */
    private void onVipOpenSuccess(User user) {
        // Saves the given user through UserManager, clears AppSettings.needRefresh, returns
        // RESULT_OK to the caller and closes the page. OrderCallback passes the user from a 200
        // reply. When retries run out, OrderCallback and ErrorCallback instead pass the current
        // user marked VIP locally with openVipFaild set, and the same toast is shown.
        Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT).show();
        UserManager.getInstance().saveUser(user);
        AppSettings.needRefresh = false;
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 显示价格加载失败弹框
     */
    private void showLoadFailedDialog() {
        // Builds the failure dialog with two actions. The 退出 action dismisses it and closes the
        // page; the 重试 action dismisses it and calls loadVipPrices again.
        com.qmuiteam.qmui.widget.dialog.b.a builder = new com.qmuiteam.qmui.widget.dialog.b.a(this);
        builder.u("提示");
        builder.B("会员数据加载失败");
        builder.t(false);
        builder.c("退出", new com.qmuiteam.qmui.widget.dialog.c.b() {
            @Override
            public final void a(com.qmuiteam.qmui.widget.dialog.b dialog, int index) {
                dialog.dismiss();
                finish();
            }
        });
        builder.b(0, "重试", 0, new com.qmuiteam.qmui.widget.dialog.c.b() {
            @Override
            public final void a(com.qmuiteam.qmui.widget.dialog.b dialog, int index) {
                dialog.dismiss();
                loadVipPrices();
            }
        });
        builder.g(R.style.QMUI_Dialog).show();
    }

    /**
     * 更新vip界面的价格显示
     */
    @SuppressLint("SetTextI18n")
    private void updateVipPriceViews() {
        // Writes each product into the slot fixed by its name: 永久会员 to slot 1, 年度会员 to slot 2,
        // 月度会员 to slot 3. Products with a null or unmatched name are skipped and leave their slot
        // unchanged, and a later product with the same name overwrites an earlier one.
        int size = vipList.size();
        for (int index = 0; index < size; index++) {
            VipGoodsModel model = vipList.get(index);
            String productName = model.getProductName();
            if (productName == null) {
                continue;
            }
            switch (productName) {
                default:
                    break;
                // Prices get a ¥ prefix, so a price of "30" shows as ¥30, and the original price
                // beside it carries the strikethrough set in init.
                case "永久会员":
                    ((TextView) findViewCached(ViewIds.name1)).setText(model.getProductName());
                    ((TextView) findViewCached(ViewIds.price1)).setText("¥" + model.getProductPrice());
                    ((TextView) findViewCached(ViewIds.originalPrice1)).setText("¥" + model.getProductOriginalPrice());
                    break;
                case "年度会员":
                    ((TextView) findViewCached(ViewIds.name2)).setText(model.getProductName());
                    ((TextView) findViewCached(ViewIds.price2)).setText("¥" + model.getProductPrice());
                    ((TextView) findViewCached(ViewIds.originalPrice2)).setText("¥" + model.getProductOriginalPrice());
                    break;
                case "月度会员":
                    ((TextView) findViewCached(ViewIds.name3)).setText(model.getProductName());
                    ((TextView) findViewCached(ViewIds.price3)).setText("¥" + model.getProductPrice());
                    ((TextView) findViewCached(ViewIds.originalPrice3)).setText("¥" + model.getProductOriginalPrice());
                    break;
            }
        }

        // The open button is labelled with the selected slot's price text, two spaces and 开通VIP,
        // as in ¥30  开通VIP. It reads the label just written, so a tier missing from the reply
        // shows whatever that slot held before.
        switch (curVipType) {
            default:
                break;
            case "永久会员":
                ((TextView) findViewCached(ViewIds.openVip)).setText(((TextView) findViewCached(ViewIds.price1)).getText() + "  开通VIP");
                break;
            case "年度会员":
                ((TextView) findViewCached(ViewIds.openVip)).setText(((TextView) findViewCached(ViewIds.price2)).getText() + "  开通VIP");
                break;
            case "月度会员":
                ((TextView) findViewCached(ViewIds.openVip)).setText(((TextView) findViewCached(ViewIds.price3)).getText() + "  开通VIP");
                break;
        }
    }

    /**
     * Click handler for the payment icons, the three tier slots, the open button and the agreement
     * link. It compares the tapped view with each cached view in order and ignores any other view.
     * Choosing a tier updates curVipType, the open button text, the selected flags and the slot
     * backgrounds together.
     */
    @SuppressLint("SetTextI18n")
    public final void vipBtnClick(View view) {
        if (view.equals(findViewCached(ViewIds.payWechat))) {
            //选择微信支付
            wechatSelected = true;
            ((ImageView) findViewCached(ViewIds.payWechat)).setImageResource(R.mipmap.login_vip_wechat_pay_sel);
            ((ImageView) findViewCached(ViewIds.payAli)).setImageResource(R.mipmap.login_vip_ali_pay_nor);
        } else if (view.equals(findViewCached(ViewIds.payAli))) {
            //选择支付宝支付
            wechatSelected = false;
            ((ImageView) findViewCached(ViewIds.payWechat)).setImageResource(R.mipmap.login_vip_wechat_pay_nor);
            ((ImageView) findViewCached(ViewIds.payAli)).setImageResource(R.mipmap.login_vip_ali_pay_sel);
        } else if (view.equals(findViewCached(ViewIds.vipLayout1))) {
            //选择永久会员
            curVipType = "永久会员";
            ((TextView) findViewCached(ViewIds.openVip)).setText(((TextView) findViewCached(ViewIds.price1)).getText() + "  开通VIP");
            ((LinearLayout) findViewCached(ViewIds.vipLayout1)).setSelected(true);
            ((LinearLayout) findViewCached(ViewIds.vipLayout2)).setSelected(false);
            ((LinearLayout) findViewCached(ViewIds.vipLayout3)).setSelected(false);
            ((LinearLayout) findViewCached(ViewIds.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_check1);
            ((LinearLayout) findViewCached(ViewIds.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_normal);
            ((LinearLayout) findViewCached(ViewIds.vipLayout3)).setBackgroundResource(R.mipmap.login_vip_price_normal);
        } else if (view.equals(findViewCached(ViewIds.vipLayout2))) {
            //选择年度会员
            curVipType = "年度会员";
            ((TextView) findViewCached(ViewIds.openVip)).setText(((TextView) findViewCached(ViewIds.price2)).getText() + "  开通VIP");
            ((LinearLayout) findViewCached(ViewIds.vipLayout1)).setSelected(false);
            ((LinearLayout) findViewCached(ViewIds.vipLayout2)).setSelected(true);
            ((LinearLayout) findViewCached(ViewIds.vipLayout3)).setSelected(false);
            ((LinearLayout) findViewCached(ViewIds.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_normal1);
            ((LinearLayout) findViewCached(ViewIds.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_check);
            ((LinearLayout) findViewCached(ViewIds.vipLayout3)).setBackgroundResource(R.mipmap.login_vip_price_normal);
        } else if (view.equals(findViewCached(ViewIds.vipLayout3))) {
            //选择月度会员
            curVipType = "月度会员";
            ((TextView) findViewCached(ViewIds.openVip)).setText(((TextView) findViewCached(ViewIds.price3)).getText() + "  开通VIP");
            ((LinearLayout) findViewCached(ViewIds.vipLayout1)).setSelected(false);
            ((LinearLayout) findViewCached(ViewIds.vipLayout2)).setSelected(false);
            ((LinearLayout) findViewCached(ViewIds.vipLayout3)).setSelected(true);
            ((LinearLayout) findViewCached(ViewIds.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_normal1);
            ((LinearLayout) findViewCached(ViewIds.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_normal);
            ((LinearLayout) findViewCached(ViewIds.vipLayout3)).setBackgroundResource(R.mipmap.login_vip_price_check);
        } else if (view.equals(findViewCached(ViewIds.openVip))) {
            //点击开通VIP
            if (UserManager.getInstance().isVip()) {
                //已经是会员了
                showInfoTip(findViewCached(ViewIds.topBar), "您已经是会员了");
                // An existing VIP gets an info tip, and no payment starts.
                return;
            }

            // The price comes from vipList rather than from the displayed text; a null or empty
            // price shows the load-failed tip, and nothing is paid.
            String priceValue = findPriceForCurrentType();
            if (priceValue == null || priceValue.length() == 0) {
                showErrorTip(findViewCached(ViewIds.topBar), "会员数据加载失败");
            } else {
                boolean wechatPay = wechatSelected;
                // parseInt needs a whole-number string; a price such as "9.9" would throw
                // NumberFormatException here.
                int vipPrice = Integer.parseInt(priceValue);
                // WeChat receives the price times 100, so 30 becomes 3000, while Alipay receives
                // the plain 30.
                if (wechatPay) {
                    //微信支付
                    payWithWechat(vipPrice * 100);
                } else {
                    //支付宝支付
                    payWithAlipay(vipPrice);
                }
            }
        } else if (view.equals(findViewCached(ViewIds.agreement))) {
            //查看隐私协议
            PrivacyActivity.companion.start(this, 2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_vip;
    }

}
