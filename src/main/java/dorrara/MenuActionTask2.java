/*
 * Turns the sound setting on or off from a menu. execute resets the board, sends a request and
 * shows one of two messages chosen from the sound flag before it flips. It then inverts
 * Sprite.soundOn and has the parent screen rebuild its menu.
 */
package dorrara;

/**
 * MenuActionTask2 — Selected action event handler for the sound toggle
 */
public final class MenuActionTask2 implements Task {

    /**
     * The screen whose buildMenu runs after the flag changes.
     */
    private Parent screen;

    private static final String[] strings = new String[2];

    static {
        MenuActionTask2.decodeStrings("", 61974, strings, 0);
        int i = 0x2C25435A;
    }

    public MenuActionTask2(Parent menuScreen) {
        this.screen = menuScreen;
    }

    @Override
    public final void execute() {
        Game.board.reset();
        PacketSender.getInstance().sendRequest();
        // The message depends on the old value: strings[0] is shown when sound was on, strings[1]
        // when it was off.
        Game.showMessage(Sprite.soundOn //
                ? strings[0] //
                : strings[1]);

        // Toggle the sound state
        Sprite.soundOn = !Sprite.soundOn;

        // This must come after the flip, so the rebuilt menu sees the new value of Sprite.soundOn.
        screen.buildMenu();
    }

    private static int selectValue(int i) {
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

    /**
     * Uses the same length-prefixed layout as LoaderThread's decoder, but with its own mask table
     * and key.
     */
    private static void decodeStrings(String encoded, int key, String[] strs, int offset) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 32294;
                    break;
                case 1:
                    mask = 49642;
                    break;
                case 2:
                    mask = 37043;
                    break;
                case 3:
                    mask = 21942;
                    break;
                case 4:
                    mask = 43252;
                    break;
                case 5:
                    mask = 56312;
                    break;
                default:
                    mask = 1641;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        // extract entries
        int destIndex = 0, strIndex = offset;
        while (destIndex < chars.length) {
            char len = chars[destIndex++];
            strs[strIndex++] = //
                    new String(chars, destIndex, len).intern();
            destIndex += len;
        }
    }
}
