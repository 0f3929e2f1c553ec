/*
 * Keeps a static record of live activities plus destroy callbacks for each one. addActivity pushes
 * onto the head of the deque. removeActivity takes the activity out, then runs the listeners
 * registered under its hashCode once and clears that entry.
 */
package com.netease.nis.quicklogin.support;

import android.app.Activity;
import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.List;

/**
 * @Description: 模拟堆栈操作
 */
public class ActivityStack {

    public static ArrayDeque<Activity> activityStack = new ArrayDeque<>();

    /**
     * Keyed by Activity.hashCode(). An entry is set to null once its listeners have run.
     */
    public static final SparseArray<List<ActivityListener>> listeners = new SparseArray<>();

    public interface ActivityListener {
        public void onDestroyed(Activity activity);
    }

    public static void notifyListeners(Activity activity) {
        List<ActivityListener> list = listeners.get(activity.hashCode());
        if (null == list) {
            return;
        }
        for (ActivityListener listener: list) {
            listener.onDestroyed(activity);
        }
        // Clearing the entry means a repeated removeActivity for the same activity finds no list
        // and notifies nobody.
        listeners.put(activity.hashCode(), null);
    }

    /**
     * 删除堆栈中指定的Activity
     *
     * @param activity 要删除的Activity
     */
    public static void removeActivity(Activity activity) {
        if ((null == activityStack) || (null == activity)) {
            return;
        }
        activityStack.remove(activity);
        notifyListeners(activity);
    }

    /**
     * 将Activity添加到堆栈
     *
     * @param activity 要添加的Activity
     */
    public static void addActivity(Activity activity) {
        if (null == activityStack) {
            // Recreates the deque if it was nulled, so pushing never hits a null field.
            activityStack = new ArrayDeque<>();
        }
        if (null == activity) {
            return;
        }
        activityStack.push(activity);
    }
}
