/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): product data resolved from a tag (type only). */
package com.qti.qrs;

public class QRSProductData {
}
