/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): the reader object of the library's direct API (type only). */
package com.qti.qrs;

public class QRSReader {
}
