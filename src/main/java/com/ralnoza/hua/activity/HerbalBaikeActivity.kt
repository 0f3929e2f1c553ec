/*
 * Shows a herbal encyclopedia screen with a tab strip whose first tab lists efficacy strings and
 * whose other tabs list the item names of one herbal type group. Two requests fill the lists when
 * init runs: one loads the efficacy list, the other adds a tab per type group. A click on an item
 * or on a search view does not open a screen directly. It stores an action code (and the clicked
 * name, when there is one) and calls startAdFlow; onAdFinished later reads that stored state to
 * choose the screen to launch, then clears it.
 */
package com.ralnoza.hua.activity

import android.content.Context
import android.view.View
import android.widget.Checkable
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.entity.BaseModel
import com.ralnoza.hua.entity.GridSpaceItemDecoration
import com.ralnoza.hua.entity.HerbalTypeModel
import com.ralnoza.hua.entity.TabEntity
import com.ralnoza.hua.util.FuncSwitchUtils
import com.ralnoza.hua.view.HerbalNoticeView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.calorie.lastClickTime
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.image.recognition.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.parse.SimpleParser
import kotlinx.android.synthetic.main.fragment_herbal_baike.*
import rxhttp.wrapper.param.RxHttp

class HerbalBaikeActivity : AdActivity() {

    private val tabTitles = arrayListOf("功效")
    private val efficacyList = arrayListOf<String>()
    /**
     * Holds the groups returned by getTypeData; onTabSelect looks up a tab's items here by
     * matching fatherName to the tab title.
     */
    private val typeList = arrayListOf<HerbalTypeModel>()
    private var selectedTypeName: String? = null
    /**
     * Sent as the "page" query value; onTabSelect resets it to 1, but the efficacy request is only
     * made from init.
     */
    private var pageIndex: Int = 1
    private val pageLimit: Int = 100
    private val efficacyAdapter = HerbalTypeAdapter()
    // 0: search by efficacy, 1: open a type, 2: plain search, -1: nothing pending
    private var pendingAction: Int = -1
    override fun getLayoutId(): Int = R.layout.fragment_herbal_baike

    override fun init() {
        // -0x1 is the ARGB int 0xFFFFFFFF, an opaque white status bar.
        window.statusBarColor = -0x1

        topBar.setTitle("中药百科")
        topBar.addLeftBackImageButton().let { view ->
            // Ignore clicks that follow the previous one within 200 ms
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // A Checkable view skips the 200 ms check, so every click on one is handled.
                if (currentTimeMillis - view.lastClickTime > 200L || view is Checkable) {
                    view.lastClickTime = currentTimeMillis
                    finish()
                }
            }
        }
        recy.addItemDecoration(GridSpaceItemDecoration(4, 8, 8))

        recy.adapter = efficacyAdapter
        recy2.addItemDecoration(GridSpaceItemDecoration(4, 8, 8))
        recy2.adapter = typeAdapter
        // Both list clicks only record what to open; the launch happens in onAdFinished, which
        // needs selectedTypeName to be non-null for codes 0 and 1.
        efficacyAdapter.setOnItemClickListener { adapter, view, position ->
            selectedTypeName = efficacyAdapter.getItem(position)
            pendingAction = 0
            startAdFlow(HerbalSearchActivity::class.java.simpleName)
        }
        typeAdapter.setOnItemClickListener { adapter, view, position ->
            selectedTypeName = typeAdapter.getItem(position)
            pendingAction = 1
            startAdFlow(HerbalOtherTypeActivity::class.java.simpleName)
        }

        tabType.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Position 0 swaps in the efficacy list. Any other position rebuilds the second
                // list from the first typeList group whose fatherName equals the current tab's
                // title; with no match the list is empty.
                pageIndex = 1
                if (position == 0) {
                    efficacyAdapter.setNewInstance(efficacyList)
                    recy2.visibility = View.GONE
                    recy.visibility = View.VISIBLE
                } else {
                    val currentTab = tabTitles[tabType.currentTab]
                    val list = arrayListOf<String>()
                    for (model in typeList) {
                        if (model.fatherName == currentTab) {
                            model.items.forEach { item ->
                                list.add(item.name)
                            }
                            // Only the first matching group is used, even if later groups share
                            // its fatherName.
                            break
                        }
                    }
                    recy2.visibility = View.VISIBLE
                    recy.visibility = View.GONE
                    typeAdapter.setNewInstance(list)
                    return
                }

            }

            override fun onTabReselect(position: Int) {
            }
        })
        // Both search views share the debounce and route through openSearch, which records code 2.
        search_hint.let { view ->
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - view.lastClickTime > 200L || view is Checkable) {
                    view.lastClickTime = currentTimeMillis
                    openSearch()
                }
            }
        }
        to_search.let { view ->
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - view.lastClickTime > 200L || view is Checkable) {
                    view.lastClickTime = currentTimeMillis
                    openSearch()
                }
            }
        }

        getMedicineEfficacy()
        getTypeData()
        showNotice()
    }

    private val typeAdapter: HerbalTypeAdapter = HerbalTypeAdapter()

    private fun showNotice() {
        val sharedPreferences = getSharedPreferences("herbal_notice",0)
        val isSelect = sharedPreferences.getBoolean("selectHerbalNotice",false)
        // Once the popup callback stores true, later visits skip the notice; a stored false brings
        // it back on the next init.
        if (isSelect) return
        XPopup.Builder(mActivity).run {
            // The user has to leave through the popup view itself, because touching outside does
            // not dismiss it.
            dismissOnTouchOutside(false)
            val view: BasePopupView = HerbalNoticeView(mActivity).addOnCallBack(object : HerbalNoticeView.OnCallBack {
                override fun call(selected: Boolean) {
                    sharedPreferences.edit().putBoolean("selectHerbalNotice", selected).apply()
                }
            })
            asCustom(view)
            view.show()
        }

    }

    private fun getTypeData() {
        RxHttp.get("api/medicine/get/typeData")
            .asParser(object :
                SimpleParser<BaseModel<List<HerbalTypeModel>>>() {})
            .to(RxLife.toMain(this))
            .subscribe({
                // Titles are appended after the fixed first entry, so tab index n > 0 matches data
                // item n - 1. A null data field leaves only that first tab, and a failed request
                // is ignored by the empty error handler.
                it.data?.forEach { item ->
                    tabTitles.add(item.fatherName)
                }
                it.data?.let { list -> typeList.addAll(list) }

                val tabEntities = arrayListOf<CustomTabEntity>()
                tabTitles.forEach { name ->
                    tabEntities.add(TabEntity(name))
                }
                // Tabs exist only after this response arrives, so tab clicks cannot happen before
                // typeList is filled.
                tabType.setTabData(tabEntities)
                tabType.currentTab = 0
            }, {})
    }

    private fun getMedicineEfficacy() {
        RxHttp.get("api/medicine/get/efficacy")
            .add("page", pageIndex)
            .add("limit", pageLimit)
            .asParser(object :
                SimpleParser<BaseModel<List<String>>>() {})
            .to(RxLife.toMain(this))
            .subscribe({
                // Results are appended to the same list the adapter is given. Calling this again
                // without clearing would show duplicates.
                it.data?.let { list -> if (list.isNotEmpty()) efficacyList.addAll(list) }
                // RxLife.toMain delivers this on the main thread, so the adapter can be touched
                // here.
                efficacyAdapter.setNewInstance(efficacyList)
            }, {})
    }

    private fun openSearch() {
        pendingAction = 2
        startAdFlow(HerbalSearchActivity::class.java.simpleName)
    }

    override fun onAdFinished() {
        when (pendingAction) {
            // Codes 0 and 2 both open the search screen, but only code 0 passes the clicked name
            // to it.
            0 -> selectedTypeName?.let {
                // The target screen's simple name is set as the pay referer before each launch,
                // and the same name was passed to startAdFlow.
                FuncSwitchUtils.setPayReferer(HerbalSearchActivity::class.java.simpleName)
                HerbalSearchActivity.launch(mActivity, false, it)
            }
            1 -> selectedTypeName?.let {
                FuncSwitchUtils.setPayReferer(HerbalOtherTypeActivity::class.java.simpleName)
                HerbalOtherTypeActivity.launch(mActivity, it)
            }

            2 -> {
                FuncSwitchUtils.setPayReferer(HerbalSearchActivity::class.java.simpleName)
                HerbalSearchActivity.launch(mActivity, false)
            }

        }

        // Cleared for every value, including an unknown one, so a later onAdFinished does
        // nothing until a new click records an action.
        pendingAction = -1
        selectedTypeName = null
    }

    /**
     * Binds each string to the type_tv text view; the efficacy grid and the type grid each use
     * their own instance.
     */
    class HerbalTypeAdapter : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_herbal_type
    ) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.type_tv, item)
        }
    }
    companion object Launcher {
        /**
         * Starts the screen with a plain intent that carries no extras, so all of its data comes
         * from its own requests.
         */
        fun launch(context: Context) {
            val intent = android.content.Intent(context, HerbalBaikeActivity::class.java)
            context.startActivity(intent)
        }
    }
}
