/* Plain stand-in for the request type of library code SubscriptionHandler's open(). */
package unnamed;

public class OpenRequest {
}
