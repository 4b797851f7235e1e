package unnamed;

public final class TagMemoryParser {

    /** The 16-bit words of a memory-bank hex string; a trailing partial word is left out. */
    public static int[] parseWords(String hex) {
        int[] words = new int[hex.length() / 4];
        for (int i = 0; i < words.length; i++) {
            words[i] = Integer.parseInt(hex.substring(i * 4, i * 4 + 4), 16);
        }
        return words;
    }
}
