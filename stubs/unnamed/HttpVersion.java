/* Plain stand-in for OkHttp's Protocol (library code MasterKeyConfig's kind 8, StatusLine, prints it). */
package unnamed;

public enum HttpVersion {
    HTTP_1_0, HTTP_1_1
}
