/* Plain stand-in for camera-camera2-pipe-integration's capture pipeline (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

import android.content.Context;

import java.util.Set;

public class Pipeline {
    public Pipeline(DeviceInfo device, CameraInfo camera, SwitchingProvider provider, Clock clock, Processor processor,
            Set components, Policy policy, EventRegistry events, LazyValue lazy, ValueSupplier session, ValueSupplier binder,
            Timeout timeout, Repository repository, Rules rules, Monitor monitor, Context context, ContextRegistry registry) {}
}
