package unnamed;

/** Handed to an Opus dialog's dismiss listener with the inventory (ReaderDialogBase.callback); the app sets none. */
public interface InventoryCallback {
}
