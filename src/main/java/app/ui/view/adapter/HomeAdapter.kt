/*
 * Lists items that are image resource ids themselves; convert passes each id to setPlantImage,
 * which sets it on iv_plant.
 */
package app.ui.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.image.recognition.R

class HomeAdapter : BaseQuickAdapter<Int,BaseViewHolder>(R.layout.item_home) {

    fun setPlantImage(holder: BaseViewHolder, imageRes: Int){
        holder.setImageResource(R.id.iv_plant, imageRes)
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        setPlantImage(holder, item)
    }
}
