/*
 * Binds each row of the picker list: a cover image or a tinted icon, an info line, and the
 * selection controls. needPreview and showNum decide which view toggles selection. Every toggle
 * path edits the inherited selectedItems list in pick order and rebinds rows whose order numbers
 * shift. When the limit is hit, each path calls the listener. Type 3 rows show a pause icon only
 * while they sit at the base class's current position.
 */
package app.media.picker.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.load.Action.GlideImages
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.R
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import support.core.content.ResourceHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MediaItemAdapter(
        parameter: MediaPickerParameter,
        listener: MediaActionListener
) : BaseMediaPickerAdapter(
        parameter,
        listener,
        R.layout.media_picker_item_row
) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: MediaModel) {
        val ivCover = helper.getView<QMUIRadiusImageView2>(R.id.mediaPicker_cover)
        // Type 3 rows load no image; their cover is tinted only when audioIconColorRes differs
        // from colorPrimary.
        if (item.type == 3) {
            if (pickerParameter.audioIconColorRes != R.color.colorPrimary) {
                ivCover.setColorFilter(
                        ResourceHelper.getColor(
                                context, pickerParameter.audioIconColorRes
                        )
                )
            }
        } else {
            GlideImages.with(context).load(item.path).into(ivCover)
        }
        helper.setText(R.id.mediaPicker_name, item.name)

        val sbInfo =StringBuffer()
        // Types 2 and 3 show a duration; other types show dimensions such as 1920x1080. The
        // modified date (yyyy.MM.dd) and the size follow, each separated by two tabs.
        if (item.type == 2 || item.type == 3) {
            sbInfo.append(item.durationTransform).append("\t\t")
        } else {
            sbInfo.append(item.width).append("x").append(item.height).append("\t\t")
        }
        sbInfo.append(dateFormat.format(Date(item.lastModifed)))
            .append("\t\t").append(item.sizeTransform)
        helper.setText(R.id.mediaPicker_info, sbInfo.toString())

        val ivItem = helper.getView<ConstraintLayout>(R.id.mediaPicker_item)
        val cbCheck = helper.getView<CheckBox>(R.id.mediaPicker_check)
        val vCheckMask = helper.getView<View>(R.id.mediaPicker_check_mask)
        val tvCheckNum = helper.getView<TextView>(R.id.mediaPicker_num_oval)
        val ivAudio = helper.getView<ImageView>(R.id.mediaPicker_audio_op)

        if (pickerParameter.isLight) {
            helper.setTextColor(R.id.mediaPicker_name, Color.WHITE)
            cbCheck.buttonTintList = ColorStateList.valueOf(Color.WHITE)
            tvCheckNum.setBackgroundResource(R.drawable.media_picker_bg_check_num_oval)
        }

        // Every control is hidden here and then shown again below as needed, so a recycled holder
        // does not keep visibility from a previous item.
        cbCheck.visibility = View.GONE
        vCheckMask.visibility = View.GONE
        cbCheck.isChecked = selectedItems.contains(item)

        tvCheckNum.visibility = View.GONE
        val index = selectedItems.indexOf(item)
        // The badge shows the 1-based pick order, so the third selected item shows 3; an
        // unselected row gets an empty badge.
        tvCheckNum.text = if (index < 0) "" else (index + 1).toString()

        ivAudio.visibility = View.GONE
        if (item.type == 3) {
            ivAudio.visibility = View.VISIBLE
            // Compares the marked adapter position with this item's position, so only the row set
            // by updateCurrentPosition shows pause.
            if (getCurrentIndex() == getItemPosition(item)) {
                ivAudio.setImageResource(R.drawable.media_picker_pause)
            } else {
                ivAudio.setImageResource(R.drawable.media_picker_play)
            }
        }

        if (pickerParameter.needPreview) {
            // The row opens the preview; only the number or the check mask toggles the selection
            ivItem.setOnClickListener { listener.onCoverClick(ivCover, item) }
            if (pickerParameter.showNum) {
                tvCheckNum.visibility = View.VISIBLE
                tvCheckNum.setOnClickListener {
                    // Removal shifts every later pick down one place, so each of those rows is
                    // rebound to renumber. For example, removing the 2nd of 4 rebinds the items
                    // that become 2nd and 3rd.
                    if (selectedItems.contains(item)) {
                        val indexDelete = selectedItems.indexOf(item)
                        selectedItems.removeAt(indexDelete)
                        for (i in indexDelete until selectedItems.size) {
                            notifyItemChanged(getItemPosition(selectedItems[i]))
                        }
                        tvCheckNum.text = ""
                    } else if (selectedItems.size < pickerParameter.max) {
                        selectedItems.add(item)
                        tvCheckNum.text = "" + selectedItems.size
                    } else if (pickerParameter.max == 1) {
                        val lastPostion = getItemPosition(selectedItems[0])
                        selectedItems.clear()
                        selectedItems.add(item)
                        notifyItemChanged(lastPostion)
                        tvCheckNum.text = "" + selectedItems.size
                    } else {
                        listener.onSelectLimitReached()
                    }
                }
            } else {
                cbCheck.visibility = View.VISIBLE
                vCheckMask.visibility = View.VISIBLE
                // Follows the same toggle rules as the badge branch, but shows the state through
                // the checkbox.
                vCheckMask.setOnClickListener {
                    if (selectedItems.contains(item)) {
                        val indexDelete = selectedItems.indexOf(item)
                        selectedItems.removeAt(indexDelete)
                        for (i in indexDelete until selectedItems.size) {
                            notifyItemChanged(getItemPosition(selectedItems[i]))
                        }
                        cbCheck.isChecked = false
                    } else if (selectedItems.size < pickerParameter.max) {
                        selectedItems.add(item)
                        cbCheck.isChecked = true
                    } else if (pickerParameter.max == 1) {
                        val lastPostion = getItemPosition(selectedItems[0])
                        selectedItems.clear()
                        selectedItems.add(item)
                        notifyItemChanged(lastPostion)
                        cbCheck.isChecked = true
                    } else {
                        listener.onSelectLimitReached()
                    }
                }
            }
        } else {
            if (pickerParameter.showNum) {
                tvCheckNum.visibility = View.VISIBLE
            } else {
                cbCheck.visibility = View.VISIBLE
            }
            // Without preview, the whole row toggles selection and updates both the checkbox and
            // the badge, since either one may be the visible control.
            ivItem.setOnClickListener {
                if (selectedItems.contains(item)) {
                    val indexDelete = selectedItems.indexOf(item)
                    selectedItems.removeAt(indexDelete)
                    for (i in indexDelete until selectedItems.size) {
                        notifyItemChanged(getItemPosition(selectedItems[i]))
                    }
                    cbCheck.isChecked = false
                    tvCheckNum.text = ""
                } else if (selectedItems.size < pickerParameter.max) {
                    selectedItems.add(item)
                    cbCheck.isChecked = true
                    tvCheckNum.text = "" + selectedItems.size
                } else if (pickerParameter.max == 1) {
                    val lastPostion = getItemPosition(selectedItems[0])
                    selectedItems.clear()
                    selectedItems.add(item)
                    notifyItemChanged(lastPostion)
                    cbCheck.isChecked = true
                    tvCheckNum.text = "" + selectedItems.size
                } else {
                    listener.onSelectLimitReached()
                }
            }
        }
    }

    /**
     * One formatter instance is kept on the adapter and reused by each convert call for the info
     * line's date.
     */
    @SuppressLint("SimpleDateFormat")
    val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
}
