/* Replacement for the Zebra RFID API3 SDK enum LOCK_PRIVILEGE (not served by any registry): what a lock does to a memory field. */
package com.zebra.rfid.api3;

public enum LOCK_PRIVILEGE { LOCK_PRIVILEGE_READ_WRITE, LOCK_PRIVILEGE_PERMA_LOCK, LOCK_PRIVILEGE_PERMA_UNLOCK, LOCK_PRIVILEGE_UNLOCK }
