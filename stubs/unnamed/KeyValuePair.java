/* Plain stand-in for a key=value link of the library chain DbQueryFunction's kinds 7 and 8 walk. */
package unnamed;

public class KeyValuePair extends ChainedValue {
    public Object key;
    public Object value;
    public ChainedValue next;
}
