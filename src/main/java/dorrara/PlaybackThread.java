/*
 * Cycles a static mode index through the names table from a menu entry and, in mode 1, runs a
 * polling loop on this Thread. buildEntries makes one MenuItem5 whose label joins a prefix with
 * the current mode name and whose action is a new PlaybackThread; executing it advances index,
 * wraps it to 0, runs MenuScreen(2) and starts the thread when index becomes 1. The loop keeps
 * polling while index is non-zero and ends once a later execute wraps it back to 0. index and
 * names are static, so every instance shares them.
 */
package dorrara;

import java.util.Vector;

public final class PlaybackThread extends Thread implements Task {
    /**
     * Selects the current mode in names; 0 means the loop is off.
     */
    public static int index;
    public static String[] names;
    private static final String[] STRINGS = new String[0x25d ^ 0x395 ^ (0x2a9 ^ 0x362)];

    static {
        // Decoding runs first so STRINGS entries 1 and 2 exist when the labels below read them.
        decodeStrings("", 1247 - 243 ^ 0x19c ^ (62443 - 105 ^ 0x34), STRINGS, 564 - 324 ^ (0x1c3 ^ 0x133));
        int i = (0x274 ^ 0x3ef1) << 288 - 272 | 0x1f1 ^ 0x344c;
        index = 0;
        // With two labels, successive execute calls move index 0, 1, 0, 1 and so on.
        String[] labels = new String[2];
        labels[0] = STRINGS[1];
        labels[1] = STRINGS[2];
        names = labels;
    }

    public static Vector buildEntries() {
        Vector vector = new Vector();
        // The label reflects the mode at build time, and a fresh PlaybackThread is created so the
        // entry has an unstarted thread to start.
        vector.addElement(new MenuItem5(new StringBuffer().append(STRINGS[0]).append(names[index]).toString(), new PlaybackThread()));
        return vector;
    }

    @Override
    public final void execute() {
        index++;
        if (index >= names.length) {
            index = 0;
        }
        new MenuScreen(2).execute();
        // Entering mode 1 starts the background loop.
        if (index == 1) {
            // A Thread can be started only once, so this relies on the entry holding an instance
            // that has not run yet.
            start();
        }
    }

    /**
     * Sleeps for j milliseconds; an interrupt is swallowed and just ends the wait early.
     */
    public static void pause(long j) {
        try {
            Thread.sleep(j);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public final void run() {
        // The static index is rechecked on every pass, so a later execute that wraps it to 0 stops
        // the loop after the current pass.
        while (index != 0 && index < names.length) {
            switch (index) {
                case 1:
                    // On any of these four screens nothing is sent; the loop only waits 3000 ms
                    // before checking again.
                    if (Game.screen == GameScreen2.getInstance() || Game.screen instanceof LoginScreen || Game.screen == SparkleEffect2.getInstance() || Game.screen == ItemListScreen2.getInstance()) {
                        pause(3000);
                        break;
                    }
                    // Only on the world screen, when the player's hp is at most 1 or statusTimer
                    // equals 3, the player's id is sent with byte 1, an empty string and 1; the 50
                    // ms pause plus the 10 ms sleep spaces repeated sends at least 60 ms apart.
                    if (Game.screen == Game.world && (Game.world.player.hp <= 1 || Game.world.player.statusTimer == 3)) {
                        PacketSender.getInstance().sendShortByteUTFInt(Game.world.player.id, (byte) 1, "", 1);
                        pause(50);
                    }
                    break;
                default:
                    break;
            }
            try {
                // The 10 ms sleep between passes keeps the loop from spinning.
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
        }
    }

    // XOR-decodes the packed table, then splits it into length-prefixed entries.
    private static void decodeStrings(String str, int i, String[] strArr, int i2) {
        char[] charArray = str.toCharArray();
        for (int i3 = 0; i3 < charArray.length; i3++) {
            // Seven position-dependent keys, each XORed with i, are applied in turn, so the
            // pattern repeats every seven chars.
            switch (i3 % 7) {
                case 0:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (0x83 ^ 0x6c08)));
                    break;
                case 1:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (0xbb ^ 0xd8a0)));
                    break;
                case 2:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (7900 - 305 ^ 0x12)));
                    break;
                case 3:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (0x2da ^ 0xd892)));
                    break;
                case 4:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (33701 - 465)));
                    break;
                case 5:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (47850 - 299 ^ 0x93)));
                    break;
                default:
                    charArray[i3] = (char) (charArray[i3] ^ (i ^ (43930 - 285)));
                    break;
            }
        }
        int i4 = 811 ^ 811;
        int i5 = i2;
        // Splits the decoded chars into length-prefixed entries, storing them in consecutive slots
        // of strArr from i2.
        while (i4 < charArray.length) {
            char c = charArray[i4];
            i4++;
            strArr[i5] = new String(charArray, i4, c).intern();
            i4 += c;
            i5++;
        }
    }

    private static int mapCode(int i) {
        switch (i) {
            case 1:
                return 551 - 550;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 136 - 136;
        }
    }
}
