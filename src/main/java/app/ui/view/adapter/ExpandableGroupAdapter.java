/*
 * Adapts a list of group entities, each holding its own child list, to the grouped RecyclerView
 * adapter base, so subclasses only write bindGroup and bindChild. Group and child counts come from
 * groups and each group's getChildren. The header and child bind callbacks look up the group or
 * child at the given positions and hand it to those abstract methods. Every group reports the same
 * view type and every child the same type, both fixed at construction. Every group is marked
 * expandable with its footer visible.
 */
package app.ui.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.ralnoza.hua.entity.CmGroupEntity;
import com.image.recognition.R;

import java.util.List;

public abstract class ExpandableGroupAdapter<G extends CmGroupEntity, T> extends GroupedRecyclerViewAdapter {

    /**
     * Read by index in the count and bind callbacks; a null list gives zero groups in
     * getGroupCount.
     */
    public List<G> groups;
    public int groupViewType;
    public int childLayoutId;

    public ExpandableGroupAdapter(Context context, List<G> groups, int groupViewType,int childLayoutId) {
        super(context);
        this.groups = groups;
        this.groupViewType = groupViewType;
        this.childLayoutId=childLayoutId;
    }

    @Override
    public int getDefaultGroupLayout(int payloadType) {
        return R.layout.item_bt;
    }

    @Override
    public View onCreateDefaultView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.group_adapter_default_empty_view, parent, false);
    }

    @Override
    public int getGroupViewType(int position) {
        return groupViewType;
    }

    @Override
    public int getChildViewType(int position) {
        // The layout id passed to the constructor serves as the child view type, so all child rows
        // share one type.
        return childLayoutId;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildCount(int headerPosition) {
        // A group whose getChildren returns null counts as having no children, so no child rows
        // are laid out for it.
        List<T> children = groups.get(headerPosition).getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int headerPosition) {
        Log.i("=====================", "============== onBindHeaderViewHolder" + headerPosition);
        bindGroup(holder, groups.get(headerPosition), headerPosition);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int footerPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int headerPosition, int childPosition) {
        Log.i("=====================", "============== onBindChildViewHolder" + headerPosition);

        List<T> children = groups.get(headerPosition).getChildren();
        bindChild(holder, children.get(childPosition), headerPosition, childPosition);
    }

    public abstract void bindGroup(BaseViewHolder holder, G group, int headerPosition);

    public abstract void bindChild(BaseViewHolder holder, T child, int headerPosition, int childPosition);

    @Override
    public boolean isFooterVisible(int headerPosition) {
        return true;
    }

    @Override
    public boolean isExpandableGroup(int headerPosition) {
        return true;
    }
}
