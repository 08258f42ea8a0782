/*
 * Validates item counts in a GameState2, then sends its slot objects and a six-byte amount array
 * and shows a confirmation. Afterwards it clears the slots, the item list and the view. Alerts and
 * the confirmation come from a three-entry string table decoded once in the static initializer.
 * decodeStrings uses the same XOR and length-prefix scheme with a seven-slot mask cycle.
 */
package dorrara;

import java.util.Vector;

public final class SubmitListAction implements Task {
    private GameState2 gameState;
    /**
     * Size evaluates to 3: indexes 0 and 1 are alerts and index 2 is the confirmation.
     */
    private static final String[] strings = new String[847 - 222 ^ 0x7a ^ 1093 - 573];

    static {
        decodeStrings("", (55628 - 386 ^ 0x19b) - (731 - 238 ^ 0x167) ^ (0xbf ^ 0x101), SubmitListAction.strings, (116 - 93 ^ 0x170) - (0x4f ^ 0x75) ^ (727 - 445 ^ 0x37));
        int value = (29559 - 168 ^ 0x129) << (658 - 298 ^ 0x178) | 19943 - 983;
    }

    public SubmitListAction(final GameState2 gameState) {
        super();
        this.gameState = gameState;
    }

    @Override
    public final void execute() {
        // When countItems(true) is below 5, shows strings[0] and sends nothing.
        if (this.gameState.countItems(550 - 549 != 0) < 523 - 518) {
            Game.showAlert(SubmitListAction.strings[673 - 136 ^ 0x12b ^ 1303 - 485]);
        }
        else if (this.gameState.countItems((0x104 ^ 0x104) != 0) < 0) {
            Game.showAlert(SubmitListAction.strings[1510 - 979 - (0x30b ^ 0x33c) ^ (0xaa ^ 0x177)]);
        }
        else {
            final Vector vector = new Vector();
            // Slot 2 (442 - 248 ^ 0xc0) is added first when present, and the loop skips index 2 so
            // it is not added twice. For slots {A, null, B, C} the vector holds B, A, C.
            if (GameState2.getSlots(this.gameState)[442 - 248 ^ 0xc0] != null) {
                vector.addElement(GameState2.getSlots(this.gameState)[760 - 434 ^ 0x144]);
            }
            for (int i = 0x25a ^ 0x25a; i < GameState2.getSlots(this.gameState).length; ++i) {
                if (i != (856 - 491 ^ 0x16f) && GameState2.getSlots(this.gameState)[i] != null) {
                    vector.addElement(GameState2.getSlots(this.gameState)[i]);
                }
            }
            // Six entries (85 ^ 0x53), each indexed by the last character of a monster's
            // playerName minus 1.
            final byte[] array = new byte[489 - 404 ^ 0x53];
            for (int size = this.gameState.items.size(), i = 505 - 126 ^ 0x17b; i < size; ++i) {
                final EntityRecord entityRecord = (EntityRecord)this.gameState.items.elementAt(i);
                final GameConfig monster = GameAssets.findMonster(entityRecord.recordId);
                // A name ending in "3" stores its amount at array[2]. The amount is narrowed to a
                // byte, so 200 becomes -56, and a later item with the same digit overwrites an
                // earlier one. A last character other than a digit 1 to 6 makes parseInt or the
                // array access throw.
                array[Integer.parseInt(monster.playerName.substring(monster.playerName.length() - (0x1ca ^ 0x1cb))) - (242 - 36 ^ 0xcf)] = (byte)entityRecord.amount;
            }
            PacketSender.getInstance().sendItemsAndBytes(vector, array);
            // Shows strings[2]; the second argument evaluates to false.
            Game.showInfo(SubmitListAction.strings[1482 - 827 - (698 - 533) ^ (0x36d ^ 0x285)], (0xe2 ^ 0xe2) != 0);
            // Clearing the slot array after the send leaves the vector's references to the slot
            // objects intact.
            for (int j = 723 - 723; j < GameState2.getSlots(this.gameState).length; ++j) {
                GameState2.getSlots(this.gameState)[j] = null;
            }
            if (this.gameState.items != null) {
                this.gameState.items.removeAllElements();
            }
            this.gameState.view.content.reset();
        }
    }
    
    // Returns n for 1..5, otherwise 0.
    private static int boundedValue(final int n) {
        switch (n) {
            default: {
                return 0x341 ^ 0x341;
            }
            case 1: {
                return 178 - 94 ^ 0x55;
            }
            case 2: {
                return 542 - 159 ^ 0x17d;
            }
            case 3: {
                return 223 - 220;
            }
            case 4: {
                return 184 - 180;
            }
            case 5: {
                return 0x35b ^ 0x35e;
            }
        }
    }
    
    // Fills the string table from the encoded characters; each entry is a length followed by its characters.
    private static void decodeStrings(final String s, final int key, final String[] array, int index) {
        final char[] charArray = s.toCharArray();
        for (int i = 605 - 605; i < charArray.length; ++i) {
            int mask = 0;
            // The mask comes from i % 7 (97 ^ 0x66).
            switch (i % (287 - 190 ^ 0x66)) {
                case 0: {
                    mask = (49803 - 124 ^ 0x180);
                    break;
                }
                case 1: {
                    mask = (0x3e2 ^ 0xa7da);
                    break;
                }
                case 2: {
                    mask = (0x308 ^ 0x4f2e);
                    break;
                }
                case 3: {
                    mask = (1515 - 905);
                    break;
                }
                case 4: {
                    mask = (32737 - 457 ^ 0x1a);
                    break;
                }
                case 5: {
                    mask = (32441 - 850);
                    break;
                }
                default: {
                    mask = (40043 - 328 ^ 0x192);
                    break;
                }
            }
            charArray[i] ^= (char)(key ^ mask);
        }
        int i = 675 - 675;
        while (i < charArray.length) {
            final int length = charArray[i++];
            array[index++] = new String(charArray, i, length).intern();
            i += length;
        }
    }
}
