/*
 * Shows saved recognition records for one of eight categories picked by a tab, grouped under day
 * headers in a two-column grid. A title's index in tabTitles is the mtype value a record must
 * carry to appear under that tab. loadData empties the shared recordGroups list, then reads and
 * groups records on a background thread. Back on the main thread it replaces the list contents,
 * refreshes the adapter and picks which of list, empty view or login prompt is visible. Tab
 * switches, deletions and the subscribed EventBus events all lead back to loadData(tabIndex), and
 * tapping a record opens ScanResultActivity with its id.
 */
package com.ralnoza.hua.fragment

import app.ui.view.adapter.ExpandableGroupAdapter
import app.calorie.lastClickTime
import app.core.base.common.BaseFragment
import app.auth.UserManager
import com.common.util.date.format

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.image.recognition.R
import com.ralnoza.hua.activity.ScanResultActivity
import com.ralnoza.hua.loginAndVip.ui.LoginIndexActivity
import com.ralnoza.hua.entity.CmGroupEntity
import com.ralnoza.hua.entity.RecordItemModel
import com.ralnoza.hua.entity.RecordModel
import com.ralnoza.hua.entity.RefreshRecordEvent
import com.ralnoza.hua.entity.TabEntity
import com.ralnoza.hua.entity.event.EventBusBean
import com.ralnoza.hua.loginAndVip.model.UserEvent
import com.ralnoza.hua.view.DeleteNoticeView
import com.bumptech.glide.Glide
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.image.recognition.R as ImageR
import com.lxj.xpopup.XPopup

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.concurrent.thread

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class NewRecordsFragment : BaseFragment() {
    /**
     * Eight titles; each index is both the tab position and the mtype value loadData filters on,
     * so reordering them changes which records each tab shows.
     */
    private val tabTitles = arrayListOf("花草树木", "神奇动物", "蔬菜水果", "美食菜品", "汽车识别", "地标识别", "LOGO识别", "通用识别")
    /**
     * Selected tab, read by the delete callback, the event handlers and the child click so they
     * all reload or open the same category.
     */
    var tabIndex = 0
    /**
     * Same list instance the adapter reads; it is only changed on the main thread, so the
     * background load builds its own list and copies it in.
     */
    val recordGroups = ArrayList<CmGroupEntity<RecordModel>>()
    /**
     * Assigned in initData before the first loadData, which calls notifyDataSetChanged on it.
     */
    lateinit var resultAdapter: ExpandableGroupAdapter<CmGroupEntity<RecordModel>, RecordModel>

    override fun getLayoutId(): Int {
        return ImageR.layout.fragment_new_records
    }


    override fun initData() {
        super.initData()
        // The list reloads on the events below (a record saved or deleted, the user changed).
        registerEventBus()
        // One TabEntity per title in the same order, so a tab's position matches its index in
        // tabTitles.
        val tabs = ArrayList<CustomTabEntity>()
        for (tab in tabTitles) {
            tabs.add(TabEntity(tab))
        }
        requireView().findViewById<CommonTabLayout>(R.id.tabType).setTabData(tabs)
        val loginBtn = requireView().findViewById<TextView>(R.id.to_login)
        loginBtn.setOnClickListener {
            // ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - loginBtn.lastClickTime > 200L || loginBtn is Checkable) {
                loginBtn.lastClickTime = currentTimeMillis
                LoginIndexActivity.launch(context, false)
            }
        }
        // Group rows use item_hist_1 and child rows item_hist_2, both bound from recordGroups.
        resultAdapter = object : ExpandableGroupAdapter<CmGroupEntity<RecordModel>, RecordModel>(
            mActivity, recordGroups, ImageR.layout.item_hist_1, ImageR.layout.item_hist_2
        ) {
            override fun bindGroup(
                holder: BaseViewHolder,
                data: CmGroupEntity<RecordModel>,
                groupIndex: Int
            ) {
                holder.run {
                    setText(ImageR.id.title_tv, data.headerTitle)
                }
            }

            override fun bindChild(
                holder: BaseViewHolder,
                data: RecordModel,
                groupIndex: Int,
                childIndex: Int
            ) {
                holder.run {
                    val iv = get<ImageView>(ImageR.id.image_im)
                    if (!TextUtils.isEmpty(data.localPath)) {
                        Glide.with(iv).load(data.localPath).into(iv)
                    }
                    // Looks up the first result row for this record on every bind, on the main
                    // thread; when none exists, name and score are not set here.
                    val item = LitePal.where("recordId=?", data.id.toString()).findFirst(
                        RecordItemModel::class.java
                    )
                    if (item != null) {
                        setText(ImageR.id.tv_name, item.name)
                        // The score is converted to a float and scaled to a percentage with one
                        // decimal, rounding half up: 0.8765 becomes 87.7, shown as 可信度：87.7%.
                        setText(
                            ImageR.id.tv_score,
                            "可信度：${item.score?.toFloat()?.let {
                                BigDecimal(it.toDouble()).multiply(BigDecimal(100))
                                    .setScale(1, RoundingMode.HALF_UP).toString()
                            }}%"
                        )
                    }
                    val delete = get<View>(ImageR.id.delete_im)
                    delete.setOnClickListener {
                        // ignore repeated clicks within 200 ms
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - delete.lastClickTime > 200L || delete is Checkable) {
                            delete.lastClickTime = currentTimeMillis
                            // Confirmation popup; nothing is deleted until its callback's action
                            // runs.
                            XPopup.Builder(this@NewRecordsFragment.mActivity)
                                .animationDuration(XPopup.getAnimationDuration())
                                .asCustom(DeleteNoticeView(this@NewRecordsFragment.mActivity).addOnCallBack(object :
                                    DeleteNoticeView.OnCallBack {
                                    override fun action() {
                                        // The RecordModel row and its result rows are deleted.
                                        // The current tab is then reloaded so the list and
                                        // grouping reflect the removal.
                                        LitePal.delete(
                                            RecordModel::class.java,
                                            data.id
                                        )
                                        LitePal.deleteAll(RecordItemModel::class.java, "recordId=?", data.id.toString())
                                        loadData(tabIndex)
                                    }
                                })).show()
                        }
                    }
                }
            }
        }
        // The grouped layout manager consults resultAdapter to tell group rows from child rows, so
        // it is built after the adapter.
        val manager = GroupedGridLayoutManager(mContext, 2, resultAdapter)
        requireView().findViewById<RecyclerView>(R.id.recycler_records).setLayoutManager(manager)
        requireView().findViewById<RecyclerView>(R.id.recycler_records).setAdapter(resultAdapter)
        requireView().findViewById<CommonTabLayout>(R.id.tabType)
            .setOnTabSelectListener(object : OnTabSelectListener {
                // tabIndex is set before loading because loadData discards its result unless its
                // position still equals tabIndex.
                override fun onTabSelect(position: Int) {
                    tabIndex = position
                    loadData(position)
                }

                override fun onTabReselect(position: Int) {
                }
            })

        //添加点击事件
        resultAdapter.setOnChildClickListener { adapter, holder, groupIndex, childIndex ->
            val model = recordGroups[groupIndex].children[childIndex]
            // groupIndex and childIndex point into recordGroups because the adapter shares that
            // list; tabIndex is passed as the category.
            ScanResultActivity.startWithId(
                activity, tabIndex,
                model.localPath, model.id
            )
        }
        // Initial load for the first tab.
        loadData(tabIndex)
    }

    fun loadData(position: Int) {
        // Empties the list at once so the previous tab's records don't stay on screen while the
        // query runs.
        recordGroups.clear()
        resultAdapter.notifyDataSetChanged()
        // Query and grouping run on a plain background thread and touch no views.
        thread {
            // mtype is matched against the tab position as a string; newest records come first.
            val list = LitePal.select().where("mtype = ?", "$position")
                .order("time desc").find(RecordModel::class.java)
            val groups = ArrayList<CmGroupEntity<RecordModel>>()
            // Because records arrive newest first, groups are created newest day first and each
            // group's children stay newest first. Example: two records from one day and one from
            // the day before give two headers, the first holding two children.
            list.forEach {
                var group = findGroup(groups, it)
                if (group == null) {
                    group = CmGroupEntity<RecordModel>().apply {
                        headerTitle = it.time.format("yyyy-MM-dd")
                        children.add(it)
                    }
                    groups.add(group)
                } else {
                    group.children.add(it)
                }
            }
            activity?.runOnUiThread {
                // Drops the result if the view is gone or the user moved to another tab while the
                // query ran; if the activity is null this block never runs.
                if (view == null || position != tabIndex) return@runOnUiThread
                // Loads can overlap (several events in a row): the last one to finish replaces the
                // list rather than adding to it.
                recordGroups.clear()
                recordGroups.addAll(groups)
                resultAdapter.notifyDataSetChanged()
                // Visibility is chosen only after recordGroups holds the new data.
                updateViewState()
            }
        }
    }

    /**
     * Linear search by formatted day string; the record's time is reformatted for each group
     * compared, and null tells loadData to start a new group.
     */
    fun findGroup(
        groups: ArrayList<CmGroupEntity<RecordModel>>,
        find: RecordModel
    ): CmGroupEntity<RecordModel>? {
        val it = groups.iterator()
        while (it.hasNext()) {
            val group = it.next()
            if (group.headerTitle == find.time.format("yyyy-MM-dd")) {
                return group
            }
        }
        return null
    }

    /**
     * Shows exactly one of three views: the login prompt whenever logged out, whatever the data;
     * the empty view when logged in with no groups; the list otherwise.
     */
    fun updateViewState() {
        // Returns early without a view, since requireView would throw IllegalStateException.
        if (view == null) {
            return
        }
        if (!UserManager.getInstance().isLoggedIn) {
            requireView().findViewById<RecyclerView>(R.id.recycler_records).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.empty_view).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.not_login_ll).visibility = View.VISIBLE
        } else {
            if (recordGroups.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.recycler_records).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.empty_view).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.not_login_ll).visibility = View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.recycler_records).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.empty_view).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.not_login_ll).visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteEvent(messageEvent: EventBusBean) {
        // Only this tag triggers a reload in this handler.
        if (messageEvent.tag == 10004) {
            loadData(tabIndex)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doRefreshRecordEvent(refreshRecordEvent: RefreshRecordEvent) {
        // Any RefreshRecordEvent reloads the current tab.
        loadData(tabIndex)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doUserEvent(userEvent: UserEvent) {
        // A user change reloads, which also reruns updateViewState to swap between the login
        // prompt and the list.
        loadData(tabIndex)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun flash(messageEvent: EventBusBean) {
        loadData(tabIndex)
    }

}
