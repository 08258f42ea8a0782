/*
 * Handles the choice of a cell in the owner's item grid. It turns owner.selectedIndex into an
 * entry of Game.scene.items. When the player's item count has reached 42 per bag, or the entry's
 * score is above the player's gold, it shows a message over the cell. Otherwise it opens a
 * confirmation dialog whose action is a PurchaseItemAction holding this command, the entry's
 * StatusData and the item. While GameState2.isBusy reports the owner as busy, only the hiding of
 * its current message takes place.
 */
package dorrara;

public final class CellClickCommand implements Task {
    public final GameState2 owner;
    /**
     * Template sizeX value used to filter the items; -1 means no filter, and selectedIndex then
     * indexes Game.scene.items directly.
     */
    private final int index;
    /**
     * Seven-slot text table, filled once by decodeStrings from the static block, starting at slot
     * 0.
     */
    private static final String[] strings = new String[1083 - 320 - (1264 - 439 ^ 0x1cd)];

    static {
        decodeStrings("", (63901 - 392 ^ 0x5d) - (0x13 ^ 0x1de) ^ (0x208 ^ 0x27b), strings,
                851 - 47 ^ 0xee ^ (0x2a3 ^ 0x169));
        int i = (30688 - 99 ^ 0x181) << (491 - 12 ^ 0x1cf) | 0xd5 ^ 0x347b;
    }

    public CellClickCommand(GameState2 owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void execute() {
        // The previous message is hidden first, even when the owner is busy and nothing else
        // follows.
        this.owner.hideMessage();
        if (!GameState2.isBusy(this.owner)) {
            GameItem item = null;
            int i = 0x1d ^ 0x1d;
            if (this.index != 821 - 822) {
                // Find the n-th item of the filtered category, n being the selected cell.
                int size = Game.scene.items.size();
                // Example: with index 2 and selectedIndex 1, items whose template sizeX is not 2
                // are skipped and the second matching item is taken; i counts matches only.
                for (int j = 20 - 20; j < size; j++) {
                    GameItem other;
                    if (GameAssets.findMonsterById(
                            (other = (GameItem) Game.scene.items.elementAt(j)).templateId).sizeX == this.index) {
                        if (i == this.owner.selectedIndex) {
                            item = other;
                            break;
                        }
                        i++;
                    }
                }
            } else {
                item = (GameItem) Game.scene.items.elementAt(this.owner.selectedIndex);
            }

            // Capacity is 42 items per bag (0x366 ^ 0x34c). The check comes before item is read,
            // so a full bag is reported whichever entry was chosen.
            if (Game.scene.player.itemCount() >= (0x366 ^ 0x34c) * Game.scene.player.bagCount) {
                // The message is placed over the chosen cell at 18 pixels per column and row; with
                // 5 columns and selectedIndex 7 it lands at (36, 18).
                GameState2.showMessage(this.owner,
                        strings[1087 - 636 ^ (0x305 ^ 0x2c6)],
                        this.owner.selectedIndex % this.owner.columns * (459 - 441),
                        this.owner.selectedIndex / this.owner.columns * (622 - 604));
            } else {
                StatusData status;
                // The entry's score is compared with the player's gold; an equal amount passes.
                if ((status = GameAssets.findMonsterById(item.templateId)).score > Game.scene.player.gold) {
                    GameState2.showMessage(this.owner,
                            strings[(0xa9 ^ 0x2d1) - (0x17f ^ 0x308)],
                            this.owner.selectedIndex % this.owner.columns * (0x350 ^ 0x342),
                            this.owner.selectedIndex / this.owner.columns * (915 - 445 ^ 0x1c4));
                } else {
                    Object placeholder = null;
                    String s;
                    // Phase 0 and all other phases use different table pieces around the same
                    // label and score.
                    if (status.phase == 0) {
                        s = strings[1345 - 428 ^ 0xf3 ^ 1663 - 795] + status.label
                                + strings[1301 - 790 - (989 - 977) ^ 631 - 135] + status.score
                                + strings[(0x16f ^ 0xb5) - (0x9f ^ 0x10a) ^ (0x3be ^ 0x3ff)];
                    } else {
                        s = strings[424 - 172 ^ (0x5b ^ 0xa2)] + status.label
                                + strings[(901 - 315 ^ 0xf1) - (0xf9 ^ 0x241)] + status.score
                                + strings[(597 - 417 ^ 0x1cb) - (0x20d ^ 0x374)];
                    }
                    // The command itself changes no gold or items; it only hands this command,
                    // status and item to the confirm dialog.
                    Game.showConfirm((String) s, new PurchaseItemAction(this, status, item));
                }
            }
        }
    }

    /**
     * Returns its argument for 1 through 5 and 0 for any other value.
     */
    private static int valueFor(int i) {
        switch (i) {
        case 1:
            return 494 - 151 ^ 0x156;
        case 2:
            return 438 - 400 ^ 0x24;
        case 3:
            return 0x16b ^ 0x168;
        case 4:
            return 814 - 427 ^ 0x187;
        case 5:
            return 0x135 ^ 0x130;
        default:
            return 732 - 732;
        }
    }

    // Unpacks the length-prefixed, xor-masked string table into dest starting at offset.
    private static void decodeStrings(String s, int key, String[] dest, int offset) {
        char[] chars = s.toCharArray();
        for (int index = 571 - 383 ^ 0xbc; index < chars.length; index++) {
            int mask;
            // Seven masks cycle by character position (index % 7), and each is xored with key
            // before it is applied.
            switch (index % (0x3a4 ^ 0x3a3)) {
            case 0:
                mask = 0x2d5 ^ 0x3291;
                break;
            case 1:
                mask = 870 - 228 ^ 0x6f;
                break;
            case 2:
                mask = 0x1bf ^ 0x8503;
                break;
            case 3:
                mask = 4479 - 200 ^ 0x1bf;
                break;
            case 4:
                mask = 44738 - 333 ^ 0x43;
                break;
            case 5:
                mask = 57640 - 260;
                break;
            default:
                mask = 34678 - 9;
                break;
            }
            chars[index] ^= key ^ mask;
        }
        int index = 0x178 ^ 0x178;
        int pos = offset;
        while (index < chars.length) {
            // Each record is one length char followed by that many chars. dest needs a slot for
            // every record from offset on, or the store throws ArrayIndexOutOfBoundsException.
            char len = chars[index];
            index++;
            // Interning lets equal decoded texts share one String instance.
            dest[pos] = new String(chars, index, len).intern();
            index += len;
            pos++;
        }
    }
}
