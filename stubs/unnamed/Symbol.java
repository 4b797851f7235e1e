/* Plain stand-in for kotlinx.coroutines' Symbol, a named marker (library code ThreadContextUtil uses). */
package unnamed;

public final class Symbol {
    private final String symbol;

    public Symbol(String symbol, int kind) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
