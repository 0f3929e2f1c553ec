/*
 * Runs a herbal search screen with three panels: hot search tags, the user's saved search history,
 * and grouped search results shown four per row. Typing, tag taps and the search button all go
 * through search, which clears the shared resultGroups list, sends a request and hands the reply
 * to handleResult. handleResult caps each group's children, refills resultGroups and then reloads
 * hot tags and history. Saved history is kept per user in SearchHistoryStore. loadHistory copies
 * it into historyList, and updateHistory turns that into the adapter list, adding an empty-string
 * entry that acts as the expand/collapse toggle.
 */
package com.ralnoza.hua.activity

import app.auth.UserManager as JUserManager
import app.calorie.SearchHistoryStore
import app.calorie.lastClickTime
import app.ui.view.adapter.ExpandableGroupAdapter
import com.ralnoza.hua.loginAndVip.ui.LoginIndexActivity
import app.ui.keyboard.KeyboardVisibilityHelper
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.image.recognition.R
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.entity.BaseModel
import com.ralnoza.hua.entity.CmGroupEntity
import com.ralnoza.hua.entity.HerbalSearchResultModel
import com.ralnoza.hua.entity.HerbalSecondTypeModel
import com.ralnoza.hua.entity.SearchHostModel
import com.ralnoza.hua.view.DeleteNoticeView
import com.ralnoza.hua.view.HerbalNoticeView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.donkingliang.groupedadapter.holder.BaseViewHolder as GroupedViewHolder
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager
import com.lxj.xpopup.core.BasePopupView
import kotlinx.android.synthetic.main.activity_herbal_search.*
import java.util.ArrayList

/**
 * Only usable by logged-in users, because both Launcher.launch overloads open the login screen
 * instead of this activity when no user is logged in.
 */
class HerbalSearchActivity : AdActivity() {
    override fun getLayoutId(): Int = R.layout.activity_herbal_search
    /**
     * Built in init over resultGroups, so any change to that list needs a notifyDataSetChanged on
     * this adapter before the grid shows it.
     */
    private lateinit var resultAdapter: ExpandableGroupAdapter<CmGroupEntity<HerbalSecondTypeModel>, HerbalSecondTypeModel>
    /**
     * Whether history entries after the first three are shown. It is read by updateHistory and by
     * HistoryAdapter to rotate the toggle arrow.
     */
    private var expanded = false
    /**
     * The same list object backs resultAdapter and is indexed by the header and child click
     * listeners, so positions they receive refer to this list.
     */
    private val resultGroups = ArrayList<CmGroupEntity<HerbalSecondTypeModel>>()

    @SuppressLint("ClickableViewAccessibility")
    override fun init() {
        window.statusBarColor = Color.WHITE
        topBar.setTitle("中药百科")
        val backButton: View = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated clicks within 200 ms
            val now = System.currentTimeMillis()
            // Clicks less than 200 ms after the last accepted one are ignored. For example, a
            // click at 1000 ms followed by one at 1150 ms gives 150, which is not more than 200,
            // so the second click does nothing. Views that are Checkable skip this check.
            if (now - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = now
                finish()
            }
        }
        hisAdapter.setEmptyView(R.layout.item_hist_empty)
        hot_search_tagview.layoutManager = GridLayoutManager(this, 4)
        hot_search_tagview.adapter = hotAdapter
        resultAdapter = object : ExpandableGroupAdapter<CmGroupEntity<HerbalSecondTypeModel>, HerbalSecondTypeModel>(mContext, resultGroups, R.layout.item_herbal_search_header, R.layout.item_herbal_search_result) {
            override fun bindGroup(holder: GroupedViewHolder, entity: CmGroupEntity<HerbalSecondTypeModel>, groupPosition: Int) {
                holder.setText(R.id.title_tv, entity.headerTitle)
                holder.get<TextView>(R.id.to_more).visibility = if (entity.isMore) View.VISIBLE else View.GONE
            }

            override fun bindChild(holder: GroupedViewHolder, t: HerbalSecondTypeModel, groupPosition: Int, childPosition: Int) {
                val img = holder.get<ImageView>(R.id.item_im)
                Glide.with(img).load(t.cover).placeholder(R.mipmap.ic_im_empty).into(img)
                holder.setText(R.id.title_tv, t.name)
            }
        }
        recy.layoutManager = GroupedGridLayoutManager(mContext, 4, resultAdapter)
        recy.adapter = resultAdapter
        hist_search_tagview.layoutManager = GridLayoutManager(this, 4)
        hist_search_tagview.adapter = hisAdapter
        // An empty item can only be the toggle marker inserted by updateHistory. Tapping it flips
        // expanded and rebuilds the list. Any other item is put into the field and searched
        // without being saved to history again.
        hisAdapter.setOnItemClickListener { _, _, position ->
            val item: String = hisAdapter.getItem(position)
            if (TextUtils.isEmpty(item)) {
                expanded = !expanded
                updateHistory()
            } else {
                search_ed.setText(item)
                search(item)
            }
        }
        // Hot tags search with saveKey left false, so tapping one does not add it to the saved
        // history.
        hotAdapter.setOnItemClickListener { _, _, position ->
            val item = hotAdapter.getItem(position)
            search_ed.setText(item)
            search(item)
        }
        resultAdapter.setOnChildClickListener { _, _, groupPosition, childPosition ->
            val model = resultGroups[groupPosition].children[childPosition]
            HerbalDetailActivity.start(mActivity, model.name, model.aid.toString())
        }
        resultAdapter.setOnHeaderClickListener { _, _, groupPosition ->
            if (resultGroups[groupPosition].isMore) {
                val links = ArrayList<HerbalSecondTypeModel>()
                // The cast holds because resultGroups is only filled in handleResult from
                // HerbalSearchResultModel data. The full items list is passed on, not the 16-item
                // capped showItems.
                links.addAll((resultGroups[groupPosition] as HerbalSearchResultModel).items)
                HerbalMoreResultActivity.launch(mActivity, links, resultGroups[groupPosition].headerTitle)
            }
        }
        // Order matters here: handleIntentName may start a search before loadHistory runs. Setting
        // the text also fires the TextWatcher, which adds the clear icon.
        if (intent.getBooleanExtra("showNotice", false)) {
            showNotice()
        }
        loadHotSearch()
        handleIntentName()
        loadHistory()
        val searchButton: View = to_search
        searchButton.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - searchButton.lastClickTime > 200L || searchButton is Checkable) {
                searchButton.lastClickTime = now
                // Text that is only spaces passes the isEmpty check below. search then trims it to
                // empty and returns without a request or a toast.
                KeyboardVisibilityHelper.hideKeyboard(currentFocus ?: window.decorView)
                val name = search_ed.text.toString()
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this@HerbalSearchActivity, "请输入您要搜索的内容", Toast.LENGTH_SHORT).show()
                } else {
                    // This is the only call that passes saveKey = true, so only searches started
                    // from the button are written to history.
                    search(name, true)
                }
            }
        }
        val drawable = ContextCompat.getDrawable(this, R.mipmap.ic_search_clear)
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        search_ed.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Emptying the field resets the screen. Results are cleared, the history/hot panel
            // (inc_search) comes back, the clear icon is removed and history is reloaded.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(search_ed.text.toString())) {
                    resultGroups.clear()
                    resultAdapter.notifyDataSetChanged()
                    inc_search.visibility = View.VISIBLE
                    empty_view.visibility = View.GONE
                    search_ed.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    loadHistory()
                } else {
                    search_ed.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        // compoundDrawables[2] is the end-side drawable. It is null while the field is empty, so
        // touches then fall through to normal editing.
        search_ed.setOnTouchListener { v, event ->
            val drawable = search_ed.compoundDrawables[2] ?: return@setOnTouchListener false
            if (event!!.action == MotionEvent.ACTION_UP) {
                // The hit area is the strip at the right edge that holds the icon. For example,
                // with a width of 600, an icon width of 40 and right padding of 20, only an
                // ACTION_UP with x above 540 clears the text. Clearing the text fires the
                // TextWatcher's empty branch.
                if (event.x > (search_ed.width
                                - drawable.intrinsicWidth
                                - search_ed.paddingRight)) {
                    search_ed.setText("")
                    empty_view.visibility = View.GONE
                    return@setOnTouchListener true
                }
                return@setOnTouchListener false
            }
            false
        }
        val clearView: View = clear_tv
        clearView.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - clearView.lastClickTime > 200L || clearView is Checkable) {
                clearView.lastClickTime = now
                // History is only wiped after the user confirms in DeleteNoticeView, whose
                // callback calls clearAllHistory.
                val builder = XPopup.Builder(mActivity)
                builder.isDestroyOnDismiss(true)
                val popupView: BasePopupView = DeleteNoticeView(mActivity, "是否清除所有搜索历史")
                        .addOnCallBack(object : DeleteNoticeView.OnCallBack {
                            override fun action() {
                                clearAllHistory()
                            }
                        })
                builder.asCustom(popupView)
                popupView.show()
            }
        }
    }

    private fun showNotice() {
        // Once the popup's callback has stored true under selectHerbalNotice, later launches with
        // showNotice skip the popup. It cannot be dismissed by touching outside it.
        val preferences = getSharedPreferences("herbal_notice", Context.MODE_PRIVATE)
        val selected = preferences.getBoolean("selectHerbalNotice", false)
        if (selected) {
            return
        }
        val builder = XPopup.Builder(mActivity)
        builder.dismissOnTouchOutside(false)
        val view: BasePopupView = HerbalNoticeView(mActivity)
                .addOnCallBack(object : HerbalNoticeView.OnCallBack {
                    override fun call(select: Boolean) {
                        preferences.edit().putBoolean("selectHerbalNotice", select).apply()
                    }
                })
        builder.asCustom(view)
        view.show()
    }

    /**
     * Builds the list the history adapter shows. With five entries a–e, the collapsed list is [a,
     * b, c, ""] and the expanded list is [a, b, c, "", d, e]. With three or fewer entries there is
     * no toggle entry. The whole section is hidden when the list is empty.
     */
    private fun updateHistory() {
        val list = ArrayList<String>()
        if (historyList.size > 3) {
            list.addAll(historyList.subList(0, 3))
            list.add("")
            if (expanded) {
                list.addAll(historyList.drop(3))
            }
        } else {
            list.addAll(historyList)
        }
        hisAdapter.setNewInstance(list)
        hisAdapter.notifyDataSetChanged()
        search_hist_rl.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * In-memory copy of the stored history for the current user. It is rebuilt from SearchHistoryStore
     * on every loadHistory.
     */
    private val historyList = ArrayList<String>()

    /**
     * The store is cleared for the current user with the same type argument 2 used by loadHistory
     * and saveHistory, so all three calls act on one history list.
     */
    private fun clearAllHistory() {
        historyList.clear()
        SearchHistoryStore.clearHistory(JUserManager.getInstance().userId, 2)
        loadHistory()
    }

    /**
     * historyList is cleared before the reload so entries are not added twice when this runs
     * again, for example after every search result.
     */
    private fun loadHistory() {
        historyList.clear()
        val userId = JUserManager.getInstance().userId
        historyList.addAll(SearchHistoryStore.loadHistory(userId, 2))
        updateHistory()
    }

    private fun loadHotSearch() {
        val get = RxHttp.get("api/medicine/popular/searches")
                .add("appid", "YOUR_APP_ID")
                .add("userId", JUserManager.getInstance().userId)
                .add("type", 2)
        // A non-200 code or null data gives an empty list, which also hides the hot search title.
        // Request errors are ignored, so the tags already shown stay in place.
        get.asParser(object : SimpleParser<BaseModel<List<SearchHostModel>>>() {})
                .to(RxLife.toMain(this))
                .subscribe({
                    val list = ArrayList<String>()
                    if (it.code == 200) {
                        it.data?.forEach {
                            list.add(it.name)
                        }
                    }
                    hotAdapter.setNewInstance(list)
                    hot_search_tv.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                }, {

                })
    }

    /**
     * The name is trimmed before it is saved or sent, so " ginseng " and "ginseng" are stored and
     * searched as the same term.
     */
    private fun search(name: String, saveKey: Boolean = false) {
        val sName = name.trim()
        if (TextUtils.isEmpty(sName)) return
        if (saveKey) {
            SearchHistoryStore.saveHistory(JUserManager.getInstance().userId, 2, sName)
        }
        // Old results are cleared before the request. If it fails, handleError leaves the grid
        // empty and does not show empty_view.
        resultGroups.clear()
        resultAdapter.notifyDataSetChanged()
        // The loading dialog opened here is closed in both handleResult and handleError, so each
        // reply path dismisses it.
        showPersistentDialog("")
        val get = RxHttp.get("api/medicine/get/type")
                .add("name", sName)
                .add("appid", "YOUR_APP_ID")
                .add("userId", JUserManager.getInstance().userId)
        get.asParser(object : SimpleParser<BaseModel<List<HerbalSearchResultModel>>>() {})
                .to(RxLife.toMain(this))
                .subscribe({
                    handleResult(it)
                }, {
                    handleError(it)
                })
    }

    /**
     * inc_search is hidden on every reply. empty_view is shown for a non-200 code or for empty or
     * null data.
     */
    private fun handleResult(model: BaseModel<List<HerbalSearchResultModel>>) {
        dismissLoadingTip()
        inc_search.visibility = View.GONE
        if (model.code == 200) {
            if (!model.data.isNullOrEmpty()) {
                empty_view.visibility = View.GONE
                for (data in model.data!!) {
                    // Each group shows at most 16 children through showItems. For example, 20
                    // items give showItems equal to the first 16 and set haveMore to true. Exactly
                    // 16 items leave haveMore untouched, because it is only ever set to true here.
                    if (data.items.size > 16) {
                        data.haveMore = true
                    }
                    val items = ArrayList<HerbalSecondTypeModel>()
                    var index = 0
                    for (item in data.items) {
                        if (index < 16) {
                            items.add(item)
                        }
                        index += 1

                    }
                    data.showItems = items
                }

                resultGroups.addAll(model.data!!)
                resultAdapter.notifyDataSetChanged()
            } else {
                empty_view.visibility = View.VISIBLE
            }
        } else {
            empty_view.visibility = View.VISIBLE
        }
        // History is reloaded so that a term just saved by search appears, and hot tags are
        // fetched again.
        loadHotSearch()
        loadHistory()
    }

    /**
     * Only closes the loading dialog. The error itself is not reported to the user.
     */
    private fun handleError(it: Throwable) {
        dismissLoadingTip()
    }

    /**
     * Set by the three-argument launch. The term is searched at once but not saved to history.
     */
    private fun handleIntentName() {
        val name = intent.getStringExtra("name")
        if (!TextUtils.isEmpty(name)) {
            search_ed.setText(name)
            search(name!!)
        }
    }

    /**
     * Both overloads put showNotice into the intent. Only the second one adds name, which
     * handleIntentName reads.
     */
    companion object Launcher {
        fun launch(context: Context, showNotice: Boolean) {
            if (JUserManager.getInstance().isLoggedIn) {
                val intent = Intent(context, HerbalSearchActivity::class.java)
                intent.putExtra("showNotice", showNotice)
                context.startActivity(intent)
            } else {
                LoginIndexActivity.launch(context, false)
            }
        }

        fun launch(context: Context, showNotice: Boolean, name: String) {
            if (JUserManager.getInstance().isLoggedIn) {
                val intent = Intent(context, HerbalSearchActivity::class.java)
                intent.putExtra("showNotice", showNotice)
                intent.putExtra("name", name)
                context.startActivity(intent)
            } else {
                LoginIndexActivity.launch(context, false)
            }
        }
    }

    /**
     * Uses the same row layout as HistoryAdapter and sets the full width, zero rotation and tag
     * background that HistoryAdapter gives ordinary entries, so the two grids look the same.
     */
    class HotSearchAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_hist) {
        override fun convert(holder: BaseViewHolder, item: String) {
            val textView = holder.getView<TextView>(R.id.item_tv)
            val params = textView.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            textView.layoutParams = params
            textView.rotation = 0F
            holder.setText(R.id.item_tv, item)
            holder.setBackgroundResource(R.id.item_tv, R.drawable.bg_search_tag)
        }
    }

    /**
     * This is an inner class so it can read expanded and the activity's resources when binding.
     */
    inner class HistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_hist) {
        override fun convert(holder: BaseViewHolder, item: String) {
            val textView = holder.getView<TextView>(R.id.item_tv)
            val isLabel = TextUtils.isEmpty(item)
            val params = textView.layoutParams
            // The toggle entry gets a narrow fixed width and an arrow background, turned 180
            // degrees while expanded. Other entries reset width, rotation and background because a
            // recycled holder may have shown the toggle before.
            if (isLabel) {
                params.width = this@HerbalSearchActivity.resources.getDimensionPixelSize(R.dimen.dp_30)
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            textView.layoutParams = params
            textView.rotation = if (isLabel && expanded) 180F else 0F
            holder.setText(R.id.item_tv, item)
            if (isLabel) {
                holder.setBackgroundResource(R.id.item_tv, R.mipmap.icon_down_gray)
            } else {
                holder.setBackgroundResource(R.id.item_tv, R.drawable.bg_search_tag)
            }
        }

    }

    /**
     * Both adapters are created with the activity object. init then attaches them to their grids
     * and sets their click listeners.
     */
    private val hisAdapter = HistoryAdapter()
    private val hotAdapter = HotSearchAdapter()
}
