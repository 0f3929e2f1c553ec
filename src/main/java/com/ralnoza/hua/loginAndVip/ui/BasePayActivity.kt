/*
 * Runs the purchase flow shared by the VIP and retention screens. It loads the price config, or
 * reuses the cached one, and fills mVipConfigList and selectedVipGoods before handing control to
 * the subclass through onVipDataReady. doPay starts either the H5 page (through mTurnH5Pay) or a
 * native WeChat order. The outcome is confirmed when a UserEvent reaches doUserEvent1, which
 * compares the stored orderNo with the user's and then finishes, calls onVipSaved, or polls
 * checkOrderStatus. orderNo, retryCount, orderStatusEnabled and tradeState are shared between
 * these steps, so the payment starters must set them before any result arrives.
 */
package com.ralnoza.hua.loginAndVip.ui

import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife

import org.greenrobot.eventbus.Subscribe
import app.ad.banner.util.AdConfig
import app.auth.UrlConfig
import app.auth.UserManager
import app.ui.dialog.CommonTipsDialog2
import app.ui.dialog.ProgressTipsDialog
import app.calorie.DecimalUtils
import app.calorie.SharedPrefsHelper
import app.calorie.ToastHelper
import app.calorie.VipConfigHolder
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.entity.event.EventBusBean
import com.ralnoza.hua.entity.SwitchSetData
import com.ralnoza.hua.loginAndVip.model.CouponModel
import com.ralnoza.hua.loginAndVip.model.OrderStatusModel
import com.ralnoza.hua.loginAndVip.model.UserEvent
import com.ralnoza.hua.loginAndVip.model.VipConfigModel
import com.ralnoza.hua.loginAndVip.model.VipGoodsModel
import com.ralnoza.hua.loginAndVip.wechatpay.OnRequestListener
import com.ralnoza.hua.loginAndVip.wechatpay.WechatAppPayResp
import com.ralnoza.hua.loginAndVip.wechatpay.WechatOrderStatusResp
import com.ralnoza.hua.loginAndVip.wechatpay.WechatPayTools
import com.ralnoza.hua.util.FuncSwitchUtils
import com.blankj.utilcode.util.SpanUtils
import com.image.recognition.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.utils.GsonUtil

/**
 * Subclasses supply the layout root, the page type, initViews and onVipDataReady. Every other hook
 * is open and does nothing by default.
 */
abstract class BasePayActivity : AdActivity() {

    /** 页面类型枚举 */
    enum class PageTypeEnum(val type: Int) {
        /**
         * pageType is a plain Int, so every check in this class compares it with these type values
         * rather than with the enum constants.
         */
        PAGE_TYPE_VIP(2),
        PAGE_TYPE_DIALOG_VIP(3),
        /**
         * Save pages load no config in init. In doUserEvent1 they also count remaining days as
         * success and hand closing over to onVipSaved.
         */
        PAGE_TYPE_SAVE(4),
        PAGE_TYPE_DIALOG_RETENTION_VIP(5)
    }


    /**
     * This is registered in init. startH5Pay launches through it, so startH5Pay must not run
     * before init.
     */
    protected lateinit var mTurnH5Pay: ActivityResultLauncher<Intent>
    protected abstract val rootView: View?
    protected abstract val pageType: Int

    /**
     * This is assigned at the start of init. getRemainderTime and recordStartTime read and write
     * through it, so they need init to have run.
     */
    lateinit var mSpUtils: SharedPrefsHelper

    /** 应用ID */
    private var appId = "YOUR_APP_ID"

    /** VIP商品列表 */
    val mVipConfigList = ArrayList<VipGoodsModel>()

    /**
     * onVipConfigLoaded chooses this. It is the default goods for doPay, and getSelectedPrice
     * looks it up by accName.
     */
    protected var selectedVipGoods: VipGoodsModel? = null

    // 进度对话框
    private var progressDialog: ProgressTipsDialog? = null
    /**
     * doPay applies this coupon only while couponEnabled is true and its couponStartTime is at
     * least 1000. A null coupon or a zero start time means no coupon is sent.
     */
    protected open val retentionCoupon: CouponModel?
        get() = null
    /**
     * This coupon supplies the default start time for getRemainderTime and the amount that
     * calcPayPrice subtracts.
     */
    protected open val couponModel: CouponModel?
        get() = null

    /**
     * This gates retentionCoupon in doPay. While it is false, every order is sent with
     * bsVipRetentionId -1.
     */
    protected var couponEnabled: Boolean = false
    /**
     * startH5Pay overwrites this and then places it both in the URL's type parameter and in the
     * H5PayActivity intent.
     */
    private var payType = "wxpay"

    /** 活动开始时间 */
    protected var activityStartTime = 0L
    /** 是否启用订单状态轮询 */
    private var orderStatusEnabled = true
    /** 轮询重试次数 */
    private var retryCount: Int = 3
    /** 当前订单号 */
    private var orderNo = ""
    /** 交易状态 ：SUCCESS */
    var tradeState = ""

    override fun init() {
        // initViews runs after activityStartTime is read, so views built there can use it. The
        // preferences come first: initData of the subclasses reads them.
        mSpUtils = SharedPrefsHelper(mContext, "sp_name_constant")
        initData()
        activityStartTime = mSpUtils.getLong2("key_activity_start_time", 0)
        initViews()
        // The Activity Result API requires registration before the activity is started, which is
        // why the launcher is created during init and not when paying.
        mTurnH5Pay = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // Only RESULT_OK from the H5 page triggers a reload, and it shows the loading
                // dialog. The UserEvent that follows decides the result in doUserEvent1.
                refreshUserInfo(true)
            }
        }

        val vipConfig = VipConfigHolder.config
        // Dialog VIP pages reuse the cached config only when it has goods, which saves a request.
        // The retention dialog reports ready without loading, the VIP pages load, and other page
        // types load nothing here.
        if (pageType == PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type && vipConfig != null && vipConfig.obj?.isNotEmpty() == true) {
            mVipConfigList.clear()
            mVipConfigList.addAll(vipConfig.obj)
            onVipConfigLoaded(vipConfig)
        } else {
            when (pageType) {
                // This uses the same ready code, 10002, that onVipConfigLoaded passes, so
                // subclasses see one code for both paths.
                PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type -> onVipDataReady(10002)
                PageTypeEnum.PAGE_TYPE_VIP.type, PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type -> getVipPriceConfig()
            }
        }
    }


    open fun initData() {}

    abstract fun initViews()

    abstract fun onVipDataReady(code: Int)
    open fun onVipSaved() {}
    open fun updateSelectedItem() {}


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Tag 99998 closes the page only when the user is already VIP; otherwise the event is
        // ignored. Tag 99997 only clears the loading UI.
        if (event.getTag() == 99998) {
            if (UserManager.getInstance().isVip()) {
                hideLoadingDialog()
                finish()
            }
        } else if (event.getTag() == 99997) {
            hideLoadingDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doUserEvent1(event: UserEvent) {
        hideLoadingDialog()
        if (pageType == PageTypeEnum.PAGE_TYPE_SAVE.type) {
            if ((UserManager.getInstance().isVip() || UserManager.getInstance().getRemainDays() > 0) && TextUtils.equals(
                    orderNo,
                    UserManager.getInstance().orderNo
                )
            ) {
                // 由子类决定如何关闭界面
                onVipSaved()
            } else if (!UserManager.getInstance()
                    .isVip() && TextUtils.equals(orderNo, UserManager.getInstance().orderNo)
                && TextUtils.equals(tradeState, "SUCCESS")
            ) {
                Toast.makeText(this, "请稍后重新登录或联系客服", Toast.LENGTH_SHORT).show()
            } else {
                // If no order was started here, orderNo is empty, so checkOrderStatus hides this
                // dialog again at once.
                showLoadingDialog("正在查询开通结果")
                checkOrderStatus()
            }
        } else {
            if (UserManager.getInstance()
                    .isVip() && TextUtils.equals(orderNo, UserManager.getInstance().orderNo)
            ) {
                Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT).show()
                AdConfig.vipOpened = false
                // RESULT_OK tells the caller that membership was opened before the page closes.
                setResult(RESULT_OK)
                finish()
            } else if (!UserManager.getInstance()
                    .isVip() && TextUtils.equals(orderNo, UserManager.getInstance().orderNo)
                && TextUtils.equals(tradeState, "SUCCESS")
            ) {
                Toast.makeText(this, "请稍后重新登录或联系客服", Toast.LENGTH_SHORT).show()
            } else {
                showLoadingDialog("正在查询开通结果")
                checkOrderStatus()
            }
        }
    }

    /**
     * Three gates are checked in order: an empty orderNo, polling disabled by
     * showOrderResultDialog, and spent retries. Only the last of these shows the result dialog.
     */
    private fun checkOrderStatus() {
        if (TextUtils.isEmpty(orderNo)) {
            hideLoadingDialog()
            return
        }
        if (!orderStatusEnabled) {
            hideLoadingDialog()
            return
        }
        // retryOrderStatus lowers retryCount by one before each repeat poll. When it reaches zero,
        // the result dialog replaces further polling.
        if (retryCount <= 0) {
            hideLoadingDialog()
            showOrderResultDialog()
            return
        }
        // The query sends the same appId that getVipPriceConfig uses as its key, together with the
        // stored orderNo.
        val it: RxHttp = RxHttp.postForm("orderApi/getOrderStatus")
        it.add("orderNo", orderNo).add("appId", appId)
            .add("userId", UserManager.getInstance().userId)

        it.asClass(OrderStatusModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                if (it.code == 200) {
                    // Only a 200 reply is acted on. Status 2 zeroes retryCount, so if the reloaded
                    // user still fails the match in doUserEvent1, the next checkOrderStatus shows
                    // the result dialog instead of polling.
                    if (it.data == 2) {
                        // 支付完成
                        retryCount = 0
                        // Clearing this flag stops any later reply that is not 2 from scheduling
                        // more retries.
                        H5PayActivity.payInProgress = false
                        refreshUserInfo(false)
                    } else if (H5PayActivity.payInProgress) {
                        // 延迟重试
                        retryOrderStatus()
                    }
                }
            }, {
                // 异常处理：延迟重试
                retryOrderStatus()
            })
    }
    /**
     * Both dialog types count here, and this choice switches messages and loading indicators
     * between toast or dialog style and the tips anchored on rootView.
     */
    protected fun isDialogVipPage(): Boolean {
        return pageType == PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type || pageType == PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type
    }
    /**
     * 显示成功消息
     */
    protected fun showMessage(msg: String) {
        // Dialog pages show a toast. Full pages show a floating tip on rootView.
        if (isDialogVipPage()) {
            ToastHelper.showInfo(msg)
        } else {
            showFloatingInfo(rootView, msg)
        }
    }

    /**
     * 显示错误消息
     */
    protected fun showError(msg: String) {
        if (isDialogVipPage()) {
            ToastHelper.showError(msg)
        } else {
            showWarningTip(rootView, msg)
        }
    }

    /**
     * 更新支付方式视图
     */
    protected fun updatePayViews(
        viewPayWechat: View, viewPayAlipay: View,
        viewWechatSel: View, viewAlipaySel: View
    ) {
        val payMethod = FuncSwitchUtils.getPayMethod()
        // Method 2 is WeChat only, 3 is Alipay only, and anything else shows both with WeChat
        // selected.
        when (payMethod) {
            SwitchSetData.PAY_METHOD_WECHAT -> {
                // 微信
                viewPayWechat.visibility = View.VISIBLE
                viewPayAlipay.visibility = View.GONE
                viewWechatSel.isSelected = true
                viewAlipaySel.isSelected = false
            }

            SwitchSetData.PAY_METHOD_ALIPAY -> {
                // 支付宝
                viewPayWechat.visibility = View.GONE
                viewPayAlipay.visibility = View.VISIBLE
                viewWechatSel.isSelected = false
                viewAlipaySel.isSelected = true
            }

            else -> {
                // 微信+支付宝
                viewPayWechat.visibility = View.VISIBLE
                viewPayAlipay.visibility = View.VISIBLE
                viewWechatSel.isSelected = true
                viewAlipaySel.isSelected = false
            }
        }
    }

    /**
     * 显示加载失败对话框
     */
    protected fun showLoadFailedDialog() {
        // Retry reloads the config with the loading indicator shown. The left button closes the
        // page.
        CommonTipsDialog2.show(mContext, content = "会员数据加载失败", rightText = "重试",
            listener = object :
                CommonTipsDialog2.CommonTipsListener {
                override fun onRightClick(dialog: CommonTipsDialog2) {
                    getVipPriceConfig()
                }

                override fun onLeftClick(dialog: CommonTipsDialog2) {
                    finish()
                }
            })
    }

    protected fun updateRadioButtons(viewPayWechat: RadioButton, viewPayAlipay: RadioButton) {
        val payMethod = FuncSwitchUtils.getPayMethod()
        // Same rules as updatePayViews, but for radio buttons.
        when (payMethod) {
            SwitchSetData.PAY_METHOD_WECHAT -> {
                // 微信
                viewPayWechat.visibility = View.VISIBLE
                viewPayAlipay.visibility = View.GONE
                viewPayWechat.isChecked = true
            }

            SwitchSetData.PAY_METHOD_ALIPAY -> {
                // 支付宝
                viewPayWechat.visibility = View.GONE
                viewPayAlipay.visibility = View.VISIBLE
                viewPayAlipay.isChecked = true
            }

            else -> {
                // 微信+支付宝
                viewPayWechat.visibility = View.VISIBLE
                viewPayAlipay.visibility = View.VISIBLE
                viewPayWechat.isChecked = true
            }
        }
    }

    /**
     * 显示加载对话框
     * 支持 Toast 和 Dialog 两种模式
     */
    protected fun showLoadingDialog(message: String = "请稍后...", showBack: Boolean = false) {
        // Dialog pages keep a ProgressTipsDialog in progressDialog. Full pages use a persistent
        // dialog when showBack is true, or a toast otherwise.
        if (isDialogVipPage()) {
            // A new call replaces the stored reference, so hideLoadingDialog dismisses only the
            // latest dialog. getVipPriceConfig hides before it shows.
            progressDialog = ProgressTipsDialog(mContext, message, showBack)
            progressDialog?.show()
        } else if (showBack) {
            showPersistentDialog(message)
        } else {
            showToast(message)
        }
    }

    protected open fun onVipResponseFailed(code: Int) {}

    protected open fun onRequestFailed(code: Int) {}
    /**
     * 隐藏加载对话框
     */
    private fun hideLoadingDialog() {
        // Both the dialog and the page tip are cleared, so callers do not need to know which mode
        // showLoadingDialog used. progressDialog may be null.
        progressDialog?.dismiss()
        dismissLoadingTip()
    }

    /**
     * 获取选中的价格
     */
    protected fun getSelectedPrice(): String {
        // The first item whose accName equals the selected one wins. TextUtils.equals treats two
        // nulls as equal, so a null selection matches an item with a null accName. An empty list,
        // or no match, gives "0".
        mVipConfigList.forEach { item ->
            if (TextUtils.equals(selectedVipGoods?.accName, item.accName)) {
                return item.productPrice
            }
        }
        return "0"
    }

    /**
     * 获取剩余时间
     */
    protected fun getRemainderTime(
        totalDuration: Long, priceType: Int, startTime: Long = (couponModel?.couponStartTime ?: 0)
    ): Long {
        // 确定起始时间：价格类型=1用活动开始时间，否则用优惠开始时间
        val countdownStart = if (priceType == 1) activityStartTime else startTime
        // 计算已过时间
        val elapsed = System.currentTimeMillis() - countdownStart

        // 已过 < 总时长：返回剩余时间；否则：记录时间/执行回调，并返回总时长
        return if (elapsed < totalDuration) totalDuration - elapsed else {
            // For example, with totalDuration 600000 and priceType 1, if activityStartTime is 0
            // the elapsed time exceeds the total, so "now" is recorded, activityStartTime is
            // reloaded, and the window restarts. With another priceType and 500000 elapsed, 100000
            // is returned.
            when (priceType) {
                1 -> {
                    recordStartTime("key_activity_start_time")
                    activityStartTime = mSpUtils.getLong2("key_activity_start_time", 0)
                }
                else -> onCountdownExpired() // 倒计时结束回调
            }
            // An expired countdown reports the full duration, so the display starts again from the
            // top rather than showing zero.
            totalDuration
        }
    }

    /** 倒计时结束回调 */
    protected open fun onCountdownExpired() {}

    /**
     * 记录开始时间
     */
    protected fun recordStartTime(spKey: String) {
        // The value is stored in epoch milliseconds, which is the unit getRemainderTime subtracts
        // from currentTimeMillis.
        mSpUtils.putLong2(spKey, System.currentTimeMillis())
    }

    /**
     * 显示订单结果对话框
     */
    protected fun showOrderResultDialog() {
        // This disables polling, so later UserEvents stop at checkOrderStatus until startH5Pay
        // enables it again. The right button reloads with the loading dialog; the left button
        // reloads silently and closes the page.
        orderStatusEnabled = false

        CommonTipsDialog2.show(
            mContext,
            "温馨提示",
            getString(R.string.text_vip_result_tips),
            "稍后查看",
            rightText = "刷新结果",
            rightTextColor = R.color.white,
            listener = object : CommonTipsDialog2.CommonTipsListener {
                override fun onRightClick(dialog: CommonTipsDialog2) {
                    refreshUserInfo()
                }

                override fun onLeftClick(dialog: CommonTipsDialog2) {
                    refreshUserInfo(false)
                    this@BasePayActivity.finish()
                }
            }, rightBackground = R.drawable.shape_main_right_bottom_solid8
        )
    }

    /**
     * 生成订单号
     */
    protected fun generateOrderCode(): String {
        // Math.random gives [0, 1). Multiplying by 9 and adding 1 gives [1, 10), and multiplying
        // by 1000 then truncating gives a value from 1000 to 9999. A code looks like
        // currentTimeMillis_4821_channel.
        val random = ((Math.random() * 9 + 1) * 1000).toInt()
        return "${System.currentTimeMillis()}_${random}_${getString(R.string.channel)}"
    }

    /**
     * VIP配置加载成功后的处理
     */
    protected fun onVipConfigLoaded(config: VipConfigModel) {
        // The config is cached so that a later dialog VIP page can skip the request in init,
        // provided the cache holds goods.
        VipConfigHolder.config = config
        val wxAppPay = config.isWechatAppPay
        val aliAppPay = config.isAliAppPay

        mVipConfigList.clear()
        mVipConfigList.addAll(config.obj)
        if (mVipConfigList.isNotEmpty()) {
            // The loop does not break, so if several items have isSelect 1, the last one wins.
            // With none, the first item is used.
            mVipConfigList.forEachIndexed { index, item ->
                if (item.isSelect == 1) {
                    selectedVipGoods = mVipConfigList[index]
                }
            }
            if (selectedVipGoods == null) {
                selectedVipGoods = mVipConfigList[0]
            }

            // The subclass updates its selection before onVipDataReady, so the selection is
            // current when the ready callback runs.
            updateSelectedItem()
            // 通知页面数据已准备好
            onVipDataReady(10002)
        } else {
            // An empty goods list is treated like a failed load and offers a retry.
            showLoadFailedDialog()
        }
    }

    /**
     * 获取会员价格配置
     */
    protected fun getVipPriceConfig(showLoading: Boolean = true) {
        // When shown, any existing indicator is hidden first so that progressDialog does not lose
        // track of an earlier dialog.
        if (showLoading) {
            hideLoadingDialog()
            showLoadingDialog()
        }
        val request: RxHttp = RxHttp.postForm("api/queryVipPriceByKey")
        // This uses appId as the price key, with isNewOld fixed to 1 and bullet fixed to
        // welcome_page.
        request.add("key", appId).add("userId", UserManager.getInstance().userId)
            .add("isNewOld", 1).add("bullet", "welcome_page")
        request.asClass(VipConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ apiModel ->
                if (apiModel.code == 200) {
                    onVipConfigLoaded(apiModel)
                } else {
                    // A non-200 code shows the retry dialog and also calls onVipResponseFailed. A
                    // network error calls onRequestFailed instead, and both use code 10002.
                    showLoadFailedDialog()
                    onVipResponseFailed(10002)
                }
                hideLoadingDialog()
            }, {
                hideLoadingDialog()
                showLoadFailedDialog()
                onRequestFailed(10002)
            })
    }

    /**
     * 发起支付：微信原生支付或H5支付
     */
    protected fun doPay(isWechat: Boolean, vipGoods: VipGoodsModel? = selectedVipGoods, priceType: Int = 0) {
        // Only retentionCoupon can be attached; couponModel affects only the displayed price and
        // the countdown.
        val coupon = if (couponEnabled) {
            if ((retentionCoupon?.couponStartTime ?: 0L) >= 1000L) retentionCoupon else null
        } else {
            null
        }
        // The native SDK is used only when WeChat is chosen and getWxPayMethod returns 2. Every
        // other combination goes through the H5 page, with payType wxpay or alipay.
        if (isWechat && FuncSwitchUtils.getWxPayMethod() == 2) {
            createWechatOrder(vipGoods, coupon, priceType)
        } else {
            startH5Pay(priceType, if (isWechat) "wxpay" else "alipay", vipGoods, coupon)
        }
    }

    /**
     * 刷新用户信息
     */
    private fun refreshUserInfo(needRefresh: Boolean = true) {
        // The default shows the loading dialog. Callers pass false when a dialog is already up or
        // the page is closing.
        if (needRefresh) {
            showLoadingDialog()
        }
        UserManager.getInstance().reloadUser()
    }

    /**
     * 重试订单状态查询
     */
    private fun retryOrderStatus() {
        // Waits 2000 ms, then uses up one retry and polls again. With the 3 retries set in
        // startH5Pay, the order is polled up to four times over about 6 seconds before the result
        // dialog. The poll stays on the main thread: it shows and hides dialogs.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(2000)
            retryCount--
            checkOrderStatus()
        }
    }

    /**
     * 处理H5支付的公共逻辑
     */
    protected fun startH5Pay(
        priceType: Int, type: String, vipGoods: VipGoodsModel?, coupon: CouponModel?
    ) {
        // Each call creates a new orderNo, and doUserEvent1 later compares it with the user's
        // order.
        payType = type
        orderNo = generateOrderCode()
        val user = UserManager.getInstance().user
        // Kotlin templates print null as "null", so a null vipGoods produces "null-<app name>" and
        // vipPriceId=null. The remark is the order name with -v410 appended.
        val orderName = "${vipGoods?.accName}-${getString(com.image.recognition.R.string.app_name)}"
        val remark = "$orderName-v410"

        // 构建URL
        val url = "${UrlConfig.baseUrl}wxPayOnConfig/viewNewOnLoading?code=${orderNo}" +
                "&name=$orderName&remark=$remark&appid=${appId}" + "&username=${user.username}&userid=${user.id}" + "&priceType=$priceType&vipPriceId=${vipGoods?.id}" + "&bsVipRetentionId=${coupon?.couponId ?: -1}" + "&type=$payType"

        // 通过 ActivityResult API 启动
        mTurnH5Pay.launch(
            H5PayActivity.newIntent(
                mContext, url, payType
            )
        )

        // Polling is re-enabled with three retries after launch, so a result dialog from an
        // earlier order no longer blocks checks for this one.
        orderStatusEnabled = true
        retryCount = 3
    }

    /**
     * 处理微信原生支付
     */
    protected fun createWechatOrder(
        vipGoods: VipGoodsModel?, coupon: CouponModel?, priceType: Int
    ) {
        val user = UserManager.getInstance().user
        val orderName = "${vipGoods?.accName}-${getString(com.image.recognition.R.string.app_name)}"
        val remark = "$orderName-v410"

        showLoadingDialog("支付请求中...")
        // orderNo is set before the request, so the later status query and doUserEvent1 use this
        // order. This path does not reset retryCount or orderStatusEnabled.
        orderNo = generateOrderCode()
        val request: RxHttp = RxHttp.postForm("wxPayOnConfig/createOrderOnPackageName")
        request.add("code", orderNo).add("name", orderName).add("remark", remark)
            .add("username", user.username).add("userid", user.id).add("priceType", priceType)
            .add("vipPriceId", vipGoods?.id)
            .add("bsVipRetentionId", coupon?.couponId ?: -1).add("type", "wxpay")
        request.asClass(WechatAppPayResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ data ->
                if (data.code == 200 && data.data != null) {
                    hideLoadingDialog()
                    // 调起微信支付
                    WechatPayTools.doWXPay(mContext, data.data!!.appId, GsonUtil.toJson(data.data),
                        object : OnRequestListener {
                            override fun onCallback(code: Int, msg: String?) {
                                // Each code from 1 to 4 shows its own error, and any unknown code
                                // shows a generic error. Only 0 leads on to a server check.
                                when (code) {
                                    1 -> {
                                        hideLoadingDialog()
                                        showError("未安装微信或微信版本过低")
                                    }

                                    2 -> {
                                        hideLoadingDialog()
                                        showError("参数错误")
                                    }

                                    3 -> {
                                        hideLoadingDialog()
                                        showError("支付失败")
                                    }

                                    4 -> {
                                        hideLoadingDialog()
                                        showError("支付取消")
                                    }

                                    // SDK success is not taken as proof of payment. The order is
                                    // queried again by orderCode.
                                    0 -> {
                                        // 支付状态成功，再次查询支付状态
                                        hideLoadingDialog()
                                        showLoadingDialog()
                                        val it2: RxHttp =
                                            RxHttp.postForm("wxPayOnConfig/queryOrderStatusOnPackageName")
                                        it2.add("orderCode", orderNo)
                                        it2.asClass(WechatOrderStatusResp::class.java)
                                            .to(RxLife.toMain(this@BasePayActivity))
                                            .subscribe({ data ->
                                                if (data.code == 200 && data.data != null) {
                                                    hideLoadingDialog()
                                                    // tradeState is kept for doUserEvent1, which uses it
                                                    // to tell a confirmed payment that the reloaded user
                                                    // does not yet reflect.
                                                    tradeState = data.data!!.trade_state
                                                    if (tradeState == "SUCCESS") {
                                                        // 支付成功，刷新用户信息
                                                        showLoadingDialog()
                                                        // The dialog stays up until the UserEvent from this
                                                        // reload reaches doUserEvent1, which hides it.
                                                        UserManager.getInstance()
                                                            .reloadUser()
                                                    } else {
                                                        showError("验证失败，请联系客服")
                                                    }
                                                } else {
                                                    hideLoadingDialog()
                                                    showError("验证失败，请联系客服")
                                                }
                                            }, {
                                                hideLoadingDialog()
                                                showError("验证失败，请联系客服")
                                            })
                                    }

                                    else -> {
                                        hideLoadingDialog()
                                        showError("支付其他原因失败")
                                    }
                                }
                            }
                        })
                } else {
                    hideLoadingDialog()
                    // A 200 reply without data gets its own message. Other codes show the server's
                    // msg when it is present.
                    if (data.code == 200) {
                        showError("数据为空")
                    } else {
                        showError("请求失败" + (if (data.msg.isNullOrEmpty()) "！" else "：${data.msg}"))
                    }
                }
            }, {
                hideLoadingDialog()
                showError("请求失败！！！")
            })
    }
    /**
     * 计算支付价格
     */
    protected fun calcPayPrice(originPrice: String): String {
        // The coupon price is subtracted at scale 2, so 68 minus 10 gives 58. A coupon of 80 would
        // make the result negative, so "68" is returned. Text that fails to parse also returns the
        // original price, and with no coupon, 0 is subtracted.
        if (TextUtils.isEmpty(originPrice)) return ""

        val strPrice = couponModel?.price ?: "0"

        val result = try {
            DecimalUtils.subtractToPlainString(originPrice.toDouble(), strPrice.toDouble(), 2)
        } catch (e: Exception) {
            originPrice
        }
        return if (!result.isNullOrEmpty() && !(result.toDouble() < 0)) result else originPrice
    }

    /**
     * 构建价格显示文本
     */
    protected fun buildPriceSpan(price: String): SpannableStringBuilder {
        // SpanUtils applies setFontSize to the last appended text, so only the ¥ sign is set to
        // 14sp. The price keeps the view's own size.
        val span = SpanUtils()
        span.append("¥")
        span.setFontSize(14, true)
        span.append(price)
        return span.create()
    }
}
