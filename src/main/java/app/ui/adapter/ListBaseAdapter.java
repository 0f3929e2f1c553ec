/*
 * Keeps a growable item list behind an Android BaseAdapter. addAll appends and clear empties it,
 * each telling the attached view to refresh, while getCount, getItem and getItemId read from the
 * same list.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * list base adapter
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

    public Context context;
    public final List<T> items = new ArrayList<T>();


    public ListBaseAdapter(Context context) {
        this.context = context;
    }

    public void addAll(List<T> entities) {
        if (null != entities && !entities.isEmpty()) {
            this.items.addAll(entities);
            notifyDataSetChanged();
        }

    }
    /**
     * Whether the position is effective
     *
     * @param position position to check
     * @return boolean
     */
    public final boolean isValidPosition(int position) {
        // True only for 0 through size minus one; an empty list gives an upper bound of -1, so
        // every position fails.
        return position >= 0 && position <= items.size() - 1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        if (isValidPosition(position)) {
            return items.get(position);
        }
        return null;
    }

    public Context getContext() {
        return context;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

}
