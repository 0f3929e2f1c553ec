/*
 * Callback that takes no arguments and returns nothing.
 */
package app.ui.list.adapter.listener.callback;

public interface VoidCallback {
    void call();
}
