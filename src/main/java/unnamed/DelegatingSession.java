/*
 * Wraps a Session as a Delegate and declares no behavior of its own.
 */
package unnamed;

public final class DelegatingSession implements Delegate {
   public final Session delegate;

   public DelegatingSession(Session delegate) {
      this.delegate = delegate;
   }

}
