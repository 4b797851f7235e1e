/* Stand-in for CameraX's ProcessCameraProvider (not served by a reachable registry): binds use cases to the device's back camera (CameraSensor) while their activity lives. */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider provider = new ProcessCameraProvider();
    private final List<Camera> cameras = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ListenableFuture<ProcessCameraProvider> future = new ListenableFuture<>();
        future.complete(provider);
        return future;
    }

    /** Opens the back camera for the activity and starts the use cases on it. */
    public synchronized Camera bindToLifecycle(Activity owner, CameraSelector selector, UseCase... useCases) {
        Camera camera = new Camera(owner, CameraSensor.open());
        cameras.add(camera);
        for (UseCase useCase : useCases) {
            useCase.bind(camera);
        }
        return camera;
    }

    public synchronized void unbindAll() {
        for (Camera camera : cameras) {
            camera.bound = false;
        }
        cameras.clear();
    }
}
