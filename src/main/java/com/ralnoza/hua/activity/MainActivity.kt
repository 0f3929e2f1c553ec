/*
 * Runs the app's main screen: a five-slot bottom tab bar tied to a five-page pager, a camera
 * button, and startup work. init builds the tabs first, then the pager, and binds the two, leaving
 * the middle slot blank and unclickable. It then reloads the user, fetches switch values and runs
 * the update check, whose callback may request a VIP card offer. That offer goes from a form POST
 * through a Glide image load into a tips dialog handled by VipTipsListener. onResume clears the
 * banner once the user is VIP.
 */
package com.ralnoza.hua.activity

import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Checkable
import com.bumptech.glide.Glide as GlideImages
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import app.ui.view.adapter.TabPagerAdapter
import app.core.base.common.BaseFragment
import app.baike.ui.BaikeFragment
import app.baike.ui.BaikeFragment2
import app.baike.ui.DiscernFragment
import app.auth.UserManager
import app.dialog.TipsDialog
import app.calorie.AppUpdateChecker
import app.calorie.lastClickTime
import app.sdk.core.common.context.AppHolder
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder as TabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITab as TabItem
import com.qmuiteam.qmui.util.QMUIDisplayHelper as DimenUtils
import com.ralnoza.hua.App
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.fragment.NewRecordsFragment
import com.ralnoza.hua.loginAndVip.model.VipCardConfigModel
import com.ralnoza.hua.loginAndVip.ui.MineFragment
import com.ralnoza.hua.util.FuncSwitchUtils
import com.image.recognition.R
import androidx.core.content.ContextCompat as ResourceUtils
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AdActivity() {
    override
    fun getLayoutId() = R.layout.activity_main

    override
    fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        // Tabs must exist before initViewPager binds the pager, because that binding keeps these
        // tabs instead of making new ones.
        initTabSegment()
        initViewPager()
        AppHolder.app = App.getInstance()
        UserManager.getInstance().reloadUser()
        FuncSwitchUtils.fetchSwitchValues()
        AppUpdateChecker.checkAppUpdate { code ->
            run {
                // The VIP card offer is requested only when the update check reports a code
                // other than 200.
                if (code != 200) {
                    loadVipCardConfig()
                }
            }
        }

        // Ignore repeated taps within 200 ms
        val cameraView: View = ivCamera
        cameraView.setOnClickListener {
            val lastTime = cameraView.lastClickTime
            val currentTime = System.currentTimeMillis()
            // Example: taps at 1000 ms and 1150 ms differ by 150, so the second is ignored and
            // lastClickTime stays 1000; a tap at 1250 ms passes (250 > 200). A Checkable view
            // passes every time.
            if (currentTime - lastTime > 200 || cameraView is Checkable) {
                cameraView.lastClickTime = currentTime
                CameraActivity.start(mContext, 0)
            }
        }
    }

    private fun initTabSegment() {
        pager.setSwipeable(false)// 禁止滑动
        val iconSize = DimenUtils.dp2px(this, 10)
        tabs.apply {
            // One builder is shared by all five tabs, so styling set here carries into each tab
            // built later.
            val builder = tabBuilder()
            builder.setSelectedIconScale(1f)
            builder.setNormalIconSizeInfo(iconSize, iconSize)
            builder.setColor(Color.parseColor("#9C9C9C"), Color.parseColor("#73BF91"))
            builder.setDynamicChangeIconColor(false)
            builder.setAllowIconDrawOutside(false)
            addTab(makeTab(builder, R.mipmap.tab1_nor, R.mipmap.tab1_sel, "识物"))
            addTab(makeTab(builder, R.mipmap.tab4_nor, R.mipmap.tab4_sel, "百科"))
            // The builder still holds the previous tab's icons and text; clearing them keeps the
            // blank middle slot from copying that tab.
            builder.setNormalDrawable(null)
            builder.setSelectedDrawable(null)
            builder.setText("")
            addTab(builder.build(this@MainActivity))
            addTab(makeTab(builder, R.mipmap.tab2_nor, R.mipmap.tab2_sel, "记录"))
            addTab(makeTab(builder, R.mipmap.tab3_nor, R.mipmap.tab3_sel, "我的"))
            notifyDataChanged()
        }
    }

    // Changes only the icons and text on the shared builder before building, so every other
    // setting stays as initTabSegment left it.
    private fun makeTab(builder: TabBuilder, normalIcon: Int, selectedIcon: Int, text: String): TabItem {
        builder.setNormalDrawable(ResourceUtils.getDrawable(this, normalIcon))
        builder.setSelectedDrawable(ResourceUtils.getDrawable(this, selectedIcon))
        builder.setText(text)
        return builder.build(this)
    }

    private
    // VIP users return at once and never see the offer.
    fun loadVipCardConfig() {
        if (UserManager.getInstance().isVip) return
        val request = RxHttp.postForm("api/vip/queryVipCardConfig")
        request.add("key", "YOUR_APP_KEY")
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle.
        request.asClass(VipCardConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ vipCardConfigModel ->
                onVipCardConfigLoaded(vipCardConfigModel)
            }, { _ ->
                // A failed request simply shows no offer.
            })
    }

    private fun onVipCardConfigLoaded(vipCardConfigModel: VipCardConfigModel) {
        // Shows the offer only when the server code is 200 and an image URL is present; anything
        // else does nothing.
        if (vipCardConfigModel.code != 200) return
        val imageUrl = vipCardConfigModel.obj.imageUrl
        if (imageUrl.isNullOrEmpty()) return
        GlideImages.with(mContext).load(vipCardConfigModel.obj.imageUrl)
            .into(object : ImageTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable, transition: ImageTransition<in Drawable>?
                ) {
                    TipsDialog.show(mContext, resource, VipTipsListener(mContext))
                }

                // CustomTarget requires this method; the target keeps no reference once the
                // drawable has been handed to the dialog, so there is nothing to release.
                override fun onLoadCleared(placeholder: Drawable?) {}

            })
    }

    private
    fun initViewPager() {
        // The order must match the tab order. Index 2 is BaikeFragment, which sits behind the
        // blank middle tab whose clicks are swallowed.
        val list = ArrayList<BaseFragment?>()
        list.add(DiscernFragment())
        list.add(BaikeFragment2())
        list.add(BaikeFragment())
        list.add(NewRecordsFragment())
        list.add(MineFragment())

        pager.apply {
            adapter = TabPagerAdapter(supportFragmentManager, list)
            // A limit equal to the page count keeps all five fragments alive when tabs change.
            offscreenPageLimit = list.size
        }
        tabs.apply {
            // false keeps the tabs built in initTabSegment instead of taking titles from the
            // adapter.
            setupWithViewPager(pager, false)
            // The middle tab is an empty slot under the camera button; its clicks are swallowed
            setOnTabClickListener() { view, position -> position == 2 }
        }
    }

    override fun onResume() {
        super.onResume()
        if (UserManager.getInstance().isVip) {
            // Skips the removal when the banner container is already empty.
            if (bannerView.childCount > 0) {
                bannerView.removeAllViews()
            }
        }
    }
}
