/*
 * Opens a two-entry menu for a screen. execute builds a vector of MenuItem5 entries, each labelled
 * from the decoded string table and bound to a task that receives this builder, shows it through
 * Game.menu and then clears Game.dialog. The table is decoded once in the static initializer, so
 * the labels are ready before any instance runs.
 */
package dorrara;

import java.util.Vector;

public final class MenuActionBuilder implements Task
{
    private static final String[] stringTable;
    
    static {
        decodeStringTable("", 58021 - 645 - (1478 - 863), stringTable = new String[(334 - 88 ^ 0x150) - (737 - 260 ^ 0xa4) ^ 152 - 105], (0x35c ^ 0x1e1) - (1204 - 829) ^ 821 - 495);
        final int seed = 29789 - 750 << 786 - 770 | 1 ^ 0x256;
    }
    
    /**
     * The screen the entry tasks act on, reached through this builder.
     */
    public final ItemListScreen target;
    /** The forging screen under the name the notice's task reaches it by (the same object as target). */
    public final ItemListScreen menu;
    
    public MenuActionBuilder(final ItemListScreen target) {
        this.target = target;
        this.menu = target;
    }
    
    @Override
    public final void execute() {
        final Vector vector;
        (vector = new Vector<MenuItem5>()).addElement(new MenuItem5(MenuActionBuilder.stringTable[813 - 262 - (841 - 417 ^ 0x6e) ^ (0x320 ^ 0x341)], new SelectionAction2(this)));
        vector.addElement(new MenuItem5(MenuActionBuilder.stringTable[(1033 - 280 ^ 0x65) - (842 - 67 ^ 0x194)], new FrameUpdater(this)));
        Game.menu.show(vector, 0xc0 ^ 0xc3);
        // Runs after show, so Game.dialog is left null while the menu is up.
        Game.dialog = null;
    }
    
    /**
     * Returns its argument for 1 through 5 and 0 otherwise; 4 gives 4, while 0 or 6 give 0.
     */
    private static int selectKey(final int index) {
        switch (index) {
            case 1: {
                return 597 - 297 ^ 0x12d;
            }
            case 2: {
                return 0x3e4 ^ 0x3e6;
            }
            case 3: {
                return 298 - 295;
            }
            case 4: {
                return 508 - 504;
            }
            case 5: {
                return 613 - 427 ^ 0xbf;
            }
            default: {
                return 490 - 414 ^ 0x4c;
            }
        }
    }
    
    // Unmasks the chars with the key and a position-dependent mask, then splits length-prefixed entries into the table
    private static void decodeStringTable(final String encoded, final int key, final String[] table, final int offset) {
        final char[] charArray = encoded.toCharArray();
        for (int i = 583 - 200 ^ 0x17f; i < charArray.length; ++i) {
            int mask;
            // Masks cycle every seven positions; position 6 takes the default mask.
            switch (i % (820 - 813)) {
                case 0: {
                    mask = 52678 - 204;
                    break;
                }
                case 1: {
                    mask = 0x149 ^ 0xf81d;
                    break;
                }
                case 2: {
                    mask = 0x2aa ^ 0x24e;
                    break;
                }
                case 3: {
                    mask = 0x3db ^ 0x336a;
                    break;
                }
                case 4: {
                    mask = 0x331 ^ 0x23f6;
                    break;
                }
                case 5: {
                    mask = 26936 - 414 ^ 0x60;
                    break;
                }
                default: {
                    mask = 1300 - 6 ^ 0x17b;
                    break;
                }
            }
            charArray[i] ^= key ^ mask;
        }
        int j = 0x2fb ^ 0x2fb;
        int slot = offset;
        while (j < charArray.length) {
            // The decoded char is the entry length, so an entry whose length runs past the end
            // makes the String constructor throw.
            final char c = charArray[j];
            ++j;
            table[slot] = new String(charArray, j, c).intern();
            j += c;
            // Slots fill consecutively from offset, and the table must have room for every entry
            // or the store throws.
            ++slot;
        }
    }
}
