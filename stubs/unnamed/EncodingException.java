/* Plain stand-in for firebase-encoders' EncodingException (library code MasterKeyConfig's kind 11, the ML Kit log encoder, uses). */
package unnamed;

public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
