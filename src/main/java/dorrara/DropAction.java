/*
 * Charges the player for an item and hands over a drop when run as a task. execute() subtracts the
 * item's score from the player's gold in Game.world. It then appends the drop to the view's item
 * list of the SlotSelectAction it was built with. Last, it shows the only entry of a one-slot
 * message table, which the static initializer fills through decodeStrings.
 */
package dorrara;

public final class DropAction
implements Task {
    private SlotSelectAction world;
    private final StatusData item;
    private final GameItem drop;
    /**
     * Sized to one slot: 903 - 114 = 789, the right-hand side works out to 788, and 789 ^ 788 = 1.
     */
    private static final String[] strings = new String[903 - 114 ^ (919 - 315 ^ 0x148)];

    static {
        // Runs once at class load; the offset is 618 - 618 = 0, so decoded strings start at
        // strings[0].
        DropAction.decodeStrings("", 42617 - 285 - (1406 - 468), strings, 1246 - 628 - (703 - 85));
        int i = 30187 - 13 << (500 - 255 ^ 0xe5) | 25815 - 13 ^ 0x86;
    }

    public DropAction(SlotSelectAction world, StatusData item, GameItem drop) {
        this.world = world;
        this.item = item;
        this.drop = drop;
    }

    @Override
    public final void execute() {
        // Gold is charged before the drop is added to the view's list.
        Game.world.player.gold -= this.item.score;
        this.world.view.items.addElement(this.drop);
        // The index reduces to 402 ^ 402 = 0, the table's only entry; the second argument is 342 -
        // 342 != 0, which is false.
        Game.showMessage(strings[(1326 - 387 ^ 0xec) - (0x2bd ^ 0x308) ^ (498 - 38 ^ 0x5e)], 342 - 342 != 0);
    }

    /**
     * Maps 1 through 5 to themselves (for example 0x323 ^ 0x321 = 2) and any other index to 0.
     */
    private static int indexToFlag(int index) {
        switch (index) {
            case 1: {
                return 773 - 772;
            }
            case 2: {
                return 0x323 ^ 0x321;
            }
            case 3: {
                return 0x30b ^ 0x308;
            }
            case 4: {
                return 213 - 209;
            }
            case 5: {
                return 907 - 902;
            }
        }
        return 506 - 506;
    }

    // Unmasks the data with a rotating key, then splits it into length-prefixed strings.
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();
        int pos = 0x1c8 ^ 0x1c8;
        while (pos < chars.length) {
            int mask;
            // The mask cycles with period 7: 383 ^ 0x178 = 7, so positions 0 to 5 each take their
            // own mask and position 6 falls to the default.
            switch (pos % (459 - 76 ^ 0x178)) {
                case 0: {
                    mask = 13710 - 882;
                    break;
                }
                case 1: {
                    mask = 39019 - 121;
                    break;
                }
                case 2: {
                    mask = 44291 - 76;
                    break;
                }
                case 3: {
                    mask = 0xd1 ^ 0xe5;
                    break;
                }
                case 4: {
                    mask = 17916 - 229;
                    break;
                }
                case 5: {
                    mask = 61600 - 536;
                    break;
                }
                default: {
                    mask = 12697 - 529;
                }
            }
            // Each char is XORed with key ^ mask; XOR is its own inverse, so applying the same
            // masks to masked text restores it.
            chars[pos] = (char)(chars[pos] ^ (key ^ mask));
            ++pos;
        }
        int index = 0x337 ^ 0x337;
        int slot = offset;
        // Each record is one char giving a length, followed by that many chars of text; for
        // example unmasked chars {2,'a','b',1,'c'} give out[offset] = "ab" and out[offset + 1] =
        // "c".
        while (index < chars.length) {
            char length = chars[index];
            ++index;
            out[slot] = new String(chars, index, length).intern();
            index += length;
            ++slot;
        }
    }
}
