/*
 * Handles a tap on one cell of a slot screen. Row 4 picks an inventory item or moves a record unit
 * into UnitController.pending, column 1 of any other row clears the selected item, and every other
 * cell returns a pending entry to the records. Each change is reported through PacketSender.
 * Afterwards the screen's count, cursor and scroll limits are rebuilt to fit the new list sizes.
 */
package dorrara;

public final class SlotAction2 implements GameTask {
    /**
     * Filled by the static initializer; execute shows indices 0 to 4 when it rejects a tap.
     */
    private static final String[] MESSAGES = new String[5];

    private GameState2 screen;
    /**
     * In row 4, column runs across inventory items first and then records.
     */
    private final int row;
    private final int column;

    public SlotAction2(GameState2 slotScreen, int row, int column) {
        this.screen = slotScreen;
        this.row = row;
        this.column = column;
    }

    @Override
    public final void execute() {
        // Columns below inventory.size() address items; higher ones address records, offset by
        // that size, so with 3 items column 5 is record 2.
        if (this.row == 4) {
            if (this.column < this.screen.inventory.size()) {
                GameItem gameItem = (GameItem) this.screen.inventory.elementAt(this.column);
                // An item with remaining duration is refused, and the method returns before the
                // cursor and scroll refresh.
                if (gameItem.durationMinutes > 0) {
                    Game.showMessage(MESSAGES[0]);
                    return;
                }
                // Only a visible item picked while nothing is pending is stored and has its
                // template prepared; the selection and cost packet below still happen for every
                // other item.
                if (Game.board.ui.pendingItem == null && !gameItem.isHidden) {
                    Game.board.ui.pendingItem = gameItem;
                    StatusData findMonsterById = GameAssets.findMonsterById(gameItem.templateId);
                    // Templates with sizeX 3 to 7 send their size through PacketSender and refresh
                    // the game; others only load their sprite by startY.
                    if (findMonsterById.sizeX >= 3 && findMonsterById.sizeX <= 7) {
                        if (findMonsterById.sizeX >= 3 && findMonsterById.sizeX < 8) {
                            PacketSender.getInstance().sendThreeBytesAndByte(2, findMonsterById.sizeX,
                                    findMonsterById.sizeY, (byte) 0);
                            Game.refresh();
                        }
                    } else {
                        SpriteStore.loadSprite(findMonsterById.startY);
                    }
                }
                GameState2.setSelected(this.screen, this.column);
                PacketSender.getInstance().sendShortOnly(gameItem.cost);
            } else {
                // Pending holds at most 8 entries.
                if (UnitController.pending.size() >= 8) {
                    Game.showMessage(MESSAGES[1]);
                    return;
                }
                int i = this.column - this.screen.inventory.size();
                if (i < this.screen.records.size()) {
                    EntityRecord entityRecord = (EntityRecord) this.screen.records.elementAt(i);
                    PositionData positionData = new PositionData(entityRecord.slot);
                    positionData.height = entityRecord.recordId;
                    boolean restricted = false;
                    // When the current card's preview value is 21, the first pending entry may not
                    // be a record with id up to 7, or id 155 or 156.
                    if (Board.isPreview[GameState2.cardIndex] == 21 && UnitController.pending.size() == 0
                            && (positionData.height <= 7 || positionData.height == 155 || positionData.height == 156)) {
                        restricted = true;
                    }
                    if (!restricted) {
                        // Ids below 5 are refused while gold is at least 1, and ids 8 and up other
                        // than 155 and 156 while gems are at least 1; ids 5 to 7 pass both checks.
                        if (Sprite.getGold() >= 1 && entityRecord.recordId < 5) {
                            Game.showMessage(MESSAGES[2]);
                            return;
                        }
                        if (Sprite.getGems() >= 1 && entityRecord.recordId >= 8
                                && entityRecord.recordId != 155 && entityRecord.recordId != 156) {
                            Game.showMessage(MESSAGES[3]);
                            return;
                        }
                        UnitController.pending.addElement(positionData);
                        // A record whose amount reaches zero is dropped, so it no longer takes a
                        // column.
                        entityRecord.amount--;
                        if (entityRecord.amount == 0) {
                            this.screen.records.removeElement(entityRecord);
                        }
                        // Flag 0 reports an addition; the return path sends the same width with
                        // flag 1.
                        PacketSender.getInstance().sendShortAndByte(positionData.width, (byte) 0);
                    } else {
                        Game.showMessage(MESSAGES[4]);
                    }
                }
            }
        } else if (this.column == 1) {
            // Deselection resends the item's cost, as selection did, then clears the screen
            // selection and the board's pending item.
            if (GameState2.selectedIndex(this.screen) != -1) {
                GameItem gameItem2 = (GameItem) this.screen.inventory.elementAt(GameState2.selectedIndex(this.screen));
                PacketSender.getInstance().sendShortOnly(gameItem2.cost);
                GameState2.setSelected(this.screen, -1);
                Game.board.ui.pendingItem = null;
            }
        } else {
            // Pending entries sit two per row with columns paired: row 1, column 3 gives 1*2 + 3/2
            // = 3.
            int pendingIndex = (this.row << 1) + (this.column / 2);
            if (pendingIndex < UnitController.pending.size()) {
                PositionData removed = (PositionData) UnitController.pending.elementAt(pendingIndex);
                UnitController.pending.removeElement(removed);
                boolean notFound = true;
                int recordCount = this.screen.records.size();
                int j = 0;
                // Returns the unit to the record with the same id; if none exists, a new record is
                // built with the entry's height as id and width as slot.
                while (true) {
                    if (j < recordCount) {
                        EntityRecord entityRecord2 = (EntityRecord) this.screen.records.elementAt(j);
                        if (entityRecord2.recordId == removed.height) {
                            entityRecord2.amount++;
                            notFound = false;
                            break;
                        }
                        j++;
                    } else {
                        break;
                    }
                }
                if (notFound) {
                    EntityRecord entityRecord3 = new EntityRecord(removed.height);
                    entityRecord3.slot = removed.width;
                    this.screen.records.addElement(entityRecord3);
                }
                PacketSender.getInstance().sendShortAndByte(removed.width, (byte) 1);
            }
        }
        // The cursor packs row*count + column, so it is split with the old count first; count must
        // be nonzero here. Example: count 6, cursor 14 gives column 2, row 2; a new count of 7
        // makes it 2*7 + 2 = 16.
        int cursor = this.screen.cursor % this.screen.count;
        int cursorRow = this.screen.cursor / this.screen.count;
        this.screen.count = this.screen.inventory.size() + this.screen.records.size();
        GameState2 gameState2 = this.screen;
        if (gameState2.count < 6) {
            gameState2.count = 6;
        }
        if (cursor >= gameState2.count) {
            cursor = gameState2.count - 1;
        }
        gameState2.cursor = (cursorRow * gameState2.count) + cursor;
        // Example: count 8, columns 2, viewSize 20 gives 16 - 20 + 6 = 2; negative limits become
        // 0, and a scroll past the limit snaps back with its target.
        GameState2.maxScroll = (gameState2.count * gameState2.columns) - gameState2.viewSize + 6;
        if (GameState2.maxScroll < 0) {
            GameState2.maxScroll = 0;
        }
        if (GameState2.scroll > GameState2.maxScroll) {
            GameState2.scroll = GameState2.scrollTarget = GameState2.maxScroll;
        }
    }

    // Returns the value when it lies in 1..5, otherwise 0.
    private static int boundedValue(int i) {
        switch (i) {
            case 0x00001 /*1*/:
                return 1;
            case 0x00002 /*2*/:
                return 2;
            case 0x00003 /*3*/:
                return 3;
            case 0x00004 /*4*/:
                return 4;
            case 0x00005 /*5*/:
                return 5;
            default:
                return 0;
        }
    }

    // Unmasks the packed text and splits it into length-prefixed strings stored from offset on.
    private static void decodeStrings(String str, int key, String[] strArr, int offset) {
        char[] charArray = str.toCharArray();
        for (int pos = 0; pos < charArray.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0x00000 /*0*/:
                    mask = 42419;
                    break;
                case 0x00001 /*1*/:
                    mask = 43163;
                    break;
                case 0x00002 /*2*/:
                    mask = 17232;
                    break;
                case 0x00003 /*3*/:
                    mask = 50062;
                    break;
                case 0x00004 /*4*/:
                    mask = 59313;
                    break;
                case 0x00005 /*5*/:
                    mask = 2671;
                    break;
                default:
                    mask = 59603;
                    break;
            }
            // Each char is XORed with key and one of seven masks picked by position mod 7.
            charArray[pos] = (char) (mask ^ (charArray[pos] ^ key));
        }
        int pos = 0;
        while (pos < charArray.length) {
            // Each unmasked char gives the length of the string after it; a length running past
            // the end makes the String constructor throw, and strArr needs room for every string
            // from offset on.
            int length = charArray[pos];
            pos++;
            strArr[offset] = new String(charArray, pos, length).intern();
            pos += length;
            offset++;
        }
    }

    static {
        decodeStrings("", 2755, MESSAGES, 0);
        "".toCharArray()[2] ^= 21349;
        int i = 0x339434DB;
    }
}
