package agconnect.instance.core;

import agconnect.instance.core.descriptor.ServiceDescriptor;
import agconnect.instance.core.internal.context.InstanceContextImpl;
import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * it is used to initialize instance.
 */
public final class InstanceBuilder {
    /**
     * Stays null unless assigned; this builder has no name setter.
     */
    public String name;
    /**
     * Builds use Scope.FIRST unless this field is reassigned.
     */
    public Scope scope = Scope.FIRST;
    public InputStream inputStream;
    /**
     * Final references with mutable contents; fill them before calling build.
     */
    public final Map<String, String> options = new HashMap<>();
    public final List<ServiceDescriptor> serviceList = new ArrayList<>();

    /**
     * it is used to set input stream.
     */
    public InstanceBuilder setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
        return this;
    }

    /**
     * it is used to get instance context.
     *
     * @return instance context.
     */
    public InstanceContext build(Context context) {
        // Each call builds a new context from the current field values.
        return new InstanceContextImpl(context, name, scope, inputStream, options, serviceList, null);
    }

}
