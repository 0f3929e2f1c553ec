/*
 * Stand-in for GroupedRecyclerViewAdapter's GroupedGridLayoutManager
 * (com.donkingliang.groupedadapter, not served here): a grid where children take one cell and
 * group headers, footers and the default row take a whole row.
 */
package com.donkingliang.groupedadapter.layoutmanger;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;

public class GroupedGridLayoutManager extends GridLayoutManager {

    public GroupedGridLayoutManager(Context context, int spanCount, GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isChild(position) ? 1 : getSpanCount();
            }
        });
    }
}
