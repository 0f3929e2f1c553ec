/*
 * Callback that gives a grid span size from the layout manager, view type and position.
 */
package app.ui.list.adapter.listener.callback;

import androidx.recyclerview.widget.GridLayoutManager;

public interface SpanSizeLookup {
    /**
     *  返回跨度大小
     */
    int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position);
}
