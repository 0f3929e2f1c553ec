/*
 * A full-window purchase screen for the single-item VIP offer, built on BasePayActivity. initViews
 * sizes the window, wires the close button and agreement text, and sets up the goods list. When
 * the base class reports VIP data, onVipDataReady fills the list and the discount line. A tap on
 * openVip runs pay, which validates before handing off to doPay. The selected state of ivWechat,
 * ivAlipay and buyNow serves as shared flags for the payment channel and for agreement acceptance,
 * read later by pay.
 */
package com.ralnoza.hua.loginAndVip.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.view.adapter.VipPayForeverAdapter
import app.auth.UserManager
import app.ui.dialog.BuyExitDialog
import app.ui.dialog.ProtocolDialog
import app.calorie.DecimalUtils
import app.calorie.ClickThrottle
import com.ralnoza.hua.activity.PrivacyActivity
import com.ralnoza.hua.loginAndVip.model.VipGoodsModel
import com.blankj.utilcode.util.SpanUtils
import com.image.recognition.R
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.activity_vip_pay_forever.*

@SuppressLint("SetTextI18n")
class VipPayForeverActivity : BasePayActivity() {
    lateinit var mVipConfigAdapter: VipPayForeverAdapter //VIP list
    override val rootView: View?
        get() = topBar
    override val pageType: Int
        get() = PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type
    override fun getLayoutId(): Int = R.layout.activity_vip_pay_forever

    override fun initViews() {
        // Forcing both dimensions to MATCH_PARENT and reassigning attributes makes the window fill
        // the screen whatever size the theme would give it.
        window.run {
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = layoutParams
        }
        // Closing goes through doOnBackPressed(), so a non-VIP user sees the exit dialog before
        // anything else happens.
        ivClose.setOnClickListener {
            doOnBackPressed()
        }
        // Marks one payment channel as selected at start, so pay does not stop on an empty channel
        // choice.
        updatePayViews(viewWechat, viewAlipay, ivWechat, ivAlipay) //初始化支付方式
        initProtocolText()
        initRecyclerView()
    }

    // Agreement text: the first part toggles the agreement state, the second opens the purchase agreement
    fun initProtocolText() {
        SpanUtils().apply {
            append("我已阅读并同意")
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // buyNow's selected state is the agreement-accepted flag that pay checks
                    // later, so tapping this span toggles acceptance.
                    buyNow.isSelected = !buyNow.isSelected
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.gray_95)
                }
            })
            append("《购买协议》")
            setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivacyActivity.launch(mContext, 2)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.black)
                    ds.isUnderlineText = false
                }
            })
        }.create().let {
            buyNow.text = it
            // Without LinkMovementMethod the click spans would not receive taps, and the
            // transparent highlight hides the tap flash.
            buyNow.movementMethod = LinkMovementMethod.getInstance()
            buyNow.highlightColor = Color.TRANSPARENT
        }
    }

    fun initRecyclerView() {
        mVipConfigAdapter = VipPayForeverAdapter()
        rvVipConfig.layoutManager = LinearLayoutManager(this)
        rvVipConfig.adapter = mVipConfigAdapter
    }

    override fun doOnBackPressed() {
        // Only non-VIP users get the exit dialog; VIP users close straight away.
        if (!UserManager.getInstance().isVip) {
            BuyExitDialog.show(mContext, object : BuyExitDialog.ExitDialogListener {
                override fun onBuyClick() {
                    super.onBuyClick()
                }

                override fun onCloseClick() {
                    // The qualified super is needed inside the anonymous listener. It reaches the
                    // activity's base doOnBackPressed(); a plain super here would mean the listener's
                    // own parent.
                    super@VipPayForeverActivity.doOnBackPressed()
                }
            })
        } else {
            super.doOnBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        // The exit animation is set after super.finish() so it replaces the default close
        // transition, mirroring the entry pair in onCreate.
        overridePendingTransition(R.anim.down_silent, R.anim.down_out)
    }

    fun pay(
        price: String?,
        goodItemBean: VipGoodsModel? = selectedVipGoods
    ) {
        // The checks run in order: repeat click, existing VIP with vipType "0", no channel chosen,
        // empty price, then agreement. The first failing check shows its message and ends the
        // call.
        if (ClickThrottle.isRepeatClick()) {
            return
        }
        if (UserManager.getInstance().isVip && UserManager.getInstance().vipType == "0") {
            showToast("您已经是永久会员了")
            return
        }
        if (!ivAlipay.isSelected && !ivWechat.isSelected) {
            showToast("请选择支付方式")
            return
        }
        if (price.isNullOrEmpty()) {
            showError("会员数据加载失败")
            return
        }
        if (!buyNow.isSelected) {
            // If the agreement is not yet accepted, confirming in the dialog marks it accepted and
            // pays with the same goods. Dismissing it pays nothing.
            ProtocolDialog.show(mContext, object : ProtocolDialog.ProtocolDialogListener {
                override fun onOpenVipClick() {
                    buyNow.isSelected = true
                    doPay(ivWechat.isSelected, goodItemBean)
                }
            })
        } else {
            // doPay receives true for the WeChat channel and false otherwise; the earlier check
            // guarantees that false here means Alipay.
            doPay(ivWechat.isSelected, goodItemBean)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.down_in, R.anim.down_silent)
    }

    // 点击
    fun vipBtnClick(view: View) {
        // The two channel views are mutually exclusive, and each tap leaves exactly one icon
        // selected.
        if (view == viewWechat) {
            ivWechat.isSelected = true
            ivAlipay.isSelected = false
        } else if (view == viewAlipay) {
            ivWechat.isSelected = false
            ivAlipay.isSelected = true
        } else if (view == openVip) {
            // 开通会员
            pay(selectedVipGoods?.productPrice)
        } else if (view == tvGoVip) {
            VipCenterActivity.start(mContext)
            finish()
        }
    }

    override fun onVipDataReady(resultCode: Int) {
        if (resultCode == 10002) {
            // The list starts with the current selection, and the !! throws if nothing has been
            // selected yet.
            val defaultVipGoodsList = arrayListOf(selectedVipGoods!!)
            if (defaultVipGoodsList.isEmpty()) {
                for (model in mVipConfigList) {
                    if (TextUtils.equals(model.productKey, "0")) {
                        selectedVipGoods = model
                        defaultVipGoodsList.add(model)
                    }
                }
            }
            // The adapter is given whatever defaultVipGoodsList holds after the step above.
            mVipConfigAdapter.setList(defaultVipGoodsList)
            val subPrice = selectedVipGoods?.subPrice
            // A positive subPrice adds the formatted amount, so a subPrice of 20 gives the product
            // name, the label, a colon and DecimalUtils.format(20). A zero or null subPrice shows
            // the name and label only.
            if (subPrice != null && subPrice > 0) {
                tvVipDesc.text =
                        selectedVipGoods?.productName + "直降：" + DecimalUtils.format(subPrice)
            } else {
                "${selectedVipGoods?.productName}直降".also { tvVipDesc.text = it }
            }
        }
    }
}
