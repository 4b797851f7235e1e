package unnamed;

public final class TempConverter {

    /**
     * Temperature of an Opus measurement word, degC: (w & 0x7FFF) / 64, wrapped below zero past 256.
     * NaN for the invalid words 0xFFF0 and 0xFFFF.
     */
    public static double decodeTemperature(int word) {
        if (word == 0xFFF0 || word == 0xFFFF) {
            return Double.NaN;
        }
        double celsius = (word & 0x7FFF) / 64.0;
        return celsius >= 256.0 ? celsius - 512.0 : celsius;
    }
}
