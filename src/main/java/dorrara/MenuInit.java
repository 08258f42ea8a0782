/*
 * A task that opens a text-input screen prompted by its one decoded label and then makes the input
 * dialog current. The static initializer decodes that label once, when the class loads. It
 * XOR-unmasks a character table and splits it into length-prefixed strings. The NameInputCommand
 * built in execute gets a reference back to this task and, through the public menu field, to its
 * menu.
 */
package dorrara;

public final class MenuInit implements Task {

    public final MainMenuTask menu;
    private static final String[] menuLabels;

    public MenuInit(MainMenuTask menu) {
        this.menu = menu;
    }

    @Override
    public final void execute() {

        // The numeric arguments evaluate to 0 (0x273 ^ 0x273) and 50 (990 - 940).
        Game.textScreen.start(menuLabels[0], new NameInputCommand(this), 0x273 ^ 0x273, 990 - 940, false);
        Game.dialog = Game.inputDialog;
    }


    private static int pickWeight(int value) {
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

    /**
     * Two passes over a copy of the encoded characters: the first unmasks every character in
     * place, the second reads length, text, length, text until the array ends, filling out from
     * index start.
     */
    private static void decodeLabels(String encoded, int key, String[] out, int start) {
        char[] chars = encoded.toCharArray();

        for (int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 8629;
                    break;
                case 1:
                    mask = 31212;
                    break;
                case 2:
                    mask = 1977;
                    break;
                case 3:
                    mask = 12613;
                    break;
                case 4:
                    mask = 25852;
                    break;
                case 5:
                    mask = 39934;
                    break;
                default:
                    mask = 38721;
                    break;
            }

            // The compound XOR narrows back to char, keeping the low 16 bits of char ^ key ^ mask;
            // the mask repeats with period 7 in the position.
            chars[pos] ^= key ^ mask;
        }

        // each entry is a length char followed by that many chars
        int pos = 0;
        int index = start;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            // Example: decoded chars {2,'a','b',1,'c'} give out[start] = "ab" and out[start+1] =
            // "c". A length running past the end throws IndexOutOfBoundsException, and more
            // entries than out holds throws ArrayIndexOutOfBoundsException.
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }

    static {
        decodeLabels("", 11589, menuLabels = new String[1], 0);
        int seed = 0x66fe2e3c;
    }
}
