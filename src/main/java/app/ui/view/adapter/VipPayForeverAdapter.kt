/*
 * Binds VIP goods cards in a single-select list; the card at selectedPosition gets the selected
 * background, and each card shows its price, struck-through original price, product name and
 * remark.
 */
package app.ui.view.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.widget.TextView
import com.ralnoza.hua.loginAndVip.model.VipGoodsModel
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.image.recognition.R

class VipPayForeverAdapter : SingleSelectAdapter<VipGoodsModel, BaseViewHolder>(R.layout.item_vip_pay_forever) {
    init {
       // Starting at 0 makes the first card show as selected before any tap.
       selectedPosition = 0
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
        if (getItemPosition(item) == selectedPosition){
            holder.setBackgroundResource(R.id.viewBg, R.mipmap.bp_vip_sel)
        }else{
            holder.setBackgroundResource(R.id.viewBg, R.mipmap.bp_vip_nor)
        }
        holder.setText(R.id.tvPrice, item.productPrice)
        val tvOriginalPrice = holder.getView<TextView>(R.id.tvOriginalPrice)
        // The OR keeps the view's other paint flags while adding the strike-through line.
        tvOriginalPrice.paintFlags = tvOriginalPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
        holder.setText(R.id.tvOriginalPrice,"原价:¥${item.productOriginalPrice}")
        holder.setText(R.id.tvVipType, item.productName)
        holder.setText(R.id.tvVipTips, item.remark)
    }
}
