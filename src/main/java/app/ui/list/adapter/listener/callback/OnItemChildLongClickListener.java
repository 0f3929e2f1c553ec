/*
 * Long-click callback for a child view in a list item; it returns a boolean.
 */
package app.ui.list.adapter.listener.callback;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildLongClickListener {
    boolean onItemChildLongClick(BaseQuickAdapter<?,?> adapter, View view, int position);
}
