/*
 * Long-click callback for a whole list item, returning a boolean.
 */
package app.ui.list.adapter.listener.callback;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemLongClickListener {
    boolean onItemLongClick(BaseQuickAdapter<?,?> adapter, View view, int position);
}
