/* Plain stand-in for androidx.customview.poolingcontainer's PoolingContainerListener (library code PoolingContainer releases them). */
package unnamed;

public interface PoolingContainerListener {
    void onRelease();
}
