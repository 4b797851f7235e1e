/* Plain stand-in for camera-camera2-pipe's camera device spec (library code MasterKeyConfig's camera-graph kinds use). */
package unnamed;

import java.util.Collection;

public class DeviceSpec {
    public String cameraId;
    public int sessionMode;
    public Collection listeners;
}
