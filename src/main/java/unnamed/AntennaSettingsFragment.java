/*
 * Shows and edits per-antenna RFID settings, keeping them in the "RFIDAntennaSettings" preferences
 * and, when a reader is connected, pushing the transmit power to it. onCreateView binds the views
 * and takes the reader from the hosting RFIDSettingsActivity. It fills the antenna list and sets
 * the seek bar range from the reader's power table, then shows antenna 1's stored values,
 * overriding them from the reader when one is connected. saveSettings writes the selected
 * antenna's values and calls applyToReader. The seek bar progress is always an offset from
 * minPower, so minPower must be set before any progress is set or read.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mitalor.qdat.RFIDSettingsActivity;
import com.mitalor.qdat.base.R;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.RFIDReader;

import java.util.ArrayList;

/**
 * Implements SettingsPage so the host can call saveSettings on this page like any other settings
 * page.
 */
public class AntennaSettingsFragment extends Fragment implements SettingsPage {
    public Spinner antennaSpinner;
    public CheckBox enabledCheckBox;
    public SeekBar powerSeekBar;
    public TextView powerValueText;
    public TextView powerDbmText;
    public TextView antennaSelectLabel;
    public CheckBox dynamicPowerCheckBox;
    public CheckBox autoIsolateCheckBox;
    public EditText rssiFilterEdit;
    public Button applyToAllButton;
    /**
     * Null when the host is not an RFIDSettingsActivity or has no reader; each caller checks it is
     * connected before use.
     */
    public RFIDReader reader;
    /**
     * Kept at 300 when no reader is connected or the reader reports no power levels; the seek
     * bar's maximum is maxPower minus minPower.
     */
    public int maxPower = 300;
    // Seek bar progress is an offset from this lowest power level
    public int minPower = 0;

    /**
     * Callers must check that the reader is non-null and connected first, because only the two SDK
     * exceptions are caught here. The antenna's current RF config is read, only its power index is
     * replaced, and it is written back.
     */
    public final void applyToReader(int antenna) {
        int powerIndex;
        try {
            Antennas.AntennaRfConfig antennaRfConfig = this.reader.Config.Antennas.getAntennaRfConfig(antenna);
            // The index of the highest power level that the seek bar's power reaches
            int[] levels = this.reader.ReaderCapabilities.getTransmitPowerLevelValues();
            int power = this.minPower + this.powerSeekBar.getProgress();
            powerIndex = 0;
            while (powerIndex + 1 < levels.length && levels[powerIndex + 1] <= power) powerIndex++;
            antennaRfConfig.setTransmitPowerIndex(powerIndex);
            this.reader.Config.Antennas.setAntennaRfConfig(antenna, antennaRfConfig);
        } catch (InvalidUsageException | OperationFailureException e) {
            Log.e("AntennaSettings", "Error applying to reader: " + e.getMessage());
            ToastHelper.showToast(requireContext(), getString(R.string.fragment_error_applying, e.getMessage()));
        }
    }

    /**
     * Does nothing when no reader is connected, so the stored values shown by onCreateView stay in
     * place.
     */
    public final void loadAntennaSettings(int antenna) {
        if (this.reader == null || !this.reader.isConnected()) {
            return;
        }
        try {
            int transmitPowerIndex = this.reader.Config.Antennas.getAntennaRfConfig(antenna).getTransmitPowerIndex();
            // The reader stores a power index, so it is turned back into a level value through the
            // capabilities table, then into a seek bar offset by subtracting minPower.
            this.powerSeekBar.setProgress(this.reader.ReaderCapabilities.getTransmitPowerLevelValues()[transmitPowerIndex] - this.minPower);
            // The enabled flag comes only from preferences, never from the reader, defaulting to
            // true.
            this.enabledCheckBox.setChecked(requireContext().getSharedPreferences("RFIDAntennaSettings", Context.MODE_PRIVATE).getBoolean("antenna_" + antenna + "_enabled", true));
        } catch (InvalidUsageException | OperationFailureException e) {
            ErrorLogger.logError(e, new StringBuilder("Error loading antenna settings: "), "AntennaSettings");
        }
    }

    @Override // unnamed.SettingsPage
    public final void saveSettings() {
        try {
            // Spinner positions are zero-based and antennas start at 1. When nothing is selected
            // the position is -1, and Math.max turns the resulting 0 into antenna 1.
            int antenna = Math.max(1, this.antennaSpinner.getSelectedItemPosition() + 1);
            SharedPreferences.Editor edit = requireContext().getSharedPreferences("RFIDAntennaSettings", Context.MODE_PRIVATE).edit();
            // Gives keys such as "antenna_2_power", the same pattern that loadAntennaSettings and
            // onCreateView read.
            String prefix = "antenna_" + antenna + "_";
            edit.putBoolean(prefix + "enabled", this.enabledCheckBox.isChecked());
            // The absolute power is stored, not the progress, so the value does not depend on the
            // seek bar range; onCreateView subtracts minPower again when reading it.
            edit.putInt(prefix + "power", this.minPower + this.powerSeekBar.getProgress());
            edit.putBoolean(prefix + "dynamic_power", this.dynamicPowerCheckBox.isChecked());
            try {
                edit.putInt(prefix + "rssi_filter", Integer.parseInt(this.rssiFilterEdit.getText().toString()));
            } catch (NumberFormatException unused) {
                // Empty or non-numeric text stores -70, the same default onCreateView shows when
                // nothing is stored.
                edit.putInt(prefix + "rssi_filter", -70);
            }
            edit.apply();
            // Auto-isolate is one app-wide flag in a separate preferences file, not a per-antenna
            // value.
            requireContext().getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit().putBoolean("auto_isolate_enabled", this.autoIsolateCheckBox.isChecked()).apply();
            // Preferences are saved whether or not a reader is connected; only the reader update
            // depends on the connection.
            if (this.reader != null && this.reader.isConnected()) {
                applyToReader(antenna);
            }
        } catch (Exception e) {
            // Every exception is logged and swallowed, so a failed save does not reach the caller.
            ErrorLogger.logError(e, new StringBuilder("saveSettings error: "), "AntennaSettings");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int antennaCount;
        View view = layoutInflater.inflate(R.layout.fragment_antenna_settings, viewGroup, false);
        this.antennaSpinner = view.findViewById(R.id.spinner_antenna_select);
        this.enabledCheckBox = view.findViewById(R.id.cb_antenna_enabled);
        this.powerSeekBar = view.findViewById(R.id.seekbar_power);
        this.powerValueText = view.findViewById(R.id.tv_power_value);
        this.powerDbmText = view.findViewById(R.id.tv_power_dbm);
        this.antennaSelectLabel = view.findViewById(R.id.tv_antenna_select_label);
        this.dynamicPowerCheckBox = view.findViewById(R.id.cb_dynamic_power);
        this.autoIsolateCheckBox = view.findViewById(R.id.cb_auto_isolate);
        this.rssiFilterEdit = view.findViewById(R.id.et_rssi_filter);
        this.applyToAllButton = view.findViewById(R.id.btn_apply_to_all);
        ArrayList antennaNames = new ArrayList();
        if (getActivity() instanceof RFIDSettingsActivity) {
            RFIDSettingsActivity activity = (RFIDSettingsActivity) getActivity();
            // When the activity has no reader yet but its service is bound with a connected
            // reader, that reader is stored back on the activity before this page takes it.
            if (activity.reader == null && activity.serviceBound) {
                if (activity.rfidService != null && activity.rfidService.isReaderConnected()) {
                    activity.reader = activity.rfidService.rfidReader;
                }
            }
            this.reader = activity.reader;
            if (this.reader != null && this.reader.isConnected()) {
                try {
                    // Labels run "Antenna 1" to "Antenna N". Any failure to read the count falls
                    // back to a single antenna.
                    antennaCount = this.reader.ReaderCapabilities.getNumAntennaSupported();
                    for (int antenna = 1; antenna <= antennaCount; antenna++) {
                        antennaNames.add("Antenna " + antenna);
                    }
                } catch (Exception unused) {
                    antennaNames.add("Antenna 1");
                    antennaCount = 1;
                }
            } else {
                antennaNames.add("Antenna 1");
                antennaCount = 1;
            }
        } else {
            antennaNames.add("Antenna 1");
            antennaCount = 1;
        }
        // With one antenna, or a reported count of 0 that leaves the list empty, the selector, the
        // enabled box and the apply-to-all button are hidden, because only antenna 1 is ever
        // edited.
        if (antennaCount <= 1) {
            if (this.antennaSelectLabel != null) {
                this.antennaSelectLabel.setVisibility(View.GONE);
            }
            this.antennaSpinner.setVisibility(View.GONE);
            this.enabledCheckBox.setVisibility(View.GONE);
            if (this.applyToAllButton != null) {
                this.applyToAllButton.setVisibility(View.GONE);
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, antennaNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.antennaSpinner.setAdapter(adapter);
        this.antennaSpinner.setOnItemSelectedListener(new AntennaItemSelectListener(0, this));
        if (this.reader != null && this.reader.isConnected()) {
            try {
                int[] transmitPowerLevelValues = this.reader.ReaderCapabilities.getTransmitPowerLevelValues();
                if (transmitPowerLevelValues != null && transmitPowerLevelValues.length > 0) {
                    // The first table entry is taken as the lowest power and the last as the
                    // highest. The loop in applyToReader also treats the table as ascending.
                    this.minPower = transmitPowerLevelValues[0];
                    this.maxPower = transmitPowerLevelValues[transmitPowerLevelValues.length - 1];
                } else {
                    this.minPower = 0;
                    this.maxPower = 300;
                }
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("Could not get power levels: "), "AntennaSettings");
                this.minPower = 0;
                this.maxPower = 300;
            }
        }
        // For example, levels 100 to 300 give a range of 0 to 200, and a progress of 140 stands
        // for power 240.
        this.powerSeekBar.setMax(this.maxPower - this.minPower);
        this.powerSeekBar.setOnSeekBarChangeListener(new PowerSeekBarListener(2, this));
        // The controls start with antenna 1's stored values to match the spinner's first entry.
        // Power defaults to 240 before subtracting minPower.
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("RFIDAntennaSettings", Context.MODE_PRIVATE);
        this.enabledCheckBox.setChecked(sharedPreferences.getBoolean("antenna_1_enabled", true));
        this.powerSeekBar.setProgress(sharedPreferences.getInt("antenna_1_power", 240) - this.minPower);
        this.dynamicPowerCheckBox.setChecked(sharedPreferences.getBoolean("antenna_1_dynamic_power", false));
        this.rssiFilterEdit.setText(String.valueOf(sharedPreferences.getInt("antenna_1_rssi_filter", -70)));
        this.autoIsolateCheckBox.setChecked(requireContext().getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getBoolean("auto_isolate_enabled", false));
        if (this.reader != null && this.reader.isConnected()) {
            // When a reader is connected, its actual power for antenna 1 replaces the stored value
            // just shown.
            loadAntennaSettings(1);
        }
        this.applyToAllButton.setOnClickListener(new ApplyAllClickListener(0, this));
        return view;
    }
}
