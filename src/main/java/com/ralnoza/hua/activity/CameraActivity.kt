/*
 * Runs a camera screen where the user picks a recognition type from a horizontal snapping list,
 * then takes a photo or picks an album image and passes it to a result screen. init builds the
 * type list, wires the buttons and the first-run guide, and posts setupCamera so the preview can
 * use the container's measured size. Capture and album requests both go through
 * startSelectedFunction, which checks storage permission and a trial gate before startAdFlow. The
 * requested action waits in pendingAction and is only carried out in onAdFinished. A taken photo
 * is saved, shown as the album thumbnail and routed by openResult according to the selected item's
 * type.
 */
package com.ralnoza.hua.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ralnoza.hua.App
import com.image.recognition.R
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.entity.CameraItem
import com.ralnoza.hua.loginAndVip.ui.LoginIndexActivity
import com.ralnoza.hua.loginAndVip.ui.VipPrivilegeDialogActivity
import com.ralnoza.hua.util.FuncSwitchUtils
import com.ralnoza.hua.view.camera2.CameraFocusView
import com.bumptech.glide.Glide
import com.camera.lib.base.config.CameraConfig
import app.ui.view.adapter.CameraTypeAdapter
import app.auth.UserManager
import app.calorie.ClickThrottle
import app.calorie.ImageUtils
import app.calorie.SharedPrefsHelper
import com.dialogs.lib.core.view.permission.ImageLoadRequest
import app.ad.banner.util.ScreenUtils
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.MediaUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.zero.magicshow.common.base.MagicBaseView
import com.zero.magicshow.core.widget.MagicCameraView2
import java.io.File
import org.jetbrains.anko.startActivity

/**
 * The suppression covers the preview's OnTouchListener, which never calls performClick.
 */
@SuppressLint("ClickableViewAccessibility")
class CameraActivity : AdActivity() {
    override fun getLayoutId(): Int {
        return com.image.recognition.R.layout.activity_camera
    }

    /**
     * Builds state in a fixed order: items must be filled before setNewInstance and
     * scrollToInitialType, mPickerImg must be registered before runPendingAction can launch it,
     * and the camera view is only created in a post once layout has run.
     */
    override fun init() {
        // 构建识别类型列表
        items.add(CameraItem("", -1))
        // items[i] for i in 1..9 carries type i-1, and mDataIcon uses the same positions, so a
        // list position indexes both directly. The blank entries at index 0 and 10 pad the ends so
        // the first and last real types can sit in the middle of the list.
        items.add(CameraItem("植物识别", 0, true))
        items.add(CameraItem("动物识别", 1))
        items.add(CameraItem("果蔬识别", 2))
        items.add(CameraItem("美食菜品", 3))
        items.add(CameraItem("汽车识别", 4))
        items.add(CameraItem("地标识别", 5))
        items.add(CameraItem("LOGO识别", 6))
        items.add(CameraItem("通用识别", 7))
        items.add(CameraItem("文字识别", 8))
        items.add(CameraItem("", -1))
        // Gives the camera library the application context rather than this activity.
        CameraConfig.context = App.instance
        // The guide overlay reads and writes a preferences file named "mc".
        val sp = SharedPrefsHelper(mActivity, "mc")
        // The guide overlay appears until dismissGuide stores "ishowmc" as true.
        if (!sp.getBoolean2("ishowmc", false)) {
            //显示
            findViewById<ImageView>(R.id.mc).visibility = View.VISIBLE
            // Guide step one shows the mask with qib1 and yd1; showNextGuideStep then swaps in
            // qib2 and yd2.
            findViewById<QMUIAlphaImageButton>(R.id.qib1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.yd1).visibility = View.VISIBLE
        }

        val backButton = findViewById<QMUIAlphaImageButton>(R.id.qib_back)
        backButton.setOnClickListener { v: View? -> onBackClick(v) }

        // typeIndex is a type value, not a list position; scrollToInitialType adds 1 to reach the
        // position.
        typeIndex = intent.getIntExtra("Type", typeIndex)
        loadAlbumPhoto()
        mPickerImg = registerForActivityResult(MediaPickerContract()) { result: MediaPickerResult ->
            onPickerResult(result)
        }
        val albumLastBtn = findViewById<QMUIRadiusImageView2>(R.id.qiv2_album)
        albumLastBtn.setOnClickListener { v: View? -> onAlbumClick(v) }



        //调整控件大小
        val layoutParams = findViewById<ImageView>(R.id.yd2).layoutParams
        // Sizes are scaled from a 375-unit-wide design by screen width. For a 1080 px screen the
        // factor is 1080 / 375 = 2.88, so yd2 becomes 362 x 351 px after truncation.
        layoutParams.width = (ScreenUtils.getScreenWidth(mContext) / 375.0f * 126).toInt()
        layoutParams.height = (ScreenUtils.getScreenWidth(mContext) / 375.0f * 122).toInt()
        findViewById<ImageView>(R.id.yd2).layoutParams = layoutParams

        val layoutParams1 = findViewById<ImageView>(R.id.yd1).layoutParams
        layoutParams1.width = (ScreenUtils.getScreenWidth(mContext) / 375.0f * 143).toInt()
        layoutParams1.height = (ScreenUtils.getScreenWidth(mContext) / 375.0f * 111).toInt()
        findViewById<ImageView>(R.id.yd1).layoutParams = layoutParams1

        val layoutParams2 = findViewById<QMUIAlphaImageButton>(R.id.qib1).layoutParams
        layoutParams2.width = (ScreenUtils.getScreenWidth(mContext) / 375.0f * 69).toInt()
        layoutParams2.height = (ScreenUtils.getScreenWidth(mContext) / 375.0f * 30).toInt()
        findViewById<QMUIAlphaImageButton>(R.id.qib1).layoutParams = layoutParams2

        val layoutParams3 = findViewById<QMUIAlphaImageButton>(R.id.qib2).layoutParams
        layoutParams3.width = (ScreenUtils.getScreenWidth(mContext) / 375.0f * 69).toInt()
        layoutParams3.height = (ScreenUtils.getScreenWidth(mContext) / 375.0f * 30).toInt()
        findViewById<QMUIAlphaImageButton>(R.id.qib2).layoutParams = layoutParams3

        // The layout manager is kept in a field because the scroll listener and scrollToType both
        // read its first visible position.
        mLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_type).layoutManager = mLayoutManager
        mTypeAdapter = CameraTypeAdapter()
        mTypeAdapter.setOnItemClickListener { _, _, position ->
            onTypeItemClick(
                position
            )
        }
        findViewById<RecyclerView>(R.id.recycler_type).adapter = mTypeAdapter
        mTypeAdapter.setNewInstance(items)

        // The snap helper settles the list on one item after a fling, and the idle callback below
        // reads the selection from that settled state.
        LinearSnapHelper().attachToRecyclerView(findViewById(R.id.recycler_type))
        (findViewById<RecyclerView>(R.id.recycler_type).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        findViewById<RecyclerView>(R.id.recycler_type).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The item just after the first visible one is taken as the selection. For
                    // example, if position 3 is first visible, position 4 (汽车识别, type 4) is
                    // selected and its icon is shown.
                    val position = mLayoutManager.findFirstVisibleItemPosition() + 1
                    Log.e("onScrollStateChanged", "position$position")
                    val item = mTypeAdapter.getItem(position)
                    for (entity in items) {
                        entity.select = false
                    }
                    item.select = true
                    mTypeAdapter.selectedPosition = position
                    findViewById<ImageView>(R.id.iv_type).setImageResource(mDataIcon[position])
                }
            }
        })
        // Posted so the RecyclerView has been laid out and findFirstVisibleItemPosition returns a
        // real position.
        findViewById<RecyclerView>(R.id.recycler_type).post { this.scrollToInitialType() }

        val switchBtn = findViewById<QMUIAlphaImageButton>(R.id.qib_switch)
        switchBtn.setOnClickListener { v: View? -> onSwitchClick(v) }

        val flashBtn = findViewById<QMUIAlphaImageButton>(R.id.qib_flash)
        flashBtn.setOnClickListener { v: View? -> onFlashClick(v) }

        val preview = findViewById<FrameLayout>(R.id.fl_camera)
        preview.setOnTouchListener { v: View, event: MotionEvent -> onPreviewTouch(v, event) }

        val takePhotoBtn = findViewById<QMUIAlphaImageButton>(R.id.qib_take_photo)
        takePhotoBtn.setOnClickListener { v: View? -> onTakePhotoClick(v) }

        val guideNextButton = findViewById<QMUIAlphaImageButton>(R.id.qib1)
        guideNextButton.setOnClickListener { v: View? -> showNextGuideStep(v) }
        val guideMask = findViewById<ImageView>(R.id.mc)
        guideMask.setOnClickListener { v: View? -> onNoOpClick(v) }
        val guideDoneButton = findViewById<QMUIAlphaImageButton>(R.id.qib2)
        guideDoneButton.setOnClickListener { v: View? -> dismissGuide(sp, v) }
        // Posted so fl_camera has a non-zero width and height when setupCamera computes the
        // preview ratio.
        preview.post { this.setupCamera() }
    }

    /**
     * The mask stays clickable so taps on it do not reach the camera controls underneath.
     */
    private fun onNoOpClick(v: View?) {
        // 消费遮罩层的点击事件
    }

    /**
     * Hides the guide's last step and the mask, then stores the flag so init no longer shows the
     * guide.
     */
    private fun dismissGuide(sp: SharedPrefsHelper, v: View?) {
        val first = findViewById<QMUIAlphaImageButton>(R.id.qib2)
        first.visibility = View.GONE
        var second = findViewById<ImageView>(R.id.yd2)
        second.visibility = View.GONE
        second = findViewById(R.id.mc)
        second.visibility = View.GONE
        sp.putBoolean2("ishowmc",true)

    }

    /**
     * Only a completed pick is routed, and only its first path is used.
     */
    private fun onPickerResult(result: MediaPickerResult) {
        if (result.isPicker) {
            openResult(result.firstPath)
        }
    }



    /**
     * Replaces any earlier preview view in the container with a new MagicCameraView2 that starts
     * on the back camera.
     */
    private fun setupCamera() {
        val container = findViewById<FrameLayout>(R.id.fl_camera)
        container.removeAllViews()
        cameraView = MagicCameraView2(this)
        cameraView?.setZOrderOnTop(false)

        // 设置相机预览画面宽高比
        cameraView?.setRatio(
            container.height.toFloat() /
                    container.width.toFloat()
        )
        // Each captured bitmap goes to saveTakenPhoto, which saves it and opens the result screen.
        cameraView?.setIsBackCamera(true)
        cameraView?.setTakePhotoListener { bitmap: Bitmap ->
            saveTakenPhoto(bitmap)
        }

        // 调整画面显示
        cameraView?.setGLScaleType(MagicBaseView.ScaleType.CENTER_CROP)
        container.addView(cameraView)
    }

    /**
     * The destroyed flag is set at the start of onDestroy, so callbacks that arrive after teardown
     * begins see the activity as dead even before isDestroyed turns true.
     */
    private fun isAlive(): Boolean {
        return !destroyed && !isFinishing && !isDestroyed
    }

    /**
     * A missing engine does not block the switch; only an engine that exists but is not ready
     * shows the toast.
     */
    private fun onSwitchClick(v: View?) {
        val engine = if (cameraView != null) cameraView!!.cameraEngine2 else null
        val busy = engine != null && !engine.isCameraReady
        if (busy) {
            Toast.makeText(this, "相机暂未就绪", Toast.LENGTH_SHORT).show()
            return
        }
        switchCamera()
    }

    private fun onFlashClick(v: View?) {
        val engine = if (cameraView != null) cameraView!!.cameraEngine2 else null
        val busy = engine != null && !engine.isCameraReady
        if (busy) {
            Toast.makeText(this, "相机暂未就绪", Toast.LENGTH_SHORT).show()
            return
        }
        toggleFlash()
    }

    /**
     * If the camera permission is missing, confirming the tip only starts the preview;
     * pendingAction is not set, so the user has to press capture again.
     */
    private fun onTakePhotoClick(v: View?) {
        if (ClickThrottle.isRepeatClick()) {
            return
        }
        if (!XXPermissions.isGranted(mContext, Permission.CAMERA)) {
            ImageLoadRequest.requestPermissionWithTip(
                mActivity,
                "用于拍摄照片识别物体或提取文字，未授予以上权限，将无法正常拍摄！",
                object : ImageLoadRequest.Action {
                    override fun onConfirm() {
                        cameraView?.startPreview()
                    }
                },
                Permission.CAMERA
            )
        } else {
            // The photo is not taken here. pendingAction records it, and runPendingAction performs
            // it after onAdFinished.
            pendingAction = 1
            // If the trial gate sends the user to VipPrivilegeDialogActivity instead,
            // pendingAction stays 1 until onAdFinished next runs.
            startSelectedFunction()
        }
    }

    /**
     * Unlike capture, the album path skips the click throttle and the camera permission check.
     */
    private fun onAlbumClick(v: View?) {
        pendingAction = 2
        startSelectedFunction()
    }

    private fun onBackClick(v: View?) {
        finish()
    }

    /**
     * Clicks on the blank padding items are ignored because their names are empty.
     */
    private fun onTypeItemClick(position: Int) {
        val cameraItem = mTypeAdapter.getItem(position)
        if (cameraItem.name.isNullOrEmpty()) {
            return
        }
        for (entity in items) {
            entity.select = false
        }
        val item = mTypeAdapter.getItem(position)
        item.select = true
        mTypeAdapter.notifyDataSetChanged()
        scrollToType(position)
    }

    /**
     * Returning false leaves the touch unconsumed, so only the down event is used to draw the
     * focus rectangle and focus there. The completion callback clears the rectangle.
     */
    private fun onPreviewTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && cameraView != null) {
            findViewById<CameraFocusView>(R.id.camera_focus_view).setTouchFoucusRect(
                event.x,
                event.y
            )
            if (cameraView != null) {
                val engine = cameraView!!.cameraEngine2
                if (engine != null) engine.focusAt(
                    findViewById<CameraFocusView>(R.id.camera_focus_view).width,
                    findViewById<CameraFocusView>(R.id.camera_focus_view).height,
                    event.x,
                    event.y
                ) {
                    findViewById<CameraFocusView>(R.id.camera_focus_view).disDrawTouchFocusRect()
                }
            }
        }
        return false
    }

    /**
     * Second guide step: hides qib1 and yd1 and shows qib2 and yd2, whose click later runs
     * dismissGuide.
     */
    private fun showNextGuideStep(v: View?) {
        var firstView = findViewById<QMUIAlphaImageButton>(R.id.qib1)
        firstView.visibility = View.GONE
        val secondView = findViewById<ImageView>(R.id.yd1)
        secondView.visibility = View.GONE
        firstView = findViewById(R.id.qib2)
        firstView.visibility = View.VISIBLE
        var secondView2 = findViewById<ImageView>(R.id.yd2)
        secondView2.visibility = View.VISIBLE
    }

    /**
     * performClick goes through onFlashClick into toggleFlash, which turns the flash off before
     * the lens changes.
     */
    private fun switchCamera() {
        val flashBtn = findViewById<QMUIAlphaImageButton>(R.id.qib_flash)
        // 切换前先关闭闪光灯
        if (flashBtn.isSelected) {
            flashBtn.performClick()
        }
        cameraView?.switchCamera()
    }

    private fun toggleFlash() {
        val flashBtn = findViewById<QMUIAlphaImageButton>(R.id.qib_flash)
        val engine = if (cameraView != null) cameraView!!.cameraEngine2 else null
        val wantOn = !flashBtn.isSelected
        // The button is selected only if flash was requested on, an engine exists and setFlashMode
        // reports success. Turning off still calls setFlashMode(false) when an engine exists, but
        // the result is always false.
        flashBtn.isSelected = engine != null && engine.setFlashMode(wantOn) && wantOn

        //修改图标
        if (findViewById<QMUIAlphaImageButton>(R.id.qib_flash).isSelected) {
            findViewById<QMUIAlphaImageButton>(R.id.qib_flash).setImageResource(com.image.recognition.R.mipmap.ic_camera_flash_open)
        } else {
            findViewById<QMUIAlphaImageButton>(R.id.qib_flash).setImageResource(com.image.recognition.R.mipmap.ic_camera_flash_close)
        }
    }

    /**
     * Resets only the button and icon; the engine's flash mode is not changed here.
     */
    private fun resetFlashIcon() {
        val flashBtn = findViewById<QMUIAlphaImageButton>(R.id.qib_flash)
        flashBtn.isSelected = false
        flashBtn.setImageResource(com.image.recognition.R.mipmap.ic_camera_flash_close)
    }

    /**
     * Runs after the ad flow that startSelectedFunction started. The action is posted to the main
     * looper so it runs on the UI thread after the current callback returns.
     */
    override fun onAdFinished() {
        super.onAdFinished()
        if (pendingAction == -1) {
            return
        }
        Handler(Looper.getMainLooper()).post { this.runPendingAction() }
    }

    /**
     * Clears pendingAction after one run, so a later onAdFinished without a new request does
     * nothing.
     */
    private fun runPendingAction() {
        when (pendingAction) {
            1 -> if (cameraView != null) {
                val engine = cameraView!!.cameraEngine2
                engine?.takePhoto()
            }

            2 -> mPickerImg.launch(MediaPickerParameter())
        }
        pendingAction = -1
    }

    private fun scrollToInitialType() {
        val initialPosition = typeIndex + 1
        val initialItem = mTypeAdapter.getItem(initialPosition)
        for (entity in items) {
            entity.select = false
        }
        initialItem.select = true
        mTypeAdapter.notifyDataSetChanged()
        scrollToType(initialPosition)
    }

    /**
     * Scrolls one item past the target in the direction of travel so a neighbour stays visible.
     * For example, with position 9 and first visible 2, 8 < 2 is false, so the list scrolls to
     * position 10, the end pad.
     */
    private fun scrollToType(position: Int) {
        mTypeAdapter.selectedPosition = position
        findViewById<ImageView>(R.id.iv_type).setImageResource(mDataIcon[position])
        val first = mLayoutManager.findFirstVisibleItemPosition()
        if (position - 1 < first) {
            findViewById<RecyclerView>(R.id.recycler_type).scrollToPosition(position - 1)
        } else {
            findViewById<RecyclerView>(R.id.recycler_type).scrollToPosition(position + 1)
        }
    }

    /**
     * Does nothing without storage permission. The callback can arrive after teardown, so it
     * checks isAlive and that the file exists before loading the album thumbnail.
     */
    private fun loadAlbumPhoto() {
        if (XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE)) {
            MediaUtils.selectImage(mContext) { it: MediaModel ->
                if (!isAlive() || it.path.isEmpty() || !File(it.path)
                        .exists()
                ) {
                    return@selectImage
                }
                Glide.with(findViewById<QMUIRadiusImageView2>(R.id.qiv2_album))
                    .load(it.path)
                    .placeholder(com.image.recognition.R.mipmap.icon_album_default)
                    .error(com.image.recognition.R.mipmap.icon_album_default)
                    .into(findViewById<QMUIRadiusImageView2>(R.id.qiv2_album))
            }
        }
    }

    /**
     * With storage permission, the first selected item decides the path: an available trial starts
     * the ad flow, otherwise the VIP dialog opens with the mapped type. Without permission,
     * confirming the tip starts the ad flow without checking the trial.
     */
    private fun startSelectedFunction() {
        if (!XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE)) {
            ImageLoadRequest.requestPermissionWithTip(
                mActivity,
                "用于存储拍摄照片到相册和选择相册图片,实现识别功能。",
                object : ImageLoadRequest.Action {
                    override fun onConfirm() {
                        loadAlbumPhoto()
                        startAdFlow("funcCamera")
                    }
                },
                Permission.WRITE_EXTERNAL_STORAGE
            )
            return
        }
        for (item in items) {
            if (item.select) {
                if (FuncSwitchUtils.isFunctionTrialAvailable("funcCamera")) {
                    startAdFlow("funcCamera")
                    return
                }
                val type = mapTypeIndex(item.type!!)
                VipPrivilegeDialogActivity.launch(mContext, type)
                break
            }
        }
    }

    /**
     * For example, rawType 6 (LOGO识别) maps to 0 and rawType 8 maps to 5.
     */
    private fun mapTypeIndex(rawType: Int): Int {
        // CameraItem.type: 0-4 直接透传；8 表示文字识别，映射为 5；其它映射为 0
        return if (rawType > 4) {
            if (rawType == 8) 5 else 0
        } else rawType
    }

    /**
     * Only the first selected item is used. Type 8 opens text recognition and closes this screen;
     * other types open ScanResultActivity. Either way one use of "funcCamera" is counted.
     */
    private fun openResult(imagePath: String) {
        for (item in items) {
            if (item.select) {
                val type = item.type
                if (type != null && type == 8) {
                    // 文字识别，跳转到新界面展示识别文字结果
                    RecognitionTxtActivity.startWithImage(mContext, imagePath)
                    finish()
                } else if (type != null) {
                    ScanResultActivity.start(mContext, imagePath, type)
                }
                FuncSwitchUtils.countFunctionUse("funcCamera")
                break
            }
        }
    }

    /**
     * UI work is sent to the UI thread with runOnUiThread, and saving the bitmap happens between
     * the two UI updates.
     */
    private fun saveTakenPhoto(bitmap: Bitmap) {
        runOnUiThread { this.resetFlashIcon() }
        // 保存拍照图片
        val path = ImageUtils.saveBitmapToPictures(this, bitmap)
        runOnUiThread { showRecords(path) }
    }

    /**
     * The capture button is made clickable again before the alive check, and openResult runs only
     * when the saved file exists.
     */
    private fun showRecords(imagePath: String) {
        findViewById<QMUIAlphaImageButton>(R.id.qib_take_photo).isClickable = true
        if (!isAlive()) {
            return
        }
        val file = File(imagePath)
        if (!file.exists()) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show()
            return
        } else {
            Glide.with(findViewById<QMUIRadiusImageView2>(R.id.qiv2_album))
                .load(imagePath)
                .placeholder(com.image.recognition.R.mipmap.icon_album_default)
                .error(com.image.recognition.R.mipmap.icon_album_default)
                .into(findViewById<QMUIRadiusImageView2>(R.id.qiv2_album))
        }
        openResult(imagePath)
    }

    /**
     * Teardown order: the listener is removed before the preview stops and the camera is released,
     * so no late capture reaches saveTakenPhoto; the view is detached and the reference dropped
     * before super.onDestroy.
     */
    override fun onDestroy() {
        destroyed = true
        Glide.with(applicationContext).clear(findViewById<QMUIRadiusImageView2>(R.id.qiv2_album))
        cameraView?.setTakePhotoListener(null)
        cameraView?.cameraEngine2?.stopPreview()
        cameraView?.cameraEngine2?.releaseCamera()
        findViewById<FrameLayout>(R.id.fl_camera).removeAllViews()
        cameraView = null
        super.onDestroy()
    }

    private lateinit var mTypeAdapter: CameraTypeAdapter

    private lateinit var mLayoutManager: LinearLayoutManager

    /**
     * A type value read from the "Type" extra; 0 (植物识别) when no extra is given.
     */
    private var typeIndex: Int = 0

    /**
     * Launches the media picker from runPendingAction; results go to onPickerResult.
     */
    private lateinit var mPickerImg: ActivityResultLauncher<MediaPickerParameter>

    /**
     * Null until setupCamera runs and again after onDestroy, which is why camera calls use safe
     * calls.
     */
    private var cameraView: MagicCameraView2? = null

    private var destroyed = false
    /**
     * Holds the selection state: handlers clear every item's select flag and set one, and
     * startSelectedFunction and openResult read the first selected item.
     */
    val items: ArrayList<CameraItem> = ArrayList()
    /**
     * Indexed by list position, not by type. The 0 entries match the blank padding items and are
     * not reached through item clicks.
     */
    private val mDataIcon: ArrayList<Int> = arrayListOf(
        0,
        com.image.recognition.R.mipmap.ic_camera_plant,
        com.image.recognition.R.mipmap.ic_camera_animal,
        com.image.recognition.R.mipmap.ic_camera_fruits,
        com.image.recognition.R.mipmap.ic_camera_food,
        com.image.recognition.R.mipmap.ic_camera_car,
        com.image.recognition.R.mipmap.ic_camera_landmark,
        com.image.recognition.R.mipmap.ic_camera_wine,
        com.image.recognition.R.mipmap.ic_camera_tong,
        com.image.recognition.R.mipmap.ic_camera_img,
        0,
    )

    // -1: 无待执行操作；1: 拍照；2: 选择相册图片
    private var pendingAction = -1

    /**
     * Opens the camera only for a logged-in user; otherwise the login screen opens. A null context
     * with a logged-in user does nothing.
     */
    companion object {
        fun start(context: Context?, type: Int) {
            if (UserManager.getInstance().isLoggedIn()) {
                if (context != null) {
                    context.startActivity<CameraActivity>("Type" to type)
                }
            } else {
                LoginIndexActivity.launch(context, false)
            }
        }
    }
}
