/*
 * Checks a keyset by turning each entry in every list of its key map into a KeysetEntryInfo, then
 * making sure the primary entry's key id appears among them. Status ordinals 1 to 3 map to
 * enabled, disabled and destroyed; any other ordinal is reported and ends the check early. A
 * primary id missing from the entries raises GeneralSecurityException, which is rethrown as
 * IllegalStateException.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class KeysetInfoBuilder {
    public static final EntryFactory entryFactory = new EntryFactory(11);

    /**
     * @throws IllegalStateException
     */
    public static void validateKeyset(KeyEntrySet keyset) {
        List<KeysetEntryInfo> entryInfos = new ArrayList();
        KeysetDefaults keysetDefaults = KeysetDefaults.INSTANCE;
        Iterator entryLists = keyset.keyMap.values().iterator();
        while (entryLists.hasNext()) {
            Iterator entries = ((List) entryLists.next()).iterator();
            while (entries.hasNext()) {
                KeysetEntry keysetEntry = (KeysetEntry) entries.next();
                int status = keysetEntry.status.ordinal();
                KeyStatus keyStatus;
                if (status == 1) {
                    keyStatus = KeyStatus.ENABLED;
                } else if (status == 2) {
                    keyStatus = KeyStatus.DISABLED;
                } else if (status == 3) {
                    keyStatus = KeyStatus.DESTROYED;
                } else {
                    ErrorReporter.report("Unknown key status");
                    return;
                }
                int keyId = keysetEntry.keyId;
                String typeName = keysetEntry.typeUrl;
                // The prefix is 34 characters long, so
                // type.googleapis.com/google.crypto.tink.AesGcmKey is shortened to tink.AesGcmKey;
                // other URLs are kept whole.
                if (typeName.startsWith("type.googleapis.com/google.crypto.")) {
                    typeName = typeName.substring(34);
                }
                String prefixTypeName = keysetEntry.prefixType.name();
                entryInfos.add(new KeysetEntryInfo(keyStatus, keyId, typeName, prefixTypeName));
            }
        }
        KeysetEntry primaryKeyEntry = (KeysetEntry) keyset.primaryKey;
        // A keyset without a primary entry skips the presence check.
        Integer primaryKeyId = primaryKeyEntry != null ? primaryKeyEntry.keyId : null;
        try {
            if (primaryKeyId != null) {
                int x = primaryKeyId;
                Iterator<KeysetEntryInfo> infos = entryInfos.iterator();
                while (true) {
                    if (!infos.hasNext()) {
                        throw new GeneralSecurityException("primary key ID is not present in entries");
                    }
                    // Stops at the first info with a matching id; running out of infos throws
                    // instead.
                    if (infos.next().keyId == x) {
                        break;
                    }
                }
            }
            Collections.unmodifiableList(entryInfos);
        } catch (GeneralSecurityException e) {
            // Wraps the checked exception so callers see an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
