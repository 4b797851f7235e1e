package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.mitalor.qdat.RFIDSettingsActivity;

/** The RFID settings screen's buttons: kind 0 closes without saving, kind 1 saves every page and closes. */
public final class ActionClickListener implements View.OnClickListener {
    private final RFIDSettingsActivity activity;
    private final int kind;

    public ActionClickListener(RFIDSettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            for (Fragment page : activity.pagerAdapter.fragments) {
                if (page instanceof SettingsPage) {
                    ((SettingsPage) page).saveSettings();
                }
            }
        }
        activity.returnResult();
    }
}
