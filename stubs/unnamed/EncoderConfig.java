/* Plain stand-in for the log's encoder configuration (library code MasterKeyConfig's kind 11, the ML Kit log encoder, uses). */
package unnamed;

public class EncoderConfig {
    public static final EncoderConfig DEFAULT = new EncoderConfig();

    public void configure(KeyedPublisher builder) {}
}
