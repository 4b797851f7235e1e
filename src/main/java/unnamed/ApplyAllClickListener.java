package unnamed;

import android.view.View;

import com.zebra.rfid.api3.RFIDReader;

/** Kind 0: the antenna page's "apply to all" sets the power shown on every antenna of the reader. */
public final class ApplyAllClickListener implements View.OnClickListener {
    private final int kind;
    private final AntennaSettingsFragment fragment;

    public ApplyAllClickListener(int kind, AntennaSettingsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        RFIDReader reader = fragment.reader;
        if (kind != 0 || reader == null || !reader.isConnected()) {
            return;
        }
        for (int antenna = 1; antenna <= fragment.antennaSpinner.getCount(); antenna++) {
            fragment.applyToReader(antenna);
        }
    }
}
