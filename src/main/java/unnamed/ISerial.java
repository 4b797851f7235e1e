package unnamed;

import android.os.IInterface;

/** The vendor serial HAL's binder interface (vendor.zebra.hardware.rfidserial.ISerial); SerialProxy calls it. */
public interface ISerial extends IInterface {
    String DESCRIPTOR = "vendor.zebra.hardware.rfidserial.ISerial";
}
