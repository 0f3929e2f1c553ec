/*
 * Runs a full-screen membership purchase page that slides in from and out to the bottom. It lists
 * the plans in a horizontal list, lets the user choose WeChat or Alipay, and handles the agreement
 * text and the pay button. When the base class reports event 10002, the plan list is filled from
 * mVipConfigList. Item clicks update selectedVipGoods and the pay button reads it. The selected
 * state of the buyNow view records whether the agreement was accepted, and pay checks it before
 * calling doPay.
 */
package com.ralnoza.hua.loginAndVip.ui

import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.adapter.VipPriceCenterAdapter
import app.auth.UserManager
import app.ui.dialog.BuyExitDialog
import app.ui.dialog.ProtocolDialog
import app.calorie.ClickThrottle
import androidx.core.content.ContextCompat
import com.image.recognition.R
import com.ralnoza.hua.activity.PrivacyActivity
import com.ralnoza.hua.loginAndVip.model.VipGoodsModel
import com.blankj.utilcode.util.SpanUtils

class VipPayActivity : BasePayActivity() {

    /**
     * Assigned in setupVipConfigList during initViews; reading it earlier, for example from
     * onVipDataReady, throws UninitializedPropertyAccessException.
     */
    lateinit var mVipConfigAdapter: VipPriceCenterAdapter

    override fun getLayoutId(): Int = com.image.recognition.R.layout.activity_vip_pay

    override val rootView: View? get() = findViewById<ConstraintLayout>(R.id.topBar)
    override val pageType: Int get() {
        return PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type
    }

    override fun initViews() {
        // 设置Window为全屏/占满宽度
        val window = window
        // The attributes are assigned back to the window after editing, because changing the
        // returned params on its own does not make the window apply the new size.
        val layoutParams = window.attributes
        layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = android.view.WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams

        // 设置关闭按钮点击事件
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // 关闭时非会员先弹出挽留弹窗
            doOnBackPressed()
        }

        // 设置会员开通权益描述
        val appName = resources.getString(com.image.recognition.R.string.app_name)
        // The benefit count here is fixed in the string and is not derived from any data.
        findViewById<TextView>(R.id.tvVipDesc).text = "开通${appName}会员享如下4大权益"

        setupAgreementText()
        // 初始化会员配置列表
        setupVipConfigList()


        // 初始化支付方式视图引用
        val viewWechat = findViewById<LinearLayout>(R.id.viewWechat)
        val viewAlipay = findViewById<LinearLayout>(R.id.viewAlipay)
        val ivWechat = findViewById<ImageView>(R.id.ivWechat)
        val ivAlipay = findViewById<ImageView>(R.id.ivAlipay)

        // Hands the four payment-method views to the base class's updatePayViews.
        updatePayViews(viewWechat, viewAlipay, ivWechat, ivAlipay)
    }


    /**
     * 重写doOnBackPressed方法
     * 非会员时先弹出挽留弹窗，确认退出后再执行父类逻辑
     */
    override fun doOnBackPressed() {
        // For a non-member the page stays open until the dialog's onCloseClick callback runs.
        if (!UserManager.getInstance().isVip()) {
            BuyExitDialog.show(mContext, object : BuyExitDialog.ExitDialogListener {
                override fun onCloseClick() {
                    // The qualified super is needed inside the anonymous listener, because a plain
                    // super would refer to the listener's own supertype.
                    super@VipPayActivity.doOnBackPressed()
                }
            })
        } else {
            super.doOnBackPressed()
        }
    }

    /**
     * 设置退出动画
     */
    override fun finish() {
        super.finish()
        // Runs after super.finish so that the exit animation replaces the default transition.
        overridePendingTransition(com.image.recognition.R.anim.down_silent, com.image.recognition.R.anim.down_out)
    }

    /**
     * 初始化会员配置列表
     */
    fun setupVipConfigList() {

        this.mVipConfigAdapter = VipPriceCenterAdapter()

        val layoutManager1 = LinearLayoutManager(this)
        layoutManager1.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvVipConfig).layoutManager = layoutManager1
        findViewById<RecyclerView>(R.id.rvVipConfig).adapter = mVipConfigAdapter // 设置会员配置列表点击事件

        // Storing the tapped item in selectedVipGoods is what lets a later pay call that omits the
        // model buy this plan. The agreement text is then rebuilt.
        mVipConfigAdapter.setOnItemClickListener { _, _, position ->
            mVipConfigAdapter.selectedPosition = position
            selectedVipGoods = mVipConfigAdapter.getItem(position)
            setupAgreementText()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置进入动画
        overridePendingTransition(com.image.recognition.R.anim.down_in, com.image.recognition.R.anim.down_silent)

    }

    /**
     * Only event 10002 is handled. If several models have isSelect 1, the last one wins: with
     * flags [1, 0, 1], selectedPosition ends at 2. If none has it, the adapter's selection is left
     * unchanged.
     */
    override fun onVipDataReady(eventCode: Int) {
        if (eventCode == 10002) {
            mVipConfigAdapter.setList(mVipConfigList)
            for ((index, model) in mVipConfigList.withIndex()) {
                if (model.isSelect ==1){
                    mVipConfigAdapter.selectedPosition = index
                }
            }
        }
    }

    /**
     * 设置协议文本
     */
    fun setupAgreementText() {
        // Each setClickSpan or setForegroundColor call applies to the segment appended just before
        // it.
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Tapping the lead-in text toggles buyNow's selected state, which pay treats as
                // agreement accepted.
                findViewById<TextView>(R.id.buyNow).isSelected = !findViewById<TextView>(R.id.buyNow).isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(
                    mContext,
                    com.image.recognition.R.color.gray_95
                )
            }
        })
        spanUtils.append(
            "《购买协议》"
        )
        spanUtils.setForegroundColor(
            ContextCompat.getColor(
                mContext,
                com.image.recognition.R.color.pink_FF938E
            )
        )
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens PrivacyActivity with argument 2 when the 《购买协议》 link is tapped.
                PrivacyActivity.launch(mContext, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(
                    mContext,
                    com.image.recognition.R.color.pink_FF938E
                )
                // Removes the underline that ClickableSpan draws by default.
                ds.isUnderlineText = false
            }
        })
        findViewById<TextView>(R.id.buyNow).text =
            spanUtils.create()
        // ClickableSpan receives taps only when the TextView has a LinkMovementMethod.
        findViewById<TextView>(R.id.buyNow).movementMethod =
            LinkMovementMethod.getInstance()
        // A highlight color of 0 is transparent, so tapping a span leaves no colored background.
        findViewById<TextView>(R.id.buyNow).highlightColor = 0
    }

    /**
     * 支付方式选择、开通会员及跳转会员中心的点击处理
     */
    fun vipBtnClick(view: View) {
        // Compares the clicked view with each looked-up view in turn. A view that matches none of
        // the branches does nothing.
        when (view) {

            findViewById<LinearLayout>(R.id.viewWechat) -> {
                findViewById<ImageView>(R.id.ivWechat).isSelected = true
                findViewById<ImageView>(R.id.ivAlipay).isSelected = false
            }

            findViewById<LinearLayout>(R.id.viewAlipay) -> {
                findViewById<ImageView>(R.id.ivWechat).isSelected = false
                findViewById<ImageView>(R.id.ivAlipay).isSelected = true
            }

            findViewById<TextView>(R.id.openVip) -> {
                // Takes its price from the base class's getSelectedPrice and lets the model
                // default to selectedVipGoods.
                pay(getSelectedPrice())
            }

            findViewById<TextView>(R.id.tvGoVip) -> {
                VipCenterActivity.start(mContext)
                finish()
            }
        }
    }

    /**
     * The default model comes from selectedVipGoods on each call that omits it, as vipBtnClick
     * does.
     */
    fun pay(vipPrice: String?, vipGoodsModel: VipGoodsModel? = selectedVipGoods) {
        // The checks run in this order (repeat click, already a member, no payment method, empty
        // price), and each one stops the payment at its point.
        if (ClickThrottle.isRepeatClick()) {
            return
        }
        if (UserManager.getInstance().isVip()) {
            showToast("您已经是会员了")
            return
        }
        if (!findViewById<ImageView>(R.id.ivAlipay).isSelected && !findViewById<ImageView>(R.id.ivWechat).isSelected) {
            showToast("请选择支付方式")
            return
        }
        if (vipPrice.isNullOrEmpty()) {
            showError("会员数据加载失败")
            return
        }
        // If the agreement is already accepted, payment starts at once. Whether WeChat is selected
        // is passed as the first argument of doPay.
        if (findViewById<TextView>(R.id.buyNow).isSelected) {
            doPay(
                findViewById<ImageView>(R.id.ivWechat).isSelected,
                vipGoodsModel
            )
        } else {
            // If the agreement is not yet accepted, confirming in the dialog marks buyNow as
            // selected and then pays. Later pay calls therefore skip the dialog.
            ProtocolDialog.show(mContext, object : ProtocolDialog.ProtocolDialogListener {
                override fun onOpenVipClick() {
                    findViewById<TextView>(R.id.buyNow).isSelected = true
                    doPay(
                        findViewById<ImageView>(R.id.ivWechat).isSelected,
                        vipGoodsModel
                    )
                }
            })
        }
    }
}
