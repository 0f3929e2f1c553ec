/*
 * Binds each media row of a picker grid and toggles selection against the selectedItems list
 * inherited from BaseMediaPickerAdapter. convert first resets the row's controls. It then fills
 * the cover, duration, order number and audio play icon. Last, it wires one of three tap targets,
 * chosen by needPreview and showNum. Every toggle path follows the same rules: removing an item
 * renumbers the selections after it, adding respects pickerParameter.max, and with max 1 a new
 * pick replaces the old one. Cover taps in preview mode and hits on the limit are reported through
 * MediaActionListener.
 */
package app.media.picker.adapter


import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.image.recognition.R
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

class MediaPickerAdapter(
        parameter: MediaPickerParameter,
        listener: MediaActionListener
) : BaseMediaPickerAdapter(parameter, listener, R.layout.media_picker_item) {

    /**
     * Runs on every bind, including recycled rows, so each view state below must be set on every
     * call rather than taken from the layout.
     */
    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        // Row position in the adapter; compared with the current position to pick the play or pause
        // icon.
        val itemPosition = getItemPosition(item)
        val cover = holder.getView<QMUIRadiusImageView2>(R.id.mediaPicker_cover)
        if (item.type == MediaPickerParameter.TYPE_AUDIO) {
            // Audio rows are not loaded through Glide; they are tinted only when the configured
            // icon colour differs from colorPrimary.
            if (pickerParameter.audioIconColorRes != R.color.colorPrimary) {
                cover.setColorFilter(ContextCompat.getColor(context, pickerParameter.audioIconColorRes))
            }
        } else {
            // Clears any tint left by a recycled audio row before the image or video thumbnail is
            // loaded from item.path.
            cover.clearColorFilter()
            Glide.with(context)
                    .load(item.path)
                    .into(cover)
        }
        if (item.type == MediaPickerParameter.TYPE_VIDEO || item.type == MediaPickerParameter.TYPE_AUDIO) {
            holder.setText(R.id.mediaPicker_duration, item.durationTransform)
        } else {
            // Empty text resets a duration that a recycled video or audio row may have shown.
            holder.setText(R.id.mediaPicker_duration, "")
        }
        val check = holder.getView<CheckBox>(R.id.mediaPicker_check)
        val checkMask = holder.getView<View>(R.id.mediaPicker_check_mask)
        val num = holder.getView<TextView>(R.id.mediaPicker_num)
        val numOval = holder.getView<TextView>(R.id.mediaPicker_num_oval)
        val audioOp = holder.getView<ImageView>(R.id.mediaPicker_audio_op)
        //默认状态
        check.visibility = View.GONE
        checkMask.visibility = View.GONE
        // The checked state follows membership in selectedItems even while the box is hidden, so
        // it is correct once a branch below shows it.
        check.isChecked = this.selectedItems.contains(item)
        num.visibility = View.GONE
        numOval.visibility = View.GONE
        // The order number is the 1-based index in selectedItems: an item at index 2 shows "3",
        // and an unselected item gets -1 and an empty label.
        val position = this.selectedItems.indexOf(item)
        num.text = if (position < 0)
            ""
        else
            (position + 1).toString() + ""
        numOval.text = if (position < 0)
            ""
        else
            (position + 1).toString() + ""
        // The layout must give mediaPicker_num a GradientDrawable background, or this cast throws;
        // its border is set to 1 dp in numBorderColorRes.
        val numBackground = num.background as GradientDrawable
        numBackground.setStroke(
                QMUIDisplayHelper.dp2px(context, 1),
                ContextCompat.getColor(context, pickerParameter.numBorderColorRes)
        )
        num.background = numBackground
        if (item.type == MediaPickerParameter.TYPE_AUDIO) {
            audioOp.visibility = View.VISIBLE
            // currentPosition comes from the base adapter and marks the audio row being played, so
            // only that row shows the pause icon.
            if (this.currentPosition == itemPosition)
                audioOp.setImageResource(R.drawable.media_picker_pause)
            else
                audioOp.setImageResource(R.drawable.media_picker_play)
        } else {
            audioOp.visibility = View.GONE
        }
        if (pickerParameter.needPreview) {
            // In preview mode the cover opens a preview through the listener, and selection moves
            // to a separate control.
            cover.setOnClickListener { listener.onCoverClick(cover, item) }
            if (pickerParameter.showNum) {
                numOval.visibility = View.VISIBLE
                // Toggles selection from the numbered oval; this row's label is updated directly,
                // while the other affected rows are refreshed through notifyItemChanged.
                numOval.setOnClickListener {
                    if (this.selectedItems.contains(item)) {
                        var itemPosition = this.selectedItems.indexOf(item)
                        this.selectedItems.removeAt(itemPosition)
                        // Removing an item shifts every later selection down by one, so those rows
                        // are redrawn: removing A from [A, B, C] makes B show 1 and C show 2.
                        for (i in itemPosition until this.selectedItems.size) {
                            notifyItemChanged(getItemPosition(this.selectedItems[i]))
                        }
                        numOval.text = ""
                    } else {
                        if (this.selectedItems.size < pickerParameter.max) {
                            this.selectedItems.add(item)
                            // After the add, the list size equals this item's order number.
                            numOval.text = this.selectedItems.size.toString() + ""
                        } else {
                            // With max 1, a new pick replaces the previous one instead of being
                            // refused, and the old row is redrawn so its mark clears.
                            if (pickerParameter.max == 1) {
                                val preItemPosition = getItemPosition(this.selectedItems[0])
                                this.selectedItems.clear()
                                this.selectedItems.add(item)
                                notifyItemChanged(preItemPosition)
                                numOval.text = this.selectedItems.size.toString() + ""
                            } else {
                                // When more than one item is allowed and the limit is reached, the
                                // selection stays unchanged and the host decides how to react.
                                this.listener.onSelectLimitReached()
                            }
                        }
                    }
                }
            } else {
                check.visibility = View.VISIBLE
                checkMask.visibility = View.VISIBLE
                // Follows the same toggle rules as the oval branch, but the taps go through
                // checkMask and the state is shown with the check box.
                checkMask.setOnClickListener {
                    if (this.selectedItems.contains(item)) {
                        var itemPosition = this.selectedItems.indexOf(item)
                        this.selectedItems.removeAt(itemPosition)
                        for (i in itemPosition until this.selectedItems.size) {
                            notifyItemChanged(getItemPosition(this.selectedItems[i]))
                        }
                        check.isChecked = false
                    } else {
                        if (this.selectedItems.size < pickerParameter.max) {
                            this.selectedItems.add(item)
                            check.isChecked = true
                        } else {
                            if (pickerParameter.max == 1) {
                                val preItemPosition = getItemPosition(this.selectedItems[0])
                                this.selectedItems.clear()
                                this.selectedItems.add(item)
                                notifyItemChanged(preItemPosition)
                                check.isChecked = true
                            } else {
                                this.listener.onSelectLimitReached()
                            }
                        }
                    }
                }
            }
        } else {
            // Without preview, the number is shown only for selected items, and the whole cover
            // acts as the toggle.
            if (pickerParameter.showNum) {
                if (this.selectedItems.contains(item))
                    num.visibility = View.VISIBLE
                else
                    num.visibility = View.GONE
            } else {
                check.visibility = View.VISIBLE
            }
            cover.setOnClickListener {
                if (this.selectedItems.contains(item)) {
                    val itemPosition = this.selectedItems.indexOf(item)
                    this.selectedItems.removeAt(itemPosition)
                    for (i in itemPosition until this.selectedItems.size) {
                        notifyItemChanged(getItemPosition(this.selectedItems[i]))
                    }
                    // This row's check and number are hidden directly, because no notify is issued
                    // for the removed row itself.
                    check.isChecked = false
                    num.visibility = View.GONE
                } else {
                    if (this.selectedItems.size < pickerParameter.max) {
                        this.selectedItems.add(item)
                        check.isChecked = true
                        // A new selection goes last, so its number is the new list size.
                        num.text = this.selectedItems.size.toString()
                        if (pickerParameter.showNum) {
                            num.visibility = View.VISIBLE
                        }
                    } else {
                        if (pickerParameter.max == 1) {
                            val itemPosition = getItemPosition(this.selectedItems[0])
                            this.selectedItems.clear()
                            this.selectedItems.add(item)
                            // Redraws the replaced row so its check and number clear.
                            notifyItemChanged(itemPosition)
                            check.isChecked = true
                            num.text = this.selectedItems.size.toString() + ""
                            if (pickerParameter.showNum) {
                                num.visibility = View.VISIBLE
                            }
                        } else {
                            this.listener.onSelectLimitReached()
                        }
                    }
                }
            }
        }
    }
}
