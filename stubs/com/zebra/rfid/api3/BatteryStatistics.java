/* Replacement for the Zebra RFID API3 SDK class BatteryStatistics (not served by any registry): the state of the reader's battery. */
package com.zebra.rfid.api3;

public class BatteryStatistics {
    private final int percentage, voltage, temperature;
    private final String currentState;

    BatteryStatistics(int percentage, int voltage, int temperature, String currentState) {
        this.percentage = percentage;
        this.voltage = voltage;
        this.temperature = temperature;
        this.currentState = currentState;
    }

    public int getPercentage() { return percentage; }

    /** In mV. */
    public int getVoltage() { return voltage; }

    /** In degrees Celsius. */
    public int getTemperature() { return temperature; }

    /** "charging" or "discharging". */
    public String getCurrentState() { return currentState; }
}
