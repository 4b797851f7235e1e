package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mitalor.qdat.models.ArmProfile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The arm profiles the app ships (assets/arm_profiles.json: name and configuration each), and the one last chosen. */
public final class ArmProfileStore {
    public final ArrayList<ArmProfile> profiles = new ArrayList<>();
    private final SharedPreferences prefs;

    public ArmProfileStore(Context context) {
        prefs = context.getSharedPreferences("ArmProfiles", Context.MODE_PRIVATE);
        try (InputStream in = context.getAssets().open("arm_profiles.json")) {
            JSONArray list = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                JSONObject profile = list.getJSONObject(i);
                profiles.add(new ArmProfile(profile.getString("name"), profile.getJSONObject("config").toString()));
            }
        } catch (IOException | JSONException e) {
            Log.e("ArmProfileStore", "Arm profiles not loaded", e);
        }
    }

    /** The profile chosen last, or null before one is chosen. */
    public ArmProfile getSelectedProfile() {
        String name = prefs.getString("selected_profile", null);
        for (ArmProfile profile : profiles) {
            if (profile.getName().equals(name)) return profile;
        }
        return null;
    }

    public void select(ArmProfile profile) {
        prefs.edit().putString("selected_profile", profile.getName()).apply();
    }
}
