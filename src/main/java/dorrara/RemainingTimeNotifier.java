/*
 * Shows the active timer's name and its remaining minutes through GameState2.showText, with the
 * fixed arguments 80 and 120. Each part goes through GameItem.format with the first decoded
 * string. The timer is read from the shared GameState2.instance, and the text is sent to the
 * session held by this task. Nothing is shown while no timer is active. The static initializer
 * fills decodedStrings once, when the class loads.
 */
package dorrara;

// Shows the minutes left on the active timer.
public final class RemainingTimeNotifier implements Task {

    private GameState2 session;

    public RemainingTimeNotifier(GameState2 session) {
        this.session = session;
    }

    private static final String[] decodedStrings = new String[3];

    @Override
    public final void execute() {
        if (GameState2.instance.activeTimer != null) {
            // Elapsed milliseconds divided by 60000 truncate to whole minutes. For example,
            // durationMinutes 30 with 150000 ms elapsed counts 2 minutes and shows 28. Once the
            // duration has passed, the figure drops below zero.
            GameState2.showText(this.session, GameItem.format(GameState2.instance.activeTimer.name, decodedStrings[0]) + GameItem.format(new StringBuffer(decodedStrings[1]).append(GameState2.instance.activeTimer.durationMinutes - ((System.currentTimeMillis() - GameState2.instance.activeTimer.startTime) / 60000)).append(decodedStrings[2]).toString(), decodedStrings[0]), 80, 120);
        }
    }

    static {
        String encoded = "";

        decodeStrings(encoded, 29644, decodedStrings, 0);
        int i = 27484 << 16 | 8163;
    }

    private static int mapIndex(int i) {
        switch (i) {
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
            default:
                return 0;
        }
    }

    private static void decodeStrings(String encoded, int count, String[] output, int index) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 48062;
                    break;
                case 1:
                    key = 42913;
                    break;
                case 2:
                    key = 62106;
                    break;
                case 3:
                    key = 266;
                    break;
                case 4:
                    key = 14226;
                    break;
                case 5:
                    key = 22324;
                    break;
                default:
                    key = 7822;
                    break;
            }
            // The key rotates through seven constants by position modulo 7 and is XORed with count
            // before it is applied to each char.
            chars[i] ^= key ^ count;
        }
        int pos = 0;
        int outIdx = index;
        while (pos < chars.length) {
            // Records are a length char followed by that many chars. A length of 2 at pos 0 covers
            // chars 1 and 2, and the next record starts at 3.
            char len = chars[pos++];
            output[outIdx++] = new String(chars, pos, len).intern();
            pos += len;
        }
    }
}
