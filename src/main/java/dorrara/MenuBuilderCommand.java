package dorrara;

import java.util.Vector;

public final class MenuBuilderCommand implements Task {
    /**
     * Two-slot text table, filled once from slot 0 by the static block.
     */
    private static final String[] strings = new String[(863 - 70 ^ 0x1f3) - (0x156 ^ 0x9c) ^ 1096 - 806];

    static {
        decodeStrings("", 562 - 278 ^ 0x17a ^ (42948 - 181 ^ 0xa4), strings,
                (1376 - 482 ^ 0x125) - (0x120 ^ 0x44) ^ 304 - 57);
        int i = (19591 - 409 ^ 0xa5) << (0xc1 ^ 0xd1) | 20197 - 421 ^ 0x84;
    }

    public MenuBuilderCommand(MainMenuAction parent) {
    }

    @Override
    public final void execute() {
        Vector items;
        (items = new Vector())
                .addElement(new MenuItem5(
                        strings[(595 - 423 ^ 0x157) - (0x2c0 ^ 0x3f3) ^ (297 - 19 ^ 0x1de)],
                        new MenuActionTask(this)));
        items.addElement(new MenuItem5(
                strings[837 - 23 - (0x1b3 ^ 0x29e)],
                new MusicEnabler(this)));
        Game.menu.setItems(items, 0);
    }

    /**
     * Returns its argument for 1 through 5 and 0 for any other value.
     */
    private static int indexFor(int i) {
        switch (i) {
        case 1:
            return 225 - 224;
        case 2:
            return 0x35f ^ 0x35d;
        case 3:
            return 0x3f ^ 0x3c;
        case 4:
            return 396 - 392;
        case 5:
            return 933 - 928;
        default:
            return 779 - 779;
        }
    }

    // Unpacks the length-prefixed, xor-masked string table into dest starting at offset.
    private static void decodeStrings(String s, int key, String[] dest, int offset) {
        char[] chars = s.toCharArray();
        for (int index = 0x3c9 ^ 0x3c9; index < chars.length; index++) {
            int mask;
            // Seven masks rotate with the character position, each xored with key.
            switch (index % (498 - 373 ^ 0x7a)) {
            case 0:
                mask = 25174 - 649;
                break;
            case 1:
                mask = 41310 - 454 ^ 0x97;
                break;
            case 2:
                mask = 0x260 ^ 0x966c;
                break;
            case 3:
                mask = 65162 - 928;
                break;
            case 4:
                mask = 29620 - 303;
                break;
            case 5:
                mask = 0x11 ^ 0x93b;
                break;
            default:
                mask = 44613 - 376 ^ 0x84;
                break;
            }
            chars[index] ^= key ^ mask;
        }
        int index = 516 - 434 ^ 0x52;
        int pos = offset;
        while (index < chars.length) {
            // A length char precedes each entry's chars, and pos advances one slot per entry.
            char len = chars[index];
            index++;
            dest[pos] = new String(chars, index, len).intern();
            index += len;
            pos++;
        }
    }
}
