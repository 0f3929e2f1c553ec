/*
 * Adds row recycling to ListBaseAdapter: subclasses supply a layout, build a holder for each
 * freshly inflated row, and fill it for each item.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewHolderAdapter<T, H> extends ListBaseAdapter<T> {


    public ViewHolderAdapter(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        // A new row stores its holder as the tag, so recycled rows skip creating one.
        if (convertView == null) {
            convertView = View.inflate(getContext(), getLayoutId(), null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        final T entity = getItem(position);
        // Null items are left unbound, keeping the recycled row's old content.
        if (entity != null) {
            bindViewHolder(holder, entity,position);
        }
        return convertView;
    }

    public abstract int getLayoutId();

    public abstract H createViewHolder(View convertView);

    public abstract void bindViewHolder(H holder, final T entity,int position);
}
