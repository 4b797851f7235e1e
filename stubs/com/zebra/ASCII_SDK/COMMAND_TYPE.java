/* Replacement for the Zebra RFID SDK's ASCII protocol enum COMMAND_TYPE (not served by any registry): which command a Command is. */
package com.zebra.ASCII_SDK;

public enum COMMAND_TYPE { COMMAND_ENDPOINTCONFIG }
