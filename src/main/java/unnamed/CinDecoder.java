package unnamed;

import java.math.BigInteger;

/** Company identification in an EPC: the GS1 company prefix of an SGTIN-96. */
public final class CinDecoder {
    /** Company-prefix bits and digits by SGTIN partition value 0..6. */
    private static final int[] PREFIX_BITS = {40, 37, 34, 30, 27, 24, 20};
    private static final int[] PREFIX_DIGITS = {12, 11, 10, 9, 8, 7, 6};

    /** Null unless the PC word marks a GS1 EPC (toggle bit 8 clear) and the EPC is an SGTIN-96. */
    public static CompanyId decode(int pc, String epc) {
        if ((pc & 0x100) != 0 || epc == null || epc.length() < 24 || !epc.regionMatches(true, 0, "30", 0, 2)) {
            return null;
        }
        BigInteger bits = new BigInteger(epc.substring(0, 24), 16);
        int partition = bits.shiftRight(82).intValue() & 0x7;
        if (partition > 6) {
            return null;
        }
        long prefix = bits.shiftRight(82 - PREFIX_BITS[partition])
                .and(BigInteger.ONE.shiftLeft(PREFIX_BITS[partition]).subtract(BigInteger.ONE)).longValue();
        String decimal = String.format("%0" + PREFIX_DIGITS[partition] + "d", prefix);
        return new CompanyId(decimal, Long.toHexString(prefix).toUpperCase());
    }

    public static final class CompanyId {
        public final String decimal;
        public final String hex;

        CompanyId(String decimal, String hex) {
            this.decimal = decimal;
            this.hex = hex;
        }

        /** The numbering agency that issued the company number. */
        public String brand() {
            return "GS1";
        }
    }
}
