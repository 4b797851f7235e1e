/* Replacement for the Zebra RFID SDK's ASCII protocol base class Command (not served by any registry): a reader command that reads and writes its text form. */
package com.zebra.ASCII_SDK;

public abstract class Command {
    /** Takes the parameters from the command's text. */
    public abstract void FromString(String commandString);

    /** The command's text, with the parameters that are set. */
    public abstract String ToString();

    public abstract COMMAND_TYPE getCommandType();
}
