/*
 * Task bound to one cell of a Board, identified by a mode and an index. In mode 4 the index
 * addresses a combined list: first the player's owned items, then the board's bag entries. Picking
 * an owned item selects it; picking a bag entry moves one unit of it into the shared pending
 * queue. In other modes, index 1 clears the current selection, and other indexes return a pending
 * entry to the bag. Each branch reports through PacketSender, and afterwards the board's item
 * count, cursor and scroll limits are recomputed.
 */
package dorrara;

public final class SlotAction implements Task {

    private Board owner;
    private final int mode;
    private final int index;
    /**
     * Holds the five refusal messages, filled at class load.
     */
    private static final String[] texts = new String[5];

    static {
        java.lang.String encoded77 = "";

        int decryptKey77 = 57570;

        decodeStrings(encoded77, decryptKey77, texts, 0);

        
        {
		}int ii = 5700 << 16 | 12689;
    }

    public SlotAction(Board owner, int mode, int index) {
        this.owner = owner;
        this.mode = mode;
        this.index = index;
    }

    @Override
    public final void execute() {
        if (mode == 4) {
            if (index < Sprite.ownedItems.size()) {
                GameItem item = (GameItem) Sprite.ownedItems.elementAt(index);

                // Items with a positive duration are refused before any selection or packet
                // happens.
                if (item.durationMinutes > 0) {
                    Game.showMessage(texts[0]);
                    return;
                }

                // A new selection is made only when the player has none and the item is not
                // hidden, but the board selection and cost packet below still run either way.
                if (Game.instance.player.selectedItem == null
                        && !item.isHidden) {
                    Game.instance.player.selectedItem = item;

                    StatusData tt = GameAssets.findMonsterById(item.templateId);
                    // The two conditions are complements: sizeX 3 to 7 requests data and waits,
                    // and any other value takes a stored sprite keyed by startY.
                    if (tt.sizeX < 3 || tt.sizeX > 7) {
                        owner.selectedSprite = SpriteStore.getEntry(tt.startY).sprite;
                    } else if (tt.sizeX >= 3 && tt.sizeX < 8) {
                        PacketSender.getInstance().sendThreeBytesAndByte(2, tt.sizeX, tt.sizeY, (byte) 0);
                        Game.showWaiting();
                    }
                }

                Board.setSelected(owner, index);
                PacketSender.getInstance().sendCode(item.cost);
            } else {
                // The pending queue holds at most 8 entries; adding at 8 is refused.
                if (UnitController.pending.size() >= 8) {
                    Game.showMessage(texts[1]);
                    return;
                }

                // Bag positions follow the owned items. With 3 owned items, index 5 is bag entry
                // 2.
                int indx = index - Sprite.ownedItems.size();
                if (indx < owner.bag.size()) {
                    ItemEntry it = (ItemEntry) owner.bag.elementAt(indx);
                    PositionData pp = new PositionData(it.slot);
                    // The record id travels in height so the return path can merge the unit back
                    // into the matching bag entry.
                    pp.height = it.recordId;

                    boolean blocked = false;
                    // In board mode 21 with an empty queue, record ids up to 7 and ids 155 and 156
                    // are blocked.
                    if (Board.modes[Board.modeIndex] == 21 && UnitController.pending.size() == 0 && (pp.height <= 7 || pp.height == 155 || pp.height == 156)) {
                        blocked = true;
                    }

                    if (blocked) {
                        Game.showMessage(texts[4]);
                    } else {
                        // The two checks refuse ids below 5 while gold is at least 1, and ids of 8
                        // or more (except 155 and 156) while gems are at least 1. Ids 5 to 7 pass
                        // both checks.
                        if (Sprite.getGold() >= 1 && it.recordId < 5) {
                            Game.showMessage(texts[2]);
                            return;
                        } else if (Sprite.getGems() >= 1 && it.recordId >= 8 && it.recordId != 155 && it.recordId != 156) {
                            Game.showMessage(texts[3]);
                            return;
                        }

                        UnitController.pending.addElement(pp);
                        // An entry reaching zero is removed, which shifts every later bag index
                        // down by one.
                        it.amount -= 1;
                        if (it.amount == 0) {
                            owner.bag.removeElement(it);
                        }
                        // The trailing byte is 0 when a unit is queued and 1 when one is returned.
                        PacketSender.getInstance().sendShortAndByte(pp.width, (byte) 0);
                    }
                }
            }
        } else {
            if (index == 1) {
                // -1 means nothing is selected; the cost is sent again with the same call used on
                // selection before clearing.
                if (Board.getSelected(owner) != -1) {
                    GameItem item = (GameItem) Sprite.ownedItems.elementAt(Board.getSelected(owner));

                    PacketSender.getInstance().sendCode(item.cost);
                    Board.setSelected(owner, -1);

                    Game.instance.player.selectedItem = null;
                    owner.selectedSprite = null;
                }
            } else {
                // queueIndex is 2*mode plus index/2. For example, mode 1 with index 3 gives 2 + 1
                // = 3.
                int queueIndex = (mode << 1) + index / 2;

                if (queueIndex < UnitController.pending.size()) {
                    PositionData pp = (PositionData) UnitController.pending.elementAt(queueIndex);
                    UnitController.pending.removeElement(pp);

                    boolean found = false;
                    int ndx = owner.bag.size();
                    ItemEntry ep;

                    // A returned unit joins an existing entry with the same record id. Otherwise a
                    // new entry is created with its slot restored.
                    for (int i = 0; i < ndx; i++) {
                        if ((ep = (ItemEntry) owner.bag.elementAt(i)).recordId == pp.height) {
                            ep.amount += 1;
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        ep = new ItemEntry(pp.height);
                        ep.slot = pp.width;
                        owner.bag.addElement(ep);
                    }

                    PacketSender.getInstance().sendShortAndByte(pp.width, (byte) 1);
                }
            }
        }

        // Row and page are taken from the cursor with the old item count, then recombined with the
        // new one. With count 6 and cursor 8, row is 2 and page 1; a new count of 7 gives cursor
        // 9.
        int row = owner.cursor % owner.itemCount;
        int lastRow = owner.cursor / owner.itemCount;
        owner.itemCount = Sprite.ownedItems.size() + owner.bag.size();

        // At least six rows are always laid out, even when fewer items exist.
        if (owner.itemCount < 6) {
            owner.itemCount = 6;
        }
        if (row >= owner.itemCount) {
            row = owner.itemCount - 1;
        }

        owner.cursor = lastRow * owner.itemCount + row;
        // The extra 6 pixels extend the scroll range; the limit is floored at zero, and the
        // current and target positions are pulled back inside it.
        Board.maxScroll = owner.itemCount * owner.rowHeight - owner.viewHeight + 6;
        if (Board.maxScroll < 0) {
            Board.maxScroll = 0;
        }
        if (Board.scrollPos > Board.maxScroll) {
            Board.scrollPos = Board.scrollTarget = Board.maxScroll;
        }
    }
    
    private static int codeFor(int key) {switch (key) {case 1: return 1;case 2: return 2;case 3: return 3;case 4: return 4;case 5: return 5; default: return 0;} }

    private static void decodeStrings(java.lang.String encoded, int key, java.lang.String[] dest, int offset) {
        char[] data = encoded.toCharArray();

        for (int i = 0; i < data.length; i++) {
            int mask;
            switch (i % 7) {
                case 0: mask = 52113;break;
                case 1: mask = 26671;break;
                case 2: mask = 16551;break;
                case 3: mask = 33137;break;
                case 4: mask = 58600;break;
                case 5: mask = 24925;break;
                default: mask = 35333;
            }
            data[i] ^= key ^ mask;
        }

        int pos = 0;
        int index = offset;
        while (pos < data.length) {
            char len = data[pos++];
            dest[index] = new java.lang.String(data, pos, len).intern();
            pos += len;
            index++;
        }
    }
}
