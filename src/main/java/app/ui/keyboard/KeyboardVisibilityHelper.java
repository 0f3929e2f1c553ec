package app.ui.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;

/**
 * Helps keeping track of the keyboard visibility for a specific view.
 * Unregister with the same listener that was used to register.
 */
public class KeyboardVisibilityHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Holds one helper per listener, and each helper holds its root view until it is unregistered.
     */
    public static HashMap<OnVisibilityChangeListener,KeyboardVisibilityHelper> listeners =
            new HashMap<>();
    public ViewGroup rootView;
    public OnVisibilityChangeListener listener;
    public Boolean wasKeyboardOpen;

    public KeyboardVisibilityHelper(ViewGroup rootView, OnVisibilityChangeListener listener) {
        // A null previous state makes the first layout pass always report the current state.
        wasKeyboardOpen = null;
        this.listener = listener;
        this.rootView = rootView;
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Registers a keyboard visibility listener, replacing any earlier registration of it.
     *
     * @param rootView the root view to observe
     * @param listener listener to call
     */
    public static void register(ViewGroup rootView, OnVisibilityChangeListener listener){
        // Detaches any earlier helper for this listener so its old root view stops reporting.
        unregister(listener);
        listeners.put(listener,new KeyboardVisibilityHelper(rootView, listener));
    }

    /**
     * Hides the keyboard
     *
     * @param view a view within the window showing the keyboard
     */
    public static void hideKeyboard(View view) {
        if (view == null)
            return;

        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null)
            return;

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Unregister the listener
     *
     * @param listener the listener
     */
    public static void unregister(OnVisibilityChangeListener listener){
        if (listeners.containsKey(listener)){
            KeyboardVisibilityHelper l = listeners.get(listener);
            if (l != null)
                l.removeListener();
            listeners.remove(listener);
        }
    }

    /**
     * Checks if the keyboard is open on a specific rootView
     *
     * @param view a view within the scope of the keyboard
     * @return is keyboard open
     */
    public static boolean isKeyboardOpen(ViewGroup view){
        if (view == null)
            return false;

        int viewHeight = view.getHeight();

        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        // Open when the visible frame plus the navigation bar falls short of the view height. For
        // example, height 1920, bottom 1200 and bar 0 leave 720, which counts as open.
        int heightRemaining = viewHeight - r.bottom - NavigationBarHelper.getNavigationBarHeight(view.getContext());

        return heightRemaining > 0;

    }

    @Override
    public void onGlobalLayout() {
        boolean isOpen =  isKeyboardOpen(rootView);
        // Reports only on the first pass or when the state flips, not on every layout.
        if (listener !=null && (wasKeyboardOpen == null || isOpen != wasKeyboardOpen)){
            wasKeyboardOpen = isOpen;
            listener.onVisibilityChanged(isOpen);
        }
    }

    public final void removeListener(){
        // With the listener cleared, any later layout callback on this helper does nothing.
        listener = null;
        // removeOnGlobalLayoutListener exists only from API 16; older devices need the deprecated
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(boolean visible);
    }

}
