package unnamed;

import android.content.DialogInterface;

import com.mitalor.qdat.license.LicenseEnforcement;

/** Kind 5: "Request license" in the arm quota prompt asks the licence service for the licence again. */
public final class ArmDialogClickListener implements DialogInterface.OnClickListener {
    private final int kind;
    private final OpusArmDialog armDialog;

    public ArmDialogClickListener(int kind, OpusArmDialog armDialog) {
        this.kind = kind;
        this.armDialog = armDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LicenseEnforcement.getInstance(armDialog.activity).enforce();
    }
}
