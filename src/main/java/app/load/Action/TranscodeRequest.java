package app.load.Action;

import com.bumptech.glide.TransitionOptions;

/**
 * Options holder for a transcode type; two instances are only equal when both are of this class.
 *
 * @param <TranscodeType> the type the loaded resource is transcoded to
 */
public final class TranscodeRequest<TranscodeType>
        extends TransitionOptions<TranscodeRequest<TranscodeType>, TranscodeType> {
    @Override
    public boolean equals(Object o) {
        // Equality needs both objects to be this exact class; any further comparison is left to
        // the superclass.
        return o instanceof TranscodeRequest && super.equals(o);
    }

    /**
     * Kept on the superclass hash so objects that compare equal still hash alike.
     */
    @Override public int hashCode() {
        return super.hashCode();
    }
}
