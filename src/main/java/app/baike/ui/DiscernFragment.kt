/*
 * Shows the recognition home page and sends each tap to the camera or to the VIP dialog. Three
 * header images start types 0 to 2, and a three-column grid of six icons starts types 3 to 8.
 * Every start first drops repeated taps, then asks for camera permission, then checks whether a
 * free trial is left. When the user is logged in, the page also fetches the VIP price config and
 * stores it in VipConfigHolder. It posts event 10001 after storing the config, and it fetches
 * again on every UserEvent.
 */
package app.baike.ui

import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.dialogs.lib.core.view.permission.ImageLoadRequest
import app.auth.UserManager
import app.core.base.common.BaseFragment
import app.calorie.ClickThrottle
import app.calorie.VipConfigHolder
import app.ui.view.adapter.HomeAdapter

import androidx.recyclerview.widget.GridLayoutManager

import com.ralnoza.hua.activity.CameraActivity
import com.ralnoza.hua.entity.event.EventBusBean
import com.ralnoza.hua.loginAndVip.model.UserEvent
import com.ralnoza.hua.loginAndVip.model.VipConfigModel
import com.ralnoza.hua.loginAndVip.ui.VipPrivilegeDialogActivity
import com.ralnoza.hua.util.FuncSwitchUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.image.recognition.R

import android.Manifest
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import kotlinx.android.synthetic.main.fragment_discern_things.*

import org.greenrobot.eventbus.ThreadMode

/**
 * 识别页面
 *
 */
class DiscernFragment : BaseFragment() {
    /**
     * The order of this list is the grid order, and the grid order sets the type numbers. The icon
     * at index i starts type i + 3, so the food icon starts type 3 and the camera icon starts type
     * 8.
     */
    private val recognitionIcons = arrayListOf(
        R.mipmap.ic_recognition_food,
        R.mipmap.ic_recognition_car,
        R.mipmap.ic_recognition_landmark,
        R.mipmap.ic_recognition_logo,
        R.mipmap.ic_recognition_currency,
        R.mipmap.ic_recognition_camera)
    
    /**
     * A repeated tap returns here before any permission prompt. The type is kept in the callback
     * and passed on only when onConfirm runs, so the camera is never opened without the permission
     * flow finishing.
     */
    private fun startRecognition(type: Int) {
        if (ClickThrottle.isRepeatClick()) return
        ImageLoadRequest.requestPermissionWithTip(
            mActivity,
            "用于拍摄照片识别物体或提取文字，未授予以上权限，将无法正常拍摄！",
            object : ImageLoadRequest.Action {
                override fun onConfirm() {
                    openCamera(type)
                }
            },
            Manifest.permission.CAMERA
        )
    }

    private fun openCamera(type: Int) {
        // Without a free use left (and no VIP), the same type goes to the VIP dialog instead of
        // the camera.
        if (FuncSwitchUtils.isFunctionTrialAvailable("funcCamera")) {
            CameraActivity.start(mContext, type)
        } else {
            VipPrivilegeDialogActivity.launch(mContext, type)
        }
    }

    // Runs once the page view exists: the list below is looked up in it.
    override fun initData() {
        registerEventBus()
        val gridLayoutManager = GridLayoutManager(mActivity, 3)
        rv.layoutManager = gridLayoutManager
        val mAdapter = HomeAdapter()
        mAdapter.setList(recognitionIcons)
        rv.adapter = mAdapter
        // The adapter reports grid positions with the header left out. Adding 3 keeps the grid
        // types clear of the header types 0 to 2: position 0 gives type 3.
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            //拍照
            startRecognition(position + 3)
        }
        //添加头部
        val headView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_head_new, null)
        val footView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_foot, null)
        val iv_plant = headView.findViewById<ImageView>(R.id.iv_plant)
        // The header and footer belong to the adapter, so they scroll with the grid.
        mAdapter.addHeaderView(headView)
        mAdapter.addFooterView(footView)
        iv_plant.setOnClickListener { v ->
            startRecognition(0)
        }//识别植物
        headView.findViewById<ImageView>(R.id.ivFruitVegetable).setOnClickListener { v ->
            startRecognition(2)
        }//果蔬识别
        headView.findViewById<ImageView>(R.id.ivAnimal).setOnClickListener { v ->
            startRecognition(1)
        }//动物识别

        loadVipConfig()
    }

    /**
     * Logged-out users send no request. RxLife.toMain ties the subscription to this fragment's
     * lifecycle, and its callbacks run on the main thread.
     */
    private fun loadVipConfig() {
        if (UserManager.getInstance().isLoggedIn()) {
            RxHttp.postForm("api/queryVipPriceByKey")
                .add("key", "YOUR_VIP_CONFIG_KEY")
                .add("userId", UserManager.getInstance().getUserId())
                .add("isNewOld", 1)
                .add("bullet", "welcome_page")
                .asClass(VipConfigModel::class.java)
                .to(RxLife.toMain(this))
                .subscribe(
                    { model: VipConfigModel ->
                        if (model.code == 200) {
                            // Only a code of 200 is stored. Any other response is ignored without
                            // notice.
                            // The config is saved before event 10001 is posted, so listeners read
                            // the new values.
                            VipConfigHolder.config = model
                            // 通知获取VIP配置，需要刷新
                            EventBus.getDefault().post(EventBusBean(10001))
                        }
                    }, { _ ->
                        // A failed request stores nothing either.
                    })
        }
    }

    /**
     * -------------------------------------------------------------
     * 方法描述：通知获取VIP配置，需要刷新
     * -------------------------------------------------------------
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        // Any UserEvent starts a new fetch, whatever it carries. The fetch does nothing unless the
        // user is logged in at that moment.
        loadVipConfig()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        // This layout holds the rv list that initData reads through the synthetic import.
        return R.layout.fragment_discern_things
    }
}
