/*
 * Fills a one-entry string table when the class loads, and main prints that entry.
 */
package dorrara;

public class Launcher2 {
    private static final String[] stringTable = new String[1];

    static {
        // The table's initializer comes textually before this block, so the array exists when
        // decodeStrings fills it.
        decodeStrings("", 63545, stringTable, 0);
        int n = 12575 << 16 | 19188;
    }

    public static void main(String[] args) {
        System.out.println(stringTable[0]);
    }

    // Unmasks the characters, then splits them into length-prefixed strings.
    private static void decodeStrings(String s, int mask, String[] table, int start) {
        char[] chars = s.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 7) {
                case 0: key = 59309; break;
                case 1: key = 38457; break;
                case 2: key = 31394; break;
                case 3: key = 22300; break;
                case 4: key = 15964; break;
                case 5: key = 17456; break;
                default: key = 23296; break;
            }
            // Each character is XORed with the mask combined with one of seven keys chosen by
            // position modulo 7, so character 8 uses the case-1 key.
            chars[k] ^= (mask ^ key);
        }
        int pos = 0, index = start;
        // Entries are a length character followed by that many characters: a decoded run of
        // 2,'a','b',1,'c' fills two slots with "ab" and "c".
        while (pos < chars.length) {
            char len = chars[pos++];
            table[index++] = new String(chars, pos, len).intern();
            pos += len;
        }
    }
}
