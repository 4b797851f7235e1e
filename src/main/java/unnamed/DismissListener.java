package unnamed;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Kind 0: the Opus arm dialog has closed. Its refresh stops; after any arm still running, the measurement
 * selects go, the transmit power is given back, and the inventory restarts if it ran before.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    private final OpusArmDialog armDialog;
    private final boolean restartInventory;
    private final InventoryCallback callback;
    private final InventoryListener inventory;
    private final int kind;

    public DismissListener(OpusArmDialog armDialog, boolean restartInventory, InventoryCallback callback,
            InventoryListener inventory, int kind) {
        this.armDialog = armDialog;
        this.restartInventory = restartInventory;
        this.callback = callback;
        this.inventory = inventory;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        armDialog.dismissed = true;
        armDialog.stopRequested = true;
        armDialog.handler.removeCallbacks(armDialog.periodicRefresh);
        AsyncTask.execute(() -> {
            try {
                if (armDialog.reader != null && armDialog.reader.isConnected()) armDialog.reader.Actions.PreFilters.deleteAll();
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("Could not clear the measurement PreFilters: "), armDialog.getLogTag());
            }
            if (armDialog.autoPowerCap != null) armDialog.autoPowerCap.restore();
            if (restartInventory && inventory != null) armDialog.activity.runOnUiThread(inventory::startInventory);
        });
    }
}
