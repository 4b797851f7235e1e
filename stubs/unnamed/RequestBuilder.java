/* Plain stand-in for the log request builder (library code MasterKeyConfig's kind 11, the ML Kit log encoder, uses). */
package unnamed;

public class RequestBuilder {
    public RequestBuilder(FactoryState options) {}
}
