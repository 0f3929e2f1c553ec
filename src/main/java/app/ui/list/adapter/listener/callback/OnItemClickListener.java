/*
 * Callback for a click on a list item, given the adapter, view and position.
 */
package app.ui.list.adapter.listener.callback;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter<?,?> adapter, View view, int position);
}
