/*
 * Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter, not served here): a
 * RecyclerView adapter for a list of groups. Each group is a header row, then its children when
 * the group is expanded, then a footer row when the group shows one. The header and child view
 * types are the layouts they inflate; the footer's layout comes from getDefaultGroupLayout. With
 * no groups the list holds one row, the default view. Clicks on headers and children are
 * reported with their group and child positions.
 */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_FOOTER = -1001;
    private static final int TYPE_DEFAULT = -1002;
    private static final int HEADER = 0;
    private static final int CHILD = 1;
    private static final int FOOTER = 2;
    private static final int DEFAULT = 3;

    protected Context context;
    private OnHeaderClickListener onHeaderClickListener;
    private OnChildClickListener onChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    /** View type of a group's header: the layout it inflates. */
    public abstract int getGroupViewType(int groupPosition);

    /** View type of a group's children: the layout they inflate. */
    public abstract int getChildViewType(int groupPosition);

    /** Layout of the group footers. */
    public abstract int getDefaultGroupLayout(int viewType);

    /** The row shown when there are no groups. */
    public abstract View onCreateDefaultView(ViewGroup parent);

    public abstract boolean isFooterVisible(int groupPosition);

    /** Whether the group's children are shown. */
    public abstract boolean isExpandableGroup(int groupPosition);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    private int rowsOf(int group) {
        int rows = 1;
        if (isExpandableGroup(group)) rows += getChildCount(group);
        if (isFooterVisible(group)) rows++;
        return rows;
    }

    /** {kind, group, child} of a list position. */
    private int[] locate(int position) {
        int groups = getGroupCount();
        if (groups == 0) return new int[]{DEFAULT, -1, -1};
        int start = 0;
        for (int g = 0; g < groups; g++) {
            int rows = rowsOf(g);
            if (position < start + rows) {
                int offset = position - start;
                if (offset == 0) return new int[]{HEADER, g, -1};
                if (isExpandableGroup(g) && offset <= getChildCount(g)) return new int[]{CHILD, g, offset - 1};
                return new int[]{FOOTER, g, -1};
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }

    /** Whether the row at this position is a child (the others take a whole grid row). */
    public boolean isChild(int position) {
        return locate(position)[0] == CHILD;
    }

    @Override
    public int getItemCount() {
        int groups = getGroupCount();
        if (groups == 0) return 1;
        int count = 0;
        for (int g = 0; g < groups; g++) count += rowsOf(g);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        switch (at[0]) {
            case HEADER:
                return getGroupViewType(at[1]);
            case CHILD:
                return getChildViewType(at[1]);
            case FOOTER:
                return TYPE_FOOTER;
            default:
                return TYPE_DEFAULT;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DEFAULT) {
            return new BaseViewHolder(onCreateDefaultView(parent));
        }
        int layout = viewType == TYPE_FOOTER ? getDefaultGroupLayout(viewType) : viewType;
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] at = locate(position);
        switch (at[0]) {
            case HEADER:
                holder.itemView.setOnClickListener(v -> {
                    int[] now = locate(holder.getBindingAdapterPosition());
                    if (onHeaderClickListener != null) {
                        onHeaderClickListener.onHeaderClick(this, holder, now[1]);
                    }
                });
                onBindHeaderViewHolder(holder, at[1]);
                break;
            case CHILD:
                holder.itemView.setOnClickListener(v -> {
                    int[] now = locate(holder.getBindingAdapterPosition());
                    if (onChildClickListener != null) {
                        onChildClickListener.onChildClick(this, holder, now[1], now[2]);
                    }
                });
                onBindChildViewHolder(holder, at[1], at[2]);
                break;
            case FOOTER:
                onBindFooterViewHolder(holder, at[1]);
                break;
            default:
                break;
        }
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
