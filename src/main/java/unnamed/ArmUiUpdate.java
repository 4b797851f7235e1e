package unnamed;

import android.widget.ImageButton;
import android.widget.TextView;

/** Main-thread work of the arm dialog's refresh; kind 2: a read failed, so the measured values are unknown. */
public final class ArmUiUpdate implements Runnable {
    private final PeriodicRefreshRunnable owner;
    private final TextView battery;
    private final TextView temperature;
    private final TextView ocRssi;
    private final TextView headerRssi;
    private final ImageButton powerButton;
    private final int kind;

    public ArmUiUpdate(PeriodicRefreshRunnable owner, TextView battery, TextView temperature, TextView ocRssi,
            TextView headerRssi, ImageButton powerButton, int kind) {
        this.owner = owner;
        this.battery = battery;
        this.temperature = temperature;
        this.ocRssi = ocRssi;
        this.headerRssi = headerRssi;
        this.powerButton = powerButton;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (TextView view : new TextView[]{battery, temperature, ocRssi, headerRssi}) {
            if (view != null) view.setText("--");
        }
        if (powerButton != null) powerButton.clearAnimation();
    }
}
