/*
 * Shows a plant encyclopedia screen with a strip of group names from the server, a paged list of
 * plants for the selected group, and a search entry. Loading the groups selects the first one and
 * requests its first page. Changing group, from the strip or the popup, resets paging and reloads.
 * Tapping a plant or the search entry records that choice in baike or pendingAction and starts an
 * ad flow. onAdFinished then acts on the recorded choice and clears it, while page and title hold
 * the request state shared by every plant load.
 */
package com.ralnoza.hua.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.entity.BaikeModel
import com.ralnoza.hua.entity.BaseModel
import com.ralnoza.hua.util.FuncSwitchUtils
import com.ralnoza.hua.view.TabMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.image.recognition.R
import com.lxj.xpopup.core.BasePopupView
import kotlinx.android.synthetic.main.frag_baike.*
import com.chad.library.adapter.base.module.LoadMoreModule
import com.ralnoza.hua.loginAndVip.ui.LoginIndexActivity
import app.auth.UserManager
import app.calorie.getLastClickTime
import app.calorie.setLastClickTime
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.parse.SimpleParser
import rxhttp.wrapper.param.RxHttp
import java.util.ArrayList

class BaiKeActivity : AdActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BaiKeActivity::class.java))
        }
    }

    /**
     * Plant tapped before the ad flow; when it is non-null, onAdFinished opens its detail page.
     */
    private var baike: BaikeModel? = null
    private val groupAdapter = GroupAdapter()
    private val listAdapter = BaikeAdapter()
    private val searchAdapter = BaikeAdapter()
    private val tabsList = ArrayList<String>()
    /**
     * One-based page index sent with each plant request; it is reset to 1 whenever the group
     * changes.
     */
    private var page = 1
    private val pageSize = 10
    private var title = ""
    /**
     * -1 means nothing is pending; 0 means open search once the ad finishes.
     */
    private var pendingAction = -1

    override fun onAdFinished() {
        super.onAdFinished()
        // baike takes precedence over pendingAction, and both are reset afterwards so a later ad
        // finish with no new tap does nothing.
        if (baike != null) {
            FuncSwitchUtils.countFunctionUse("baiKe")
            BaiKeDetailActivity.start(mActivity, baike!!)
        } else if (pendingAction == 0) {
            // Search requires a login; without one the login screen opens and the search use is
            // not counted.
            if (UserManager.getInstance().isLoggedIn())
            {
                FuncSwitchUtils.countFunctionUse("search")
                startActivity(Intent(this@BaiKeActivity, SearchActivity::class.java))
            } else
                LoginIndexActivity.launch(this@BaiKeActivity, false)
        }
        baike = null
        pendingAction = -1
    }

    override fun init() {
        // -0x1 is the ARGB int 0xFFFFFFFF, opaque white.
        window.statusBarColor = -0x1
        topBar.setTitle("植物百科")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // Ignore clicks that follow the previous one within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable views skip the throttle. For other views, clicks at 1000 ms and then 1150
            // ms differ by 150, which is not above 200, so the second click is ignored.
            if (currentTimeMillis - backButton.getLastClickTime() > 200L || backButton is Checkable) {
                backButton.setLastClickTime(currentTimeMillis)
                finish()
            }
        }

        tabs.adapter = groupAdapter
        recy.adapter = listAdapter
        recy_search.adapter = searchAdapter
        listAdapter.setEmptyView(createEmptyView())
        loadGroups()

        listAdapter.loadMoreModule.isEnableLoadMore = true
        // page is raised before the request; onLoadFailed lowers it again so the next attempt asks
        // for the same page.
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            page++
            loadPlants()
        }
        val showMoreView = show_more
        showMoreView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - showMoreView.getLastClickTime() > 200L || showMoreView is Checkable) {
                showMoreView.setLastClickTime(currentTimeMillis)
                val builder = XPopup.Builder(this@BaiKeActivity)
                builder.atView(show_more)
                // The popup reads the shared tabsList and the current selection, and its callback
                // repeats the steps of the tab click handler.
                val popupView: BasePopupView = TabMoreView(this@BaiKeActivity, tabsList, groupAdapter.selectPosition)
                    .addOnCallBack(object : TabMoreView.OnCallBack {
                        override fun call(i: Int) {
                            groupAdapter.setSelect(i)
                            title = groupAdapter.getItem(i)
                            page = 1
                            // Clearing the list keeps the previous group's plants from showing
                            // while page 1 loads.
                            listAdapter.setNewInstance(null)
                            loadPlants()
                        }
                    })
                builder.asCustom(popupView)
                popupView.show()
            }
        }

        groupAdapter.setOnItemClickListener { _, _, position ->
            groupAdapter.setSelect(position)
            page = 1
            title = groupAdapter.getItem(position)
            listAdapter.setNewInstance(null)
            loadPlants()
        }
        listAdapter.setOnItemClickListener { _, _, position ->
            baike = listAdapter.getItem(position)
            startAdFlow("baiKe")
        }

        searchAdapter.setOnItemClickListener { _, _, position ->
            baike = searchAdapter.getItem(position)
            startAdFlow("baiKe")
        }
        val searchEntry = to_search_car
        searchEntry.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - searchEntry.getLastClickTime() > 200L || searchEntry is Checkable) {
                searchEntry.setLastClickTime(currentTimeMillis)
                // Clearing baike makes onAdFinished take the search branch rather than opening a
                // detail page.
                pendingAction = 0
                baike = null
                startAdFlow("search")
            }
        }

    }

    /**
     * Rolls back the increment from load more: a failure on page 3 returns to 2, and a failure on
     * page 1 stays at 1 because of the floor.
     */
    private fun onLoadFailed() {
        page--
        if (page < 1) page = 1
        // Marks the load as complete rather than failed, so scrolling can trigger load more again.
        listAdapter.loadMoreModule.loadMoreComplete()
    }

    private fun createEmptyView(): View {
        return LayoutInflater.from(this).inflate(R.layout.empty_view, recy, false)
    }

    private fun loadPlants() {
        RxHttp.get("api/herbal/plants/getPage/title")
            .add("limit", pageSize)
            .add("page", page)
            .add("title", title)
            .asParser(object : SimpleParser<BaseModel<ArrayList<BaikeModel>>>() {})
            .to(RxLife.toMain(this))
            .subscribe({
                // Page 1 replaces the list and later pages append. Load more ends only on an empty
                // page, so a short page of 4 with pageSize 10 still allows one more request.
                if (it.code == 200) {
                    if (page == 1)
                        listAdapter.setNewInstance(it.data)
                    else it.data?.let { it1 -> listAdapter.addData(it1) }

                    // Null data makes this comparison false, so loadMoreComplete runs instead of
                    // loadMoreEnd.
                    if (it.data?.isEmpty() == true)
                        listAdapter.loadMoreModule.loadMoreEnd()
                    else
                        listAdapter.loadMoreModule.loadMoreComplete()
                } else
                    onLoadFailed()
            }, { onLoadFailed() })
    }

    /**
     * Group load errors are dropped, which leaves the tabs empty and loads no plants.
     */
    private fun ignoreGroupError(e: Throwable) {}

    private fun loadGroups() {
        RxHttp.get("api/herbal/plants/get/group")
            .asParser(object : SimpleParser<BaseModel<ArrayList<String>>>() {})
            .to(RxLife.toMain(this))
            .subscribe({ model ->
                model.data?.also { tabsList.addAll(it) }
                // The adapter receives the same list object that the popup reads.
                groupAdapter.setNewInstance(tabsList)
                if (tabsList.isNotEmpty()) {
                    title = tabsList[0]
                    groupAdapter.setSelect(0)
                    loadPlants()
                }
            }, ::ignoreGroupError)
    }

    class GroupAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bk_group) {

        /**
         * Changed only through setSelect, which then redraws every row.
         */
        var selectPosition = 0
            private set

        override fun convert(holder: BaseViewHolder, item: String) {
            // The highlight follows the adapter position, not the group name.
            holder.getView<TextView>(R.id.title_tv).isSelected = selectPosition == holder.bindingAdapterPosition
            holder.setText(R.id.title_tv, item)
        }

        fun setSelect(select: Int) {
            this.selectPosition = select
            notifyDataSetChanged()
        }
    }

    /**
     * LoadMoreModule provides the loadMoreModule used by listAdapter. searchAdapter uses the same
     * class.
     */
    class BaikeAdapter : BaseQuickAdapter<BaikeModel, BaseViewHolder>(R.layout.item_bk), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: BaikeModel) {
            holder.setText(R.id.title_tv, item.name)
            holder.setText(R.id.bi_name_tv, item.academicName)
            holder.setText(R.id.type_tv, item.plantType)
            holder.setText(R.id.hot_sor_tv, item.heat)
            val imageView = holder.getView<ImageView>(R.id.item_im)
            Glide.with(imageView).load(item.url).into(imageView)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_baike
    }
}
