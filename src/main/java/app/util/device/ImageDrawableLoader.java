package app.util.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.Closeable;

import pay.sdk.core.util.codec.StringCodec;

/**
 * Loads icon drawables from encoded strings.
 */
public class ImageDrawableLoader {

    public static Drawable loadDrawable(String encodedImage, Context context) {
        // Treats the image as authored for xxhdpi (480 dpi), so it is scaled down on lower-density
        // screens.
        return ImageDrawableLoader.decodeDrawable(encodedImage, context, DisplayMetrics.DENSITY_XXHIGH);
    }

    /**
     * Decodes an encoded bitmap into a {@link Drawable}.
     *
     * @param encodedImage Encoded bitmap data.
     * @param context Context used to resolve display metrics.
     * @param density Density to apply while decoding.
     * @return The decoded drawable, or null when decoding fails.
     */
    public static Drawable decodeDrawable(String encodedImage, Context context, int density) {
        Drawable drawable = null;
        ByteArrayInputStream arrayInputStream = null;
        // Any failure, including a null context or an undecodable string, is swallowed and the
        // method returns null.
        try {
            byte[] bytes = StringCodec.decode(encodedImage);
            arrayInputStream = new ByteArrayInputStream(bytes);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A non-positive density falls back to DENSITY_HIGH. The bitmap is scaled by
            // inTargetDensity / inDensity, so a 96px image marked 480 dpi is decoded to 48px on a
            // 240 dpi screen.
            options.inDensity = density <= 0 ? DisplayMetrics.DENSITY_HIGH : density;
            options.inTargetDensity = context.getResources()
                    .getDisplayMetrics().densityDpi;

            Bitmap bitmap = BitmapFactory.decodeStream(arrayInputStream,
                    null, options);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } catch (Throwable ignor) {
        } finally {
            // Runs on both the success and failure paths.
            closeQuietly(arrayInputStream);
        }
        return drawable;
    }

    /**
     * Accepts null, and any error thrown while closing is discarded.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignor) {
        }
    }
}
