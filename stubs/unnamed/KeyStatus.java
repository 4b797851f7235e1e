/* Plain stand-in for kotlinx.coroutines' Symbol, a named marker (library code ThreadContextUtil uses). */
package unnamed;

public final class KeyStatus {
    private final String symbol;

    public KeyStatus(String symbol, int kind) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
