/*
 * Creates an AdLoader for a Context and reads a typed extra from a Bundle by its class.
 */
package adsdk.config;

import android.content.Context;
import android.os.Bundle;

public interface AdProvider {
    <T> T getExtra(Class<T> clazz, Bundle bundle);
    AdLoader createAdNative(Context context);
}
