/*
 * Turns a chosen list entry into a confirmation prompt. execute looks up the entry at the shared
 * state's selected index in the held vector, builds a message from decoded table strings plus the
 * entry's title and index, and hands Game.showConfirm a SendDataCommand that wraps this action.
 * The string table is filled once, in the static initializer, before any instance runs.
 */
package dorrara;

import java.util.Vector;

public final class ItemDetailAction implements Task
{
    /**
     * Read when execute runs, so the selection current at that moment picks the entry, not the
     * selection at construction.
     */
    public final GameState detail;
    private final Vector items;
    private static final String[] stringTable;
    
    static {
        // Decodes into a newly sized table; the last argument is the first slot filled.
        decodeItemStrings("", 654 - 465 ^ 0xad ^ 22587 - 341, stringTable = new String[354 - 164 ^ (527 - 223 ^ 0x18d)], (427 - 71 ^ 0xa8) - (0xd ^ 0x108) ^ 545 - 346);
        final int seed = 17999 - 249 << (219 - 103 ^ 0x64) | 12482 - 448 ^ 0xf9;
    }
    
    public ItemDetailAction(final GameState detail, final Vector items) {
        this.detail = detail;
        this.items = items;
    }
    
    @Override
    public final void execute() {
        // Vector.elementAt throws if the selected index is outside the list, and the cast requires
        // the element there to be a MenuItem2.
        final MenuItem2 menuItem2 = (MenuItem2) items.elementAt(this.detail.selectedIndex);
        Game.showConfirm(ItemDetailAction.stringTable[(0x364 ^ 0x29a) - (0x153 ^ 0x2f) ^ (443 - 142 ^ 0x1af)] + menuItem2.title + ItemDetailAction.stringTable[1310 - 315 ^ (0x57 ^ 0x3b5)] + menuItem2.index + ItemDetailAction.stringTable[0x3bf ^ 0x3c3 ^ 923 - 797], new SendDataCommand(this));
    }
    
    /**
     * Returns 1 to 5 unchanged and 0 for any other value, so 3 gives 3 and 9 gives 0.
     */
    private static int cipherIndex(final int index) {
        switch (index) {
            case 1: {
                return 0xb0 ^ 0xb1;
            }
            case 2: {
                return 699 - 697;
            }
            case 3: {
                return 618 - 247 ^ 0x170;
            }
            case 4: {
                return 526 - 522;
            }
            case 5: {
                return 819 - 814;
            }
            default: {
                return 419 - 419;
            }
        }
    }
    
    // Unmasks the chars with the key and a position-dependent mask, then splits length-prefixed entries into the table
    private static void decodeItemStrings(final String encoded, final int key, final String[] table, final int offset) {
        final char[] charArray = encoded.toCharArray();
        for (int i = 0xdb ^ 0xdb; i < charArray.length; ++i) {
            int mask;
            switch (i % (0x3c0 ^ 0x3c7)) {
                case 0: {
                    mask = 38045 - 446;
                    break;
                }
                case 1: {
                    mask = 43487 - 662;
                    break;
                }
                case 2: {
                    mask = 0x1dc ^ 0xfb45;
                    break;
                }
                case 3: {
                    mask = 44472 - 233 ^ 0x1c;
                    break;
                }
                case 4: {
                    mask = 56062 - 401;
                    break;
                }
                case 5: {
                    mask = 41370 - 107 ^ 0x62;
                    break;
                }
                default: {
                    mask = 19663 - 328;
                    break;
                }
            }
            // Positions cycle every seven chars through the masks, with position 6 taking the
            // default.
            charArray[i] ^= key ^ mask;
        }
        int j = 0x10d ^ 0x10d;
        int slot = offset;
        while (j < charArray.length) {
            final char c = charArray[j];
            ++j;
            table[slot] = new String(charArray, j, c).intern();
            j += c;
            ++slot;
        }
    }
}
