/*
 * Builds once, when the class loads, the serializer and parser pair for ChaCha20-Poly1305
 * parameters and keys. Both parsers receive the same type-URL bytes, so serialized data is matched
 * to the Tink ChaCha20Poly1305Key type.
 */
package unnamed;

public abstract class Chacha20Poly1305Registry {
    public static final ParametersSerializer PARAMETERS_SERIALIZER;
    public static final ParametersParser PARAMETERS_PARSER;
    public static final KeySerializer KEY_SERIALIZER;
    public static final KeyParser KEY_PARSER;

    static {
        Bytes typeUrl = Util.toBytesFromPrintableAscii("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key");
        PARAMETERS_SERIALIZER = new ParametersSerializer(ChaCha20Poly1305Parameters.class);
        PARAMETERS_PARSER = new ParametersParser(typeUrl);
        KEY_SERIALIZER = new KeySerializer(ChaCha20Poly1305Key.class);
        KEY_PARSER = new KeyParser(typeUrl, new IndexedFunction(10));
    }
}
