/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): which tags an access operation runs on: its filters, and whether on every tag that passes them (until stopped) or on the first one only. */
package com.qti.qrs;

import java.util.List;

public class QRSAccessParam {
    private List<QRSAccessFilter> accessFilters;
    private boolean multiTag;

    public List<QRSAccessFilter> getqRSAccessFilter() { return accessFilters; }

    public void setqRSAccessFilter(List<QRSAccessFilter> filters) { accessFilters = filters; }

    public boolean getIs_multi_tag() { return multiTag; }

    public void setIs_multi_tag(boolean multiTag) { this.multiTag = multiTag; }
}
