/*
 * Holds one service: the interface it is exposed as, the class that implements it, and lazy and
 * singleton flags, each read back through its own getter.
 */
package agconnect.instance.core.descriptor;

/**
 * it is used to obtain service type.
 */
public class ServiceDescriptor {
    public Class<?> implementation;
    public Class<?> serviceInterface;
    public boolean lazy;
    public boolean singleton;

    public Class<?> getServiceInterface() {
        return serviceInterface;
    }

    public Class<?> getImplementation() {
        return implementation;
    }

    public boolean isLazy() {
        return lazy;
    }

    public boolean isSingleton() {
        return singleton;
    }
}
