/* Plain stand-in for camera-camera2-pipe's simple session factory (library code MasterKeyConfig's kind 3 provides). */
package unnamed;

public class SimpleSessionFactory {
    public SimpleSessionFactory(GraphState state, ThreadConfig threads) {}
}
