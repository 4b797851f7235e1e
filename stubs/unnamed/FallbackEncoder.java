/* Plain stand-in for firebase-encoders' fallback encoder (library code MasterKeyConfig's kind 11, the ML Kit log encoder, uses). */
package unnamed;

public class FallbackEncoder {
}
