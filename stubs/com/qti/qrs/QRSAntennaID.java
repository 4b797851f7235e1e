/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): the antenna a setting is for; 0 is every antenna. */
package com.qti.qrs;

public class QRSAntennaID {
    private int antennaId;

    public int getAntenna_id() { return antennaId; }

    public void setAntenna_id(int id) { antennaId = id; }
}
