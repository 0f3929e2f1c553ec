/*
 * An Android fragment that keeps weakly held completion listeners and cancels the live ones when
 * it stops, guarding the shared list by locking on the list itself.
 */
package com.huawei.hmf.tasks.a;

import pay.sdk.tasks.listener.OnCompleteListener;

import android.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class g extends Fragment {
    /**
     * Weak references let a listener be garbage-collected without this fragment keeping it alive.
     */
    public final List<WeakReference<OnCompleteListener<?>>> I7CEqĉI7CEqুĉ;

    static {
        new WeakHashMap<>();
    }

    public g() {
        this.I7CEqĉI7CEqুĉ = new ArrayList<WeakReference<OnCompleteListener<?>>>();
    }

    // Cancels every still-referenced pending entry once the host stops.
    @Override
    public final void onStop() {
        super.onStop();
        // Anyone changing the list must lock on this same list.
        synchronized(this.I7CEqĉI7CEqুĉ) {
            for(Object entry : this.I7CEqĉI7CEqুĉ) {
                // Yields null once the listener has been collected.
                OnCompleteListener listener = (OnCompleteListener)((WeakReference)entry).get();
                if(listener != null) {
                    listener.cancel();
                }
            }
            // Emptying the list means a later stop never cancels the same listeners twice.
            this.I7CEqĉI7CEqুĉ.clear();
        }
    }
}
