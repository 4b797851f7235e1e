/* Replacement for the Zebra RFID API3 SDK struct PRE_FILTER (not served by any registry): a pre-filter as the SDK hands it to the radio's protocol. */
package com.zebra.rfid.api3;

class PRE_FILTER {
    byte[] tagPattern;
    int tagPatternBitCount;
    MEMORY_BANK memoryBank;
    int bitOffset;
    TRUNCATE_ACTION truncateAction;
    final FilterActionParams filterActionParams = new FilterActionParams();

    static class FilterActionParams {
        StateAwareParams stateAwareParams;
        STATE_UNAWARE_ACTION stateUnawareAction;
    }

    static class StateAwareParams {
        TARGET target;
        STATE_AWARE_ACTION stateAwareAction;
    }
}
