/*
 * Shows one plant encyclopedia entry passed in as a serialized BaikeModel: header text and images
 * come from that model, then the detail entries are fetched over HTTP. Loaded entries are split by
 * their type into two lists, one per tab, and the single adapter is swapped between them on tab
 * selection. A popup menu built from the first list lets the user jump to an entry, which switches
 * back to the first tab and scrolls the outer scroll view to that row. The herbal link appears
 * only when the response carries a positive aid.
 */
package com.ralnoza.hua.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.entity.BaiKeDetailDataModel
import com.ralnoza.hua.entity.BaiKeDetailModel
import com.ralnoza.hua.entity.BaikeModel
import com.ralnoza.hua.entity.BaseModel
import com.ralnoza.hua.entity.HerbalDetailModel
import com.ralnoza.hua.entity.TabEntity
import com.ralnoza.hua.view.HerbalMenuPopView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.calorie.lastClickTime
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.image.recognition.R
import com.lxj.xpopup.XPopup
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_bai_detail.*
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class BaiKeDetailActivity : AdActivity() {

     lateinit var detailAdapter: DetailAdapter
    /**
     * Mirrors the tab bar index; jumpToDetail reads it to decide whether the adapter must be
     * switched back to plantDetails.
     */
    private var selectedTab = 0
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Empty means no linked herbal; the link click handler checks this before navigating.
     */
    private var herbalId: String = ""
    private val tabTitles = arrayListOf("植物信息", "中药说明")
    private val allDetails = arrayListOf<BaiKeDetailModel>()
    /**
     * Filled by onDataLoaded: entries whose type is exactly "0" go here, every other type, null
     * included, goes to explainDetails.
     */
    val plantDetails = arrayListOf<BaiKeDetailModel>()
    val explainDetails = arrayListOf<BaiKeDetailModel>()

    //定位
    private fun scrollToPosition(position: Int) {
        // Returns null when the row at that position is not currently laid out.
        val targetItem = linearLayoutManager.findViewByPosition(position)
        if (targetItem == null) {
            // Brings the row into the RecyclerView first, then the posted scrollToTop aligns the
            // outer scroll view with the list's top, not with the row itself.
            linearLayoutManager.scrollToPositionWithOffset(position, 0)
            recy.post { scrollToTop() }
        } else {
            // Adds the row's offset inside the list to the list's own top to get the target
            // offset.
            val scrollY = recy.top + targetItem.top
            scroll_view.smoothScrollTo(0, scrollY)
        }
    }

    private fun scrollToTop() {
        scroll_view.smoothScrollTo(0, recy.top)
    }

    private fun onDataLoaded(response: BaseModel<BaiKeDetailDataModel>) {
        // All three lists are cleared so a repeated load does not duplicate entries.
        allDetails.clear()
        plantDetails.clear()
        explainDetails.clear()

        // Reset first so a response with no data or with aid 0 or below leaves the link hidden and
        // herbalId empty.
        herbalId = ""
        herbal_info_tv.visibility = View.GONE
        response.data?.let { data ->
            if (data.aid > 0) {
                herbalId = "${data.aid}"
                herbal_info_tv.visibility = View.VISIBLE
            }
            data.deatilList?.let { allDetails.addAll(it) }
        }

        allDetails.forEach {
            if (it.type == "0") plantDetails.add(it)
            else explainDetails.add(it)
        }

        // Hides the tabs when there is nothing for the second tab; the bar is never shown again
        // here.
        if (explainDetails.isEmpty()) tabType.visibility = View.GONE

        // The plant list is shown after every load.
        detailAdapter.setNewInstance(plantDetails)
    }

    // Load errors are reported with a short message.
    private fun onLoadError(error: Throwable?) {
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show()
    }

    fun loadDetail(dataId: String) {
        // RxLife.toMain delivers the result on the main thread and ties the request to this
        // activity's lifecycle; success goes to onDataLoaded, failure to onLoadError.
        RxHttp.get("api/herbal/plants/getPlantsDeatil")
            .add("dataId", dataId)
            .asParser(object : SimpleParser<BaseModel<BaiKeDetailDataModel>>() {})
            .to(RxLife.toMain(this))
            .subscribe(
                { data -> onDataLoaded(data) },
                { error -> onLoadError(error) }
            )

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bai_detail
    }

    override fun init() {
        topBar.setTitle("详情")
        // Clicks within 200 ms of the previous one are ignored; checkable views always pass.
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        // Guarded by the same 200 ms rule as the back button.
        val menuButton = topBar.addRightImageButton(R.mipmap.ic_m_bt, R.id.top_bar_right_image)
        menuButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - menuButton.lastClickTime > 200L || menuButton is Checkable) {
                menuButton.lastClickTime = currentTimeMillis
                showHerbalMenu()
            }
        }

        linearLayoutManager = LinearLayoutManager(this)
        detailAdapter = DetailAdapter()
        recy.layoutManager = linearLayoutManager
        recy.adapter = detailAdapter

        tabType.setTabData(tabTitles.mapTo(ArrayList<CustomTabEntity>()) { TabEntity(it) })

        // The cast throws if the extra is missing or of another type, so callers should go through
        // start.
        val model = intent.getSerializableExtra("baikeModel") as BaikeModel
        // Stays hidden until onDataLoaded finds a positive aid.
        herbal_info_tv.visibility = View.GONE
        loadDetail(model.dataId)

        title_tv.text = model.name
        bi_name_tv.text = model.academicName
        type_tv.text = model.plantType

        Glide.with(item_im)
            .load(model.url)
            .into(item_im)

        Glide.with(top_im)
            .load(model.url)
            .into(top_im)

        val herbalInfoView = herbal_info_tv
        herbalInfoView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - herbalInfoView.lastClickTime > 200L || herbalInfoView is Checkable) {
                herbalInfoView.lastClickTime = currentTimeMillis
                // Clicks before the load finishes, or with no linked herbal, do nothing.
                if (herbalId.isNotEmpty()) {
                    HerbalDetailActivity.start(mActivity, model.name, herbalId)
                }
            }
        }
        tabType.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(i: Int) {
                selectedTab = i
                // Index 0 shows plantDetails; any other index shows explainDetails.
                if (i == 0) {
                    detailAdapter.setNewInstance(plantDetails)
                } else {
                    detailAdapter.setNewInstance(explainDetails)
                }
            }

            override fun onTabReselect(i: Int) {
            }
        })


    }

    private fun jumpToDetail(index: Int) {
        // The index comes from the menu, which is built from plantDetails in the same order;
        // out-of-range values are ignored.
        if (index < 0 || index >= plantDetails.size) return
        if (selectedTab != 0) {
            selectedTab = 0
            tabType.setCurrentTab(selectedTab)
            detailAdapter.setNewInstance(plantDetails)
        }
        // Posting lets the swapped adapter lay out before the position is looked up.
        recy.post { scrollToPosition(index) }
    }

    private fun showHerbalMenu() {
        if (plantDetails.isEmpty()) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show()
            return
        }
        // Only title and type are passed to the menu, so menu positions match plantDetails
        // indices.
        val details = plantDetails.mapTo(ArrayList<HerbalDetailModel>()) {
            HerbalDetailModel(it.title, it.type, null, null)
        }
        // The popup is destroyed on dismiss, so each click builds a fresh menu from the current
        // list.
        XPopup.Builder(mActivity)
            .isDestroyOnDismiss(true)
            .asCustom(
                HerbalMenuPopView(mActivity, details)
                    .addOnCallBack(object : HerbalMenuPopView.OnCallBack {
                        override fun call(i: Int) {
                            jumpToDetail(i)
                        }
                    })
            )
            .show()
    }

    companion object {
        fun start(
            context: Context,
            baikeModel: BaikeModel
        ) {
            val intent = Intent(context, BaiKeDetailActivity::class.java)
            // The key must match the one read in init.
            intent.putExtra("baikeModel", baikeModel)
            context.startActivity(intent)
        }
    }


    /**
     * Binds each entry's title, content and image URL into item_detail rows.
     */
    class DetailAdapter : BaseQuickAdapter<BaiKeDetailModel, BaseViewHolder>(R.layout.item_detail) {
        override fun convert(holder: BaseViewHolder, item: BaiKeDetailModel) {
            holder.setText(R.id.title_tv, item.title)
            holder.setText(R.id.content_tv, item.content)
            val itemIv = holder.getView<ImageView>(R.id.image)
            Glide.with(itemIv)
                .load(item.url)
                .into(itemIv)
        }
    }
}
