/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): a lock action (0 unlock, 1 perma-unlock, 2 lock, 3 perma-lock) on one data field (0 kill password, 1 access password, 2 EPC, 3 TID, 4 USER). */
package com.qti.qrs;

public class QRSLockParam {
    private int action;
    private int dataField;

    public void setAction(int action) { this.action = action; }

    public void setData_field(int field) { dataField = field; }
}
