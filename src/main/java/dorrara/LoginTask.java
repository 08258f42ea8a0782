/*
 * Runnable that performs a login after a short delay. It first resolves a saved selection index.
 * If that index is invalid, it restarts the session and shows a message from its one-entry string
 * table. Otherwise it records the index, enters the game and sends a flush followed by the login
 * packet built from the stored address and credentials.
 */
package dorrara;

public final class LoginTask implements Runnable {
    private final String address;
    private final String credentials;
    /**
     * The size evaluates to 1, and the static block fills it from slot 0.
     */
    private static final String[] strings = new String[898 - 411 ^ 0x1e0 ^ 0x4e ^ 0x48];

    static {
        decodeStrings("", (0x2c2 ^ 0xea3b) - (252 - 11) ^ 234 - 30 ^ 0x113, strings, 0x4c ^ 0x1b8 ^ 174 - 63 ^ 0x19b);
        int i = 24480 - 64 << (892 - 429 ^ 0x1df) | 12626 - 459 ^ 0x1c7;
    }

    public LoginTask(final LoginScreen loginScreen, final String address, final String credentials) {
        this.address = address;
        this.credentials = credentials;
    }

    @Override
    public final void run() {
        try {
            // A half-second pause comes before the login. An interrupt only ends the wait early,
            // and the login still proceeds.
            Thread.sleep(500L);
        } catch (InterruptedException e) {
        }
        int index = GameScreen2.selectIndex(ConnectionRetry.savedIndex);
        // A negative index aborts the attempt: the session restarts and table entry 0 is shown,
        // and no packet is sent.
        if (index < 0) {
            Game.startSession();
            Game.showMessage(strings[1197 - 531 ^ 686 - 20]);
            return;
        }
        // The chosen index is stored both as the current selection and as the saved index, so the
        // next attempt starts from it.
        GameScreen2.selected = index;
        ConnectionRetry.savedIndex = index;
        // The game is entered before anything is sent. The zero flush then goes out ahead of the
        // login packet, which carries the address, the credentials and the app host.
        Game.enterGame();
        PacketSender.getInstance().sendZeroFlush();
        PacketSender.getInstance().sendLoginInfo(this.address, this.credentials, AppMidlet.appHost);
        // This evaluates to false (188 ^ 188), so connecting is cleared once the login packet has
        // been handed to the sender.
        NetworkConnection.getInstance().connecting = (536 - 348 ^ 0xbc) != 0;
    }

    private static int selectIndex(final int i) {
        switch (i) {
            case 1 -> {
                return 0x2a2 ^ 0x2a3;
            }
            case 2 -> {
                return 729 - 273 ^ 0x1ca;
            }
            case 3 -> {
                return 557 - 554;
            }
            case 4 -> {
                return 0x50 ^ 0x54;
            }
            case 5 -> {
                return 0x6f ^ 0x6a;
            }
            default -> {
                return 492 - 492;
            }
        }
    }

    // Unmasks the packed string table: each entry is a length char followed by that many chars.
    private static void decodeStrings(final String encoded, final int key, final String[] out, final int offset) {
        final char[] chars = encoded.toCharArray();
        for (int i = 891 - 891; i < chars.length; ++i) {
            int mask = 0;
            // The masks cycle over seven positions, since 93 ^ 0x5a = 7.
            switch (i % (318 - 225 ^ 0x5a)) {
                case 0:
                    mask = 0x2f3 ^ 0x4ab5;
                    break;
                case 1:
                    mask = 0x1bf ^ 0xfe28;
                    break;
                case 2:
                    mask = 4786 - 916;
                    break;
                case 3:
                    mask = 15144 - 758;
                    break;
                case 4:
                    mask = 65373 - 190 ^ 0x8a;
                    break;
                case 5:
                    mask = 56345 - 992;
                    break;
                default:
                    mask = 34245 - 174 ^ 0x1f4;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        int pos = 0x4d ^ 0x4d;
        for (int slot = offset; pos < chars.length; ++slot) {
            final int length = chars[pos];
            out[slot] = new String(chars, ++pos, length).intern();
            pos += length;
        }
    }
}
