/* Replacement for the Zebra RFID API3 SDK struct NGE_Regulatory_Configuration (not served by any registry): one row of the regulatory tables; the simulated sled keeps its channels only, not its on/off and listen-before-talk timing. */
package com.zebra.rfid.api3;

import com.zebra.rfid.api3.common.regLBT;
import com.zebra.rfid.api3.common.regOnOff;

class NGE_Regulatory_Configuration {
    final chan_s[] channels;

    NGE_Regulatory_Configuration(int numberOfChannels, chan_s[] channels, regOnOff onOff, regLBT lbt) {
        this.channels = channels;
    }
}
