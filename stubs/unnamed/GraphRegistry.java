/* Plain stand-in for camera-camera2-pipe's camera graph registry (library code MasterKeyConfig's camera-graph kinds use). */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class GraphRegistry {
    public final Object lock = new Object();
    public final List<Object> graphs = new ArrayList<>();
    public LazyValue lazyValue;
    public Cache cache;

    public interface Cache {
        Object lookup(String cameraId);
    }
}
