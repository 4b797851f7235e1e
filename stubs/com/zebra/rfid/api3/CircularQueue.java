/* Replacement for the Zebra RFID API3 SDK class CircularQueue (not served by any registry): a bounded queue that drops its oldest entry when full. */
package com.zebra.rfid.api3;

import java.util.ArrayDeque;

public class CircularQueue<T> {
    private final int capacity;
    private final ArrayDeque<T> items = new ArrayDeque<>();

    public CircularQueue(int capacity) {
        this.capacity = capacity;
    }

    public synchronized boolean add(T item) {
        if (items.size() == capacity) items.removeFirst();
        return items.add(item);
    }

    public synchronized boolean contains(T item) { return items.contains(item); }

    public synchronized int size() { return items.size(); }
}
