/*
 * Base data binding class for a layout whose linear layout is exposed to subclasses as rootLayout.
 */
package app.ui.view.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseLayoutBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;


    /**
     * rootLayout takes the last argument, circlesLayout; the constraint layout and recycler view
     * arguments are not kept in fields.
     */
    public BaseLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ConstraintLayout layRoot, RecyclerView recyclerView, LinearLayout circlesLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = circlesLayout;
    }
}
