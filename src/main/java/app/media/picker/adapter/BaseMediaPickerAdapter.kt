/*
 * Holds the selection and row-mark state shared by media picker list adapters. selectedItems
 * starts with the entries of pickerParameter.pickerData and keeps them in pick order.
 * currentPosition starts at -1 and marks one row, which subclasses read when they bind rows.
 */
package app.media.picker.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter

abstract class BaseMediaPickerAdapter(
        val pickerParameter: MediaPickerParameter,
        val listener: MediaActionListener,
        @LayoutRes layoutResId: Int
) : BaseQuickAdapter<MediaModel, BaseViewHolder>(layoutResId),
    LoadMoreModule {

    val selectedItems = ArrayList<MediaModel>()

    var currentPosition = -1
        private set

    fun getCurrentIndex(): Int = currentPosition
    fun getSelectedCount() = selectedItems.size

    /**
     * Returns the adapter's live list, not a copy, so callers see and change its selection
     * directly.
     */
    fun getSelectedList(): ArrayList<MediaModel> = selectedItems

    init {
        selectedItems.addAll(pickerParameter.pickerData)
    }

    // Moves the current mark to another row and refreshes both the old and the new row
    fun updateCurrentPosition(position: Int) {
        // Returning early keeps a repeated position from refreshing the same row.
        if (position == currentPosition) {
            return
        }
        val temp = currentPosition
        currentPosition = position
        notifyItemChanged(temp)
        notifyItemChanged(currentPosition)
    }
}
