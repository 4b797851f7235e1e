/* Plain stand-in for camera-camera2-pipe-integration's use-case component bindings (library code MasterKeyConfig's kind 2 uses). */
package unnamed;

public class Bindings {
    public UseCaseConfig config;
    public LazyValue lazyValue;
    public Owner owner;
    public Locator locator;
    public Snapshot snapshot;
    public ValueSupplier pipeline, binder, dispatcher, imageSession, eventRegistry, clock, processor, wrapper, binding, service,
        zoomControl, delegate, cue, marker, adapter, policy, timeout, repository, monitor, gateway, flags, quirkSettings,
        characteristics, streamMap, extractor, stream, registry, connector, tracker, readyState, cameraId;

    public Locator locator() {
        return locator;
    }

    public Snapshot snapshot() {
        return snapshot;
    }
}
