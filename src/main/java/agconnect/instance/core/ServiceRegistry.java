package agconnect.instance.core;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK registry
 */
public final class ServiceRegistry {
    /**
     * Plain HashMap with no locking, so concurrent register calls need outside synchronization.
     */
    public static final Map<String, Resolver> RESOLVERS = new HashMap<>();

    /**
     * get resolvers
     *
     * @return resolvers
     */
    public static Map<String, Resolver> getResolvers() {
        // Returns the live map, so caller changes affect every later lookup.
        return RESOLVERS;
    }

    /**
     * register service definition
     *
     * @param key instance key
     */
    public static void register(String key, Resolver resolver) {
        // Re-registering a key replaces its resolver, so the last registration wins.
        RESOLVERS.put(key, resolver);
    }

    /**
     * service resolver
     */
    public interface Resolver {
        String resolve(InstanceContext context);
    }
}
