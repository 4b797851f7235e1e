/* Plain stand-in for the merged parser lambdas of Tink's proto serializations (library code Chacha20Poly1305Registry makes kind 10). */
package unnamed;

public class IndexedFunction {
    public IndexedFunction(int kind) {}
}
