package unnamed;

import android.app.Dialog;
import android.view.View;

/** A button that closes its dialog (kinds 1 to 3: the arm dialog's close and cancel buttons). */
public final class DialogClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final int kind;

    public DialogClickListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
