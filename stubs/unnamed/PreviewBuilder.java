/* Stand-in for CameraX's builders, one class by kind (not served by a reachable registry); kind 3, Preview.Builder, is the only one made. */
package unnamed;

public final class PreviewBuilder {
    private final int kind;

    public PreviewBuilder(int kind) {
        this.kind = kind;
    }

    public Preview build() {
        return new Preview();
    }
}
