package unnamed;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitalor.qdat.models.TagInfo;

/**
 * The arm dialog of a logger whose USER words were not read before: measures it once, shows the measurement and
 * the tag's checks as a refresh tick would, and starts the 1 s refresh.
 */
public final class ReadTagAsyncTask extends AsyncTask<Void, Void, ArmReadResult> {
    private final OpusArmDialog armDialog;
    private final TagInfo tag;
    private final ArmReadResult[] reading;
    private final TextView state, battery, temperature, ocRssi;
    private final boolean[] valid;
    private final Button armButton;
    private final TextView status;
    private final String[] warning;
    private final Dialog dialog;
    private final ImageButton powerButton;
    private final AlphaAnimation blink;
    private final TextView log;
    private final ScrollView logScroll;
    private final TextView headerRssi;
    private String error;

    public ReadTagAsyncTask(OpusArmDialog armDialog, TagInfo tag, ArmReadResult[] reading, TextView state,
            TextView battery, TextView temperature, TextView ocRssi, boolean[] valid, Button armButton, TextView status,
            String[] warning, Dialog dialog, ImageButton powerButton, AlphaAnimation blink, TextView log,
            ScrollView logScroll, TextView headerRssi) {
        this.armDialog = armDialog;
        this.tag = tag;
        this.reading = reading;
        this.state = state;
        this.battery = battery;
        this.temperature = temperature;
        this.ocRssi = ocRssi;
        this.valid = valid;
        this.armButton = armButton;
        this.status = status;
        this.warning = warning;
        this.dialog = dialog;
        this.powerButton = powerButton;
        this.blink = blink;
        this.log = log;
        this.logScroll = logScroll;
        this.headerRssi = headerRssi;
    }

    @Override
    protected ArmReadResult doInBackground(Void... params) {
        try {
            return armDialog.readTagWithMeasurement(tag.getEpc());
        } catch (Exception e) {
            error = ReaderDialogBase.errorText(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArmReadResult result) {
        reading[0] = result;
        armDialog.startPeriodicRefresh(dialog, tag.epc, battery, state, armButton, status, valid, warning, powerButton,
                blink, ocRssi, headerRssi, temperature);
        if (result != null) {
            new ArmDialogRefreshTask((PeriodicRefreshRunnable) armDialog.periodicRefresh, powerButton, dialog, result,
                    battery, state, temperature, ocRssi, headerRssi, valid, armButton, status, warning).run();
        } else {
            status.setText("Tag read failed: " + error);
            armDialog.setTextOnUiThread(log, "Tag read failed: " + error);
        }
    }
}
