/* Replacement for the Zebra RFID API3 SDK class AccessFilter (not served by any registry): the patterns a tag must match, or not, for an access. */
package com.zebra.rfid.api3;

public class AccessFilter {
    public final TagPatternBase TagPatternA = new TagPatternBase();
    public final TagPatternBase TagPatternB = new TagPatternBase();
    private FILTER_MATCH_PATTERN matchPattern;

    public FILTER_MATCH_PATTERN getAccessFilterMatchPattern() { return matchPattern; }

    public static class TagPatternBase {
        private byte[] tagPattern;
        private byte[] tagMask;
        private MEMORY_BANK memoryBank;
        private int bitOffset;
        private int tagPatternBitCount;

        public byte[] getTagPattern() { return tagPattern; }

        public byte[] getTagMask() { return tagMask; }

        public MEMORY_BANK getMemoryBank() { return memoryBank; }

        public int getBitOffset() { return bitOffset; }

        public int getTagPatternBitCount() { return tagPatternBitCount; }
    }
}
