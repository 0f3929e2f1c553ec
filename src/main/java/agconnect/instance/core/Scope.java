/*
 * Wraps an int that tells instances apart, and offers five shared constants for the values 0 to 4;
 * equality and hashing look only at that int.
 */
package agconnect.instance.core;

import java.util.Arrays;

/**
 * it indicates different instances.
 */
public final class Scope {
    public static final Scope FIRST = new Scope(0);
    public static final Scope SECOND = new Scope(1);
    public static final Scope THIRD = new Scope(2);
    public static final Scope FOURTH = new Scope(3);
    public static final Scope FIFTH = new Scope(4);

    public final int value;

    /**
     * The constructor is public, so values other than the five constants can be made, and any two
     * Scopes with the same value are equal.
     */
    public Scope(int value) {
        this.value = value;
    }

    /**
     * it is used to get a hash value.
     */
    public final int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Scope scope = (Scope) o;
        return value == scope.value;
    }

    @Override
    public int hashCode() {
        // Passes value as a one-element array, so a value of 3 hashes to 31 * 1 + 3 = 34 through
        // Arrays.hashCode.
        return hash(value);
    }
}
