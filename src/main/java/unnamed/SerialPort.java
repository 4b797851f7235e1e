package unnamed;

/** A serial port the rfidserial service opened for this process. */
public final class SerialPort {
    private final String name;

    public SerialPort(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
