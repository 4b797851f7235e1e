package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.mitalor.qdat.RFIDSettingsActivity;
import com.mitalor.qdat.ReaderInfoActivity;
import com.mitalor.qdat.services.RfidService;

/** Binding to RfidService: kind 4 for the RFID settings screen (which takes the service's reader), kind 5 for the reader information screen. */
public final class ServiceBindingConnection implements ServiceConnection {
    private final int kind;
    private final Object activity;

    public ServiceBindingConnection(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        RfidService service = ((RfidService.LocalBinder) binder).getService();
        switch (kind) {
            case 4: {
                RFIDSettingsActivity settings = (RFIDSettingsActivity) activity;
                settings.rfidService = service;
                settings.serviceBound = true;
                if (service.isReaderConnected()) {
                    settings.reader = service.rfidReader;
                }
                Log.d("RFIDSettingsActivity", "Bound to RfidService");
                break;
            }
            case 5: {
                ReaderInfoActivity info = (ReaderInfoActivity) activity;
                info.rfidService = service;
                info.serviceBound = true;
                Log.d("ReaderInfoActivity", "ReaderInfoActivity bound to service");
                break;
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        switch (kind) {
            case 4: {
                RFIDSettingsActivity settings = (RFIDSettingsActivity) activity;
                settings.rfidService = null;
                settings.serviceBound = false;
                settings.reader = null;
                break;
            }
            case 5: {
                ReaderInfoActivity info = (ReaderInfoActivity) activity;
                info.rfidService = null;
                info.serviceBound = false;
                break;
            }
        }
    }
}
