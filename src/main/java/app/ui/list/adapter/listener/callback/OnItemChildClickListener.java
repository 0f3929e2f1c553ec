/*
 * Callback for a click on a child view inside a list item.
 */
package app.ui.list.adapter.listener.callback;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter<?,?> adapter, View view, int position);
}
