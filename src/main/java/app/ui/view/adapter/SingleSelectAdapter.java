/*
 * Tracks one selected row for list adapters and redraws only the old and the new row when the
 * selection moves.
 */
package app.ui.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class SingleSelectAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    public int selectedPosition;

    public SingleSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    public boolean selectPosition(int position) {
        // Returns false without redrawing when the position is already selected or past the last
        // item, e.g. position 5 in a list of 5.
        if (selectedPosition == position) return false;
        if (position > getItemCount() - 1) return false;
        int lastSelectedPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(lastSelectedPosition);
        notifyItemChanged(selectedPosition);
        return true;
    }
}
