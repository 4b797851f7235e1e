/* Plain stand-in for Tink's PrimitiveSet.Entry (library code KeysetInfoBuilder reads); status and prefix type are Tink's proto enums. */
package unnamed;

public class KeysetEntry {
    public Enum<?> status;
    public int keyId;
    public String typeUrl;
    public Enum<?> prefixType;
}
