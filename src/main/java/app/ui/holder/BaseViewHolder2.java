/*
 * RecyclerView holder that caches child views by id, so repeated lookups skip findViewById, and
 * offers a chained text setter on top of that cache.
 */
package app.ui.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    public SparseArray<View> views  = new SparseArray<View>();
    public BaseViewHolder2(View view) {
        super(view);
    }

    public <T extends View> T getView(int id) {
        View localView = this.views.get(id);
        // A miss goes to findViewById and stores the result. An id absent from the layout stores
        // null, which reads as a miss again, so it is searched on every call.
        if(localView == null) {
            localView = this.itemView.findViewById(id);
            this.views.put(id, localView);
        }
        // Unchecked cast: a wrong T is not caught here and fails with ClassCastException where the
        // caller uses the result.
        return (T) localView;
    }

    /**
     * Returns this so calls can chain; the view at id must be a TextView or the cast throws.
     */
    public BaseViewHolder2 setText(int id, CharSequence text) {
        ((TextView)this.getView(id)).setText(text);
        return this;
    }
}
