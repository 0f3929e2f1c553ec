/*
 * Describes an instance by its name, Android context, scope and string properties read by key.
 */
package agconnect.instance.core;

import android.content.Context;

public interface InstanceContext {
    String getName();

    Context getContext();

    Scope getScope();

    String getProperty(String key);
}
