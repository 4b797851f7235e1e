/* Replacement for the Zebra RFID API3 SDK interface IReaders (not served by any registry): where the host events report a sled attached or detached, and QCHelper a Qualcomm handheld's reader. */
package com.zebra.rfid.api3;

public interface IReaders {
    void NGEDeviceAttached(String name);

    void NGEDeviceDeAttached(String name);

    void QCDeviceAttached(String name);

    void QCDeviceDetached(String name);

    static IReaders getInstance() {
        return Readers.instance;
    }
}
