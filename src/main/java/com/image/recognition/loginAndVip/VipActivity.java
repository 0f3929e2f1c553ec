/*
 * Lets a logged-in user pick one of three VIP plans, pay for it, and have the plan written to
 * their account. initData sets up the bar, selects the forever plan by default and starts
 * loadVipProducts, whose result fills the three tiles through bindVipProducts; a failed load
 * offers exit or retry. Tile taps change selectedVipType and payPrice, and the submit tap runs
 * startWechatPay. A successful payment leads to grantVip, which stores a deadline and a plan type
 * on the BmobUser and retries failed updates. The loading indicator shown before payment stays up
 * until grantVip or the payment error path hides it.
 */
package com.image.recognition.loginAndVip;

import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.Gson;
import com.image.recognition.App;
import com.image.recognition.R;
import com.image.recognition.activty.PrivacyActivity;
import com.image.recognition.base.BaseActivity;
import com.image.recognition.config.AppConfig;
import com.image.recognition.loginAndVip.wechatpay.OnRequestListener;
import com.image.recognition.loginAndVip.wechatpay.WechatModel;
import com.image.recognition.loginAndVip.wechatpay.WechatPayTools;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class VipActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.vipState)
    TextView vipState;
    @BindView(R.id.vip1)
    RelativeLayout vip1;
    @BindView(R.id.name1)
    TextView name1;
    @BindView(R.id.price1)
    TextView price1;
    @BindView(R.id.originalPrice1)
    TextView originalPrice1;
    @BindView(R.id.vip2)
    RelativeLayout vip2;
    @BindView(R.id.name2)
    TextView name2;
    @BindView(R.id.price2)
    TextView price2;
    @BindView(R.id.originalPrice2)
    TextView originalPrice2;
    @BindView(R.id.vip3)
    RelativeLayout vip3;
    @BindView(R.id.name3)
    TextView name3;
    @BindView(R.id.price3)
    TextView price3;
    @BindView(R.id.originalPrice3)
    TextView originalPrice3;
    @BindView(R.id.payPrice)
    TextView payPrice;
    /**
     * Filled only by loadVipProducts, with exactly three parsed rows; null until the first
     * successful query.
     */
    private ArrayList<VipGoodsModel> vipProducts;
    /**
     * One of the VipGoodsModel key constants. initData sets it to FOREVER_VIP and tile taps change
     * it; it picks both the price sent for payment and the plan granted afterwards.
     */
    private String selectedVipType;
    /**
     * Remaining retries for the account update in grantVip. It is reset to 3 before each payment,
     * so one purchase allows four update attempts in all.
     */
    private int retryCount = 3;

    /**
     * Builds a per-purchase order id in the form "<millis>_<username>". Returns null when nobody
     * is logged in, and startWechatPay treats that as a request to log in again.
     */
    private String createOrderId() {
        if (!BmobUser.isLogin()) {
            return null;
        }
        BmobUser bmobUser = BmobUser.getCurrentUser(BmobUser.class);
        return System.currentTimeMillis() + "_" + bmobUser.getUsername();
    }

    /**
     * Reads the package name through PackageManager for the payment model. If the lookup throws,
     * it prints the stack trace and returns null.
     */
    private String getAppPackageName() {
        try {
            PackageInfo info = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Converts a plan length in days into an absolute expiry in epoch milliseconds counted from
     * now. -1 passes through unchanged, and grantVip uses that value for the forever plan.
     * dayTime*24*3600 is an int product, and only the final 1000L widens it. For example, 365 days
     * gives 31,536,000 seconds, which fits an int, and then 31,536,000,000 ms as a long.
     */
    private long calculateVipDeadline(int dayTime) {
        if (dayTime == -1) {
            return -1;
        }
        Date date = new Date();
        return date.getTime() + dayTime * 24 * 3600 * 1000L;
    }

    /**
     * Queries the vipProducts table as raw JSON and maps each row onto a VipGoodsModel with Gson.
     * A query error, a null array, a row count other than three or a JSONException all end in
     * showLoadErrorDialog instead of binding, so the tiles keep their layout text.
     */
    private void loadVipProducts() {
        showLoading("请稍后...");
        BmobQuery<JSONArray> query = new BmobQuery<>("vipProducts");
        query.findObjectsByTable(new QueryListener<JSONArray>() {
            @Override
            public void done(JSONArray jsonArray, BmobException e) {
                // The callback runs on success and on failure alike, so the loading indicator is
                // hidden before any branch.
                hideLoading();
                if (e == null && jsonArray != null && jsonArray.length() == 3) {
                    Gson gson = new Gson();
                    vipProducts = new ArrayList<>();
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each row is turned back into a JSON string and mapped by field name
                            // onto VipGoodsModel.
                            VipGoodsModel vipProductsEntity = gson.fromJson(String.valueOf(jsonArray.getJSONObject(i)), VipGoodsModel.class);
                            vipProducts.add(vipProductsEntity);
                        }
                        if (vipProducts.size() == 3) {
                            bindVipProducts();
                        } else {
                            showLoadErrorDialog();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        //数据错误
                        showLoadErrorDialog();
                    }
                } else {
                    showLoadErrorDialog();
                }
            }
        });
    }

    /**
     * Called only after payment reports success. It maps selectedVipType to days: forever -1, year
     * 365, month 30. Any other value stays 0, which gives a deadline of now. It then writes
     * vipDeadline and vipType to the current BmobUser and pushes the update.
     */
    private void grantVip() {
        int timeToAdd = 0;
        if (selectedVipType.equals(VipGoodsModel.FOREVER_VIP)) {
            timeToAdd = -1;
        } else if (selectedVipType.equals(VipGoodsModel.YEAR_VIP)) {
            timeToAdd = 365;
        } else if (selectedVipType.equals(VipGoodsModel.MONTH_VIP)) {
            timeToAdd = 30;
        }
        BmobUser bmobUser = BmobUser.getCurrentUser(BmobUser.class);
        // Recomputed on every retry, so a retried update counts its days from the time of the
        // retry.
        final long newVipDeadline = calculateVipDeadline(timeToAdd);
        bmobUser.setValue("vipDeadline", newVipDeadline);
        bmobUser.setValue("vipType", selectedVipType);
        bmobUser.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    //用户更新成功
                    hideLoading();
                    Toast.makeText(VipActivity.this, "会员开通成功", Toast.LENGTH_SHORT).show();
                    // The success branch and the exhausted-retry branch end the same way: the ad
                    // flag is turned off, RESULT_OK is set for the caller and the activity closes.
                    AppConfig.showAd = false;
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // On failure the update is repeated after one second through topBar's handler,
                    // which runs it on the UI thread. Once retryCount reaches 0, the deadline and
                    // type are saved through LoginSessionHelper.saveVipInfo instead, and the user
                    // is still told it succeeded, since payment already returned success by this
                    // point.
                    if (retryCount > 0) {
                        retryCount--;
                        topBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                grantVip();
                            }
                        }, 1000);
                    } else {
                        hideLoading();
                        LoginSessionHelper.saveVipInfo(BmobUser.getCurrentUser(BmobUser.class).getUsername(), newVipDeadline, selectedVipType);
                        Toast.makeText(VipActivity.this, "会员开通成功", Toast.LENGTH_SHORT).show();
                        AppConfig.showAd = false;
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Offers two actions. Exit closes the activity; retry reloads the products and also resyncs
     * the user's VIP info through LoginSessionHelper.
     */
    private void showLoadErrorDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("会员数据加载失败")
                .t(false)
                .addAction("退出", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .addAction(0, "重试", 0, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        loadVipProducts();
                        LoginSessionHelper.syncVipInfo();
                    }
                })
                .create(R.style.QMUI_Dialog)
                .show();
    }

    /**
     * Builds the order for the selected plan and hands it to WechatPayTools.wechatPayUnifyOrder.
     * Without a login there is no order id, so the activity closes with a prompt to log in again.
     * An unknown selectedVipType leaves wechatModel null and closes the activity the same way.
     */
    private void startWechatPay() {
        String orderId = createOrderId();
        if (TextUtils.isEmpty(orderId)) {
            finish();
            Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // The fee is in hundredths of the displayed unit: "¥68" becomes "68" and then 6800.
        // Integer.valueOf throws NumberFormatException unless the remaining text is a whole
        // number.
        int fee = Integer.valueOf(payPrice.getText().toString().replace("¥", "")) * 100;
        WechatModel wechatModel = null;
        if (selectedVipType.equals(VipGoodsModel.FOREVER_VIP)) {
            // The description is the selected tile's product name joined to the app name with a
            // hyphen.
            wechatModel = new WechatModel(orderId, String.valueOf(fee), name1.getText().toString() + "-" + getString(R.string.app_name), getAppPackageName(), "https://www.baidu.com/");
        } else if (selectedVipType.equals(VipGoodsModel.YEAR_VIP)) {
            wechatModel = new WechatModel(orderId, String.valueOf(fee), name2.getText().toString() + "-" + getString(R.string.app_name), getAppPackageName(), "https://www.baidu.com/");
        } else if (selectedVipType.equals(VipGoodsModel.MONTH_VIP)) {
            wechatModel = new WechatModel(orderId, String.valueOf(fee), name3.getText().toString() + "-" + getString(R.string.app_name), getAppPackageName(), "https://www.baidu.com/");
        }
        if (wechatModel == null) {
            finish();
            Toast.makeText(this, "会员信息获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading("正在支付，请稍后...");
        // Reset here so that every purchase gets its own three update retries in grantVip.
        retryCount = 3;//充值重试次数
        WechatPayTools.wechatPayUnifyOrder(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_MCH_ID", "YOUR_WECHAT_API_KEY", wechatModel, new OnRequestListener() {
            @Override
            public void onCallback(final int code, final String error) {
                // The result is moved onto the UI thread before any view is touched or grantVip
                // starts. Code 0 means success; any other code ends the loading state and shows
                // the returned error text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            grantVip();
                        } else {
                            hideLoading();
                            showErrorTip(topBar, error);
                        }

                    }
                });

            }
        });
    }

    /**
     * Places each product into the tile that matches its productKey: forever in slot 1, year in
     * slot 2, month in slot 3. Rows with other keys are skipped, and a repeated key overwrites the
     * earlier one. Both prices get a ¥ prefix. payPrice then copies the price of whichever plan is
     * selected at that moment.
     */
    private void bindVipProducts() {
        for (int i = 0; i < vipProducts.size(); i++) {
            VipGoodsModel vipGoodsModel = vipProducts.get(i);
            if (vipGoodsModel.getProductKey().equals(VipGoodsModel.FOREVER_VIP)) {
                name1.setText(vipGoodsModel.getProductName());
                price1.setText("¥" + vipGoodsModel.getProductPrice());
                originalPrice1.setText("¥" + vipGoodsModel.getProductOriginalPrice());
            } else if (vipGoodsModel.getProductKey().equals(VipGoodsModel.YEAR_VIP)) {
                name2.setText(vipGoodsModel.getProductName());
                price2.setText("¥" + vipGoodsModel.getProductPrice());
                originalPrice2.setText("¥" + vipGoodsModel.getProductOriginalPrice());
            } else if (vipGoodsModel.getProductKey().equals(VipGoodsModel.MONTH_VIP)) {
                name3.setText(vipGoodsModel.getProductName());
                price3.setText("¥" + vipGoodsModel.getProductPrice());
                originalPrice3.setText("¥" + vipGoodsModel.getProductOriginalPrice());
            }
        }
        if (selectedVipType.equals(VipGoodsModel.FOREVER_VIP)) {
            payPrice.setText(price1.getText());
        } else if (selectedVipType.equals(VipGoodsModel.YEAR_VIP)) {
            payPrice.setText(price2.getText());
        } else if (selectedVipType.equals(VipGoodsModel.MONTH_VIP)) {
            payPrice.setText(price3.getText());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_vipactivity;
    }

    /**
     * Runs setup in this order: top bar, username, the default forever selection, strike-through
     * on the three original prices, the current VIP status, then a VIP sync and the product query.
     */
    @Override
    protected void initData() {
        topBar.s("会员中心");
        topBar.o(R.mipmap.login_backicon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand button opens PrivacyActivity with argument 2.
        Button button = topBar.q("购买须知", R.id.topbar_right_btn);
        button.setTextColor(Color.parseColor("#FF0000"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyActivity.start(VipActivity.this, 2);
            }
        });
        // Precondition: a user is logged in, because the result of getCurrentUser is dereferenced
        // directly.
        BmobUser bmobUser = BmobUser.getCurrentUser(BmobUser.class);
        username.setText(bmobUser.getUsername());

        selectedVipType = VipGoodsModel.FOREVER_VIP;
        vip1.setSelected(true);
        //价格添加中划线
        originalPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Only the VIP case is written; otherwise vipState keeps its layout text.
        if (LoginSessionHelper.isVip()) {
            vipState.setText("已开通会员");
        }
        LoginSessionHelper.syncVipInfo();
        loadVipProducts();
    }

    /**
     * Handles the three plan tiles and the submit button, whose listeners VipActivity_ViewBinding
     * attaches.
     */
    @OnClick({R.id.vip1, R.id.vip2, R.id.vip3, R.id.submit})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Submit is refused for users who are already VIP. A price of zero is read as
                // product data that never loaded.
                if (LoginSessionHelper.isVip()) {
                    showNormalTip(topBar, "您已经是会员了");
                    return;
                }
                if (Integer.valueOf(payPrice.getText().toString().replace("¥", "")) == 0) {
                    showErrorTip(topBar, "会员数据加载失败");
                    return;
                }
                startWechatPay();
                break;
            // Each tile case does the same three things for its plan. It stores the key, copies
            // the tile's price into payPrice, and marks the tile selected with white text while
            // the other two tiles get black text and gray original prices.
            case R.id.vip1:
                selectedVipType = VipGoodsModel.FOREVER_VIP;
                payPrice.setText(price1.getText());
                vip1.setSelected(true);
                vip2.setSelected(false);
                vip3.setSelected(false);
                name1.setTextColor(getResources().getColor(R.color.white));
                price1.setTextColor(getResources().getColor(R.color.white));
                originalPrice1.setTextColor(getResources().getColor(R.color.white));
                name2.setTextColor(getResources().getColor(R.color.black));
                price2.setTextColor(getResources().getColor(R.color.black));
                originalPrice2.setTextColor(Color.parseColor("#9D9D9D"));
                name3.setTextColor(getResources().getColor(R.color.black));
                price3.setTextColor(getResources().getColor(R.color.black));
                originalPrice3.setTextColor(Color.parseColor("#9D9D9D"));
                break;
            case R.id.vip2:
                selectedVipType = VipGoodsModel.YEAR_VIP;
                payPrice.setText(price2.getText());
                vip1.setSelected(false);
                vip2.setSelected(true);
                vip3.setSelected(false);
                name2.setTextColor(getResources().getColor(R.color.white));
                price2.setTextColor(getResources().getColor(R.color.white));
                originalPrice2.setTextColor(getResources().getColor(R.color.white));
                name1.setTextColor(getResources().getColor(R.color.black));
                price1.setTextColor(getResources().getColor(R.color.black));
                originalPrice1.setTextColor(Color.parseColor("#9D9D9D"));
                name3.setTextColor(getResources().getColor(R.color.black));
                price3.setTextColor(getResources().getColor(R.color.black));
                originalPrice3.setTextColor(Color.parseColor("#9D9D9D"));
                break;
            case R.id.vip3:
                selectedVipType = VipGoodsModel.MONTH_VIP;
                payPrice.setText(price3.getText());
                vip1.setSelected(false);
                vip2.setSelected(false);
                vip3.setSelected(true);
                name3.setTextColor(getResources().getColor(R.color.white));
                price3.setTextColor(getResources().getColor(R.color.white));
                originalPrice3.setTextColor(getResources().getColor(R.color.white));
                name1.setTextColor(getResources().getColor(R.color.black));
                price1.setTextColor(getResources().getColor(R.color.black));
                originalPrice1.setTextColor(Color.parseColor("#9D9D9D"));
                name2.setTextColor(getResources().getColor(R.color.black));
                price2.setTextColor(getResources().getColor(R.color.black));
                originalPrice2.setTextColor(Color.parseColor("#9D9D9D"));
                break;
        }
    }
}
