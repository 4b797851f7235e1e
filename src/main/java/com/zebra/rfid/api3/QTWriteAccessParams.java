package com.zebra.rfid.api3;

/**
 * Specify Quiet Tunnel parameters
 */
public class QTWriteAccessParams {
    /**
     * Access password to be set on transponder
     */
    private long m_nAccessPassword;
    /**
     * QTPersist setting (srec) for selective Quiet Tunneling control
     */
    boolean m_bQTPersist;
    /**
     * QT Control Data is a 16-bit QT state (srec), QT R/W (mem), and QT SR (accessmem)
     */
    public short m_QTControlData;

    /**
     * Access password to be set on transponder
     * @return Access Password
     */
    public long getAccessPassword() {
        // Defaults to 0 until setAccessPassword is called.
        return m_nAccessPassword;
    }

    /**
     * Get the QT Control Data value to be set on transponder
     * @return WRQTControl data
     */
    public short getQTControlData() {
        return m_QTControlData;
    }

    /**
     * Return the current value of QTPersist.  True = Selective
     * Quiet Untunneling, False = Non-Selective Quiet Tunneling
     * @return boolean, True = Selective, False = Non-Selective
     */
    public boolean isQTPersist() {
        // False until setQTPersist is called.
        return m_bQTPersist;
    }

    /**
     * Access password to be set on transponder
     * @param password to be set on transponder
     */
    public void setAccessPassword(long password) {
        // Stored as given, with no range check on the long.
        m_nAccessPassword = password;
    }

    /**
     * Set QT Control Data value to be set on transponder
     * @param data Quiet Tunnel control data
     */
    public void setQTControlData(short data) {
        // Stored as given; a short holds all 16 bits, so values above 0x7FFF read back as
        // negative.
        m_QTControlData = data;
    }

    /**
     * Set the QTPersist value
     * @param persist True = Selective Quiet Untunneling, 
     * False = Non-Selective Quiet Tunneling
     */
    public void setQTPersist(boolean persist) {
        m_bQTPersist = persist;
    }
}
