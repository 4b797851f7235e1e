/* Plain stand-in for camera-camera2-pipe-integration's metering service (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Service {
    public Service(Repository repository, RegionTransform transform, ZoomControl zoom, ImageSession session,
            Locator locator) {}
}
