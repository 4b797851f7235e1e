package unnamed;

import android.util.Log;

import com.mitalor.qdat.QrScannerActivity;

import java.util.concurrent.ExecutionException;

/** A step run later on behalf of its owner; kind 12 binds the code scanner's camera once the provider is there. */
public final class DelayedRetry implements Runnable {
    private final Object owner;
    private final int kind;
    private final Object value;

    public DelayedRetry(Object owner, int kind, Object value) {
        this.owner = owner;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12:
                try {
                    ((QrScannerActivity) owner).bindCamera((NoValue) ((CameraFuture<?>) value).get());
                } catch (ExecutionException | InterruptedException e) {
                    Log.e("QrScannerActivity", "Camera provider failed", e);
                }
                break;
        }
    }
}
