/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): the service's preset configurations (type only). */
package com.qti.qrs;

public class QRSPresets {
}
