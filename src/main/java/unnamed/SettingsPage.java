package unnamed;

/** A page of the RFID settings screen; "Save & exit" saves each page. */
public interface SettingsPage {
    void saveSettings();
}
