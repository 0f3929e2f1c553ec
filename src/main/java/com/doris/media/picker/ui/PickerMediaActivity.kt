/*
 * Lets the user pick images, videos or audio from local storage and returns the chosen items to
 * the caller. init reads the MediaPickerParameter and any preselected items from the intent, then
 * builds the top bar, a four-column grid and its adapter, and finally requests the all-files
 * storage permission. Once the permission is granted, loadMediaByType runs one of three loaders,
 * and each loader's callback fills the adapter and refreshes the empty view. onResume repeats the
 * load whenever the permission is held, so returning from the settings page also fills the list.
 * Confirming checks the selection against the minimum count and returns it with result code 1000.
 */
package com.doris.media.picker.ui

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.media.picker.adapter.MediaActionListener
import app.media.picker.adapter.MediaPickerAdapter
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.utils.MediaUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.XXPermissions
import com.image.recognition.R
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.ralnoza.hua.base.BaseActivity

/**
 * 多媒体选择Activity
 */
class PickerMediaActivity : BaseActivity() {

    /**
     * Read from the "PickerMediaOptions" extra, or a default instance when that extra is absent.
     * Its type picks the media kind (1 image, 2 video, anything else audio), and min and max bound
     * the selection.
     */
    private lateinit var mediaParameter: MediaPickerParameter //参数
    private lateinit var adapter: MediaPickerAdapter //适配器
    /**
     * The media noun used in the top-bar title, in tips and in empty-view messages. It is set in
     * init before any of those messages can be shown.
     */
    private lateinit var title: String //标题

    //初始化view
    override fun init() {
        //取消选择
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        //确定选择
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightTextButton("确定", R.id.top_bar_right_text)
            .setOnClickListener {
                confirmSelection()
            }
        //获取参数
        mediaParameter = intent.getParcelableExtra("PickerMediaOptions") ?: MediaPickerParameter()

        //初始化标题
        title = when (mediaParameter.type) {
            // Any type other than 1 or 2 falls back to audio, the same rule loadMediaByType uses
            // to pick a loader.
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
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("选择$title").setTextColor(Color.WHITE)

        //初始化adapter
        // The preselected list is only passed when the "PickerMedia" extra is present and
        // non-empty.
        val preselected = intent.getParcelableArrayListExtra<MediaModel>("PickerMedia")
        // The preselected items are handed to the parameter before the adapter is built from it.
        if (!preselected.isNullOrEmpty()) mediaParameter.pickerData(preselected)
        //选择完成进行提示
        adapter = MediaPickerAdapter(mediaParameter, object : MediaActionListener {
            // Each refused selection repeats the maximum-count tip, using the same unit rule as
            // the minimum check.
            override fun onSelectLimitReached() {
                //开始提示
                showFloatingInfo(
                    findViewById<QMUITopBarLayout>(R.id.topBar),
                    "最多${mediaParameter.max}${if (mediaParameter.type == 1) "张" else "个"}${title}"
                )
            }

            // Cover clicks have no effect in this screen.
            override fun onCoverClick(view: View, item: MediaModel) {
            }
        })
        //设置列表
        findViewById<RecyclerView>(R.id.recyclerPickerMedia).layoutManager =
            GridLayoutManager(this, 4)
        //设置适配器
        findViewById<RecyclerView>(R.id.recyclerPickerMedia).adapter = adapter
        //取消刷新动画
        (findViewById<RecyclerView>(R.id.recyclerPickerMedia).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false

        //申请权限
        XXPermissions.with(this)
            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
            .request(object : OnPermissionCallback {
                // When all is false, only some of the requested permissions were granted, so this
                // case shows the same denied view as onDenied.
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    if (all) {
                        loadMediaByType()
                    } else {
                        showPermissionDenied()
                    }
                }

                // The same denied view appears whether or not the denial is permanent (the never
                // flag).
                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    showPermissionDenied()
                }

            })
    }

    /**
     * 根据类型加载媒体
     */
    private fun loadMediaByType() {
        // Dispatches on the same type rule as the title, so the loaded media always matches the
        // shown title.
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
            // When the list has items, the empty view is hidden and the grid is shown. When it has
            // none, the empty view shows "暂无" plus the title, without the loading spinner.
            findViewById<QMUIEmptyView>(R.id.emptyView).hide()
            findViewById<RecyclerView>(R.id.recyclerPickerMedia).visibility =
                View.VISIBLE
        } else {
            findViewById<QMUIEmptyView>(R.id.emptyView).show(false, "暂无$title", null, null, null)
        }
    }

    private fun loadImages() {
        //加载数据
        MediaUtils.loadImages(this, object : MediaUtils.MediaLoadCallback {
            // Replaces the adapter's whole list with the loaded data before refreshing the empty
            // state. The three loaders differ only in which MediaUtils method they call.
            override fun onLoaded(data: ArrayList<MediaModel>) {
                adapter.setList(data)
                refreshEmptyState()
            }
        })
    }

    private fun loadVideos() {
        //加载数据
        MediaUtils.loadVideos(this, object : MediaUtils.MediaLoadCallback {
            override fun onLoaded(data: ArrayList<MediaModel>) {
                adapter.setList(data)
                refreshEmptyState()
            }
        })
    }

    private fun loadAudio() {
        //加载数据
        MediaUtils.loadAudio(this, object : MediaUtils.MediaLoadCallback {
            override fun onLoaded(data: ArrayList<MediaModel>) {
                adapter.setList(data)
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
            // The empty check runs first, so with nothing selected the user sees the prompt to
            // choose rather than the minimum tip.
            showFloatingInfo(findViewById<QMUITopBarLayout>(R.id.topBar), "请选择$title")
            return
        }
        //检查是否达到了最小提交要求
        if (adapter.selectedItems.size < mediaParameter.min) {
            // Example: with min 3 and two items selected, type 1 gives "最少3张图片" and type 2 gives
            // "最少3个视频"; the unit is 张 only for images.
            showFloatingInfo(
                findViewById<QMUITopBarLayout>(R.id.topBar),
                "最少${mediaParameter.min}${if (mediaParameter.type == 1) "张" else "个"}${title}"
            )
            return
        }

        //返回选择结果
        val result = Intent()
        //设置数据
        result.putParcelableArrayListExtra("PickerMediaOptions", adapter.selectedItems)
        // The selection travels under the same key that carried the parameter in. The caller must
        // match result code 1000, not RESULT_OK.
        setResult(1000, result)
        finish()
    }

    /**
     * 显示权限拒绝界面
     */
    private fun showPermissionDenied() {
        // The "去授权" button opens the system permission page. Its callback is empty because
        // onResume reloads the media after the user returns.
        findViewById<QMUIEmptyView>(R.id.emptyView).show(
            false,
            "未授予访问存储权限，无法访问本地${title}！",
            "",
            "去授权"
        ) {
            //前往授权
            XXPermissions.startPermissionActivity(this, listOf("android.permission.MANAGE_EXTERNAL_STORAGE"),
                object : OnPermissionPageCallback {
                    // onResume loads the media once access is granted.
                    override fun onGranted() {
                    }
                })
        }
    }

    /**
     * Runs on every resume, including the first one after init. While the permission is held, it
     * shows the loading state and reloads, which replaces the current list.
     */
    override fun onResume() {
        super.onResume()
        //检测权限是否开启
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            //显示正在加载数据界面
            findViewById<QMUIEmptyView>(R.id.emptyView).show(true, "正在加载...", null, null, null)
            //根据类型加载媒体
            loadMediaByType()
        }
    }

    //获取layoutId
    override fun getLayoutId(): Int = R.layout.activity_picker_media
}
