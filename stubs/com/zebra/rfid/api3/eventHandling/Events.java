/* Replacement for the Zebra RFID API3 SDK class eventHandling.Events (not served by any registry): a reader's event listeners, to which the decoders' read and status notifications go in order on one background thread. */
package com.zebra.rfid.api3.eventHandling;

import com.zebra.rfid.api3.RfidEventsListener;
import com.zebra.rfid.api3.RfidReadEvents;
import com.zebra.rfid.api3.RfidStatusEvents;
import com.zebra.rfid.api3.common.StatusEventData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Events {
    private final Object source;
    private final List<RfidEventsListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService delivery = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RFID events");
        thread.setDaemon(true);
        return thread;
    });

    public Events(Object source) {
        this.source = source;
    }

    public void addEventsListener(RfidEventsListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeEventsListener(RfidEventsListener listener) {
        listeners.remove(listener);
    }

    public void notifyReadEvent() {
        RfidReadEvents event = new RfidReadEvents(source);
        delivery.execute(() -> {
            for (RfidEventsListener listener : listeners) listener.eventReadNotify(event);
        });
    }

    public void notifyStatusEvent(StatusEventData data) {
        RfidStatusEvents event = new RfidStatusEvents(source, data);
        delivery.execute(() -> {
            for (RfidEventsListener listener : listeners) listener.eventStatusNotify(event);
        });
    }
}
