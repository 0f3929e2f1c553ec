/*
 * Binds BaikeModel rows in a single-select list: the name goes into the title text, and Glide
 * loads the url image into the item image, showing a placeholder while it loads.
 */
package app.ui.view.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ralnoza.hua.entity.BaikeModel
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.image.recognition.R

class BaikeHotAdapter : SingleSelectAdapter<BaikeModel, BaseViewHolder>(R.layout.item_new_baike_hot_plant) {
    override fun convert(holder: BaseViewHolder, item: BaikeModel) {
        holder.setText(R.id.title_tv, item.name)
        val image = holder.getView<ImageView>(R.id.item_im)
        Glide.with(image)
            .load(item.url)
            .placeholder(R.mipmap.ic_bk_def)
            .into(image)
    }
}
