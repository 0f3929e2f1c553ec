package agconnect.instance.core;

import agconnect.instance.core.descriptor.impl.Bootstrap;

/**
 * A superclass initializes before its subclasses, so every holder gets Bootstrap first.
 */
public abstract class InstanceHolder {
    static {
        // reading the field makes sure the bootstrap class is initialized first
        Object o = Bootstrap.INSTANCE;
    }

    /**
     * finish listener
     */
    public interface FinishListener {
        void onFinish();
    }
}
