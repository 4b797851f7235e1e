/* Plain stand-in for camera-camera2-pipe-integration's use-case threads (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

import java.util.concurrent.Executor;

public class ImageSession {
    public ImageSession(TaskScope scope, Executor executor, ExecutorDispatcher dispatcher) {}
}
