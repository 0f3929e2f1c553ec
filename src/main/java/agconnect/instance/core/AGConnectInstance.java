/*
 * Abstract entry point whose static methods all hand off to InstanceFactory: initialize logs and
 * passes the Android context on, newInstance builds an instance from an InstanceContext, and
 * getDefaultInstance returns the factory's default instance.
 */
package agconnect.instance.core;

import agconnect.instance.core.descriptor.impl.InstanceFactory;
import android.content.Context;
import android.util.Log;

public abstract class AGConnectInstance {
    public abstract Context getContext();
    public abstract InstanceContext getInstanceContext();

    public static AGConnectInstance newInstance(InstanceContext instanceContext) {
        return InstanceFactory.create(instanceContext);
    }

    public static void initialize(Context context) {
        Log.i("AGConnectInstance", "AGConnectInstance#initialize");
        InstanceFactory.initialize(context);
    }

    public static AGConnectInstance getDefaultInstance() {
        return InstanceFactory.getDefaultInstance();
    }
}
