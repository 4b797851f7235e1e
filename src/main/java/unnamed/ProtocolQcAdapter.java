/*
 * Adapts one of ProtocolQC's static single-String methods to java.util.function.Function, with the
 * method chosen by op when the adapter is built. apply casts its argument to String, so any other
 * input type throws a ClassCastException. It then calls the selected method and returns its result
 * unchanged. Values 0 to 28 each select a different method, and every other value, negatives
 * included, goes to the default case.
 */
package unnamed;

import com.zebra.rfid.api3.ProtocolQC;

import java.util.function.Function;

public final class ProtocolQcAdapter implements Function {
    /**
     * Fixed for the life of the instance, so one adapter always calls the same ProtocolQC method.
     */
    public final int op;

    public ProtocolQcAdapter(int i) {
        this.op = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        String str = (String) obj;
        switch (this.op) {
            case 0:
                return ProtocolQC.o(str);
            case 1:
                return ProtocolQC.h0(str);
            case 2:
                return ProtocolQC.v(str);
            case 3:
                return ProtocolQC.d(str);
            case 4:
                return ProtocolQC.U(str);
            case 5:
                return ProtocolQC.z(str);
            case 6:
                return ProtocolQC.s(str);
            case 7:
                return ProtocolQC.Y0(str);
            case 8:
                return ProtocolQC.T0(str);
            case 9:
                return ProtocolQC.g(str);
            case 10:
                return ProtocolQC.p(str);
            case 11:
                return ProtocolQC.F(str);
            case 12:
                return ProtocolQC.O0(str);
            case 13:
                return ProtocolQC.R0(str);
            case 14:
                return ProtocolQC.i0(str);
            case 15:
                return ProtocolQC.D0(str);
            case 16:
                return ProtocolQC.a(str);
            case 17:
                return ProtocolQC.c0(str);
            case 18:
                return ProtocolQC.O(str);
            case 19:
                return ProtocolQC.r(str);
            case 20:
                return ProtocolQC.M0(str);
            case 21:
                return ProtocolQC.L0(str);
            case 22:
                return ProtocolQC.V(str);
            case 23:
                return ProtocolQC.G(str);
            case 24:
                return ProtocolQC.A0(str);
            case 25:
                return ProtocolQC.A(str);
            case 26:
                return ProtocolQC.u0(str);
            case 27:
                return ProtocolQC.W(str);
            case 28:
                return ProtocolQC.v0(str);
            // Reached for any op outside 0 to 28, such as 29 or -1.
            default:
                return ProtocolQC.m0(str);
        }
    }
}
