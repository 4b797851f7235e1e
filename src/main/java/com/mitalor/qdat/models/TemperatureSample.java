package com.mitalor.qdat.models;

/** One row of the sample list: its number from 1, time, degC (and degF if shown) as text, and degC. */
public final class TemperatureSample {
    public final int number;
    public final String timestamp;
    public final String celsiusText;
    public final String fahrenheitText;
    public final double celsius;

    public TemperatureSample(int number, String timestamp, String celsiusText, String fahrenheitText, double celsius) {
        this.number = number;
        this.timestamp = timestamp;
        this.celsiusText = celsiusText;
        this.fahrenheitText = fahrenheitText;
        this.celsius = celsius;
    }
}
