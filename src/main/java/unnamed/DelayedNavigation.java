package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.mitalor.qdat.MainActivity;

public final class DelayedNavigation implements Runnable {
    private final int kind;
    private final Activity activity;

    public DelayedNavigation(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 24:
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                break;
        }
    }
}
