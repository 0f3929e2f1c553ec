package com.ralnoza.hua.loginAndVip.ui

import app.ad.banner.util.AdSwitchHelper
import app.auth.UserManager
import app.moor.imageloader.ImChatHelper
import app.ui.view.adapter.MineMenuAdapter
import app.core.base.common.BaseFragment

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.ralnoza.hua.activity.AboutUsActivity
import com.ralnoza.hua.activity.CommonQuestionsActivity
import com.ralnoza.hua.activity.HistActivity
import com.ralnoza.hua.activity.PrivacyActivity
import com.ralnoza.hua.loginAndVip.model.User
import com.ralnoza.hua.loginAndVip.model.UserEvent
import com.image.recognition.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity

class MineFragment : BaseFragment() {

    private var needsRefresh = false

    private fun onVipButtonClick(view: View) {
        if (UserManager.getInstance().isVip) {
            val user: User? = UserManager.getInstance().user
            if (user != null && user.vipType.equals("0")) {
                openUserCenter()
            } else {
                openVipCenter()
            }
        } else {
            openVipCenter()
        }
    }


    private fun onVipIconClick(view: View) {
        openVipCenter()
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (needsRefresh && this@MineFragment::mAdapter.isInitialized) {
                ImChatHelper.getInstance().getUnReadCount { count ->
                    refreshBadge(count)
                }
            }
            scheduleCheck()
        }

        private fun refreshBadge(count: Int) {
            mAdapter.setBadgeCount(count)
        }
        fun scheduleCheck() = sendEmptyMessageDelayed(MSG_CHECK, 3000)

        private val MSG_CHECK = 258
    }

    private fun onMineAvatarClick(view: View) {
        openUserCenter()
    }

    private fun onItemClick(position: Int) {
        val item = mAdapter.getItem(position) as Int?
        if (item == null || item != R.mipmap.login_mine_personal) {
            if (item == null || item != R.mipmap.icon_set_c_qs) {
                if (item == null || item != R.mipmap.icon_set_about_us) {
                    if (item == null || item != R.mipmap.icon_set_online_server) {
                        if (item == null || item != R.mipmap.icon_set_privacy_policy) {
                            if (item == null || item != R.mipmap.icon_set_user_agreement) {
                                if (item == R.mipmap.icon_set_notice_open || item == R.mipmap.icon_set_notice_close) {
                                    val isNoticeOn: Boolean = AdSwitchHelper.isPersonalAdEnabled()
                                    if (isNoticeOn) {
                                        mAdapter.setData(position, R.mipmap.icon_set_notice_close)
                                        AdSwitchHelper.setPersonalAdEnabled(false)
                                        Toast.makeText(requireActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show()
                                    } else {
                                        mAdapter.setData(position, R.mipmap.icon_set_notice_open)
                                        AdSwitchHelper.setPersonalAdEnabled(true)
                                        Toast.makeText(requireActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show()
                                    }
                                } else if (item != null && item == R.mipmap.icon_user_hist) {
                                    requireActivity().startActivity<HistActivity>()
                                }
                            } else {
                                PrivacyActivity.launch(activity, 1)
                            }
                        } else {
                            PrivacyActivity.launch(activity, 0)
                        }
                    } else if (UserManager.getInstance().isLoggedIn) {
                        ImChatHelper.getInstance().initSdkChat()
                        needsRefresh = true
                    } else {
                        LoginIndexActivity.launch(context, false)
                    }
                } else {
                    requireActivity().startActivity<AboutUsActivity>()
                }
            } else {
                requireActivity().startActivity<CommonQuestionsActivity>()
            }
        } else {
            openUserCenter()
        }
    }

    private lateinit var mAdapter: MineMenuAdapter
    override fun getLayoutId(): Int {
        return R.layout.login_mine
    }

    override fun initData() {
        registerEventBus()
        updateUserInfo()
        requireView().findViewById<ImageView>(R.id.tv_personal).setOnClickListener { view -> onMineAvatarClick(view) }
        requireView().findViewById<ImageView>(R.id.iv_vip).setOnClickListener { view -> onVipIconClick(view) }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qibbt).setOnClickListener { view -> onVipButtonClick(view) }
        // 对界面内的view进行点击等操作

        val list = arrayListOf(
            R.mipmap.login_mine_personal,
            R.mipmap.icon_set_about_us,
            R.mipmap.icon_set_online_server,
            R.mipmap.icon_set_privacy_policy,
            R.mipmap.icon_set_user_agreement,
            R.mipmap.icon_set_c_qs
        )

        //如果显示通知开关，添加通知项
        val opNoticeState: Boolean =  AdSwitchHelper.isSpecialChannel()
        if(opNoticeState){
            val isNoticeOn: Boolean =  AdSwitchHelper.isPersonalAdEnabled()
            if(isNoticeOn){
                list.add(R.mipmap.icon_set_notice_open)
            }else{
                list.add(R.mipmap.icon_set_notice_close)
            }
        }
        mAdapter = MineMenuAdapter(list)

        mAdapter.setOnItemClickListener { _, _, position ->
            // 对Item的点击事件进行处理
            onItemClick(position)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_mine).layoutManager = GridLayoutManager(context, 3)
        (requireView().findViewById<RecyclerView>(R.id.recycler_mine).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        requireView().findViewById<RecyclerView>(R.id.recycler_mine).adapter = mAdapter

        //启动刷新消息红点
        handler.scheduleCheck()
    }


    private fun openVipCenter() {
        if (UserManager.getInstance().isLoggedIn) {
            VipCenterActivity.start(mActivity)
        } else {
            LoginIndexActivity.launch(context, true)
        }
    }

    private fun openUserCenter() {
        if (UserManager.getInstance().isLoggedIn) {
            requireActivity().startActivity<UserActivity>()
        } else {
            LoginIndexActivity.launch(context, false)
        }
    }


    fun updateUserInfo() {
        val isLoggedIn: Boolean = UserManager.getInstance().isLoggedIn
        if (isLoggedIn) {
            val user: User = UserManager.getInstance().user
            if ("1" == user.getLoginType()) {
                requireView().findViewById<TextView>(R.id.name).setText(user.getUsername())
            } else {
                requireView().findViewById<TextView>(R.id.name).setText(user.getNickName())
            }
            val vip: Boolean = UserManager.getInstance().isVip
            if (vip) {
                requireView().findViewById<TextView>(R.id.tv_hy).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.hytime).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvyjhy).visibility = View.GONE
                val vipType: String? = user.vipType
                vipType?.let {
                    when (vipType) {
                        "1" -> {
                            requireView().findViewById<TextView>(R.id.time).setText("月度会员")
                        }
                        "4" -> {
                            requireView().findViewById<TextView>(R.id.time).setText("年度会员")
                        }
                        "0" -> {
                            requireView().findViewById<TextView>(R.id.time).setText("永久会员")
                            requireView().findViewById<TextView>(R.id.tv_hy).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.hytime).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvyjhy).visibility = View.VISIBLE
                            requireView().findViewById<QMUIAlphaImageButton>(R.id.qibbt).imageResource = R.mipmap.vip_ljkt
                        }
                    }
                }
                requireView().findViewById<TextView>(R.id.time).setTextColor(Color.parseColor("#D7A04B"))
                requireView().findViewById<TextView>(R.id.tv_hy).setText("会员有效期至：")
                requireView().findViewById<TextView>(R.id.hytime).setText(user.getVipDeadline())
                requireView().findViewById<QMUIAlphaImageButton>(R.id.qibbt).imageResource = R.mipmap.vip_ljxf
                requireView().findViewById<ImageView>(R.id.tv_personal).setImageResource(R.mipmap.vip_login)
                requireView().findViewById<ImageView>(R.id.ivhg).visibility = View.VISIBLE
            } else {

                requireView().findViewById<TextView>(R.id.tv_hy).setText("开通高级会员")
                requireView().findViewById<TextView>(R.id.hytime).setText("解锁无限次识别次数，想拍就拍")
                requireView().findViewById<TextView>(R.id.time).setText("未开通会员")
                requireView().findViewById<QMUIAlphaImageButton>(R.id.qibbt).imageResource = R.mipmap.vip_ljkt
                requireView().findViewById<ImageView>(R.id.tv_personal).setImageResource(R.mipmap.login_default_head)
                requireView().findViewById<ImageView>(R.id.ivhg).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.name).setText("未登录")
            requireView().findViewById<TextView>(R.id.tv_hy).setText("开通高级会员")
            requireView().findViewById<TextView>(R.id.hytime).setText("解锁无限次识别次数，想拍就拍")
            requireView().findViewById<TextView>(R.id.time).setText("未开通会员")
            requireView().findViewById<QMUIAlphaImageButton>(R.id.qibbt).imageResource = R.mipmap.vip_ljkt
            requireView().findViewById<ImageView>(R.id.tv_personal).setImageResource(R.mipmap.login_default_head)
            requireView().findViewById<ImageView>(R.id.ivhg).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvyjhy).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_hy).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.hytime).visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        updateUserInfo()
    }

    // The unread-count check repeats every 3 s while the tab lives; it stops with it.
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh && ::mAdapter.isInitialized) {
            ImChatHelper.getInstance().getUnReadCount { count ->
                mAdapter.setBadgeCount(count)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && needsRefresh && ::mAdapter.isInitialized) {
            ImChatHelper.getInstance().getUnReadCount { count ->
                mAdapter.setBadgeCount(count)
            }
        }
    }

}
