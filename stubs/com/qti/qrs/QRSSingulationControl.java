/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): the Query's session, target, SL selection and expected tag count. */
package com.qti.qrs;

public class QRSSingulationControl {
    private int session;
    private int target;
    private int selSl;
    private int tagCount;

    public void setSession(int session) { this.session = session; }

    public void setqRSTarget(int target) { this.target = target; }

    public void setqRSSelSl(int selSl) { this.selSl = selSl; }

    public void setTag_count(int count) { tagCount = count; }
}
