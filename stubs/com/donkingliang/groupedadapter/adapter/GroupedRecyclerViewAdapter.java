/*
 * Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter is not served here):
 * a RecyclerView adapter over groups, each shown as a header, its children (while the group is
 * expanded) and a footer (when visible). View types are the layouts to inflate. With no group,
 * the list shows the default view. Headers and children report taps to their listeners.
 */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_DEFAULT = -1;
    private static final int HEADER = 0, CHILD = 1, FOOTER = 2, DEFAULT = 3;

    protected Context context;
    private OnHeaderClickListener onHeaderClickListener;
    private OnChildClickListener onChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    /** The header's view type, a layout id. */
    public abstract int getGroupViewType(int groupPosition);

    /** The children's view type, a layout id. */
    public abstract int getChildViewType(int groupPosition);

    /** The footer's layout. */
    public abstract int getDefaultGroupLayout(int groupPosition);

    /** The view shown while there is no group. */
    public abstract View onCreateDefaultView(ViewGroup parent);

    public abstract boolean isFooterVisible(int groupPosition);

    /** Whether the group shows its children. */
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

    /** Whether the item at this adapter position is a child (the grid gives it one span). */
    public boolean isChild(int position) {
        return locate(position)[0] == CHILD;
    }

    private int shownChildren(int group) {
        return isExpandableGroup(group) ? getChildCount(group) : 0;
    }

    /** {kind, group, child} of an adapter position. */
    private int[] locate(int position) {
        int groups = getGroupCount();
        if (groups == 0) return new int[]{DEFAULT, -1, -1};
        int start = 0;
        for (int g = 0; g < groups; g++) {
            if (position == start) return new int[]{HEADER, g, -1};
            int children = shownChildren(g);
            if (position <= start + children) return new int[]{CHILD, g, position - start - 1};
            int size = 1 + children + (isFooterVisible(g) ? 1 : 0);
            if (position < start + size) return new int[]{FOOTER, g, -1};
            start += size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        int groups = getGroupCount();
        if (groups == 0) return 1;
        int count = 0;
        for (int g = 0; g < groups; g++) {
            count += 1 + shownChildren(g) + (isFooterVisible(g) ? 1 : 0);
        }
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
                return getDefaultGroupLayout(at[1]);
            default:
                return TYPE_DEFAULT;
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = viewType == TYPE_DEFAULT ? onCreateDefaultView(parent)
                : LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        final int[] at = locate(position);
        switch (at[0]) {
            case HEADER:
                holder.itemView.setOnClickListener(v -> {
                    if (onHeaderClickListener != null) onHeaderClickListener.onHeaderClick(this, holder, at[1]);
                });
                onBindHeaderViewHolder(holder, at[1]);
                break;
            case CHILD:
                holder.itemView.setOnClickListener(v -> {
                    if (onChildClickListener != null) onChildClickListener.onChildClick(this, holder, at[1], at[2]);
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
