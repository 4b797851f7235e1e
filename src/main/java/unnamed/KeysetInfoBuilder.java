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
        List<KeysetEntryInfo> arrayList = new ArrayList();
        KeysetDefaults keysetDefaults = KeysetDefaults.INSTANCE;
        Iterator entryLists = keyset.keyMap.values().iterator();
        while (entryLists.hasNext()) {
            Iterator entries = ((List) entryLists.next()).iterator();
            while (entries.hasNext()) {
                KeysetEntry keysetEntry = (KeysetEntry) entries.next();
                int tier = keysetEntry.status.ordinal();
                KeyStatus keyStatus;
                if (tier == 1) {
                    keyStatus = KeyStatus.ENABLED;
                } else if (tier == 2) {
                    keyStatus = KeyStatus.DISABLED;
                } else if (tier == 3) {
                    keyStatus = KeyStatus.DESTROYED;
                } else {
                    ErrorReporter.report("Unknown key status");
                    return;
                }
                int i = keysetEntry.keyId;
                String typeName = keysetEntry.typeUrl;
                if (typeName.startsWith("type.googleapis.com/google.crypto.")) {
                    typeName = typeName.substring(34);
                }
                String prefixTypeName = keysetEntry.prefixType.name();
                arrayList.add(new KeysetEntryInfo(keyStatus, i, typeName, prefixTypeName));
            }
        }
        KeysetEntry primaryKeyEntry = (KeysetEntry) keyset.primaryKey;
        Integer num = primaryKeyEntry != null ? primaryKeyEntry.keyId : null;
        try {
            if (num != null) {
                int x = num;
                Iterator<KeysetEntryInfo> infos = arrayList.iterator();
                while (true) {
                    if (!infos.hasNext()) {
                        throw new GeneralSecurityException("primary key ID is not present in entries");
                    }
                    if (infos.next().keyId == x) {
                        break;
                    }
                }
            }
            Collections.unmodifiableList(arrayList);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
