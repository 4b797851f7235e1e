package unnamed;

import android.util.Log;

import com.mitalor.qdat.OcrCameraActivity;

import java.util.concurrent.ExecutionException;

/** Runs when a future an activity waits on is done; kind 29 binds the OCR screen's camera. */
public final class ListenerNotifier implements Runnable {
    private final Object owner;
    private final int kind;
    private final Object value;

    public ListenerNotifier(Object owner, int kind, Object value) {
        this.owner = owner;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 29:
                try {
                    ((OcrCameraActivity) owner).bindCamera((ProcessCameraProvider) ((ListenableFuture<?>) value).get());
                } catch (ExecutionException | InterruptedException e) {
                    Log.e("OcrCameraActivity", "Camera provider failed", e);
                }
                break;
        }
    }
}
