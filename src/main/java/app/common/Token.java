/*
 * Both getters, for an int id and a name, throw NullPointerException when called.
 */
package app.common;

public final class Token<T> {
    public int getId() {
        throw null;
    }

    public String getName() {
        throw null;
    }
}
