/* Plain stand-in for camera-camera2-pipe-integration's stream characteristics (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

import android.hardware.camera2.params.StreamConfigurationMap;

public class Characteristics {
    public Characteristics(StreamConfigurationMap map, Extractor extractor) {}
}
