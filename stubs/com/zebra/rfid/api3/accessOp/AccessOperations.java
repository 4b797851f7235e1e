/* Replacement for the Zebra RFID API3 SDK class accessOp.AccessOperations (not served by any registry): one operation of an access sequence, as the decoder matches results to it. */
package com.zebra.rfid.api3.accessOp;

public class AccessOperations {
    public int AccessOpType;
    public final Struct ReadStruct = new Struct();
    public final Struct multiWordWriteStruct = new Struct();
    public final Struct blockWriteStruct = new Struct();
    public final Struct blockEraseStruct = new Struct();
    public final Struct ImpinjQTStruct = new Struct();

    public static class Struct {
        public int membank;
        public int readWrite;
    }
}
