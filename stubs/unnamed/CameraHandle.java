/* Plain stand-in for camera-camera2-pipe's camera handle (library code MasterKeyConfig's kind 3 provides). */
package unnamed;

public class CameraHandle {
    public CameraHandle(ValueSupplier provider, ThreadConfig threads, String cameraId, Backend backend) {}
}
