package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MasterKeyTest {

    private static SharedPreferences openStore(Context context) throws Exception {
        MasterKeyConfig masterKey = new MasterKeyConfig(context);
        masterKey.setKeyScheme();
        EncryptedKey key = masterKey.buildAesGcmKey();
        assertEquals("_androidx_security_master_key_", key.alias);
        return EncryptedPrefsFactory.create(context, "secure_mqtt_settings", key);
    }

    @Test
    public void masterKeySealsSettingsAndReopensThem() throws Exception {
        AndroidKeyStoreStandIn.install();
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(openStore(context).edit().putString("mqtt_password", "s3cret-pass").commit());

        assertEquals("s3cret-pass", openStore(context).getString("mqtt_password", null));
        String onDisk = context.getSharedPreferences("secure_mqtt_settings", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(onDisk, onDisk.contains("s3cret-pass") || onDisk.contains("mqtt_password"));
    }
}
