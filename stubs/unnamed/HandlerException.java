/* Plain stand-in for the exception library code SubscriptionHandler's flush() throws. */
package unnamed;

public class HandlerException extends Exception {
}
