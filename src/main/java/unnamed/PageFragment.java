package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.mitalor.qdat.base.R;

/** The RFID settings screen's pages: kind 11 the antenna page, kind 12 the general RFID settings. */
public final class PageFragment extends Fragment implements SettingsPage {
    private AntennaSettingsFragment antennaPage;
    private CheckBox autoPowerCheckBox;

    /** For the framework, which makes a page again with the arguments it kept. */
    public PageFragment() {
    }

    public PageFragment(int kind) {
        Bundle arguments = new Bundle();
        arguments.putInt("kind", kind);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments().getInt("kind") == 11) {
            antennaPage = new AntennaSettingsFragment();
            antennaPage.onAttach(requireContext());
            return antennaPage.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(R.layout.fragment_rfid_general_settings, container, false);
        autoPowerCheckBox = view.findViewById(R.id.cb_opus_ocrssi_auto_power);
        autoPowerCheckBox.setChecked(generalSettings().getBoolean("opus_ocrssi_auto_power", true));
        return view;
    }

    /** Saves what the page shows; a page never shown has nothing to save. */
    @Override
    public void saveSettings() {
        if (antennaPage != null) {
            antennaPage.saveSettings();
        } else if (autoPowerCheckBox != null) {
            generalSettings().edit().putBoolean("opus_ocrssi_auto_power", autoPowerCheckBox.isChecked()).apply();
        }
    }

    private SharedPreferences generalSettings() {
        return requireContext().getSharedPreferences("RFIDGeneralSettings", Context.MODE_PRIVATE);
    }
}
