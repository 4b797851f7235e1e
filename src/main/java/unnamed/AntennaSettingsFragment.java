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
import com.mitalor.qdat.services.RfidService;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.RFIDReader;

import java.util.ArrayList;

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
    public RFIDReader reader;
    public int maxPower = 300;
    // Seek bar progress is an offset from this lowest power level
    public int minPower = 0;

    public final void applyToReader(int i) {
        int i2;
        try {
            Antennas.AntennaRfConfig antennaRfConfig = this.reader.Config.Antennas.getAntennaRfConfig(i);
            // The index of the highest power level that the seek bar's power reaches
            int[] levels = this.reader.ReaderCapabilities.getTransmitPowerLevelValues();
            int power = this.minPower + this.powerSeekBar.getProgress();
            i2 = 0;
            while (i2 + 1 < levels.length && levels[i2 + 1] <= power) i2++;
            antennaRfConfig.setTransmitPowerIndex(i2);
            this.reader.Config.Antennas.setAntennaRfConfig(i, antennaRfConfig);
        } catch (InvalidUsageException | OperationFailureException e) {
            Log.e("AntennaSettings", "Error applying to reader: " + e.getMessage());
            ToastHelper.showToast(requireContext(), getString(R.string.fragment_error_applying, new Object[]{e.getMessage()}));
        }
    }

    public final void loadAntennaSettings(int i) {
        RFIDReader rfidReader = this.reader;
        if (rfidReader == null || !rfidReader.isConnected()) {
            return;
        }
        try {
            int transmitPowerIndex = this.reader.Config.Antennas.getAntennaRfConfig(i).getTransmitPowerIndex();
            this.powerSeekBar.setProgress(this.reader.ReaderCapabilities.getTransmitPowerLevelValues()[transmitPowerIndex] - this.minPower);
            this.enabledCheckBox.setChecked(requireContext().getSharedPreferences("RFIDAntennaSettings", Context.MODE_PRIVATE).getBoolean("antenna_" + i + "_enabled", true));
        } catch (InvalidUsageException | OperationFailureException e) {
            ErrorLogger.logError(e, new StringBuilder("Error loading antenna settings: "), "AntennaSettings");
        }
    }

    @Override // unnamed.SettingsPage
    public final void saveSettings() {
        try {
            int max = Math.max(1, this.antennaSpinner.getSelectedItemPosition() + 1);
            SharedPreferences.Editor edit = requireContext().getSharedPreferences("RFIDAntennaSettings", Context.MODE_PRIVATE).edit();
            String str = "antenna_" + max + "_";
            edit.putBoolean(str + "enabled", this.enabledCheckBox.isChecked());
            edit.putInt(str + "power", this.minPower + this.powerSeekBar.getProgress());
            edit.putBoolean(str + "dynamic_power", this.dynamicPowerCheckBox.isChecked());
            try {
                edit.putInt(str + "rssi_filter", Integer.parseInt(this.rssiFilterEdit.getText().toString()));
            } catch (NumberFormatException unused) {
                edit.putInt(str + "rssi_filter", -70);
            }
            edit.apply();
            requireContext().getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit().putBoolean("auto_isolate_enabled", this.autoIsolateCheckBox.isChecked()).apply();
            RFIDReader rfidReader = this.reader;
            if (rfidReader != null && rfidReader.isConnected()) {
                applyToReader(max);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("saveSettings error: "), "AntennaSettings");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int i;
        View inflate = layoutInflater.inflate(R.layout.fragment_antenna_settings, viewGroup, false);
        this.antennaSpinner = inflate.findViewById(R.id.spinner_antenna_select);
        this.enabledCheckBox = inflate.findViewById(R.id.cb_antenna_enabled);
        this.powerSeekBar = inflate.findViewById(R.id.seekbar_power);
        this.powerValueText = inflate.findViewById(R.id.tv_power_value);
        this.powerDbmText = inflate.findViewById(R.id.tv_power_dbm);
        this.antennaSelectLabel = inflate.findViewById(R.id.tv_antenna_select_label);
        this.dynamicPowerCheckBox = inflate.findViewById(R.id.cb_dynamic_power);
        this.autoIsolateCheckBox = inflate.findViewById(R.id.cb_auto_isolate);
        this.rssiFilterEdit = inflate.findViewById(R.id.et_rssi_filter);
        this.applyToAllButton = inflate.findViewById(R.id.btn_apply_to_all);
        ArrayList arrayList = new ArrayList();
        if (getActivity() instanceof RFIDSettingsActivity) {
            RFIDSettingsActivity rFIDSettingsActivity = (RFIDSettingsActivity) getActivity();
            if (rFIDSettingsActivity.reader == null && rFIDSettingsActivity.serviceBound) {
                RfidService rfidService = rFIDSettingsActivity.rfidService;
                if (rfidService != null && rfidService.isReaderConnected()) {
                    rFIDSettingsActivity.reader = rFIDSettingsActivity.rfidService.rfidReader;
                }
            }
            RFIDReader activityReader = rFIDSettingsActivity.reader;
            this.reader = activityReader;
            if (activityReader != null && activityReader.isConnected()) {
                try {
                    i = this.reader.ReaderCapabilities.getNumAntennaSupported();
                    for (int i2 = 1; i2 <= i; i2++) {
                        arrayList.add("Antenna " + i2);
                    }
                } catch (Exception unused) {
                    arrayList.add("Antenna 1");
                    i = 1;
                }
            } else {
                arrayList.add("Antenna 1");
                i = 1;
            }
        } else {
            arrayList.add("Antenna 1");
            i = 1;
        }
        if (i <= 1) {
            TextView textView = this.antennaSelectLabel;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            this.antennaSpinner.setVisibility(View.GONE);
            this.enabledCheckBox.setVisibility(View.GONE);
            Button button = this.applyToAllButton;
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, arrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.antennaSpinner.setAdapter(arrayAdapter);
        this.antennaSpinner.setOnItemSelectedListener(new AntennaItemSelectListener(0, this));
        RFIDReader rfidReader = this.reader;
        if (rfidReader != null && rfidReader.isConnected()) {
            try {
                int[] transmitPowerLevelValues = this.reader.ReaderCapabilities.getTransmitPowerLevelValues();
                if (transmitPowerLevelValues != null && transmitPowerLevelValues.length > 0) {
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
        this.powerSeekBar.setMax(this.maxPower - this.minPower);
        this.powerSeekBar.setOnSeekBarChangeListener(new PowerSeekBarListener(2, this));
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("RFIDAntennaSettings", Context.MODE_PRIVATE);
        this.enabledCheckBox.setChecked(sharedPreferences.getBoolean("antenna_1_enabled", true));
        this.powerSeekBar.setProgress(sharedPreferences.getInt("antenna_1_power", 240) - this.minPower);
        this.dynamicPowerCheckBox.setChecked(sharedPreferences.getBoolean("antenna_1_dynamic_power", false));
        this.rssiFilterEdit.setText(String.valueOf(sharedPreferences.getInt("antenna_1_rssi_filter", -70)));
        this.autoIsolateCheckBox.setChecked(requireContext().getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getBoolean("auto_isolate_enabled", false));
        RFIDReader rfidReader2 = this.reader;
        if (rfidReader2 != null && rfidReader2.isConnected()) {
            loadAntennaSettings(1);
        }
        this.applyToAllButton.setOnClickListener(new ApplyAllClickListener(0, this));
        return inflate;
    }
}
