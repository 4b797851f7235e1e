/* Plain stand-in for camera-camera2-pipe's stream graph (library code MasterKeyConfig's camera-graph kinds provide). */
package unnamed;

import java.util.List;

public class Analysis {
    public Analysis(ThreadConfig threads, StreamConfig streams, DeviceSpec spec, FrameListener frames, List listeners,
            DevicePool devices) {}
}
