package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.mitalor.qdat.models.ArmProfile;

/** The arm dialog's profile spinner: the profile picked is remembered and its configuration fills the settings. */
public final class ProfileItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final OpusArmDialog armDialog;
    private final Spinner interval, samples, lowerLimit, upperLimit, lowerDelay, upperDelay, delayedStart;
    private final CheckBox led;
    private final View ledOptions;
    private final Spinner ledOnTime, ledOffTime;
    private final CheckBox fingerSpot, antiTamper;

    public ProfileItemSelectedListener(OpusArmDialog armDialog, Spinner interval, Spinner samples, Spinner lowerLimit,
            Spinner upperLimit, Spinner lowerDelay, Spinner upperDelay, Spinner delayedStart, CheckBox led,
            View ledOptions, Spinner ledOnTime, Spinner ledOffTime, CheckBox fingerSpot, CheckBox antiTamper) {
        this.armDialog = armDialog;
        this.interval = interval;
        this.samples = samples;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
        this.lowerDelay = lowerDelay;
        this.upperDelay = upperDelay;
        this.delayedStart = delayedStart;
        this.led = led;
        this.ledOptions = ledOptions;
        this.ledOnTime = ledOnTime;
        this.ledOffTime = ledOffTime;
        this.fingerSpot = fingerSpot;
        this.antiTamper = antiTamper;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ArmProfile profile = (ArmProfile) parent.getItemAtPosition(position);
        armDialog.profileStore.select(profile);
        armDialog.applyProfileToDialog(profile, interval, samples, lowerLimit, upperLimit, lowerDelay, upperDelay,
                delayedStart, led, ledOptions, ledOnTime, ledOffTime, fingerSpot, antiTamper);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
