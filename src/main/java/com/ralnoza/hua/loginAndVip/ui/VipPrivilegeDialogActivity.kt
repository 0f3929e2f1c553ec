/*
 * Shows a full-screen VIP upsell page: a tab strip of recognition features, a details pager, a
 * title and a description that follow the chosen tab, a vertical review banner, and a purchase
 * button. Two listeners keep the tab strip and the details pager in step, and each moves the other
 * only when their positions differ. The first tab comes from the "index" extra, mapped through
 * tabOrder. A purchase passes a click throttle, a VIP check, a price check and an agreement step,
 * then opens a payment picker that calls doPay. Only logged-in users reach this screen through
 * launch.
 */
package com.ralnoza.hua.loginAndVip.ui

import app.calorie.EventTracker
import app.calorie.ClickThrottle
import app.calorie.lastClickTime
import app.auth.UserManager
import app.dialog.PayDialog
import app.dialog.AgreementDialog
import app.dialog.PayCancelDialog
import app.ui.view.adapter.CommentBannerAdapter as BannerAdapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Checkable
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.image.recognition.R
import com.ralnoza.hua.activity.PrivacyActivity
import com.ralnoza.hua.entity.CommentModel
import com.ralnoza.hua.loginAndVip.model.VipGoodsModel
import com.ralnoza.hua.view.VipPrivilegeDetailsView
import com.google.android.material.tabs.TabLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.youth.banner.listener.OnPageChangeListener
import com.zhpan.bannerview.BannerViewPager

import org.jetbrains.anko.startActivity

/**
 * description: 解锁VIP引导页
 */

class VipPrivilegeDialogActivity : BasePayActivity() {


    /**
     * Maps a tab position to the type passed in the "index" extra: position i shows type
     * tabOrder[i]. For example, index 7 is found at position 3, so tab 3 ("通用识别") opens.
     */
    private var tabOrder = arrayOf(0, 1, 2, 7, 3, 4, 5, 6, 8)
    /**
     * Holds a tab position, not a type; it indexes titles, descriptions and the details pager.
     */
    private var selectedIndex = 0


    override val pageType: Int
        get() = BasePayActivity.PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type

    override val rootView: View?
        get() = findViewById<QMUITopBarLayout>(R.id.topBar)

    override fun getLayoutId(): Int = R.layout.activity_vip_dialog_privilege

    /**
     * Left empty; all setup runs in initData.
     */
    override fun initViews() {}

    // 各个识图tab title
    val titles = arrayOf(
        "植物识别",
        "动物识别",
        "果蔬识别",
        "通用识别",
        "美食菜品识别",
        "汽车识别",
        "地标识别",
        "logo识别",
        "文字识别"
    )

    // 各个识图tab描述
    val descriptions = arrayOf(
        "可识别超过2万种常见植物和近8千种花卉，并支持获取识别结果对应的百科信息。",
        "可识别近八千种动物，并支持获取识别结果对应的百科信息。",
        "识别近千种水果和蔬菜的名称，适用于识别只含有一种果蔬的图片，支持获取识别结果对应的百科信息。",
        "识别动物植物、商品、建筑、风景、动漫、公众人物等10万+常见物体及场景，并支持获取识别结果对应的百科信息。",
        "可识别超过9千种菜品，适用于识别只含有单个菜品的图片，展示菜品的名称、可信度、百科信息等综合信息。",
        "可识别车辆品牌型号(如宝马X3)、年份、颜色信息，可识别3000款常见车型(小汽车为主),支持返回百度百科词条信息。",
        "支持识别12万中外著名地标、热门景点，并支持获取识别结果对应的百科信息。",
        "支持识别超过2万类商品logo，可准确识别图片中品牌logo的名称，并支持获取识别结果对应的百科信息。",
        "利用OCR技术，智能识别图片中的文字内容，可对识别的文字进行复制和分享。"
    )

    override fun initData() {

        // The attributes are written back to the window so the full-screen size takes effect.
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams


        // Negative extras are raised to 0 before the lookup; a type with no tab opens the first
        // one.
        val initialType = intent.getIntExtra("index", 0).coerceAtLeast(0)
        // Example: index 3 sits at position 4 of tabOrder, so "美食菜品识别" is shown first.
        selectedIndex = tabOrder.indexOf(initialType).coerceAtLeast(0)

        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        // 200ms内的重复点击不处理
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The click time is stored on the button itself, so each button is timed on its own. A
            // Checkable view skips the 200 ms check.
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                doOnBackPressed()
            }
        }
        // The title and description are set before any tab exists, so the header is right even
        // when selectedIndex is not 0.
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(titles[selectedIndex])
        findViewById<TextView>(R.id.qiv_item_tv).setText(descriptions[selectedIndex])

        // tabLayout初始化
        for (title in titles) {
            // Tabs are added in titles order, so tab position i matches titles[i] and
            // descriptions[i]. The tab listener is attached only after the loop, so adding these
            // tabs does not call onTabSelected.
            val tab = findViewById<TabLayout>(R.id.tl_privilege).newTab()
            tab.text = title
            findViewById<TabLayout>(R.id.tl_privilege).addTab(tab)
        }
        // 特权详情初始化
        findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).initData()
        findViewById<TabLayout>(R.id.tl_privilege).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val currentPosition = findViewById<TabLayout>(R.id.tl_privilege).selectedTabPosition
                // Because of this guard, a tab change that came from the pager does not move the
                // pager or refresh it a second time.
                if (findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).currentItem != currentPosition) {
                    findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).currentItem = currentPosition
                    findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).refreshData(currentPosition)
                    findViewById<TextView>(R.id.qiv_item_tv).setText(descriptions[currentPosition])
                    findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(titles[currentPosition])
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Because of this guard, the tab selected here does not feed back into the pager
                // through onTabSelected, whose currentItem check already matches.
                if (findViewById<TabLayout>(R.id.tl_privilege).selectedTabPosition != position) {
                    findViewById<TabLayout>(R.id.tl_privilege).selectTab(findViewById<TabLayout>(R.id.tl_privilege).getTabAt(position))
                    findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).refreshData(position)
                    findViewById<TextView>(R.id.qiv_item_tv).setText(descriptions[position])
                    findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(titles[position])
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        if (selectedIndex >= titles.size) {
            selectedIndex = 0
        }
        if (selectedIndex != 0) {
            // The move is posted so that it runs after the views are laid out. Position 0 needs no
            // move, because the first tab is selected by default.
            findViewById<TabLayout>(R.id.tl_privilege).post {
                findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).setCurrentItem(selectedIndex, false)
                // The indicator is moved directly, because only the pager was changed in the line
                // above.
                findViewById<TabLayout>(R.id.tl_privilege).setScrollPosition(selectedIndex, 0f, true)
            }
        }
        initBanner()
    }

    override fun doOnBackPressed() {
        // A non-VIP user is shown a cancel-confirm dialog. "sure" opens the VIP centre and leaves
        // this screen open; any other result closes it.
        if (!UserManager.getInstance().isVip) {
            PayCancelDialog(mContext) {
                if (it == "sure") {
                    VipCenterActivity.start(mActivity)
                } else {
                    finish()
                }
            }.show()
        } else {
            finish()
        }
    }

    /**
     * Assigned only in initBanner, which runs at the end of initData. onDestroy reads it, so
     * initData must have run first.
     */
    private lateinit var bannerView: BannerViewPager<CommentModel>

    private fun initBanner() {
        bannerView = findViewById(R.id.bannerView)
        val comments = arrayListOf(CommentModel(R.mipmap.icon_user_head1, "慧眼识花，一键辨真"),
            CommentModel(R.mipmap.icon_user_head2, "精准高效值得购买"),
            CommentModel(R.mipmap.icon_user_head3, "简直是花草百科"),
            CommentModel(R.mipmap.icon_user_head4, "植物图鉴，一目了然"),
            CommentModel(R.mipmap.icon_user_head5, "识花识草，轻松有趣"))

        // The banner shows one full-width review at a time, without an indicator, and scrolls
        // vertically every 3000 ms with a 1000 ms animation. create is called last, after all
        // options are set.
        bannerView.apply {
            setAdapter(BannerAdapter())
            setOrientation(ViewPager2.ORIENTATION_VERTICAL)
            setAutoPlay(true)
            setIndicatorVisibility(View.GONE)
            setInterval(3000)
            setScrollDuration(1000)
            setRevealWidth(0)
            setPageMargin(0)
            create(comments)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        bannerView.onDestroy()
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    override fun onVipDataReady(response: Int) {
        // Only result code 10002 updates the price views; every other code leaves them unchanged.
        if (response == 10002) {
            val goods = mVipConfigList
            // Price and product name change only when at least one goods item was loaded.
            if (goods != null && goods.isNotEmpty()) {
                findViewById<TextView>(R.id.totalPrice).text = selectedVipGoods?.productPrice
                // The name is prefixed with the price unit, so the two views read as, for example,
                // price then "元/" plus the product name.
                findViewById<TextView>(R.id.vipName).text = "元/" + selectedVipGoods?.productName
            }
        }
    }

    override fun onRequestFailed(response: Int) {
    }

    /**
     * The model default is read from selectedVipGoods each time the method is called. url comes
     * from getSelectedPrice and is used only to check that pricing was loaded.
     */
    private fun openVip(
        url: String?,
        model: VipGoodsModel? = selectedVipGoods
    ) {
        if(ClickThrottle.isRepeatClick()){
            return
        }
        if (UserManager.getInstance().isVip) {
            showToast("您已经是永久会员了")
        } else {
            if (url.isNullOrEmpty()) {
                showError("会员数据加载失败")
            } else {
                EventTracker.trackEvent("vip_open")
                // The selected state of buyKnowRead is the agreement checkbox. When it is already
                // set, the payment picker opens at once. Otherwise, accepting the agreement dialog
                // sets it and then opens the same picker.
                if (findViewById<TextView>(R.id.buyKnowRead).isSelected) {
                    showPayWayDialog(url)
                } else {
                    AgreementDialog.show(mContext,true, object : AgreementDialog.OnAgreeListener {
                        override fun onAgree() {
                            findViewById<TextView>(R.id.buyKnowRead).isSelected = true
                            PayDialog(mContext) {
                                // Any choice other than "wxpay" is passed to doPay as false.
                                doPay(TextUtils.equals("wxpay", it), model)
                            }.show()
                        }
                    })
                }
            }
        }
    }

    private fun showPayWayDialog(
        url: String?,
        model: VipGoodsModel? = selectedVipGoods
    ) {

        PayDialog(mContext) {
            // The picker sends the chosen channel to doPay as a flag (true only for "wxpay")
            // together with the goods model.
            doPay(TextUtils.equals("wxpay", it), model)
        }.show()

    }


    // 点击逻辑
    @SuppressLint("SetTextI18n")
    fun vipPrivilegeBtnClick(view: View) {
        // Matches the clicked view by comparing it against each view of this layout. A view that
        // matches none of them is ignored.
        if (view == findViewById<ConstraintLayout>(R.id.openVip)) {
            openVip(getSelectedPrice())
        } else if (view == findViewById<TextView>(R.id.buyKnowRead)) {
            // Toggles the agreement state that openVip reads before it offers payment.
            findViewById<TextView>(R.id.buyKnowRead).isSelected = !findViewById<TextView>(R.id.buyKnowRead).isSelected
        } else if (view == findViewById<QMUIAlphaTextView>(R.id.buyKnow)) {
            PrivacyActivity.launch(this, 2)
        }
    }

    companion object Launcher {
        fun launch(context: Context?, index: Int) {
            // A user who is not logged in is sent to the login screen instead, and the requested
            // index is not passed on.
            if (UserManager.getInstance().isLoggedIn) {
                context?.startActivity<VipPrivilegeDialogActivity>("index" to index)
            } else {
                LoginIndexActivity.launch(context,false)
            }
        }
    }
}
