/*
 * Shows a scrollable detail page for the item whose id arrives in the "aid" extra, with a title
 * from the "name" extra; both extras are set by start(). init() wires the list and the top-bar
 * buttons, then loadSection() fetches the sections and fills dataList. The adapter draws each
 * entry as a text or image row. The menu popup receives the same dataList and scrolls the list to
 * the position it reports, so the menu only works after a load has succeeded.
 */
package com.ralnoza.hua.activity

import com.rxjava.rxlife.RxLife
import app.calorie.lastClickTime
import app.auth.UserManager
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.entity.BaseModel
import com.ralnoza.hua.entity.HerbalDetailModel
import com.ralnoza.hua.view.HerbalMenuPopView
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.image.recognition.R
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_herbal_detail.*

class HerbalDetailActivity : AdActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_herbal_detail
    }

    private lateinit var linearLayoutManager: LinearLayoutManager

    // The layout manager is stored in a field because openMenu() later scrolls through it. The
    // footer is added before the adapter is attached, so it always sits after the data rows.
    override fun init() {
        linearLayoutManager = LinearLayoutManager(this)
        recy.layoutManager = linearLayoutManager
        val footer = LayoutInflater.from(this).inflate(R.layout.item_herbal_detail_tip, recy, false)
        adapter.addFooterView(footer)
        recy.adapter = adapter

        val name = intent.getStringExtra("name")
        // A missing extra is sent to the server as an empty string rather than null.
        val aid = intent.getStringExtra("aid") ?: ""
        topBar.setTitle(name)


        // clicks within 200 ms of the previous one are ignored
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable buttons skip the time check. Otherwise, a click at 1000 ms after one at
            // 850 ms differs by 150, which is not over 200, so it is ignored.
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        val menuButton = topBar.addRightImageButton(R.mipmap.ic_m_bt, R.id.top_bar_right_image)
        menuButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - menuButton.lastClickTime > 200L || menuButton is Checkable) {
                menuButton.lastClickTime = currentTimeMillis
                //打开菜单
                openMenu()
            }
        }


        loadSection(aid)
    }


    private fun loadSection(aid: String) {
        // The dialog is dismissed in both the success and the error callback, so a failed request
        // does not leave it open.
        showPersistentDialog("")
        RxHttp.get("api/medicine/get/section")
            .add("aid", aid)
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().userId)
            .asParser(object : SimpleParser<BaseModel<List<HerbalDetailModel>>>() {})
            .to(RxLife.toMain(this))
            .subscribe({
                dismissLoadingTip()
                // Any other code, or a null or empty list, leaves the page empty without a
                // message.
                if (it.code == 200) {
                    val data = it.data
                    if (data != null && data.isNotEmpty()) {
                        // The same list instance goes to the adapter, so the adapter and the menu
                        // popup read the same entries.
                        dataList.addAll(data)
                        adapter.setNewInstance(dataList)
                    }
                }
            }, {
                dismissLoadingTip()
            })
    }

    private val dataList = arrayListOf<HerbalDetailModel>()

    private fun openMenu() {
        // This guards against opening the menu before a load has succeeded, or after a load has
        // failed.
        if (dataList.isEmpty()) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show()
            return
        }
        val builder = XPopup.Builder(mActivity)
        // Each opening builds a new popup, and destroy-on-dismiss discards it when it closes.
        builder.isDestroyOnDismiss(true)
        val popupView = HerbalMenuPopView(mActivity, dataList).addOnCallBack(object : HerbalMenuPopView.OnCallBack {
            override fun call(i: Int) {
                // An offset of 0 places row i at the top of the list. Row i is dataList[i],
                // because no header precedes the rows.
                linearLayoutManager.scrollToPositionWithOffset(i, 0)
            }
        })
        builder.asCustom(popupView)
        popupView.show()
    }


    companion object {
        fun start(context: Context, name: String, aid: String) {
            val intent = Intent(context, HerbalDetailActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("aid", aid)
            context.startActivity(intent)
        }
    }


    // The adapter is created with the activity, so it exists before init() uses it.
    private val adapter = HerbalDetailAdapter()

    class HerbalDetailAdapter :
        BaseMultiItemQuickAdapter<HerbalDetailModel, BaseViewHolder>() {

        init {
            // item type 1: text section, item type 2: image
            addItemType(1, R.layout.item_herbal_detail)
            addItemType(2, R.layout.item_herbal_detail_image)
        }

        override fun convert(holder: BaseViewHolder, item: HerbalDetailModel) {

            // Any type other than 1 is drawn as an image row.
            if (item.itemType == 1) {
                val contentTv = holder.getView<TextView>(R.id.content_tv)
                val spanUtils = SpanUtils()
                spanUtils.append("【" + item.sectionName + "】")
                // The bold style applies only to the bracketed section name.
                spanUtils.setBold()
                // Values ["a","b","c"] render as a；b；c, because no separator follows the last
                // value. A null value shows the name alone.
                item.value?.forEachIndexed { index, s ->
                    spanUtils.append(s)
                    if (index != item.value.size - 1) {
                        spanUtils.append("；")
                    }
                }
                contentTv.text = spanUtils.create()
            } else {
                val image = holder.getView<ImageView>(R.id.image)
                Glide.with(image)
                    .load(item.url)
                    .placeholder(R.mipmap.ic_im_empty)
                    .into(image)
            }


        }
    }
}
