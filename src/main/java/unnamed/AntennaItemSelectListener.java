package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** Kind 0: the antenna page's antenna choice loads that antenna's settings from the reader. */
public final class AntennaItemSelectListener implements AdapterView.OnItemSelectedListener {
    private final int kind;
    private final AntennaSettingsFragment fragment;

    public AntennaItemSelectListener(int kind, AntennaSettingsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 0) {
            fragment.loadAntennaSettings(position + 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
