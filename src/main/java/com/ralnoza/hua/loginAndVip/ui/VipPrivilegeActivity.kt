/*
 * Shows a membership privilege page where six recognition features appear as tabs above a
 * swipeable details view, and sends purchase attempts into payment. initViews reads an optional
 * starting index from the intent and builds the top bar, the tabs and the details view. It then
 * wires two listeners so that tab taps and page swipes keep the tab, page, description text and
 * title in step. A purchase starts in vipPrivilegeBtnClick and goes through doOpenVip, which
 * checks membership, goods data and the agreement checkbox before a pay dialog passes the chosen
 * channel to doPay. Back navigation is intercepted so that non-members see a retention dialog
 * first.
 */
package com.ralnoza.hua.loginAndVip.ui

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.calorie.ClickThrottle
import app.calorie.EventTracker
import app.calorie.lastClickTime
import app.auth.UserManager
import app.dialog.AgreementDialog
import app.dialog.PayCancelDialog
import app.dialog.PayDialog
import com.image.recognition.R
import com.ralnoza.hua.activity.PrivacyActivity
import com.ralnoza.hua.loginAndVip.model.VipGoodsModel
import com.ralnoza.hua.view.VipPrivilegeDetailsView
import com.google.android.material.tabs.TabLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.youth.banner.listener.OnPageChangeListener
import kotlin.math.max

class VipPrivilegeActivity : BasePayActivity() {
    /**
     * Tab and page index requested by the caller. initViews clamps it to 0 until tabTitles.size,
     * and it is used once after layout to jump to that tab.
     */
    private var selectedIndex: Int = 0

    /**
     * Runs parallel to tabDescriptions: entry i titles the top bar and tab i, and
     * tabDescriptions[i] fills the description text for the same page. Both arrays must therefore
     * keep the same order and length.
     */
    val tabTitles = arrayOf(
        "花草树木识别",
        "动物识别",
        "蔬菜识别",
        "文字识别",
        "汽车识别",
        "地标识别"
    )

    val tabDescriptions = arrayOf(
        "花草树识别功能：通过图像识别技术，智能识别各类花草树木，提供详细信息及养护知识。\n使用场景：用户在户外游玩、公园散步时，可随时文字识别花草树木，了解其生长习性，为生活增添趣味。",
        "动物识别功能：借助Al技术，智能识别动物种类，提供动物信息。\n使用场景：用户在户外或动物园游玩时，可随时文字识别动物，了解其习性和特点，增强互动体验。",
        "蔬菜水果识别功能：通过图像识别技术，智能识别蔬菜水果种类，提供营养成分和食用建议。\n使用场景：用户在超市、农贸市场或餐厅等场所，可随时拍照识食建议，有助于合理搭配别蔬菜水果，了解其营养价食材，促进健康生活。",
        "文字识别功能：利用OCR技术，智能识别图片、文档中的文字内容，并可进行复制、翻译等操作。\n使用场景：用户在处理图片、文档时，可快速提取文字信息，提高工作效率。同时，在外语学习、文献查阅等方面也具有广泛应用。",
        "汽车识别功能：利用图像识别和人工智能技术，自动识别车辆品牌、型号和年份。\n使用场景：用户在道路上、停车场或社交媒体上看到车辆，可使用此功能迅速获取车辆信息，提升获取信息的效率。",
        "地标识别功能：利用地理信息技术，智能识别地标建筑，提供详细信息和导航功能。\n使用场景：用户在旅游、探险或日常生活中，可随时文字识别地标建筑，了解其历史和文化背景，为出行提供便捷的导航服务，提高旅行体验。"
    )

    /**
     * The top bar is handed to the base class as this page's root view.
     */
    override val rootView: View? get() {
        return findViewById<QMUITopBarLayout>(R.id.topBars)
    }

    override val pageType: Int get() {
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_VIP.type
    }

    override fun initViews() {
        // Example: an extra of -3 becomes 0 through max, and 6 (equal to the number of titles)
        // falls back to 0 in the check below. An extra of 3 is kept.
        selectedIndex = max(intent.getIntExtra("index", 0), 0)
        if (selectedIndex >= tabTitles.size) {
            selectedIndex = 0
        }
        // top bar
        val topBarLayout = findViewById<QMUITopBarLayout>(R.id.topBars)
        topBarLayout.setTitle(tabTitles[selectedIndex])
        topBarLayout.addLeftImageButton(
            com.image.recognition.R.mipmap.icon_back_black,
            com.image.recognition.R.id.top_bar_left_image
        ).apply {
            this.setOnClickListener {
                // 200ms 内的重复点击忽略
                val currentTimeMillis = System.currentTimeMillis()
                // Example: a tap 150 ms after the last accepted one is dropped, while a tap 250 ms
                // after runs and stores the new time. Views that are Checkable skip the throttle.
                if (currentTimeMillis - this.lastClickTime > 200L || this is Checkable) {
                    this.lastClickTime = currentTimeMillis
                    doOnBackPressed()
                }
            }
        }

        topBarLayout.addRightTextButton(
            "会员页开通",
            com.image.recognition.R.id.top_bar_vip
        ).apply {
            this.setTextColor(ContextCompat.getColor(mContext, com.image.recognition.R.color.vip_F4B95B))
            this.textSize = 10F
            // Uses the same 200 ms throttle as the back button, then opens the membership center.
            this.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - this.lastClickTime > 200L || this is Checkable) {
                    this.lastClickTime = currentTimeMillis
                    VipCenterActivity.start(mActivity)
                }
            }
        }

        // TabLayout
        val tabLayout = findViewById<TabLayout>(R.id.tl_privilege)
        // Tabs are added in array order, so tab position i matches title and description index i.
        tabTitles.forEach { value ->
            val tab = tabLayout.newTab()
            tab.text = value
            tabLayout.addTab(tab)
        }

        val viewPager = findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details)
        viewPager.initData()

        // 手动同步TabLayout和详情视图
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tabLayout.selectedTabPosition
                // Each listener acts only when the other side is out of step. The callback it sets
                // off on the other side then finds the positions equal and does nothing, so the
                // two listeners do not call each other in a loop.
                if (viewPager.currentItem != position) {
                    viewPager.setCurrentItem(position)
                    viewPager.refreshData(position)
                    findViewById<TextView>(R.id.qiv_item_tv).text = tabDescriptions[position]
                    topBarLayout.setTitle(tabTitles[position])
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // 确保详情视图和TabLayout同步
        viewPager.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Mirrors onTabSelected for swipes: selecting the tab here reaches onTabSelected,
                // which finds the details view already on that page and returns.
                if (tabLayout.selectedTabPosition != position) {
                    tabLayout.selectTab(tabLayout.getTabAt(position))
                    viewPager.refreshData(position)
                    findViewById<TextView>(R.id.qiv_item_tv).text = tabDescriptions[position]
                    topBarLayout.setTitle(tabTitles[position])
                }
            }

        })

        // Index 0 is skipped because the first tab and page are already current. Other indexes are
        // applied through post, so they run after initViews has finished.
        if (selectedIndex != 0) {
            tabLayout.post {
                scrollToCurrentTab()
            }
        }
    }

    /**
     * Jumps the details view to selectedIndex, passing false as the second argument.
     * setScrollPosition then moves the tab indicator and highlighted text without selecting the
     * tab itself.
     */
    private fun scrollToCurrentTab() {
        findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).setCurrentItem(
            selectedIndex,
            false
        )
        findViewById<TabLayout>(R.id.tl_privilege).setScrollPosition(selectedIndex, 0f, true)
    }

    /**
     * Members leave directly. Others get a dialog where the button id "sure" opens the membership
     * center and keeps this page open, and any other id closes the page.
     */
    override fun doOnBackPressed() {
        if (UserManager.getInstance().isVip) {
            finish()
        } else {
            PayCancelDialog(mContext){ btnId ->
                if (btnId == "sure") {
                    VipCenterActivity.start(mActivity)
                } else {
                    finish()
                }
            }.show()
        }
    }

    /**
     * Checks run in order, and the first one that fails stops the flow: a repeated click, an
     * existing membership (info tip), then an empty code (warning). The default selectedVipGoods
     * is read when the call is made, and the pay dialog's callback keeps that value.
     */
    fun doOpenVip(vipCode: String?, selectedVipGoods: VipGoodsModel? = this.selectedVipGoods) {
        if (ClickThrottle.isRepeatClick()) {
            return
        }
        if (UserManager.getInstance().isVip) {
            showFloatingInfo(findViewById(R.id.topBars), "您已经是会员了")
            return
        }
        if (vipCode.isNullOrEmpty()) {
            showWarningTip(findViewById(R.id.topBars), "会员数据加载失败")
            return
        }

        EventTracker.trackEvent("vip_open")
        val check = findViewById<CheckBox>(R.id.buyKnowCheck)
        // With the box unchecked, payment waits for the agreement dialog. Agreeing marks the box
        // checked and opens the same pay dialog.
        if (check.isChecked) {
            showPayWayDialog(vipCode)
        } else {
            AgreementDialog.show(mContext, true, object : AgreementDialog.OnAgreeListener {
                override fun onAgree() {
                    check.isChecked = true
                    PayDialog(mContext) { id ->
                        doPay(TextUtils.equals("wxpay", id), selectedVipGoods)
                    }.show()
                }
            })
        }
    }

    /**
     * Opens the pay-channel dialog. doPay's first argument is true only when the chosen id equals
     * "wxpay"; TextUtils.equals gives false for any other id, null included.
     */
    fun showPayWayDialog(
        vipCode: String?, selectedVipGoods: VipGoodsModel? = this.selectedVipGoods
    ) {
        PayDialog(mContext) { id ->
            doPay(TextUtils.equals("wxpay", id), selectedVipGoods)
        }.show()
    }


    @SuppressLint("SetTextI18n")
    fun vipPrivilegeBtnClick(view: View) {
        // Views are matched by identity against the ones found by id, so a click from any other
        // view does nothing. The open button passes getSelectedPrice() as the code that doOpenVip
        // checks for emptiness.
        if (view == findViewById<TextView>(R.id.openVip)) {
            doOpenVip(getSelectedPrice())
        } else if (view == findViewById<QMUIAlphaTextView>(R.id.buyKnow)) {
            PrivacyActivity.launch(this, 2)
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onVipDataReady(status: Int) {
        // Only this status updates the labels; every other status is ignored.
        if (status == 10002) {
            // With no goods loaded, the price labels keep their current text.
            if (mVipConfigList.isNullOrEmpty()) {
                return
            }
            // The price label shows the selected goods' productPrice, and the name label puts the
            // unit text in front of its productName.
            findViewById<TextView>(R.id.totalPrice).text = selectedVipGoods?.productPrice
            findViewById<TextView>(R.id.vipName).text = "元/" + selectedVipGoods?.productName
        }
    }

    /**
     * Failed requests leave the page unchanged.
     */
    override fun onRequestFailed(status: Int) {
    }

    /**
     * Layout inflated for this page; it must contain every view id looked up above.
     */
    override fun getLayoutId(): Int {
        return com.image.recognition.R.layout.activity_vip_privilege
    }
}
