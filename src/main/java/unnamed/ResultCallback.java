package unnamed;

/** Told whether an arm succeeded. */
public interface ResultCallback {
    void accept(Boolean success);
}
