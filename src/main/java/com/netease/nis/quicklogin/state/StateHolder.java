/*
 * Keeps a single process-wide int state in a static field with plain accessors.
 */
package com.netease.nis.quicklogin.state;

public class StateHolder {

    public static int state;

    public static int getState() {
        return state;
    }

    public static void setState(int state) {
        StateHolder.state = state;
    }
}
