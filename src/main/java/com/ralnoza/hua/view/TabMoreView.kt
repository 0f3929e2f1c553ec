/*
 * Popup list of group titles that marks the entry at selectPosition as selected; a tap closes it
 * before the tapped index goes to the callback set through addOnCallBack.
 */
package com.ralnoza.hua.view

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.image.recognition.R
import com.lxj.xpopup.core.BasePopupView
import kotlinx.android.synthetic.main.pop_tab_more.view.*

/**
 * Popup below the group strip listing every group; the current one is drawn selected and a tap
 * reports the chosen index.
 */
class TabMoreView(
    context: Context,
    private val list: ArrayList<String>,
    private val selectPosition: Int
) : BasePopupView(context) {

    private var onCallBack: OnCallBack? = null

    // Returns the popup itself so the call can be chained while building it.
    fun addOnCallBack(onCallBack: OnCallBack): TabMoreView {
        this.onCallBack = onCallBack
        return this
    }

    override fun getImplLayoutId() = R.layout.pop_tab_more

    override fun onCreate() {
        super.onCreate()
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bk_group_pop, list) {
            override fun convert(holder: BaseViewHolder, item: String) {
                // Compares the holder's position, not the text, so duplicate titles still mark
                // only the selected index.
                holder.getView<TextView>(R.id.title_tv).isSelected = holder.bindingAdapterPosition == selectPosition
                holder.setText(R.id.title_tv, item)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            onCallBack?.call(position)
        }
        recy.adapter = adapter
    }

    interface OnCallBack {
        fun call(i: Int)
    }
}
