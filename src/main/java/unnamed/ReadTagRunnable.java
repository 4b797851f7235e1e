package unnamed;

import com.mitalor.qdat.models.TagInfo;

/** Kind 0, off the main thread: reads the tag's whole TID and its USER words, then shows the arm dialog for it. */
public final class ReadTagRunnable implements Runnable {
    private final OpusArmDialog armDialog;
    private final TagInfo tag;
    private final boolean restartInventory;
    private final int kind;

    public ReadTagRunnable(OpusArmDialog armDialog, TagInfo tag, boolean restartInventory, int kind) {
        this.armDialog = armDialog;
        this.tag = tag;
        this.restartInventory = restartInventory;
        this.kind = kind;
    }

    @Override
    public void run() {
        armDialog.readFullTid(tag);
        try {
            armDialog.readUserMemory(tag);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        armDialog.activity.runOnUiThread(() -> armDialog.showArmLoggerDialog(tag, restartInventory));
    }
}
