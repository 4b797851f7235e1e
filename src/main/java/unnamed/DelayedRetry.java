package unnamed;

import android.util.Log;
import android.widget.TextView;

import com.mitalor.qdat.QrScannerActivity;

import java.util.concurrent.ExecutionException;

/**
 * Work posted for later, by kind: 0 adds a line to a log view; 4 retries a failed logger read through its retry listener; 12 binds the code
 * scanner's camera once the provider is there.
 */
public final class DelayedRetry implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public DelayedRetry(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((TextView) target).append(argument + "\n");
                return;
            case 4:
                ((RetryListener) argument).retry((LoggerReadTask) target);
                return;
            case 12:
                try {
                    ((QrScannerActivity) target).bindCamera((ProcessCameraProvider) ((ListenableFuture<?>) argument).get());
                } catch (ExecutionException | InterruptedException e) {
                    Log.e("QrScannerActivity", "Camera provider failed", e);
                }
                break;
        }
    }
}
