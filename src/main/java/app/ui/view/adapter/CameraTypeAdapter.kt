/*
 * Binds CameraItem labels in a single-select list; each item's own select flag, not
 * selectedPosition, decides the white text and the ivselect indicator, and every label is a third
 * of the screen wide.
 */
package app.ui.view.adapter

import android.graphics.Color
import android.util.Log
import android.widget.TextView
import app.ad.banner.util.ScreenUtils
import com.ralnoza.hua.entity.CameraItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.image.recognition.R

class CameraTypeAdapter : SingleSelectAdapter<CameraItem, BaseViewHolder>(R.layout.item_camera_type) {
    override fun convert(holder: BaseViewHolder, item: CameraItem) {
        val tvItem = holder.getView<TextView>(R.id.tv_item)
        tvItem.text = item.name
        Log.i("8989","convert: "+ getItemPosition(item))
        Log.i("8989","selectedPosition: "+ selectedPosition)

        if (item.select){
            tvItem.setTextColor(Color.WHITE)
            tvItem.textSize = 22f
            // A selected item with a null or empty name keeps the white style but hides the
            // indicator.
            if (item.name.isNullOrEmpty()){
                holder.setVisible(R.id.ivselect, false)
            }else{
                holder.setVisible(R.id.ivselect, true)
            }
            Log.i("8989","selectedPosition:----" + selectedPosition)
        }else{
            tvItem.setTextColor(Color.parseColor("#CECECE"))
            // This is the same size as in the selected branch, so only color and indicator differ.
            tvItem.textSize = 22f
            holder.setVisible(R.id.ivselect, false)
        }

        val layoutParams = tvItem.getLayoutParams()
        // Integer division: a 1080 px wide screen gives each label 360 px.
        layoutParams.width = ScreenUtils.getScreenWidth(context) / 3
        tvItem.layoutParams = layoutParams
    }

}
