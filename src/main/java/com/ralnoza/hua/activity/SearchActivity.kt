/*
 * Runs a plant encyclopedia search screen where a keyword comes from the text field, a history
 * tag, a hot tag or the launching intent, and each path ends in searchByName. searchByName saves
 * the keyword, posts it to the server and fills the result grid. Tapping a result stores it in
 * selectedBaikeModel and starts an ad flow, and onAdFinished then opens the detail screen.
 * Displayed history is rebuilt from the searchHistory copy of SearchHistoryStore (user id, type
 * 1), and the expanded flag decides how much of it shows. init must run before any search because
 * the adapters are lateinit and the response callbacks use them.
 */
package com.ralnoza.hua.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.UserManager
import app.calorie.SearchHistoryStore
import app.calorie.ViewTag.getLastClickTime
import app.calorie.ViewTag.setLastClickTime
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.entity.BaikeModel
import com.ralnoza.hua.entity.BaseModel
import com.ralnoza.hua.util.FuncSwitchUtils
import com.ralnoza.hua.view.DeleteNoticeView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.image.recognition.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import app.ui.keyboard.KeyboardVisibilityHelper
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class SearchActivity : AdActivity() {
    /**
     * Whether history entries past the third are listed; HistoryAdapter reads it through
     * isExpanded to rotate the toggle icon.
     */
    private var expanded = false
    /**
     * Result tapped while its ad plays; onAdFinished consumes it and sets it back to null.
     */
    private var selectedBaikeModel: BaikeModel? = null

    lateinit var histAdapter: HistoryAdapter

    lateinit var hotAdapter: HotSearchAdapter

    lateinit var resultAdapter: ResultAdapter

    /**
     * In-memory copy of the stored history list, refilled by loadHistory and turned into the
     * displayed list by flushHistory.
     */
    private val searchHistory = ArrayList<String>()

    fun isExpanded(): Boolean {
        return expanded
    }

    /**
     * Blank or whitespace-only input returns before anything is saved or sent. For example, "
     * rose " is stored and sent as "rose".
     */
    fun searchByName(name: String) {
        val keyword = name.trim()
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        // Saved before the request, so a keyword stays in history even when the request fails.
        SearchHistoryStore.saveHistory(UserManager.getInstance().userId, 1, keyword)
        showPersistentDialog("")
        val request = RxHttp.postForm("api/herbal/plants/get/new/name")
        request.add("name", keyword)
        request.add("appid", "YOUR_APP_ID")
        request.add("userId", UserManager.getInstance().userId)
        // RxLife.toMain delivers the result on the main thread and binds the subscription to this
        // activity, so the callbacks can touch views.
        request.asParser(object : SimpleParser<BaseModel<ArrayList<BaikeModel>>>() {})
            .to(RxLife.toMain(this))
            .subscribe({ searchModel: BaseModel<ArrayList<BaikeModel>> ->
                dismissLoadingTip()
                findViewById<View>(R.id.inc_search).visibility = View.GONE
                // Any other code leaves the previous results in the adapter and the empty view
                // untouched, unless the adapter was already empty (checked below).
                if (searchModel.code == 200) {
                    if (searchModel.data != null && !searchModel.data!!.isEmpty()) {
                        findViewById<View>(R.id.empty_view).visibility = View.GONE
                        resultAdapter.setNewInstance(searchModel.data)
                    } else {
                        findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
                    }
                }
                // Covers a non-200 reply after the field was cleared: the adapter is then empty,
                // so the empty view appears.
                if (resultAdapter.data.isEmpty()) {
                    findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
                }
                // Reloading history here makes the keyword saved above show up in the tags.
                refreshHotKeywords()
                loadHistory()
            }, { dismissLoadingTip() })
    }

    /**
     * A detail screen opens only when a result was picked. The field is reset either way, so a
     * later ad completion can't reopen the same entry.
     */
    override fun onAdFinished() {
        super.onAdFinished()
        if (selectedBaikeModel != null) {
            FuncSwitchUtils.countFunctionUse("baiKe")
            BaiKeDetailActivity.start(mActivity, selectedBaikeModel!!)
        }
        selectedBaikeModel = null
    }

    // 加载历史数据
    private fun loadHistory() {
        // Clearing first keeps a reload from duplicating entries.
        searchHistory.clear()
        searchHistory.addAll(SearchHistoryStore.loadHistory(UserManager.getInstance().userId, 1))
        flushHistory()
    }

    private fun flushHistory() {
        val flushHistories = ArrayList<String>()
        // Over three entries, the first three stay visible and an empty string is added as the
        // expand/collapse toggle. The rest follow only while expanded is true. With 5 entries:
        // 4 items when false, 6 when true.
        if (searchHistory.size > 3) {
            flushHistories.addAll(searchHistory.take(3))
            flushHistories.add("")
            if (expanded) {
                flushHistories.addAll(searchHistory.drop(3))
            }
        } else {
            flushHistories.addAll(searchHistory)
        }
        histAdapter.setNewInstance(flushHistories)
        histAdapter.notifyDataSetChanged()
        // The whole history section is hidden when the built list is empty, so the adapter's empty
        // layout is never visible.
        findViewById<View>(R.id.search_hist_rl).visibility =
            if (flushHistories.isEmpty()) View.GONE else View.VISIBLE
    }

    // 清空所有历史记录。
    fun clearHistory() {
        // The store is cleared, then the list is reloaded from it, so the screen shows exactly
        // what the store now holds.
        searchHistory.clear()
        SearchHistoryStore.clearHistory(UserManager.getInstance().userId, 1)
        loadHistory()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun init() {
        window.statusBarColor = Color.WHITE
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("植物百科")
        val leftBack = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        leftBack.setOnClickListener {
            // 200ms 内的重复点击忽略
            val currentTimeMillis = System.currentTimeMillis()
            // A click counts only if more than 200 ms passed since the last accepted one on this
            // view, and Checkable views skip the check. Taps at 1000, 1150 and 1250 ms: the second
            // is dropped (150 ms), and the third is accepted (250 ms from 1000, because dropped
            // taps don't update the time).
            if (currentTimeMillis - getLastClickTime(leftBack) > 200L || leftBack is Checkable) {
                setLastClickTime(leftBack, currentTimeMillis)
                finish()
            }
        }
        // 历史记录
        histAdapter = HistoryAdapter()
        histAdapter.setEmptyView(R.layout.item_hist_empty)
        // 热门关键字
        hotAdapter = HotSearchAdapter()
        // 结果列表
        resultAdapter = ResultAdapter()
        // Hot and history tags both use four-column grids.
        findViewById<RecyclerView>(R.id.hot_search_tagview).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.hot_search_tagview).adapter = hotAdapter
        findViewById<RecyclerView>(R.id.recy).adapter = resultAdapter
        histAdapter.setOnItemClickListener { adapter, view, position ->
            val tagName = histAdapter.getItem(position)
            // The empty entry is the toggle added by flushHistory. Flipping expanded and
            // rebuilding the list shows or hides the entries past the third.
            if(TextUtils.isEmpty(tagName)){
                expanded = !expanded
                flushHistory()
            }else{
                findViewById<EditText>(R.id.search_ed).setText(tagName)
                searchByName(tagName)
            }
        }
        hotAdapter.setOnItemClickListener { adapter, view, position ->
            val hotName = hotAdapter.getItem(position)
            findViewById<EditText>(R.id.search_ed).setText(hotName)
            searchByName(hotName)
        }
        // The detail screen isn't opened here: it waits for onAdFinished, which reads
        // selectedBaikeModel.
        resultAdapter.setOnItemClickListener { adapter, view, position ->
            selectedBaikeModel = resultAdapter.getItem(position)
            startAdFlow("baiKe")
        }
        // 历史记录
        findViewById<RecyclerView>(R.id.hist_search_tagview).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.hist_search_tagview).adapter = histAdapter
        // Runs after every adapter is assigned, since handleIntentExtra can call searchByName,
        // whose callback uses resultAdapter and histAdapter.
        refreshHotKeywords()
        handleIntentExtra()
        loadHistory()
        val tv = findViewById<TextView>(R.id.to_search)
        tv.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(tv) > 200L || tv is Checkable) {
                setLastClickTime(tv, currentTimeMillis)
                // The decor view is the fallback when nothing has focus.
                KeyboardVisibilityHelper.hideKeyboard(currentFocus ?: window.decorView)
                val keyword = findViewById<EditText>(R.id.search_ed).text.toString()
                // Only an empty field gets the toast. Spaces pass this check, and searchByName
                // then returns silently after trimming.
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(this@SearchActivity, "请输入您要搜索的内容", Toast.LENGTH_SHORT).show()
                } else {
                    searchByName(keyword)
                }
            }
        }
        val drawable = ContextCompat.getDrawable(this, R.mipmap.ic_search_clear)
        // Bounds are set once so the same drawable can be attached to the field whenever text is
        // present.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        findViewById<EditText>(R.id.search_ed).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // An empty field resets the screen to its start state: results cleared,
                // history/hot panel inc_search shown, empty view and clear icon hidden.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.search_ed).text.toString())) {
                    resultAdapter.setNewInstance(null)
                    findViewById<View>(R.id.inc_search).visibility = View.VISIBLE
                    findViewById<View>(R.id.empty_view).visibility = View.GONE
                    findViewById<EditText>(R.id.search_ed).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                } else {
                    findViewById<EditText>(R.id.search_ed).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        findViewById<EditText>(R.id.search_ed).setOnTouchListener { v: View?, event: MotionEvent ->
            if (findViewById<EditText>(R.id.search_ed).compoundDrawables[2] != null && event.action == MotionEvent.ACTION_UP) {
                val drawableWidth = findViewById<EditText>(R.id.search_ed).compoundDrawables[2].intrinsicWidth
                // With width 600, icon 48 and paddingRight 16, any x above 536 clears the text.
                if (event.x > findViewById<EditText>(R.id.search_ed).width - drawableWidth - findViewById<EditText>(R.id.search_ed).paddingRight) {
                    // Setting empty text fires onTextChanged, which resets the result views.
                    // Returning true keeps the EditText from handling this tap.
                    findViewById<EditText>(R.id.search_ed).setText("")
                    return@setOnTouchListener true
                }
            }
            // Other touches return false so the EditText still handles focus and cursor placement.
            false
        }
        val clearTv = findViewById<TextView>(R.id.clear_tv)
        clearTv.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(clearTv) > 200L || clearTv is Checkable) {
                setLastClickTime(clearTv, currentTimeMillis)
                // History is cleared only from the confirm dialog's callback, never directly by
                // this click.
                val tooltipBuilder = XPopup.Builder(mActivity)
                tooltipBuilder.isDestroyOnDismiss(true)
                val callview = DeleteNoticeView(mActivity, "是否清除所有搜索历史")
                val popupView: BasePopupView = callview.addOnCallBack(object : DeleteNoticeView.OnCallBack {
                    override fun action() {
                        clearHistory()
                    }
                })
                tooltipBuilder.asCustom(popupView)
                popupView.show()
            }
        }
    }

    private fun handleIntentExtra() {
        // An optional "name" extra starts a search as soon as the screen opens and fills the field
        // with it.
        val baikeName = intent.getStringExtra("name")
        if (!TextUtils.isEmpty(baikeName)) {
            findViewById<EditText>(R.id.search_ed).setText(baikeName)
            searchByName(baikeName!!)
        }
    }

    /**
     * Only the names of the returned models are kept as hot tags. A non-200 code or null data
     * gives an empty list, which hides the hot header. Network errors are ignored, leaving the
     * previous tags in place.
     */
    fun refreshHotKeywords() {
        RxHttp.get("api/herbal/plants/get/popular")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().userId)
            .asParser(object : SimpleParser<BaseModel<ArrayList<BaikeModel>>>() {})
            .to(RxLife.toMain(this))
            .subscribe({ baikeModelBaseModel: BaseModel<ArrayList<BaikeModel>> ->
                val tagList = ArrayList<String>()
                if (baikeModelBaseModel.code == 200 && baikeModelBaseModel.data != null) {
                    for (baikeModel in baikeModelBaseModel.data!!) {
                        tagList.add(baikeModel.name)
                    }
                }
                hotAdapter.setList(tagList)
                findViewById<View>(R.id.search_hot_tv).visibility = if (tagList.isEmpty()) View.GONE else View.VISIBLE
            }, {})
    }

    /**
     * Inner so convert can read isExpanded from the activity. An empty string marks the
     * expand/collapse toggle.
     */
    inner class HistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_hist) {
        override fun convert(holder: BaseViewHolder, tagName: String) {
            // 空项为展开/收起按钮
            val tagTv = holder.getView<TextView>(R.id.item_tv)
            val isToggle = TextUtils.isEmpty(tagName)
            val params : ViewGroup.LayoutParams = tagTv.layoutParams
            // The toggle is a fixed dp_30 wide icon, while tags fill their grid cell. Width and
            // rotation are reassigned on every bind because recycled views keep the previous
            // item's values.
            params.width = if (isToggle) resources.getDimensionPixelSize(R.dimen.dp_30) else ViewGroup.LayoutParams.MATCH_PARENT
            tagTv.layoutParams = params
            // The down arrow turns 180 degrees to point up while the list is expanded.
            tagTv.rotation = if (isToggle && isExpanded()) 180f else 0f
            holder.setText(R.id.item_tv, tagName)
            if (isToggle) {
            holder.setBackgroundResource(R.id.item_tv, R.mipmap.icon_down_gray)
            } else {
                holder.setBackgroundResource(R.id.item_tv, R.drawable.bg_search_tag)
            }
        }
    }

    /**
     * Uses the history item layout with the same values as a normal history tag. Hot tags have no
     * toggle, so none is drawn.
     */
    class HotSearchAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_hist) {
        override fun convert(holder: BaseViewHolder, keyword: String) {
            val params: ViewGroup.LayoutParams = holder.getView<TextView>(R.id.item_tv).layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            holder.getView<TextView>(R.id.item_tv).layoutParams = params
            holder.getView<TextView>(R.id.item_tv).rotation = 0f
            holder.setText(R.id.item_tv, keyword)
            holder.setBackgroundResource(R.id.item_tv, R.drawable.bg_search_tag)
        }
    }

    /**
     * Shows each result's name, academic name, plant type and heat, and loads its url into the
     * image view with Glide.
     */
    class ResultAdapter : BaseQuickAdapter<BaikeModel, BaseViewHolder>(R.layout.item_bk) {
        override fun convert(holder: BaseViewHolder, baikeModel: BaikeModel) {
            holder.setText(R.id.title_tv, baikeModel.name)
            holder.setText(R.id.bi_name_tv, baikeModel.academicName)
            holder.setText(R.id.type_tv, baikeModel.plantType)
            holder.setText(R.id.hot_sor_tv, baikeModel.heat)
            val im = holder.getView<ImageView>(R.id.item_im)
            Glide.with(im).load(baikeModel.url).into(im)
        }
    }
}
