/* Device stand-in: the one simulated RFID sled (an RE40 on the NGE serial link), with the tags of the JSON file named by -Dqdat.tags; it answers as NGE packets and host events. */
package com.zebra.rfid.api3.sim;

import com.zebra.rfid.api3.NGE_packet_s;
import com.zebra.rfid.api3.Packets;
import com.zebra.rfid.api3.RespPackets;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class RfidSled {
    public static final String NAME = "RE40";
    public static final String SERIAL_NUMBER = "SIM00000001";
    public static final String FIRMWARE = "SIM-1.0";
    public static final String MANUFACTURER = "Zebra Technologies";
    /** Transmit power indexes 0..300 are 0.0..30.0 dBm. */
    public static final int MAX_POWER_INDEX = 300;
    private static final int HOST_EVENT_TRIGGER_PRESSED = 9, HOST_EVENT_TRIGGER_RELEASED = 10;
    private static final RfidSled SLED = new RfidSled();

    private record Select(int antenna, int bank, int bitOffset, int bitCount, byte[] pattern, boolean stateAware, boolean targetSL) {
        boolean measures() {
            return stateAware && bank == 3 && (bitOffset == 144 || bitOffset == 176 || bitOffset == 208);
        }
    }

    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "simulated sled radio");
        thread.setDaemon(true);
        return thread;
    });
    private volatile BlockingQueue<NGE_packet_s> packets = new LinkedBlockingQueue<>();
    private volatile BlockingQueue<Integer> hostEvents = new LinkedBlockingQueue<>();
    private volatile boolean poweredOn;
    private List<SimTag> field = new ArrayList<>();
    private String fieldFile;
    private int[] powerIndex = {MAX_POWER_INDEX};
    private final List<Select> selects = new ArrayList<>();
    private ScheduledFuture<?> rounds;
    /** Reads {bank, word offset, word count} run on each singulated tag in an inventory with an access sequence. */
    private List<int[]> sequence = List.of();

    public static RfidSled get() {
        return SLED;
    }

    /** Powers on for a new connection, without selects, and returns the queue its packets go to. */
    public synchronized BlockingQueue<NGE_packet_s> powerOn() throws IOException, JSONException {
        loadField();
        selects.clear();
        packets = new LinkedBlockingQueue<>();
        hostEvents = new LinkedBlockingQueue<>();
        poweredOn = true;
        return packets;
    }

    /** Loads the field from the file -Dqdat.tags names (empty without it), again only when the file named changes: what
     *  tags hold lasts. The QRS service stand-in's radio works on the same field. */
    public synchronized void loadField() throws IOException, JSONException {
        String file = System.getProperty("qdat.tags");
        if (!Objects.equals(file, fieldFile)) {
            List<SimTag> tags = new ArrayList<>();
            JSONArray list = new JSONArray(file == null ? "[]" : new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            int antennas = 1;
            for (int i = 0; i < list.length(); i++) {
                tags.add(new SimTag(list.getJSONObject(i)));
                antennas = Math.max(antennas, tags.get(i).antenna);
            }
            field = tags;
            fieldFile = file;
            powerIndex = new int[antennas];
            Arrays.fill(powerIndex, MAX_POWER_INDEX);
        }
    }

    public synchronized void powerOff() {
        stopInventory();
        poweredOn = false;
    }

    public boolean isPoweredOn() {
        return poweredOn;
    }

    public void pressTrigger() {
        hostEvents.add(HOST_EVENT_TRIGGER_PRESSED);
    }

    public void releaseTrigger() {
        hostEvents.add(HOST_EVENT_TRIGGER_RELEASED);
    }

    /** The next host event as the transport reports it (type -> data), or null after 100 ms without one. */
    public HashMap<Integer, String> pollHostEvent() {
        try {
            Integer type = hostEvents.poll(100, TimeUnit.MILLISECONDS);
            if (type == null) return null;
            HashMap<Integer, String> event = new HashMap<>();
            event.put(type, type == HOST_EVENT_TRIGGER_PRESSED ? "RFID trigger pressed" : "RFID trigger released");
            return event;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** The sled has as many antennas as its tag file uses, at least one. */
    public synchronized int antennaCount() {
        return powerIndex.length;
    }

    public synchronized int getPowerIndex(int antenna) {
        return powerIndex[antenna - 1];
    }

    public synchronized void setPowerIndex(int antenna, int index) {
        powerIndex[antenna - 1] = index;
    }

    /** A Gen2 Select: one targeting SL leaves only the tags it matches in the rounds; a state-aware one on USER
     *  words 9, 11 or 13 makes the Opus loggers that hear it measure. Antenna 0 means every antenna. */
    public synchronized void addSelect(int antenna, int bank, int bitOffset, int bitCount, byte[] pattern, boolean stateAware, boolean targetSL) {
        selects.add(new Select(antenna, bank, bitOffset, bitCount, pattern, stateAware, targetSL));
    }

    public synchronized void clearSelects() {
        selects.clear();
    }

    /** Runs an inventory round every 100 ms, reporting each tag that replies, until stopInventory. */
    public synchronized void startInventory() {
        startInventory(List.of());
    }

    /** An inventory whose rounds also run these reads {bank, word offset, word count} on each tag that replies. */
    public synchronized void startInventory(List<int[]> reads) {
        sequence = reads;
        if (rounds == null) rounds = radio.scheduleWithFixedDelay(this::inventoryRound, 0, 100, TimeUnit.MILLISECONDS);
    }

    public synchronized void stopInventory() {
        if (rounds != null) rounds.cancel(false);
        rounds = null;
    }

    /** The tag with this EPC answers that many more memory reads, then is out of reach (carried away) until set
     *  again; a negative count keeps it in reach. */
    public synchronized void setReadsLeft(String epc, int reads) {
        for (SimTag tag : field) {
            if (tag.epc.equalsIgnoreCase(epc)) tag.readsLeft = reads;
        }
    }

    /** Reads wordCount words (0: to the bank's end) from wordOffset of a bank of the tag with this EPC, if it replies. */
    public synchronized void read(String epc, int bank, int wordOffset, int wordCount) {
        for (SimTag tag : round()) {
            if (!tag.epc.equalsIgnoreCase(epc) || tag.readsLeft == 0) continue;
            if (tag.readsLeft > 0) tag.readsLeft--;
            packets.add(report(tag));
            packets.add(accessResult(tag, 1, bank, wordOffset, wordCount));
            return;
        }
    }

    /** Writes words from wordOffset on into a bank of the tag with this EPC, if it replies; a write it refuses fails as
     *  memory locked. */
    public synchronized void write(String epc, int bank, int wordOffset, int[] words) {
        for (SimTag tag : round()) {
            if (!tag.epc.equalsIgnoreCase(epc) || tag.readsLeft == 0) continue;
            packets.add(report(tag));
            packets.add(new NGE_packet_s(Packets.BIN_PROT_REV | RespPackets.BIN_RESP_ACCESS_INFO, tag.write(bank, wordOffset, words) ? new int[]{1, 0} : new int[]{1, 0x01, 0x04}));
            return;
        }
    }

    /** The access-result packet of the opIndex-th operation: its words, or a memory-overrun error. */
    private static NGE_packet_s accessResult(SimTag tag, int opIndex, int bank, int wordOffset, int wordCount) {
        int[] words = tag.bank(bank);
        int end = wordCount > 0 ? wordOffset + wordCount : words.length;
        int[] result = end > words.length || end <= wordOffset ? new int[]{opIndex, 0x01, 0x03}
                : join(new int[]{opIndex, 0}, bytes(Arrays.copyOfRange(words, wordOffset, end)));
        return new NGE_packet_s(Packets.BIN_PROT_REV | RespPackets.BIN_RESP_ACCESS_INFO, result);
    }

    private synchronized void inventoryRound() {
        if (rounds == null) return;
        for (SimTag tag : round()) {
            packets.add(report(tag));
            for (int i = 0; i < sequence.size(); i++) {
                int[] read = sequence.get(i);
                packets.add(accessResult(tag, i + 1, read[0], read[1], read[2]));
            }
        }
    }

    /** One Gen2 round under the selects: the tags that reply, after the loggers have logged and measured. */
    public synchronized List<SimTag> round() {
        long now = System.currentTimeMillis() / 1000;
        List<SimTag> replying = new ArrayList<>();
        for (SimTag tag : field) {
            tag.log(now);
            boolean selected = true, measure = false;
            for (Select select : selects) {
                if (select.antenna != 0 && select.antenna != tag.antenna) continue;
                if (select.targetSL) selected &= tag.matches(select.bank, select.bitOffset, select.bitCount, select.pattern);
                measure |= select.measures();
            }
            if (measure) tag.measure(powerIndex[tag.antenna - 1]);
            if (selected) replying.add(tag);
        }
        return replying;
    }

    /** A tag report: EPC (0x8D for 96 bits, else the 0xF1 form), PC (0x8C), RSSI (0x86), antenna (0x81), seen count (0x88). */
    private static NGE_packet_s report(SimTag tag) {
        int[] epc = bytes(tag.bank(1));
        epc = Arrays.copyOfRange(epc, 4, epc.length);
        int[] id = epc.length == 12 ? new int[]{0x8D}
                : new int[]{0, 0xF1, epc.length >> 8, epc.length & 0xFF, (epc.length * 8) >> 8, (epc.length * 8) & 0xFF};
        int[] attributes = {0x8C, tag.pc() >> 8, tag.pc() & 0xFF, 0x86, tag.rssi & 0xFF, 0x81, 0, tag.antenna, 0x88, 0, 1};
        return new NGE_packet_s(Packets.BIN_PROT_REV | RespPackets.BIN_RESP_TAG_INFO_LONG, join(join(id, epc), attributes));
    }

    private static int[] bytes(int[] words) {
        int[] bytes = new int[2 * words.length];
        for (int i = 0; i < words.length; i++) {
            bytes[2 * i] = words[i] >> 8;
            bytes[2 * i + 1] = words[i] & 0xFF;
        }
        return bytes;
    }

    private static int[] join(int[] head, int[] tail) {
        int[] joined = Arrays.copyOf(head, head.length + tail.length);
        System.arraycopy(tail, 0, joined, head.length, tail.length);
        return joined;
    }
}
