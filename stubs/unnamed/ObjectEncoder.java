/* Plain stand-in for firebase-encoders' ObjectEncoder (library code MasterKeyConfig's kind 11, the ML Kit log encoder, uses). */
package unnamed;

public interface ObjectEncoder extends Encoder {
}
