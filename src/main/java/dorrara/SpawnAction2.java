/*
 * Moves one unit of a stored EntityRecord onto the board's active list when run. execute() first
 * checks two limits, then takes one from the stored record's amount and drops it from
 * storedRecords once that runs out. It appends a new active record carrying the same recordId. It
 * then raises the amount of the first active record with that recordId and removes active records
 * whose amount is 0.
 */
package dorrara;

public final class SpawnAction2 implements Task {
    private Board owner;
    private final EntityRecord slot;
    /**
     * Sized to one slot: 600 - 265 = 335 and 335 ^ 334 = 1.
     */
    private static final String[] messages = new String[(0xE7 ^ 0x2BF) - (0x2E9 ^ 0x3E0) ^ 1064 - 730];

    static {
        SpawnAction2.decodeStrings("", 844 - 749 ^ (28771 - 90 ^ 0x5F), messages, (0x10C ^ 0x264) - (1256 - 384));
        int i = (0x115 ^ 0x3704) << (741 - 355 ^ 0x192) | 0x1ca ^ 0x71f1;
    }

    public SpawnAction2(Board board, EntityRecord unit) {
        this.owner = board;
        this.slot = unit;
    }

    @Override
    public final void execute() {
        int found = 0x19D ^ 0x19D;
        // Caps the list at six active records (392 - 183 = 209, 209 ^ 0xd7 = 6); at six or more
        // nothing happens and no message is shown. Both limits are checked before the stored
        // amount changes, so a refused spawn uses up nothing.
        if (this.owner.activeRecords.size() < (392 - 183 ^ 0xd7)) {
            if (this.owner.getTotal(620 - 620 != 0) >= Board.MAX_TOTAL) {
                // Over the board-wide total the player sees the table's only message (index 463 ^
                // 463 = 0).
                Game.showMessage(messages[998 - 156 - (0x20f ^ 0x374) ^ (0x24b ^ 0x384)]);
                return;
            }
            // For example an amount of 3 becomes 2 and the record stays stored, while an amount of
            // 1 becomes 0 and the record leaves storedRecords.
            this.slot.amount -= 945 - 944;
            if (this.slot.amount <= 0) {
                this.owner.storedRecords.removeElement(this.slot);
            }
            EntityRecord deployed = new EntityRecord(this.slot.slot);
            deployed.recordId = this.slot.recordId;
            this.owner.activeRecords.addElement(deployed);
        } else {
            return;
        }
        // size is read after the new record was added, so the search below includes it.
        int size = this.owner.activeRecords.size();
        for (int j = 661 - 661; j < size; ++j) {
            EntityRecord record = (EntityRecord)this.owner.activeRecords.elementAt(j);
            // Only the first match gets the extra 1; the loop stops there.
            if (record.recordId != this.slot.recordId) continue;
            record.amount += 0x34E ^ 0x34F;
            found = 0x34F ^ 0x34E;
            break;
        }
        for (int k = 771 - 771; k < size; ++k) {
            EntityRecord record;
            if (0 == (record = (EntityRecord)this.owner.activeRecords.elementAt(k)).amount) {
                this.owner.activeRecords.removeElement(record);
            }
        }
        if (found == 0) {
            EntityRecord added = new EntityRecord(this.slot.recordId);
            EntityRecord.copyFrom(this.slot, added);
            added.amount = 749 - 748;
            this.owner.activeRecords.addElement(added);
        }
    }

    /**
     * Returns 1 to 5 for those indices and 0 otherwise.
     */
    private static int indexToSize(int index) {
        switch (index) {
            case 1: {
                return 364 - 363;
            }
            case 2: {
                return 868 - 866;
            }
            case 3: {
                return 0x385 ^ 0x386;
            }
            case 4: {
                return 0x201 ^ 0x205;
            }
            case 5: {
                return 0x26F ^ 0x26A;
            }
        }
        return 675 - 675;
    }

    // Unmasks the data with a rotating key, then splits it into length-prefixed strings.
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();
        int pos = 0x287 ^ 0x287;
        while (pos < chars.length) {
            int mask;
            // The masks repeat every 7 positions (394 - 387), and position 6 takes the default
            // mask.
            switch (pos % (394 - 387)) {
                case 0: {
                    mask = 48117 - 393 ^ 0xd3;
                    break;
                }
                case 1: {
                    mask = 0x2aa ^ 0xe8c2;
                    break;
                }
                case 2: {
                    mask = 39735 - 288 ^ 0xd8;
                    break;
                }
                case 3: {
                    mask = 22053 - 169;
                    break;
                }
                case 4: {
                    mask = 0x265 ^ 0x91be;
                    break;
                }
                case 5: {
                    mask = 0x148 ^ 0xf973;
                    break;
                }
                default: {
                    mask = 31982 - 372 ^ 0x17f;
                }
            }
            chars[pos] = (char)(chars[pos] ^ (key ^ mask));
            ++pos;
        }
        int index = 117 - 11 ^ 0x6a;
        int slot = offset;
        // Each length char is followed by its text, which is interned into out from offset upward.
        while (index < chars.length) {
            char length = chars[index];
            ++index;
            out[slot] = new String(chars, index, length).intern();
            index += length;
            ++slot;
        }
    }
}
