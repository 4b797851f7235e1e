/* Replacement for the Zebra RFID API3 SDK enum FILTER_MATCH_PATTERN (not served by any registry): how an access filter's two patterns combine. */
package com.zebra.rfid.api3;

public enum FILTER_MATCH_PATTERN { A_AND_B, NOTA_AND_B, NOTA_AND_NOTB, A_AND_NOTB, A }
