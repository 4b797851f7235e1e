/* Plain stand-in for camera-camera2-pipe's graph component providers (library code MasterKeyConfig's camera-graph kinds use). */
package unnamed;

public class Inputs {
    public CameraContext cameraContext;
    public LazyValue lazyValue;
    public ValueSupplier gateway, analysis, graphState, stateMachine, timestampTracker, frameCounter, primaryHandler,
        secondaryHandler, requestRegistry, scopeHandle, captureAggregator, graphRegistry, frameListener, listeners, clockSync,
        frameNumbers;
}
