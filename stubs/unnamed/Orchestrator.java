/* Plain stand-in for camera-camera2-pipe's controller component providers (library code MasterKeyConfig's kind 3 uses). */
package unnamed;

public class Orchestrator {
    public ValueSupplier threadConfig, requestQueue, devicePool, errorReporter, timeSource, resourceManager, settings,
        backend, cameraProvider, extensionRegistry, effectConfig, lens, usageTracker;
}
