/* Plain stand-in for camera-camera2-pipe-integration's camera thread holder (library code MasterKeyConfig's kind 2 uses). */
package unnamed;

import java.util.concurrent.Executor;

public class ExecutorHolder {
    public Executor executor;
}
