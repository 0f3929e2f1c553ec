/*
 * Shows stored RecordModel rows in a two-column grid, newest first, lets the user mark rows and
 * delete the marked ones, and opens a recognition screen for a tapped row. recordModels is the
 * list passed to the adapter with setNewInstance. Selection changes, reloads and deletion update
 * that list and then call notifyDataSetChanged, so the grid redraws from it. allSelected mirrors
 * the select-all button's label. model holds the tapped row between onItemClick and openRecord.
 * Two EventBus subscribers reload the rows from LitePal on the main thread.
 */
package com.ralnoza.hua.fragment

import app.calorie.ViewTag as ClickTimeUtils
import common.base.ui.fragment.BaseFragment
import app.load.Action.GlideImages
import common.popup.core.builder.PopupAnimationUtils
import common.popup.core.builder.PopupBuilder
import org.greenrobot.eventbus.Subscribe

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.ralnoza.hua.activity.Recognition1Activity
import com.ralnoza.hua.activity.RecognitionTxtActivity
import com.ralnoza.hua.entity.RecordModel
import com.ralnoza.hua.entity.RefreshRecordEvent
import com.ralnoza.hua.entity.event.EventBusBean
import com.ralnoza.hua.view.DeleteNoticeView
import com.ralnoza.hua.view.dragselectrecyclerview.DragSelectionProcessor
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.image.recognition.R
import com.lxj.xpopup.core.BasePopupView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_records.*

import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class RecordsFragment : BaseFragment() {
    private val selectionMode = DragSelectionProcessor.Mode.ToggleAndUndo
    /**
     * Owned by the fragment but shared with mAdapter, so changing it without notifying the adapter
     * leaves the grid showing stale rows.
     */
    val recordModels: ArrayList<RecordModel> = ArrayList()
    private lateinit var mAdapter: RecordsAdapter
    var allSelected = false
    /**
     * Assigned only in onItemClick; openRecord reads it, so calling onAction before any tap would
     * access it uninitialized.
     */
    lateinit var model: RecordModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_records
    }

    override fun initView() {
        onBannerClick()
    }

    /**
     * Only the check icon is registered as a child click id, but the id is still compared before
     * the tapped row's select flag is flipped.
     */
    private fun onCheckClick(view: View, position: Int) {
        if (view.id == R.id.ivcheck) {
            val item = mAdapter.getItem(position)
            item.select = !item.select
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun onDeleteClick(view: View) {
        // An empty list also counts as nothing selected, so the toast shows and no popup opens.
        val anyItemSelect = recordModels.any { it.select }

        if (!anyItemSelect) {
            Toast.makeText(requireActivity(), "请选择需要删除的数据", Toast.LENGTH_SHORT).show()
            return
        }

        val builder = PopupBuilder(mActivity)
        builder.setAnimation(PopupAnimationUtils.defaultAnimation())
        val popupView: BasePopupView = DeleteNoticeView(mActivity).addOnCallBack(object : DeleteNoticeView.OnCallBack {
            override fun action() {
                if (mAdapter.data.isEmpty()) {
                    Toast.makeText(requireActivity(), "已全部删除", Toast.LENGTH_SHORT).show()
                    return
                }
                filterRecords("")
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the list; item.delete() removes the matching LitePal row as well.
                val iterator = recordModels.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.select) {
                        iterator.remove()
                        item.delete()
                    }
                }
                // The list is rebuilt from the database afterwards so it matches what is still
                // stored, in the same time-descending order used at load.
                val list: List<RecordModel> = LitePal.order("time desc").find(RecordModel::class.java)
                recordModels.clear()
                recordModels.addAll(list)
                updateSelectState()
                reloadList()
            }
        })
        builder.asCustom(popupView)
        popupView.show()
    }

    override fun initData() {
        mAdapter = RecordsAdapter()
        mAdapter.setEmptyView(createEmptyView())
        mAdapter.addChildClickViewIds(R.id.ivcheck)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            onCheckClick(view = view, position = position)
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            onItemClick(position = position)
        }
        // Two columns: for example, five records fill three rows, with one cell in the last row.
        val layoutManager = GridLayoutManager(mContext, 2)
        recycler_records.layoutManager = layoutManager
        recycler_records.adapter = mAdapter
        val list: List<RecordModel> = LitePal.order("time desc").find(RecordModel::class.java)
        Log.e("recordItemData", list.size.toString() + "")
        recordModels.addAll(list)
        // The adapter keeps this same list instance, so later edits to recordModels show after a
        // notify call.
        mAdapter.setNewInstance(recordModels)
        updateSelectState()

        val view: View = select_all
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentClickTime = System.currentTimeMillis()
                //屏蔽多次点击
                if (currentClickTime - ClickTimeUtils.getLastClickTime(view) > 200 || view is Checkable) {
                    ClickTimeUtils.setLastClickTime(view, currentClickTime)
                    allSelected = !allSelected
                    if (allSelected) {
                        select_all.text = "取消全选"
                    } else {
                        select_all.text = "全选"
                    }
                    // Every row takes the new allSelected value, so one press marks or clears all
                    // rows rather than toggling each one.
                    for (item in recordModels) {
                        item.select = allSelected
                    }
                    updateSelectState()
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
        delete_ll.setOnClickListener { v: View -> onDeleteClick(v) }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Reacts only to events whose tag equals 10004 and ignores all others; the rows are then
     * reloaded from LitePal in time-descending order.
     */
    fun deleteEvent(event: EventBusBean) {
        if (event.tag == 10004) {
            val list: List<RecordModel> = LitePal.order("time desc").find(RecordModel::class.java)
            recordModels.clear()
            recordModels.addAll(list)
            updateSelectState()
        }
    }

    /**
     * When no rows remain, the flag and the button label are reset, so an empty grid never shows
     * the cancel-all label.
     */
    fun updateSelectState() {
        if (recordModels.size == 0) {
            allSelected = false
            select_all.text = "全选"
        }
        mAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doRefreshRecordEvent(event: RefreshRecordEvent) {
        // setList swaps in a fresh time-descending query instead of editing the list in place.
        mAdapter.setList(LitePal.order("time desc").find(RecordModel::class.java))
        updateSelectState()
        // Scrolling to the top shows the newest record; the guard skips the scroll when the grid
        // is empty.
        if (mAdapter.itemCount > 0) {
            recycler_records.scrollToPosition(0)
        }
    }

    override fun onAction() {
        super.onAction()
        // post defers opening until the RecyclerView's next message-queue turn, after the current
        // click dispatch.
        recycler_records.post { openRecord() }
    }

    private fun openRecord() {
        // A record whose type equals this exact string opens RecognitionTxtActivity; every other
        // type opens Recognition1Activity, which also receives mtype.
        if (model.type == "拍照提取") {
            RecognitionTxtActivity.start(mContext, model.localPath, model.id)
        } else {
            Recognition1Activity.start(
                mContext,
                model.mtype,
                model.localPath,
                model.id
            )
        }
    }

    private fun onItemClick(position: Int) {
        model = mAdapter.getItem(position)
        onAction()
    }

    /**
     * Used as the adapter's empty view, so this image fills the grid area whenever there are no
     * rows.
     */
    private fun createEmptyView(): View {
        return ImageView(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.mipmap.ic_records_empty)
        }
    }

    class RecordsAdapter : BaseQuickAdapter<RecordModel, BaseViewHolder>(R.layout.item_records) {

        /**
         * One formatter per adapter instance, built with the default locale; convert runs on the
         * main thread, so the instance is not shared across threads.
         */
        private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())

        override fun convert(
            holder: BaseViewHolder,
            item: RecordModel
        ) {
            GlideImages.with(context).load(item.localPath)
                .placeholder(R.mipmap.ic_recognition_img)
                .centerCrop()
                .into(holder.getView<ImageView>(R.id.qiv2_item))

            holder.setText(R.id.tv_item1, item.type)
            holder.setText(
                R.id.tv_item2,
                dateFormat.format(Date(item.time))
            )
            val checkview: ImageView = holder.getView<ImageView>(R.id.ivcheck)
            // The icon is set in both branches because holders are recycled, and a recycled holder
            // would otherwise keep the previous row's check state.
            if (item.select) {
                checkview.setImageResource(R.mipmap.checkbox_green_sel)
            } else {
                checkview.setImageResource(R.mipmap.checkbox_green_nor)
            }
        }
    }
}
