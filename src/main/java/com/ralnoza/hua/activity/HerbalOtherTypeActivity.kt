/*
 * Fetches herbal entries of one named type from the server and shows them in a tappable list that
 * opens HerbalDetailActivity. init takes the type name from the "name" extra that launch sets,
 * wires the back button and adapter, then calls loadData once. The request runs through RxHttp
 * bound with RxLife.toMain, so its callbacks arrive on the main thread and follow this activity's
 * lifecycle. A successful reply is appended to dataList, which becomes the adapter's data; a
 * failed request shows a toast.
 */
package com.ralnoza.hua.activity

import android.content.Context
import android.content.Intent
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.entity.BaseModel
import com.ralnoza.hua.entity.HerbalSecondTypeModel
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.calorie.lastClickTime
import com.image.recognition.R
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_herbal_other_type.*
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class HerbalOtherTypeActivity : AdActivity() {
    private var page = 1
    /**
     * Requests ask for at most 100 entries per page, starting from page 1.
     */
    private val limit = 100
    private var name = ""
    private val adapter = HerbalSecondTypeAdapter()
    private val dataList = arrayListOf<HerbalSecondTypeModel>()

    companion object {
        fun launch(context: Context, name: String) {
            context.startActivity(Intent(context, HerbalOtherTypeActivity::class.java).apply {
                putExtra("name",name)
            })
        }
    }

    override fun init() {
        // A missing extra becomes an empty name, which is then used for both the title and the
        // query.
        name = intent.getStringExtra("name") ?: ""
        topBar.setTitle(name)
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated taps within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        recy.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            HerbalDetailActivity.start(mActivity, item.name,item.aid.toString())
        }
        loadData(name)
    }
    fun loadData(name: String){
        RxHttp.get("api/medicine/get/page/typeData")
            .add("page",page)
            .add("limit",limit)
            .add("name",name)
            .asParser(object : SimpleParser<BaseModel<List<HerbalSecondTypeModel>>>() {})
            .to(RxLife.toMain(this))
            .subscribe({ result ->
                handleResult(result)
            }, {
               onError(it)
            })
    }

    private fun onError(it: Throwable?) {
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show()
    }

    private fun handleResult(model: BaseModel<List<HerbalSecondTypeModel>>) {
        if (model.code == 200) {
            // Only code 200 with non-empty data changes the list; any other reply is dropped
            // without a message.
            if (model.data.isNullOrEmpty()) return
            // Entries are appended, so if loadData ran twice and returned 100 entries each time,
            // dataList would hold 200.
            dataList.addAll(model.data!!)
            // The adapter is given dataList itself rather than a copy made here.
            adapter.setNewInstance(dataList)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_herbal_other_type
    }

    class HerbalSecondTypeAdapter : BaseQuickAdapter<HerbalSecondTypeModel, BaseViewHolder>(R.layout.item_herbal_second_type) {
        override fun convert(holder: BaseViewHolder, item: HerbalSecondTypeModel) {
            holder.setText(R.id.title_tv, item.name)
            val im = holder.getView<ImageView>(R.id.item_im)
            Glide.with(im).load(item.cover).placeholder(R.mipmap.ic_im_empty).into(im)
        }
    }
}
