package unnamed;

import android.content.DialogInterface;

/** Kind 1: the arm dialog of a tag that is no Opus logger has closed; the inventory restarts if it ran before. */
public final class DismissHandler implements DialogInterface.OnDismissListener {
    private final OpusArmDialog armDialog;
    private final boolean restartInventory;
    private final int kind;

    public DismissHandler(OpusArmDialog armDialog, boolean restartInventory, int kind) {
        this.armDialog = armDialog;
        this.restartInventory = restartInventory;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        armDialog.dismissed = true;
        if (restartInventory) armDialog.inventory.startInventory();
    }
}
