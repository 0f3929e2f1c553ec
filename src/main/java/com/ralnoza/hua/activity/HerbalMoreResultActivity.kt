/*
 * Shows a list of herbal entries passed in by the caller, under a title also passed in, and opens
 * HerbalDetailActivity for a tapped entry. launch packs the list under the extra key "list" and
 * the title under "name"; init reads both back with the same keys, so the keys in the two places
 * must stay equal. The nested adapter draws each entry's cover image with Glide and its name.
 */
package com.ralnoza.hua.activity

import android.content.Context
import android.content.Intent
import android.widget.Checkable
import android.widget.ImageView
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.entity.HerbalSecondTypeModel
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.calorie.lastClickTime
import com.image.recognition.R
import kotlinx.android.synthetic.main.activity_herbal_more_result.*

class HerbalMoreResultActivity : AdActivity() {
    private val adapter = HerbalMoreResultAdapter()
    override fun init() {
        topBar.setTitle(intent.getStringExtra("name"))
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated taps within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        // Expects the "list" extra that launch stores; the cast to a non-null ArrayList fails if
        // the activity was started without it.
        val list = intent.getSerializableExtra("list") as ArrayList<HerbalSecondTypeModel>
        recy.adapter = adapter
        adapter.setNewInstance(list)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // The entry's aid is handed on as a string, along with its name.
            HerbalDetailActivity.start(mActivity,item.name, item.aid.toString())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_herbal_more_result
    }

    companion object{
        fun launch(context: Context,list:ArrayList<HerbalSecondTypeModel>, name:String){
            context.startActivity(Intent(context, HerbalMoreResultActivity::class.java).also {
                it.putExtra("list",list)
                it.putExtra("name",name)
            })
        }
    }

    class HerbalMoreResultAdapter : BaseQuickAdapter<HerbalSecondTypeModel, BaseViewHolder>(R.layout.item_herbal_more_result) {
        override fun convert(holder: BaseViewHolder, item: HerbalSecondTypeModel) {
            val itemIm = holder.getView<ImageView>(R.id.item_im)
            // Glide shows the placeholder until the cover loads, and binding the request through
            // the view ties it to that view.
            Glide.with(itemIm)
                .load(item.cover)
                .placeholder(R.mipmap.ic_im_empty)
                .into(itemIm)
            holder.setText(R.id.title_tv,item.name)
        }
    }
}
