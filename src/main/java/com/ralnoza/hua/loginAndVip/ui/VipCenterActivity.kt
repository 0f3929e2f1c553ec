/*
 * Runs the membership purchase screen, which has a horizontal list of priced plans, a coupon row
 * with its own countdown, an activity countdown banner and an agreement line whose selected flag
 * acts as a checkbox. Data arrives through onVipDataReady: code 10002 fills the plan list, and
 * 10001 starts both timers and loads the banner images. Coupon changes go through
 * setSelectedCoupon, which redraws the total price, the original-price line and the coupon tip
 * timer. Plan clicks store selectedVipGoods before any price is redrawn. Payment goes through
 * payForVip, and a back press may show a coupon dialog or an exit dialog before the screen closes.
 */
package com.ralnoza.hua.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.image.recognition.R
import com.ralnoza.hua.activity.PrivacyActivity
import com.ralnoza.hua.loginAndVip.model.CouponModel
import com.ralnoza.hua.loginAndVip.model.VipGoodsModel
import com.blankj.utilcode.util.SpanUtils
import com.ralnoza.hua.util.FuncSwitchUtils
import com.ralnoza.hua.view.countdowntime.CountDownTimerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity
import app.ui.view.adapter.VipContentAdapter
import app.ui.view.adapter.VipPriceAdapter
import app.auth.UserManager
import app.ui.dialog.BuyExitDialog
import app.ui.dialog.CouponDialog
import app.ui.dialog.ProtocolDialog
import app.calorie.ClickThrottle
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class VipCenterActivity : BaseVipActivity() {

    /**
     * Both adapters are created in setupVipConfigList and setupVipContentList, which initData
     * calls, so any use of them before initData runs throws UninitializedPropertyAccessException.
     */
    lateinit var mVipConfigAdapter: VipPriceAdapter
    lateinit var mVipContentAdapter: VipContentAdapter

    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            if (UserManager.getInstance().isLoggedIn) {
                context.startActivity<VipCenterActivity>()
            } else {
                LoginIndexActivity.launch(context, true)
            }
        }
    }

    /**
     * The top bar view is given to the base activity as the root view.
     */
    override val rootView: View?
        get() = findViewById(R.id.topBar)

    /**
     * Has three cases: no coupon hides the coupon row, a coupon whose couponStartTime is 0 or less
     * shows the row with no discount, and a started coupon shows the discounted total and a tip
     * countdown. The tag on tvCouponDesc is later read by vipBtnClick, where 1 blocks claiming and
     * 0 allows it.
     */
    @SuppressLint("SetTextI18n")
    override fun setSelectedCoupon(selectedCoupon: CouponModel?) {
        if (selectedCoupon == null) {
            findViewById<ConstraintLayout>(R.id.viewCoupon).visibility = View.GONE
            findViewById<TextView>(R.id.tvCouponDesc).text =
                selectedVipGoods?.accName + "暂无优惠券"
            findViewById<TextView>(R.id.tvCouponDesc).tag = 1
            resetCouponState()
        } else if (selectedCoupon.couponStartTime <= 0) {
            findViewById<ConstraintLayout>(R.id.viewCoupon).visibility = View.VISIBLE
            // When needVip() is true, the row is informational only (tag 1). Otherwise tag 0 lets
            // a tap on viewCoupon call enableCoupons.
            if(FuncSwitchUtils.needVip()){
                findViewById<TextView>(R.id.tvCouponDesc).text =
                    selectedVipGoods?.accName + "暂无优惠券"
                findViewById<TextView>(R.id.tvCouponDesc).tag = 1
            }else{
                findViewById<TextView>(R.id.tvCouponDesc).text = "点击领取优惠劵，最高享0元购"
                findViewById<TextView>(R.id.tvCouponDesc).tag = 0
            }
            resetCouponState()
        } else {
            findViewById<ConstraintLayout>(R.id.viewCoupon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCouponDesc).text =
                selectedCoupon.getVipValueByValue() + "优惠券立减" + selectedCoupon.price
            findViewById<TextView>(R.id.tvCouponDesc).tag = 1
            // A null selected price becomes "" before calcPayPrice computes the discounted amount.
            val priceAfterCoupon = calcPayPrice(getSelectedPrice() ?: "")
            findViewById<TextView>(R.id.tvTotalPrice).text =
                buildPriceSpan(priceAfterCoupon)
            findViewById<LinearLayout>(R.id.viewTimeTip).visibility = View.VISIBLE
            // This reads the activity's selectedCoupon property, not the parameter. A missing
            // value gives 0, and setupCouponTimer then does nothing.
            val downTime = this.selectedCoupon?.getDownTimeMills() ?: 0L
            setupCouponTimer(downTime, findViewById(R.id.downTimeViewTip))
            // The coupon's retContent replaces the default tip text only when a plan is selected
            // and retContent is non-empty.
            if (selectedVipGoods == null || TextUtils.isEmpty(selectedCoupon.retContent)) {
                findViewById<TextView>(R.id.tvCouponTimeTip).text = "距离优惠结束仅剩"
            } else {
                findViewById<TextView>(R.id.tvCouponTimeTip).text = selectedCoupon.retContent
            }
        }
        // Runs after every branch so that the original-price line matches the coupon state set
        // above.
        showOriginalPrice(selectedVipGoods?.productOriginalPrice ?: "")
    }

    /**
     * The activity timer view is cancelled by id before the new duration is set. When it expires,
     * the coupons are reset and the activity config is reloaded.
     */
    fun setupDownTimer(downTime: Long, downTimeView: com.ralnoza.hua.view.countdowntime.CountDownTimerView){
        findViewById<CountDownTimerView>(R.id.downTimeView).cancelDownTimer()
        downTimeView.setDownTime(downTime)
        downTimeView.setDownTimerListener {
            resetCoupons()
            reloadActivityConfig()
        }
        downTimeView.startDownTimer()
    }

    @SuppressLint("SetTextI18n")
    fun showOriginalPrice(originPrice: String?) {
        if (selectedCoupon != null && couponEnabled) {
            findViewById<TextView>(R.id.tvOriginPrice).text =
                "优惠券：" + (selectedCoupon?.retContent)
            findViewById<TextView>(R.id.tvOriginPrice).setTextColor(
                ContextCompat.getColor(mContext, R.color.red_FF4A4B)
            )
            // The same TextView switches between both styles, so only the strike-through bit is
            // cleared here with and plus inv(), and the other paint flags are kept.
            findViewById<TextView>(R.id.tvOriginPrice).paintFlags =
                findViewById<TextView>(R.id.tvOriginPrice).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            findViewById<TextView>(R.id.tvOriginPrice).visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(originPrice)) {
            findViewById<TextView>(R.id.tvOriginPrice).text = "原价¥${originPrice}"
            findViewById<TextView>(R.id.tvOriginPrice).setTextColor(
                ContextCompat.getColor(mContext, R.color.gray_95)
            )
            // Here or sets the strike-through bit without touching the other flags.
            findViewById<TextView>(R.id.tvOriginPrice).paintFlags =
                findViewById<TextView>(R.id.tvOriginPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.tvOriginPrice).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvOriginPrice).visibility = View.GONE
        }
    }

    /**
     * Checks run in order: debounce, already permanent (vipType "0"), payment method chosen, then
     * a non-empty code. Payment starts at once only if the agreement is ticked. Otherwise
     * ProtocolDialog asks first, and agreeing ticks it. goods defaults to selectedVipGoods at call
     * time.
     */
    fun payForVip(couponCode: String?, goods: VipGoodsModel? = selectedVipGoods) {
        if (ClickThrottle.isRepeatClick()) {
            return
        }

        if (UserManager.getInstance().isVip && UserManager.getInstance().vipType == "0") {
            showFloatingInfo(findViewById<QMUITopBarLayout>(R.id.topBar), "您已经是永久会员了")
            return
        }
        if (!findViewById<RadioButton>(R.id.rbAlipay).isChecked && !findViewById<RadioButton>(R.id.rbWechat).isChecked) {
            showFloatingInfo(findViewById<QMUITopBarLayout>(R.id.topBar), "请选择支付方式")
            return
        }
        // The parameter is only checked for null or empty here. The callers in vipBtnClick pass a
        // price string.
        if (couponCode == null || couponCode.isEmpty()) {
            showToast("会员数据加载失败")
        } else if (findViewById<TextView>(R.id.buyNow).isSelected) {
            // One of the two radio buttons is known to be checked at this point, so false here
            // means Alipay.
            doPay(findViewById<RadioButton>(R.id.rbWechat).isChecked, goods)
        } else {
            ProtocolDialog.show(mContext,
                object : ProtocolDialog.ProtocolDialogListener {
                    override fun onOpenVipClick() {
                        // Agreeing through the dialog ticks the agreement, so later payments skip
                        // the dialog.
                        findViewById<TextView>(R.id.buyNow).isSelected = true
                        this@VipCenterActivity.doPay(findViewById<RadioButton>(R.id.rbWechat).isChecked, goods)
                    }

                })
        }
    }

    /**
     * State 10001 hides the countdown area, as onVipDataReady does when no activity time is left.
     * Every other state is ignored.
     */
    override fun onRequestFailed(state: Int) {
        if (state == 10001) {
            showCountDown(false)
        }
    }

    override val pageType = PageTypeEnum.PAGE_TYPE_VIP.type

    /**
     * Left empty because all view setup happens in initData, after super.initData().
     */
    override fun initViews() {}

    override fun initData() {
        super.initData()
        findViewById<QMUITopBarLayout>(R.id.topBar)
            .setTitle("会员中心").setTextColor(Color.BLACK)
        findViewById<QMUITopBarLayout>(R.id.topBar)
            .addLeftBackImageButton().setOnClickListener {
                doOnBackPressed()
            }
        // An alpha of 0 makes the top bar background transparent so the top image shows through.
        findViewById<QMUITopBarLayout>(R.id.topBar).setBackgroundAlpha(0)
        setupVipConfigList()
        setupVipContentList()
        val wechatRadioButton: RadioButton = findViewById(R.id.rbWechat)
        val alipayRadioButton: RadioButton = findViewById(R.id.rbAlipay)
        // updateRadioButtons receives both payment buttons, which payForVip later reads through
        // isChecked.
        updateRadioButtons(wechatRadioButton, alipayRadioButton)
        setupAgreementText()
    }

    /**
     * The content list is horizontal and holds a single image resource.
     */
    fun setupVipContentList() {
        mVipContentAdapter = VipContentAdapter()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvVipContent).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvVipContent).adapter = mVipContentAdapter
        mVipContentAdapter.setList(listOf(R.mipmap.icon_vip_content1))
    }

    /**
     * Builds the agreement line from two clickable spans. The first span toggles
     * buyNow.isSelected, which payForVip reads as agreement. The second span opens PrivacyActivity
     * with 2.
     */
    fun setupAgreementText() {
        val builder = SpanUtils()
        builder.append("我已阅读并同意")
        builder.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                findViewById<TextView>(R.id.buyNow).isSelected = !findViewById<TextView>(R.id.buyNow).isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.gray_95)
            }
        })
        builder.append("《购买协议》")
        builder.setForegroundColor(ContextCompat.getColor(mContext, R.color.orange_ECAB5E))
        builder.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.launch(mContext, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.orange_ECAB5E)
                ds.isUnderlineText = false
            }
        })
        findViewById<TextView>(R.id.buyNow).setText(builder.create())
        // Spans receive clicks only when LinkMovementMethod is set. The transparent highlight
        // hides the press highlight on the spans.
        findViewById<TextView>(R.id.buyNow).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.buyNow).highlightColor = Color.TRANSPARENT
    }

    /**
     * A non-member with a non-empty coupon list sees CouponDialog, which gets the activity timer's
     * remaining milliseconds; confirming enables coupons and keeps the screen open, while
     * cancelling leaves. A null or empty list shows BuyExitDialog instead, and closing it leaves.
     * Members leave at once. getVipActivity()!! throws if it returns null.
     */
    override fun doOnBackPressed() {
        if (!UserManager.getInstance().isVip) {
            if (getVipActivity()!!.couponList != null) {
                if (getVipActivity()!!.couponList?.isNotEmpty()==true) {
                    CouponDialog.showDialog(
                        mContext,
                        getVipActivity()!!,
                        findViewById<CountDownTimerView>(R.id.downTimeView).currentMills,
                        object : CouponDialog.ActionCallback {
                            override fun onConfirm() {
                                showFloatingInfo(findViewById<QMUITopBarLayout>(R.id.topBar), "优惠券已领取")
                                enableCoupons()
                            }

                            override fun onCancel() {
                                super@VipCenterActivity.doOnBackPressed()
                            }

                        })
                    return
                }
            }
            BuyExitDialog.show(mContext,object : BuyExitDialog.ExitDialogListener {
                override fun onCloseClick() {
                    super@VipCenterActivity.doOnBackPressed()
                }

            })
        }else{
            super.doOnBackPressed()
        }
    }

    /**
     * Hiding also hides the coupon time tip, while showing leaves the tip unchanged.
     */
    fun showCountDown(isShow:Boolean = false){
        findViewById<LinearLayout>(R.id.viewCountDown).visibility = if(isShow) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.ivVipBanner).visibility = if(isShow) View.VISIBLE else View.GONE
        if(!isShow){
            findViewById<LinearLayout>(R.id.viewTimeTip).visibility = if(isShow) View.VISIBLE else View.GONE
        }
    }

    /**
     * The downTime argument only acts as a gate, together with couponEnabled and a positive
     * couponStartTime. The actual duration is recomputed by getRemainderTime from the coupon's own
     * time, 2 and its start time.
     */
    fun setupCouponTimer(downTime: Long, downTimeView: CountDownTimerView){
        if(downTime > 0 && couponEnabled && (selectedCoupon?.couponStartTime?:0) > 0) {
            // The tip timer is cancelled first so that a restart does not leave two countdowns on
            // one view.
            findViewById<CountDownTimerView>(R.id.downTimeViewTip).cancelDownTimer()
            val downTime = getRemainderTime(
                selectedCoupon?.getDownTimeMills() ?: 0L,
                2,
                selectedCoupon?.couponStartTime?:0
            )
            downTimeView.setDownTime(downTime)
            downTimeView.setDownTimerListener {
                onCountdownExpired()
            }
            downTimeView.startDownTimer()
        }
    }

    fun setupVipConfigList() {
        mVipConfigAdapter = VipPriceAdapter()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvVipConfig).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvVipConfig).adapter = mVipConfigAdapter
        // Order matters: select and store the goods first, because the price lines read
        // selectedVipGoods and refreshSelectedCoupon runs last. getItem is cast to VipGoodsModel and
        // throws if the item is another type.
        mVipConfigAdapter.setOnItemClickListener { _, _, position ->
            mVipConfigAdapter.selectPosition(position) // 更新选中状态
            selectedVipGoods = mVipConfigAdapter.getItem(position)
            // A null productPrice becomes "" before the price span is built.
            findViewById<TextView>(R.id.tvTotalPrice).text = buildPriceSpan(selectedVipGoods?.productPrice?:"")
            showOriginalPrice(selectedVipGoods?.productOriginalPrice?:"")
            updateSelectedItem()
        }
    }

    /**
     * Both timers are stopped before super.onDestroy() so that their expiry listeners cannot reset
     * coupons or reload config after the screen is gone.
     */
    override fun onDestroy() {
        findViewById<CountDownTimerView>(R.id.downTimeView)?.cancelDownTimer()
        findViewById<CountDownTimerView>(R.id.downTimeViewTip)?.cancelDownTimer()
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_vip_center

    /**
     * Shows the selected plan's undiscounted price, hides the tip and stops its timer. Both
     * no-discount branches of setSelectedCoupon call it.
     */
    fun resetCouponState(){
        findViewById<TextView>(R.id.tvTotalPrice).text =  buildPriceSpan(getSelectedPrice().toString())
        findViewById<LinearLayout>(R.id.viewTimeTip).visibility = View.GONE
        findViewById<CountDownTimerView>(R.id.downTimeViewTip).cancelDownTimer()
    }

    @SuppressLint("SetTextI18n")
    fun vipBtnClick(view: View){
        if(view == findViewById<TextView>(R.id.openVip)){
            payForVip(getSelectedPrice())
        }else if(view == findViewById<ImageView>(R.id.ivVipBanner)){
            if(getActivityConfig().activeType == 3){
                if(mVipConfigList.isEmpty() || (mVipConfigList.size <= 0)){
                    showFloatingInfo(findViewById<QMUITopBarLayout>(R.id.topBar), "会员数据加载失败")
                    return
                }
                // The first plan is passed explicitly, so the banner buys mVipConfigList[0]
                // whatever plan is selected.
                payForVip(mVipConfigList[0].productPrice, mVipConfigList[0])
            }
        }else if(view == findViewById<TextView>(R.id.buyNow)){
            PrivacyActivity.launch(this, 2)
        }else if(view == findViewById<ConstraintLayout>(R.id.viewCoupon)) {
            if (ClickThrottle.isRepeatClick()) {
                return
            }
            // A tag of 1, set by setSelectedCoupon, means there is nothing to claim, so the tap is
            // ignored.
            if(findViewById<TextView>(R.id.tvCouponDesc).tag == 1) return
            showFloatingInfo(findViewById<QMUITopBarLayout>(R.id.topBar), "优惠券已领取")
            enableCoupons()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onVipDataReady(dataType: Int) {
        when (dataType) {
            10002 -> {
                mVipConfigAdapter.setList(mVipConfigList)
                // Every plan with isSelect == 1 is passed to selectPosition. This branch does not
                // assign selectedVipGoods, so the original-price line uses whatever plan is
                // already stored.
                for ((newIndex, goods) in mVipConfigList.withIndex()) {
                    if (goods.isSelect == 1) {
                        mVipConfigAdapter.selectPosition(newIndex)
                    }
                }
                showOriginalPrice(selectedVipGoods?.productOriginalPrice?:"")
            }
            10001 -> {
                // An activity with no time left hides the countdown area and skips the timers and
                // images.
                if(getActivityConfig().getDownTimeMills() <= 0){
                    showCountDown(false)
                }else{
                    showCountDown(true)
                    // The activity timer runs for getRemainderTime of the config's time with 1.
                    // The coupon timer is restarted with the coupon's own time.
                    val downTime = getRemainderTime(
                        getActivityConfig().getDownTimeMills(),
                        1
                    )
                    val couponTime = selectedCoupon?.getDownTimeMills() ?: 0L
                    setupDownTimer(downTime, findViewById<CountDownTimerView>(R.id.downTimeView))
                    setupCouponTimer(couponTime, findViewById<CountDownTimerView>(R.id.downTimeViewTip))
                    // The banner and top background fall back to bundled images while loading and
                    // on error.
                    Glide.with(this)
                        .load(getActivityConfig().saleBanner)
                        .placeholder(R.mipmap.bg_banner1)
                        .error(R.mipmap.bg_banner1)
                        .into(findViewById<ImageView>(R.id.ivVipBanner))
                    Glide.with(this)
                        .load(getActivityConfig().backgroundUrl)
                        .placeholder(R.mipmap.bg_vip)
                        .error(R.mipmap.bg_vip)
                        .into(findViewById<ImageView>(R.id.ivTopBackground))
                    // Only onResourceReady is overridden, so the countdown background changes only
                    // when a bitmap arrives.
                    Glide.with(mContext)
                        .asBitmap()
                        .error(R.mipmap.bg_red_solid)
                        .load(getActivityConfig().imageUrl)
                        .into(object : SimpleTarget<Bitmap>(){
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                val background = BitmapDrawable(resources, resource)
                                findViewById<LinearLayout>(R.id.viewCountDown).background = background
                            }

                        })
                    // The activity name gets a full-width colon, which separates it from the
                    // countdown shown next to it.
                    findViewById<TextView>(R.id.tvActivityTitle).text =
                        getActivityConfig().activeName + "："
                    showOriginalPrice(selectedVipGoods?.productOriginalPrice?:"")
                }
            }
        }
    }
}
