/* Stand-in for CameraX's ProcessCameraProvider (not served by a reachable registry): binds use cases to the device's back camera (CameraSensor) while their activity lives. */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class NoValue {
    private static final NoValue provider = new NoValue();
    private final List<CameraInstance> cameras = new ArrayList<>();

    public static CameraFuture<NoValue> getInstance(Context context) {
        CameraFuture<NoValue> future = new CameraFuture<>();
        future.complete(provider);
        return future;
    }

    /** Opens the back camera for the activity and starts the use cases on it. */
    public synchronized CameraInstance bindToLifecycle(Activity owner, CameraSelectors selector, UseCase... useCases) {
        CameraInstance camera = new CameraInstance(owner, CameraSensor.open());
        cameras.add(camera);
        for (UseCase useCase : useCases) {
            useCase.bind(camera);
        }
        return camera;
    }

    public synchronized void unbindAll() {
        for (CameraInstance camera : cameras) {
            camera.bound = false;
        }
        cameras.clear();
    }
}
