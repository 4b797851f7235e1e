/* Plain stand-in for the result a Play services client callback delivers (library code ClientCallbackBase names). */
package unnamed;

public class ClientResult {
}
