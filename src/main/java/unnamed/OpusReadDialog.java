package unnamed;

import android.content.Context;
import android.app.Dialog;

import com.mitalor.qdat.base.R;

/** The full-screen dialog that shows an Opus logger's live status and reads its temperature history. */
public final class OpusReadDialog extends Dialog {

    public OpusReadDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_opus_read);
    }
}
