package unnamed;

import android.util.Log;

/** Ends an MQTT INVENTORY after its timeout: stops the inventory, answers with the tags read and completes it. */
public final class InventoryTimeoutTask implements Runnable {
    public final int timeoutSeconds;
    public final MqttCommandExecutor executor;
    public final MqttCommand command;

    public InventoryTimeoutTask(int timeoutSeconds, int kind, MqttCommandExecutor executor, MqttCommand command) {
        this.timeoutSeconds = timeoutSeconds;
        this.executor = executor;
        this.command = command;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(timeoutSeconds * 1000L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Log.d("MqttCommandExecutor", "INVENTORY timeout of " + timeoutSeconds + " s reached");
        if (executor.rfidService.inventoryRunning) {
            executor.rfidService.stopInventory();
        }
        executor.publishInventory(command.id);
        executor.completeCommand(command);
    }
}
