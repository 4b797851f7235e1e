package com.zebra.rfid.api3;

import java.util.ArrayList;
import java.util.List;

/*
    This class stores parameters for an RSM command string
 */
public class RSM_Command {
//    Complete Transport packet
    public int[] TxPacket = null;
//    RSM Opcode value
    public byte rsmOpcode = 0x00;
//    Flashcard Opcode value
    public byte flashOpcode = 0x00;

 /*
    Constructor
    @param cmd : RSM command without header, count and checksum
  */
    public RSM_Command(List<Byte> cmd) {
        // cmd needs at least five bytes, or get(4) throws. Opcodes sit at indexes 2 and 4.
        TxPacket = FormatPacket(cmd);
        rsmOpcode = cmd.get(2);
        flashOpcode = cmd.get(4);
    }

 /*
    Format the complete packet
    @param cmd : RSM command without header, count and checksum
  */
    private int[] FormatPacket(List<Byte> cmd){
        int checksum = 0;
        ArrayList<Byte> packet = new ArrayList<>();
        int[] frame;
        packet.add((byte) 2);
        // The count covers the command bytes plus the count byte itself. The byte cast truncates
        // counts above 255.
        int count = cmd.size() + 1;
        checksum = count & 0xFF;
        packet.add((byte) count);
        for(Byte b : cmd){
            checksum += b & 0xFF;
            packet.add(b);
        }
        // The checksum is the 16-bit two's complement of count plus command bytes. For example,
        // count 3 with bytes 1 and 2 gives a sum of 6 and a checksum of 0xFFFA.
        checksum = ((~checksum) & 0xFFFF) + 1;
        packet.add((byte)(checksum >>8));
        packet.add((byte)(checksum & 0xFF));
        frame = new int[packet.size()];
        for(int i=0; i<packet.size(); i++){
            // Masked so each frame value is unsigned, 0 to 255.
            frame[i] = packet.get(i) & 0xFF;
        }
        return frame;
    }
}
