/*
 * A bottom popup that lists the given HerbalDetailModel entries in a RecyclerView, one row per
 * entry showing its sectionName. onCreate attaches the adapter and a GridSpaceItemDecoration and
 * hands the constructor's list to the adapter. It also wires a debounced close button and turns an
 * item click into a dismiss followed by the callback with the tapped position.
 */
package com.ralnoza.hua.view

import android.content.Context
import android.widget.Checkable

import com.ralnoza.hua.entity.GridSpaceItemDecoration
import com.ralnoza.hua.entity.HerbalDetailModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.image.recognition.R
import com.lxj.xpopup.core.BottomPopupView

import app.calorie.getLastClickTime
import app.calorie.setLastClickTime

import kotlinx.android.synthetic.main.pop_herbal_menu.view.*

import java.util.ArrayList

class HerbalMenuPopView(
    context: Context,
    private val list: ArrayList<HerbalDetailModel>,
) : BottomPopupView(context) {

    private var onCallBack: OnCallBack? = null

    private val menuAdapter = MenuAdapter()

    /**
     * Returns this for chaining. Calling it again replaces the earlier callback.
     */
    fun addOnCallBack(onCallBack: OnCallBack): HerbalMenuPopView {
        this.onCallBack = onCallBack
        return this
    }

    override fun onCreate() {
        super.onCreate()
        recy.adapter = menuAdapter
        recy.addItemDecoration(GridSpaceItemDecoration(4, 10, 10))
        // An empty list shows no rows, so the item click callback can never fire.
        menuAdapter.setNewInstance(list)
        val closeView = close_action
        closeView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 200 ms
            if (currentTimeMillis - closeView.getLastClickTime() > 200L || closeView is Checkable) {
                closeView.setLastClickTime(currentTimeMillis)
                dismiss()
            }
        }
        // Item clicks have no 200 ms debounce, unlike the close button. The popup is dismissed
        // first, then the callback receives the adapter position, which is the index into list
        // when the adapter has no header rows.
        menuAdapter.setOnItemClickListener { _, _, position ->
            dismiss()
            onCallBack?.call(position)
        }

    }

    override fun getImplLayoutId() = R.layout.pop_herbal_menu

    /**
     * Binds only sectionName into type_tv of each item_herbal_menu row.
     */
    class MenuAdapter : BaseQuickAdapter<HerbalDetailModel, BaseViewHolder>(R.layout.item_herbal_menu) {
        override fun convert(holder: BaseViewHolder, item: HerbalDetailModel) {
            holder.setText(R.id.type_tv, item.sectionName)
        }
    }

    interface OnCallBack {
        fun call(position: Int)
    }
}
