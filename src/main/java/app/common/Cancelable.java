/*
 * Single-method contract for cancelling work; it also extends Cloneable.
 */
package app.common;

public interface Cancelable<T> extends Cloneable {
    void cancel();
}
