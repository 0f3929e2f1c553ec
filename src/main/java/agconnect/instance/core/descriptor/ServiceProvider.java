/*
 * Contract for a source of services: initialize it with a context, and list its service
 * descriptors for a context.
 */
package agconnect.instance.core.descriptor;

import android.content.Context;

import java.util.List;

public interface ServiceProvider {
    void initialize(Context context);
    List<ServiceDescriptor> getServices(Context context);
}
