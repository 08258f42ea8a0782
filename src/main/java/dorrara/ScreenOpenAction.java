/*
 * Opens the shared ItemListScreen on this task's canvas in mode 4 with the second flag false, then
 * sets its title from a string unmasked at class load. The screen is always fetched through
 * getInstance, so all three steps act on the same singleton. The calls go in a fixed order:
 * setCanvas, then open, then the title.
 */
package dorrara;

/**
 * Task that hands its canvas to the item list screen, opens that screen in mode 4 and sets its
 * title from the stored text.
 */
public final class ScreenOpenAction implements Task {
    private static final String[] strings = new String[1];

    static {
        // Runs once when the class loads. It must leave slot 0 filled before execute copies it
        // into the title.
        decode("", 2742, strings, 0);
        int marker = 16420 << 16 | 23183;
    }

    /**
     * Keeps the canvas, which is handed to the list screen on each execute.
     */
    public ScreenOpenAction(GameCanvas gameCanvas) {
        drawer = gameCanvas;
    }

    private GameCanvas drawer;

    @Override
    public final void execute() {
        ItemListScreen.getInstance().setCanvas(drawer);
        // 28 - 28 != 0 evaluates to false.
        ItemListScreen.getInstance().open((byte)4, 28 - 28 != 0);
        // The title is assigned after open has run.
        ItemListScreen.getInstance().title = strings[0];
    }

    private static int indexOrZero(int value) {
        switch (value) {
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

    // Unmasks the packed characters, then splits them into length-prefixed strings.
    private static void decode(String packed, int key, String[] out, int start) {
        char[] chars = packed.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 20100;
                    break;
                case 1:
                    mask = 6983;
                    break;
                case 2:
                    mask = 8084;
                    break;
                case 3:
                    mask = 3204;
                    break;
                case 4:
                    mask = 61728;
                    break;
                case 5:
                    mask = 44019;
                    break;
                default:
                    mask = 11609;
                    break;
            }
            // Both the key and the seven-entry mask cycle are specific to this class. The same
            // packed text decoded with another class's key or masks gives different characters.
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        while (pos < chars.length) {
            // Each string is preceded by a length char. For example, a leading length of 3 takes
            // the next three chars and moves pos to index 4.
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }

}
