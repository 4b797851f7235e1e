/* Plain stand-in for Tink's MonitoringKeysetInfo.Entry (library code KeysetInfoBuilder makes). */
package unnamed;

public class KeysetEntryInfo {
    public final int keyId;

    public KeysetEntryInfo(KeyStatus status, int keyId, String keyType, String keyPrefix) {
        this.keyId = keyId;
    }
}
