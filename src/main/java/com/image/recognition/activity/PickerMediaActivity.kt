package com.image.recognition.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.image.recognition.R
import com.image.recognition.ViewIds
import com.image.recognition.base.BaseActivity
import com.image.recognition.adapter.MediaAdapter
import com.image.recognition.entity.MediaModel
import com.image.recognition.entity.PickerMediaParameter
import com.image.recognition.util.MediaLoader
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import lib.permission.request.PermissionCallback
import lib.permission.request.PermissionRequester

/**
 * 多媒体选择Activity
 */
class PickerMediaActivity : BaseActivity() {

    private lateinit var mediaParameter: PickerMediaParameter //参数
    private lateinit var adapter: MediaAdapter //适配器
    private lateinit var title: String //标题

    //初始化view
    override fun init() {
        //取消选择
        findViewById<QMUITopBarLayout>(ViewIds.topBar).n().setOnClickListener { finish() }
        //确定选择
        findViewById<QMUITopBarLayout>(ViewIds.topBar).t("确定", R.id.top_bar_right_text)
            .setOnClickListener {
                confirmSelection()
            }
        //获取参数
        mediaParameter = intent.getParcelableExtra("PickerMediaOptions") ?: PickerMediaParameter()

        //初始化标题
        title = when (mediaParameter.type) {
            // Type 1 is images and 2 is videos. Any other value, including the default, is treated
            // as audio.
            1 -> {
                "图片"
            }
            2 -> {
                "视频"
            }
            else -> {
                "音频"
            }
        }
        //初始化标题
        findViewById<QMUITopBarLayout>(ViewIds.topBar).u("选择$title").setTextColor(Color.WHITE)

        //初始化adapter
        adapter =
            when (intent.getParcelableArrayListExtra<MediaModel>("PickerMedia").isNullOrEmpty()) {
                // The preselected list is only passed when the "PickerMedia" extra is present and
                // non-empty. The second read below depends on that check.
                true -> {
                    MediaAdapter(arrayListOf(), mediaParameter.max)
                }
                false -> {
                    MediaAdapter(
                        arrayListOf(),
                        mediaParameter.max,
                        intent.getParcelableArrayListExtra("PickerMedia")!!
                    )
                }
            }
        //选择完成进行提示
        adapter.setSelectionListener(object : MediaAdapter.OnSelectionChangedListener {
            // Each reported change repeats the maximum-count tip, using the same unit rule as the
            // minimum check.
            override fun onSelectionChanged() {
                //开始提示
                showTopBarTip(
                    findViewById<QMUITopBarLayout>(ViewIds.topBar),
                    "最多${mediaParameter.max}${if (mediaParameter.type == 1) "张" else "个"}${title}"
                )
            }
        })
        //设置列表
        findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).layoutManager =
            GridLayoutManager(this, 4)
        //设置适配器
        findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).adapter = adapter
        //取消刷新动画
        (findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false

        //申请权限
        PermissionRequester.with(this)
            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
            .request(object : PermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    // A partial grant is treated the same as a denial.
                    if (all) {
                        loadMediaByType()
                    } else {
                        showPermissionDenied()
                    }
                }

                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    showPermissionDenied()
                }

            })
        //初始化底部栏
        setBottomView(findViewById<FrameLayout>(ViewIds.bottomContainer))
    }

    /**
     * 根据类型加载媒体
     */
    private fun loadMediaByType() {
        when (mediaParameter.type) {
            1 -> {
                loadImages()
            }
            2 -> {
                loadVideos()
            }
            else -> {
                loadAudio()
            }
        }
    }

    /**
     * 刷新空视图状态
     */
    private fun refreshEmptyState() {
        // 设置空view
        if (adapter.itemCount > 0) {
            // Once items exist, the empty view is dismissed and the grid is made visible again.
            findViewById<QMUIEmptyView>(ViewIds.emptyView).J()
            findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).visibility =
                View.VISIBLE
        } else {
            // With zero items, the empty view covers the grid and shows the "none" text.
            findViewById<QMUIEmptyView>(ViewIds.emptyView).show(false, "暂无$title", null, null, null)
        }
    }

    private fun loadImages() {
        //加载数据
        MediaLoader.loadImages(this, object : MediaLoader.MediaLoadCallback {
            override fun onLoaded(data: ArrayList<MediaModel>) {
                // All three loaders hand their results to the adapter the same way, then refresh
                // the empty state.
                adapter.I(data)
                refreshEmptyState()
            }
        })
    }

    private fun loadVideos() {
        //加载数据
        MediaLoader.loadVideos(this, object : MediaLoader.MediaLoadCallback {
            override fun onLoaded(data: ArrayList<MediaModel>) {
                adapter.I(data)
                refreshEmptyState()
            }
        })
    }

    private fun loadAudio() {
        //加载数据
        MediaLoader.loadAudio(this, object : MediaLoader.MediaLoadCallback {
            override fun onLoaded(data: ArrayList<MediaModel>) {
                adapter.I(data)
                refreshEmptyState()
            }
        })
    }

    /**
     * 确定选择
     */
    private fun confirmSelection() {
        //检查是否选择
        if (adapter.selectedItems.isEmpty()) {
            // This check comes first, so an empty selection is rejected even when min is 0.
            showTopBarTip(findViewById<QMUITopBarLayout>(ViewIds.topBar), "请选择$title")
            return
        }
        //检查是否达到了最小提交要求
        if (adapter.selectedItems.size < mediaParameter.min) {
            // Images are counted with "张"; every other type uses "个".
            showTopBarTip(
                findViewById<QMUITopBarLayout>(ViewIds.topBar),
                "最少${mediaParameter.min}${if (mediaParameter.type == 1) "张" else "个"}${title}"
            )
            return
        }

        //返回选择结果
        val result = Intent()
        //设置数据
        result.putExtra("PickerMediaOptions", adapter.selectedItems)
        // The caller must check for result code 1000. The selection is returned under the same
        // "PickerMediaOptions" key used to read the parameters.
        setResult(1000, result)
        finish()
    }

    /**
     * 显示权限拒绝界面
     */
    private fun showPermissionDenied() {
        findViewById<QMUIEmptyView>(ViewIds.emptyView).show(
            false,
            "未授予访问存储权限，无法访问本地${title}！",
            "",
            "去授权"
        ) {
            //前往授权
            PermissionRequester.openSettings(this, "android.permission.MANAGE_EXTERNAL_STORAGE")
        }
    }

    /**
     * Runs on every resume, so the list loads after the user grants access in settings. When the
     * initial request is also granted, loading can run twice.
     */
    override fun onPageResume() {
        super.onPageResume()
        //检测权限是否开启
        if (PermissionRequester.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            //显示正在加载数据界面
            findViewById<QMUIEmptyView>(ViewIds.emptyView).show(true, "正在加载...", null, null, null)
            //根据类型加载媒体
            loadMediaByType()
        }
    }

    //获取layoutId
    override fun getLayoutId(): Int = R.layout.activity_picker_media
}
