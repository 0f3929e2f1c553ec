/*
 * Shows a camera preview under a horizontally snapping strip of ten mode tabs, captures or picks
 * an image, and hands its path to a result screen chosen by the selected tab. pageType is the
 * shared state: the tab strip, TabClickListener and scroll snapping write it, while
 * updateViewVisibility, the photo and album buttons and openResultPage read it. A button press
 * only records pendingView and calls showPickMode or showCaptureMode; the capture or gallery
 * launch itself happens later in onContentReady. On the translate tab a slide-in panel edits
 * sourceLanguage and targetLanguage, and their codes go to the translation screen.
 */
package com.image.recognition.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.image.recognition.R
import com.image.recognition.ViewIds
import com.image.recognition.base.BaseActivity
import com.image.recognition.entity.LanguageModel
import com.image.recognition.entity.PickerMediaParameter
import com.image.recognition.entity.PickerMediaResult
import com.image.recognition.util.ThisUtils
import com.image.recognition.view.ObservableScrollView
import com.image.recognition.view.PickerMediaContract
import com.image.recognition.view.camera2.Camera2Helper
import com.image.recognition.view.camera2.CameraFocusView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper

import org.jetbrains.anko.startActivity

import java.util.HashMap

class CameraActivity : BaseActivity(), Camera2Helper.SavePictureListener {

    companion object Starter {
        /**
         * Starts CameraActivity with the tab index as the "Type" extra; a null context does
         * nothing because of the safe call.
         */
        fun launch(context: Context?, type: Int) {
            context?.startActivity<CameraActivity>(
                "Type" to type
            )
        }
    }

    /**
     * Index of the selected tab in ll_tab, 0 until init reads the "Type" extra; internal so
     * TabClickListener can change it. Values 1 and 2 select pick mode and their own result
     * screens; every other value goes to RecognitionActivity.
     */
    internal var pageType = 0
    private var cameraHelper: Camera2Helper? = null
    private var pickMediaLauncher: ActivityResultLauncher<PickerMediaParameter>? = null
    /**
     * Button whose press is waiting to be acted on in onContentReady; null when nothing is
     * pending.
     */
    private var pendingView: View? = null
    /**
     * Created on first use by findCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Both defaults are the first entries of the two model lists, read when the activity object is
     * constructed; the swap button and applyLanguage replace them later.
     */
    private var sourceLanguage: LanguageModel = ThisUtils.getModel1()[0]
    private var targetLanguage: LanguageModel = ThisUtils.getModel2()[0]

    override fun getLayoutId(): Int = R.layout.activity_camera

    override fun onContentReady() {
        super.onContentReady()
        // Runs the capture or pick action that was requested by the last button press.
        findCachedView<QMUIAlphaImageButton>(ViewIds.qib_back).post {
            // pendingView is compared with the cached button instances, which the click listeners
            // store, so any other value, including null, does nothing. Clearing it afterwards
            // stops a later onContentReady from repeating the action.
            when {
                pendingView == findCachedView<QMUIAlphaImageButton>(ViewIds.qib_take_photo) -> cameraHelper?.takePic()
                // pickMediaLauncher is assigned in init, so this branch needs init to have run
                // first.
                pendingView == findCachedView<QMUIAlphaImageButton>(ViewIds.qib_album) -> pickMediaLauncher!!.launch(PickerMediaParameter())
            }
            pendingView = null
        }
    }

    override fun init() {
        // Falls back to the current value, 0, when the extra is missing.
        pageType = intent.getIntExtra("Type", pageType)
        findCachedView<QMUIAlphaImageButton>(ViewIds.qib_back).setOnClickListener { finish() }
        setupCameraControls()
        // Registered here, before any album press can reach the launch call in onContentReady.
        pickMediaLauncher =
            registerForActivityResult(PickerMediaContract(), object : ActivityResultCallback<PickerMediaResult> {
                override fun onActivityResult(result: PickerMediaResult) {
                    // Only a completed pick opens the result page, using the first item's path, so
                    // resultData must be non-empty in that case.
                    if (result.isPicker) {
                        openResultPage(
                            result.resultData[0].path
                        )
                    }
                }
            })
        findCachedView<QMUIAlphaImageButton>(ViewIds.qib_album).setOnClickListener {
            // The press is only recorded here; onContentReady launches the picker for this button.
            pendingView = findCachedView<QMUIAlphaImageButton>(ViewIds.qib_album)
            // Tabs 1 and 2 use showPickMode and all other tabs use showCaptureMode, the same split
            // as the photo button.
            if (pageType == 1 || pageType == 2) {
                showPickMode()
            } else {
                showCaptureMode()
            }
        }
        setupTabs()
        setupLanguageListeners()
        setupAdContainer(findCachedView<FrameLayout>(ViewIds.fl_ad))
    }

    override fun onSavePictureSuccess(path: String) {
        openResultPage(path)
    }

    override fun onSavePictureFail() {
        // Shows a short toast only; the activity stays open.
        Toast.makeText(this, "拍摄异常", Toast.LENGTH_SHORT).show()
    }

    private fun hideLanguagePanel() {
        // The backdrop view disappears at once while the panel slides down over 200 ms.
        findCachedView<View>(ViewIds.v_language).visibility = View.GONE
        QMUIViewHelper.slideOut(findCachedView< ConstraintLayout >(ViewIds.cl_language), 200, null, true,
            QMUIDirection.TOP_TO_BOTTOM)
    }

    private fun setupLanguageListeners() {
        findCachedView<View>(ViewIds.v_language).setOnClickListener { hideLanguagePanel() }
        findCachedView< QMUIAlphaTextView >(ViewIds.qtv_language1).setOnClickListener {
            // The radio button is checked only after the slide-in ends, which fires the
            // rg_language listener to load that side's list. If it is already checked, no change
            // event fires and the list stays as it was.
            showLanguagePanel {
                findCachedView< RadioButton >(ViewIds.rb_language1).isChecked = true
            }
        }
        findCachedView< QMUIAlphaTextView >(ViewIds.qtv_language2).setOnClickListener {
            showLanguagePanel {
                findCachedView<RadioButton>(ViewIds.rb_language2).isChecked = true
            }
        }
        findCachedView< QMUIAlphaImageButton >(ViewIds.qib_language_close).setOnClickListener { hideLanguagePanel() }
        // Swaps the two selections and relabels both the top-bar texts and the radio buttons so
        // all four labels match the new order.
        findCachedView< QMUIAlphaImageButton >(ViewIds.qib_change).setOnClickListener {
            val temporary = sourceLanguage
            sourceLanguage = targetLanguage
            targetLanguage = temporary
            findCachedView<QMUIAlphaTextView>(ViewIds.qtv_language1).text = sourceLanguage.title
            findCachedView<QMUIAlphaTextView>(ViewIds.qtv_language2).text = targetLanguage.title
            findCachedView<RadioButton>(ViewIds.rb_language1).text = sourceLanguage.title
            findCachedView<RadioButton>(ViewIds.rb_language2).text = targetLanguage.title
        }
        // Both quick buttons take entries from getModel2 and, through applyLanguage, set whichever
        // side's radio button is checked.
        findCachedView<QMUIAlphaTextView>(ViewIds.qtv_quick_language1).setOnClickListener {
            applyLanguage(ThisUtils.getModel2()[0])
        }
        findCachedView<QMUIAlphaTextView>(ViewIds.qtv_quick_language2).setOnClickListener {
            applyLanguage(ThisUtils.getModel2()[1])
        }
        val languageAdapter = LanguageAdapter()
        // Clicks are delivered only for the qtv_item child of each row.
        languageAdapter.addChildClickViewIds(R.id.qtv_item)
        languageAdapter.setOnItemChildClickListener { _, _, position ->
            applyLanguage(languageAdapter.getItem(position))
        }
        findCachedView<RecyclerView>(ViewIds.recycler_language).also {
            it.layoutManager = LinearLayoutManager(mContext)
            it.adapter = languageAdapter
        }
        // Loads the list for the newly checked side and scrolls it to the top; any other id
        // returns early without scrolling.
        findCachedView<RadioGroup>(ViewIds.rg_language).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_language1 -> languageAdapter.setNewInstance(ThisUtils.getModel1())
                R.id.rb_language2 -> languageAdapter.setNewInstance(ThisUtils.getModel2())
                else -> return@setOnCheckedChangeListener
            }
            findCachedView<RecyclerView>(ViewIds.recycler_language).scrollToPosition(0)
        }
    }

    /**
     * Shows each LanguageModel title and hides the v_item view on the row at the last position.
     */
    private class LanguageAdapter : BaseQuickAdapter<LanguageModel, BaseViewHolder>(R.layout.item_language) {
        override fun convert(holder: BaseViewHolder, item: LanguageModel) {
            holder.setText(R.id.qtv_item, item.title)
            holder.setGone(R.id.v_item, getItemPosition(item) == itemCount - 1)
        }
    }

    /**
     * Lint is suppressed because the focus view's touch listener consumes events without calling
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupCameraControls() {
        // The preview is drawn into texture_view, and this activity receives save results through
        // SavePictureListener.
        cameraHelper = Camera2Helper(this, findCachedView<TextureView>(ViewIds.texture_view))
        cameraHelper!!.setSavePictureListener(this)
        findCachedView<QMUIAlphaImageButton>(ViewIds.qib_flash).setOnClickListener {
            // Asks the helper for the opposite of the current state and stores its return value as
            // the selected state; with no helper the flash shows as off. The icon is then chosen
            // from that stored state.
            findCachedView<QMUIAlphaImageButton>(ViewIds.qib_flash).isSelected =
                cameraHelper?.flash(!findCachedView<QMUIAlphaImageButton>(ViewIds.qib_flash).isSelected) ?: false
            if (findCachedView<QMUIAlphaImageButton>(ViewIds.qib_flash).isSelected) {
                findCachedView<QMUIAlphaImageButton>(ViewIds.qib_flash).setImageResource(R.mipmap.ic_flash_open)
            } else {
                findCachedView<QMUIAlphaImageButton>(ViewIds.qib_flash).setImageResource(R.mipmap.ic_flash_close)
            }
        }
        findCachedView<QMUIAlphaImageButton>(ViewIds.qib_switch).setOnClickListener {
            // Only the flash button's state and icon are reset to off before the camera switch.
            if (findCachedView<QMUIAlphaImageButton>(ViewIds.qib_flash).isSelected) {
                findCachedView<QMUIAlphaImageButton>(ViewIds.qib_flash).isSelected = false
                findCachedView<QMUIAlphaImageButton>(ViewIds.qib_flash).setImageResource(R.mipmap.ic_flash_close)
            }
            cameraHelper?.switch()
        }
        // Only ACTION_DOWN starts a focus: the rectangle is drawn at the touch point, the helper
        // gets the view size and touch coordinates, and its callback clears the rectangle.
        // Returning true consumes every event, so views beneath receive no touches.
        findCachedView< CameraFocusView >(ViewIds.camera_focus_view).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                findCachedView<CameraFocusView>(ViewIds.camera_focus_view).setTouchFoucusRect(event.x, event.y)
                cameraHelper?.clickFocus(findCachedView<CameraFocusView>(ViewIds.camera_focus_view).width,
                    findCachedView<CameraFocusView>(ViewIds.camera_focus_view).height, event.x, event.y) {
                    findCachedView<CameraFocusView>(ViewIds.camera_focus_view).disDrawTouchFocusRect()
                }
            }
            true
        }
        findCachedView<QMUIAlphaImageButton>(ViewIds.qib_take_photo).setOnClickListener {
            // The capture itself happens in onContentReady through cameraHelper.takePic.
            pendingView = findCachedView<QMUIAlphaImageButton>(ViewIds.qib_take_photo)
            if (pageType == 1 || pageType == 2) {
                showPickMode()
            } else {
                showCaptureMode()
            }
        }
    }

    private fun applyLanguage(target: LanguageModel) {
        // The checked radio button picks the side: rb_language1 sets the source and anything else
        // sets the target. Only that side's radio label and top-bar text are updated.
        if (findCachedView< RadioButton >(ViewIds.rb_language1).isChecked) {
            sourceLanguage = target
            findCachedView<RadioButton>(ViewIds.rb_language1).text = sourceLanguage.title
            findCachedView<QMUIAlphaTextView>(ViewIds.qtv_language1).text = sourceLanguage.title
        } else {
            targetLanguage = target
            findCachedView<RadioButton>(ViewIds.rb_language2).text = targetLanguage.title
            findCachedView<QMUIAlphaTextView>(ViewIds.qtv_language2).text = targetLanguage.title
        }
    }

    // Looks a view up once and keeps it by id.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        // The map is built lazily. A null lookup is stored as null, so the next call tries
        // findViewById again. The cast is unchecked, so asking for the wrong type fails only where
        // the result is used as that type.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        if (cached == null) {
            cached = findViewById(id)
            viewCache!![id] = cached
        }
        return cached as T
    }

    private fun setupTabs() {
        // Each tab is one seventh of the screen width, and the padding centres the first and last
        // tabs. With a 1080 px screen, itemWidth is 154 and padding is 540 - 77 = 463, so when the
        // strip spans the screen, tab i is centred at scrollX 154 * i.
        val itemWidth = QMUIDisplayHelper.getScreenWidth(mContext) / 7
        val padding = QMUIDisplayHelper.getScreenWidth(mContext) / 2 - itemWidth / 2
        findCachedView<ObservableScrollView>(ViewIds.scroll_tab).setScrollViewListener(object : ObservableScrollView.ScrollViewListener {
            override fun onScrollChanged(scrollX: Int) {
                // Snap to the nearest tab.
                var index = scrollX / itemWidth
                // Rounds to the nearest tab: scrollX 400 gives 400 / 154 = 2 with remainder 92 >=
                // 77, so index becomes 3.
                if (scrollX % itemWidth >= itemWidth / 2) {
                    index++
                }
                // Restyles and refreshes visibility only when the snapped tab differs. The old tab
                // is dimmed before pageType changes because it is looked up by the old index.
                if (pageType != index) {
                    (findCachedView< LinearLayout >(ViewIds.ll_tab).getChildAt(pageType) as TextView)
                        .apply {
                            textSize = 12F
                            setTextColor(Color.parseColor("#BBBCCB"))
                        }
                    pageType = index
                    (findCachedView< LinearLayout >(ViewIds.ll_tab).getChildAt(pageType) as TextView)
                        .apply {
                            textSize = 14F
                            setTextColor(Color.WHITE)
                        }
                    updateViewVisibility()
                }
                // Always posts a smooth scroll to the snapped tab's offset, 462 for index 3 in the
                // example above.
                findCachedView<ObservableScrollView>(ViewIds.scroll_tab).post { findCachedView<ObservableScrollView>(ViewIds.scroll_tab).smoothScrollTo(itemWidth * index, 0) }
            }
        })
        // Clears the strip so the ten tabs are added at indexes 0 to 9, matching the pageType
        // values.
        findCachedView< LinearLayout >(ViewIds.ll_tab).removeAllViews()
        listOf("万物", "翻译", "提取", "动物", "植物", "果蔬", "菜品", "红酒", "货币", "地标").forEachIndexed { index, title ->
            val view = TextView(mContext).apply {
                text = title
                // The tab matching the incoming pageType starts highlighted.
                if (pageType == index) {
                    textSize = 14F
                    setTextColor(Color.WHITE)
                } else {
                    textSize = 12F
                    setTextColor(Color.parseColor("#BBBCCB"))
                }
                gravity = Gravity.CENTER
            }
            val params = LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT)
            // Only the first tab gets the start margin and only the last, index 9, gets the end
            // margin, so each end tab can be scrolled to the centre.
            when (index) {
                0 -> params.marginStart = padding
                9 -> params.marginEnd = padding
            }
            view.setOnClickListener(TabClickListener(index, view, this, itemWidth, padding))
            findCachedView<LinearLayout>(ViewIds.ll_tab).addView(view, params)
        }
        // Posted to run on a later UI pass, bringing the initial tab to the centre; visibility is
        // then set for that tab.
        findCachedView<ObservableScrollView>(ViewIds.scroll_tab).post { findCachedView<ObservableScrollView>(ViewIds.scroll_tab).smoothScrollTo(itemWidth * pageType, 0) }
        updateViewVisibility()
    }

    private fun openResultPage(path: String) {
        // Tab 1 passes the image path with both language codes, tab 2 passes only the path, and
        // every other tab passes its index as well. The camera screen then closes.
        when (pageType) {
            1 -> TranslateActivity.launcher(
                mContext,
                path,
                sourceLanguage.code,
                targetLanguage.code
            )
            2 -> ExtractActivity.starter(mContext, path)
            else -> RecognitionActivity.launcher(mContext, path, pageType)
        }
        finish()
    }

    internal fun updateViewVisibility() {
        // The identification image shows on every tab except 1 and 2; the swap button and both
        // language labels show only on tab 1.
        val showPlaceholder = pageType != 1 && pageType != 2
        findCachedView<ImageView>(ViewIds.iv_identification).isVisible = showPlaceholder
        if (pageType == 1) {
            findCachedView<QMUIAlphaImageButton>(ViewIds.qib_change).isVisible = true
            findCachedView<QMUIAlphaTextView>(ViewIds.qtv_language1).isVisible = true
            findCachedView<QMUIAlphaTextView>(ViewIds.qtv_language2).isVisible = true
        } else {
            findCachedView<QMUIAlphaTextView>(ViewIds.qtv_language1).isVisible = false
            findCachedView<QMUIAlphaTextView>(ViewIds.qtv_language2).isVisible = false
            findCachedView<QMUIAlphaImageButton>(ViewIds.qib_change).isVisible = false
        }
    }

    private fun showLanguagePanel(visible: () -> Unit) {
        // The backdrop appears at once, the panel slides up over 200 ms, and the callback runs
        // when that animation ends.
        findCachedView<View>(ViewIds.v_language).visibility = View.VISIBLE
        QMUIViewHelper.slideIn(findCachedView< ConstraintLayout >(ViewIds.cl_language), 200, AnimationEndCallback(visible), true,
            QMUIDirection.BOTTOM_TO_TOP)
    }

    override fun handleBackPress() {
        // Back first closes an open language panel; the default back handling runs only when the
        // panel is hidden.
        if (findCachedView< ConstraintLayout >(ViewIds.cl_language).isVisible) {
            hideLanguagePanel()
        } else {
            super.handleBackPress()
        }
    }
}
