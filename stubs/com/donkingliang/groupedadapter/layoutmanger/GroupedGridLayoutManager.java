/*
 * Stand-in for GroupedRecyclerViewAdapter's grid layout manager (com.donkingliang.groupedadapter
 * is not served here): children take one column each; headers, footers and the default view take
 * the whole row.
 */
package com.donkingliang.groupedadapter.layoutmanger;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;

public class GroupedGridLayoutManager extends GridLayoutManager {

    public GroupedGridLayoutManager(Context context, final int spanCount, final GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isChild(position) ? 1 : spanCount;
            }
        });
    }
}
