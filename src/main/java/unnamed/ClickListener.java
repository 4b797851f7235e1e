package unnamed;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageButton;

import com.mitalor.qdat.base.R;

/** Buttons of the arm dialog, by kind: 9 the power button stops or resumes the refresh; 10 "Cancel" ends an arm and closes. */
public final class ClickListener implements View.OnClickListener {
    private final OpusArmDialog armDialog;
    private final int kind;
    private final Object target;

    public ClickListener(OpusArmDialog armDialog, int kind, Object target) {
        this.armDialog = armDialog;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 9: {
                ImageButton power = (ImageButton) target;
                armDialog.stopRequested = !armDialog.stopRequested;
                power.clearAnimation();
                power.setImageTintList(ColorStateList.valueOf(armDialog.activity.getColor(
                        armDialog.stopRequested ? R.color.button_disabled : android.R.color.white)));
                armDialog.handler.removeCallbacks(armDialog.periodicRefresh);
                if (!armDialog.stopRequested) armDialog.handler.post(armDialog.periodicRefresh);
                break;
            }
            case 10:
                if (armDialog.armSession != null) armDialog.armSession.cancel(false);
                ((Dialog) target).dismiss();
                break;
        }
    }
}
