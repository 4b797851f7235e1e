/* Replacement for the Zebra RFID API3 SDK class SoftwareUpdate (not served by any registry): installs a firmware image file on the simulated sled, which takes any image file that is there and not empty. */
package com.zebra.rfid.api3;

import java.io.File;

public class SoftwareUpdate {
    private boolean updated;

    public void Update(SoftwareUpdateInfo info) throws InvalidUsageException, OperationFailureException {
        if (info == null || info.location == null) throw new InvalidUsageException("Update needs the image's location");
        RFIDReader reader = Readers.sledReader();
        reader.connected();
        File image = new File(info.location);
        if (!image.isFile() || image.length() == 0) throw new OperationFailureException("RFID_API_UPDATE_FAILED", "No firmware image at " + info.location);
        if (info.resetFactoryDefaults) reader.Config.resetFactoryDefaults();
        updated = true;
    }

    public boolean getUpdateStatus() {
        return updated;
    }
}
