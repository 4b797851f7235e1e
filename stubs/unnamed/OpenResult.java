/* Plain stand-in for the result type of library code SubscriptionHandler's open(). */
package unnamed;

public class OpenResult {
}
