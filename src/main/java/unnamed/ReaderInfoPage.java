package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mitalor.qdat.ReaderInfoActivity;
import com.mitalor.qdat.base.R;
import com.mitalor.qdat.services.RfidService;
import com.zebra.rfid.api3.RFIDReader;

/** A page of the reader information screen: 0 the reader's identity, 1 its capabilities, as the service read them on connecting. */
public final class ReaderInfoPage extends Fragment {
    /** For the framework, which makes a page again with the arguments it kept. */
    public ReaderInfoPage() {
    }

    public ReaderInfoPage(int page) {
        Bundle arguments = new Bundle();
        arguments.putInt("page", page);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reader_info, container, false);
        ((TextView) view.findViewById(R.id.tv_reader_info)).setText(describe((ReaderInfoActivity) getActivity()));
        return view;
    }

    private String describe(ReaderInfoActivity activity) {
        RfidService service = activity.rfidService;
        if (!activity.serviceBound || service == null || !service.isReaderConnected()) {
            return getString(R.string.reader_not_connected);
        }
        if (getArguments().getInt("page") == 0) {
            return getString(R.string.reader_info_identity, service.readerModel, service.readerSerialNumber,
                    service.readerManufacturer, service.readerFirmware, service.readerRegion);
        }
        RFIDReader reader = service.rfidReader;
        int[] powerLevels = reader.ReaderCapabilities.getTransmitPowerLevelValues();
        return getString(R.string.reader_info_capabilities, service.readerAntennaCount,
                powerLevels[0] / 10.0, powerLevels[powerLevels.length - 1] / 10.0,
                getString(activity.isInventoryRunning() ? R.string.reader_info_inventory_running
                        : R.string.reader_info_inventory_stopped));
    }
}
