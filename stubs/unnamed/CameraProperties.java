/* Plain stand-in for camera-pipe's CameraProperties (camera metadata by key) (library code MasterKeyConfig's camera kinds use). */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

public interface CameraProperties {
    Object get(CameraCharacteristics.Key<?> key);
}
