/*
 * Stand-in for RxLife (com.rxjava.rxlife, not served): binds an Observable to a LifecycleOwner, so
 * the subscription is disposed when the owner is destroyed. toMain also delivers on the main thread.
 */
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {

    public static <T> ObservableConverter<T, ObservableLife<T>> to(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> toMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream.observeOn(AndroidSchedulers.mainThread()), owner);
    }
}
