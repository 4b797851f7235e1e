package unnamed;

/** The main screen's inventory, which a tag dialog stops while it talks to the tag and restarts after. */
public interface InventoryListener {
    boolean isRunning();

    void stopInventory();

    void startInventory();
}
