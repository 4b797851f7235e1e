package unnamed;

import android.widget.SeekBar;

import java.util.Locale;

/** Kind 2: the antenna page's power bar shows the power level it stands at (in 0.1 dBm) and that power in dBm. */
public final class PowerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final int kind;
    private final AntennaSettingsFragment fragment;

    public PowerSeekBarListener(int kind, AntennaSettingsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (kind == 2) {
            int power = fragment.minPower + progress;
            fragment.powerValueText.setText(String.valueOf(power));
            // The reader's power levels are in 0.1 dBm
            fragment.powerDbmText.setText(String.format(Locale.US, "%.1f dBm", power / 10.0));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
