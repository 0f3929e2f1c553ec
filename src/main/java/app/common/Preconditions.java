/*
 * Null check that returns the reference unchanged, or throws NullPointerException with the given
 * message.
 */
package app.common;

import java.util.Objects;

import javax.annotation.Nullable;

public final class Preconditions {
    public static <T> T checkNotNull(@Nullable T reference, String message) {
        return Objects.requireNonNull(reference, message);
    }
}
