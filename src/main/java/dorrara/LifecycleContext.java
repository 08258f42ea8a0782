/*
 * Task that shows a confirmation using the first entry of its string table and, on confirmation,
 * hands control to a StartupTask built around this instance. The table is filled once in the
 * static initialiser by decodeStrings, so entry 0 is set before execute can run.
 */
package dorrara;

public final class LifecycleContext
        implements Task {

    public LifecycleContext(final Board board) {
    }

    @Override
    public final void execute() {
        Game.showConfirm(stringTable[0], new StartupTask(this));
    }

    private static int caseCode(int needed) {
        switch (needed) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
        }
        return 0;
    }

    /**
     * Holds one entry; decodeStrings writes one entry for each length-prefixed segment, so a
     * second segment would write past its end.
     */
    private static final String[] stringTable = new String[1];

    static {
        decodeStrings("", 58659, stringTable, 0);
        int i = 166 << 16 | 7534;
    }

    /**
     * Each char is XORed with the seed and one of seven keys picked by index modulo 7, so index 8
     * uses the key for case 1. The result is then read as segments, each a length char followed by
     * that many chars.
     */
    private static void decodeStrings(String encoded, int seed, String[] output, int outputStart) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int positionKey;
            switch (i % 7) {
                case 0:
                    positionKey = 22641;
                    break;
                case 1:
                    positionKey = 44579;
                    break;
                case 2:
                    positionKey = 2140;
                    break;
                case 3:
                    positionKey = 36665;
                    break;
                case 4:
                    positionKey = 64470;
                    break;
                case 5:
                    positionKey = 33811;
                    break;
                default:
                    positionKey = 5158;
                    break;
            }
            // The compound XOR on a char narrows the int result back to 16 bits.
            chars[i] ^= seed ^ positionKey;
        }
        int readIndex = 0;
        int writeIndex = outputStart;
        // A length that runs past the end of the array makes the String constructor throw.
        while (readIndex < chars.length) {
            char length = chars[readIndex++];
            output[writeIndex++] = new String(chars, readIndex, length).intern();
            readIndex += length;
        }
    }
}
