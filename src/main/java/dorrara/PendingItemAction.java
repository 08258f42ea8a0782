/*
 * A task that moves one unit of an entity record into a Board's records, or passes a remote entry
 * to Board.applyRecord. Either path ends with Board.recalc. Locally, the move is refused with a
 * message when an item's id band already holds record amounts totalling at least that item's
 * flags. Otherwise a record with the same id gains one unit, or a copy with amount 1 is appended.
 * The source entry then loses one unit and leaves the owner's entries once it reaches zero.
 */
package dorrara;

public final class PendingItemAction implements Task {
    private Board owner;
    private final boolean remote;
    private final EntityRecord entry;

    public PendingItemAction(Board owner, boolean remote, EntityRecord entry) {
        this.owner = owner;
        this.remote = remote;
        this.entry = entry;
    }

    @Override
    public final void execute() {
        if (!this.remote) {
            int itemCount = this.owner.items.size();
            for (int index = 0; index < itemCount; ++index) {
                final ItemEntry item = (ItemEntry) this.owner.items.elementAt(index);
                // An item covers record ids from count to count+5. For example, count 10 covers
                // ids 10 to 15, so an entry with id 13 falls inside that band.
                if (this.entry.recordId - item.count >= 0 && this.entry.recordId - item.count <= 5) {
                    int total = 0;
                    int recordCount = this.owner.records.size();
                    // This sums the amounts of every record in the band, not only the records with
                    // the entry's id.
                    for (int j = 0; j < recordCount; ++j) {
                        final EntityRecord rec;
                        if ((rec = (EntityRecord) this.owner.records.elementAt(j)).recordId - item.count >= 0
                                && rec.recordId - item.count <= 5) {
                            total += rec.amount;
                        }
                    }
                    // flags acts as the band's cap. For example, flags 3 with band amounts 2 and 1
                    // refuses the move, and the early return also skips recalc.
                    if (total >= item.flags) {
                        Game.showMessage(strings[0]);
                        return;
                    }
                }
            }
            // found works as a boolean, and the break means only the first record with a matching
            // id is incremented.
            int found = 0;
            int recordCount = this.owner.records.size();
            for (int k = 0; k < recordCount; ++k) {
                final EntityRecord rec;
                if ((rec = (EntityRecord) this.owner.records.elementAt(k)).recordId == this.entry.recordId) {
                    rec.amount += 1;
                    found = 1;
                    break;
                }
            }
            if (found == 0) {
                // The new record is a separate object, filled by EntityRecord.copyFrom from the
                // entry, and its amount is then forced to 1.
                final EntityRecord added = new EntityRecord(this.entry.recordId);
                EntityRecord.copyFrom(this.entry, added);
                added.amount = 1;
                this.owner.records.addElement(added);
            }
            final EntityRecord entry = this.entry;
            entry.amount -= 1;
            // At zero or below, the entry is removed from entries. removeElement drops only its
            // first occurrence.
            if (this.entry.amount <= 0) {
                this.owner.entries.removeElement(this.entry);
            }
        } else {
            Board.applyRecord(this.owner, this.entry);
        }
        // This runs after either branch, except when the cap refusal returned early.
        Board.recalc(this.owner);
    }

    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * This one-slot array holds the refusal message and is filled at class load.
     */
    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 34755, strings, 0);
        final int seed = 0x3009272F;
    }

    // Each string is stored as a length char followed by its chars, XOR-masked by position.
    private static void decodeStrings(final String str, final int xor, final String[] array, int index) {
        final char[] encoded = str.toCharArray();
        for (int i = 0; i < encoded.length; ++i) {
            int mask;
            // The key and a position-based mask that repeats every 7 chars are XORed into each
            // char.
            switch (i % 7) {
                case 0: {
                    mask = 0x4EF2;
                    break;
                }
                case 1: {
                    mask = 0x1075;
                    break;
                }
                case 2: {
                    mask = 45804;
                    break;
                }
                case 3: {
                    mask = 26226;
                    break;
                }
                case 4: {
                    mask = 0xC899;
                    break;
                }
                case 5: {
                    mask = 35801;
                    break;
                }
                default: {
                    mask = 0xE17D;
                    break;
                }
            }
            encoded[i] ^= xor ^ mask;
        }
        int pos = 0;
        // Each record is a length char followed by its chars and becomes one interned string. A
        // length that runs past the end throws IndexOutOfBoundsException.
        while (pos < encoded.length) {
            final char length = encoded[pos];
            pos++;
            array[index] = new String(encoded, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
