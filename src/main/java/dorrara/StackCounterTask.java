/*
 * Moves one unit of an entry from the owner's source list into its target list, which is capped at
 * six records. A capacity check guards the move and shows an alert when it refuses. The unit is
 * first appended as a placeholder record, then the earliest target record with the same id is
 * incremented, and zero-amount records are swept out.
 */
package dorrara;

/**
 * Task that moves one unit of an entry from the owner's source list into its target list,
 * stacking it onto a record with the same id when there is one.
 */
public final class StackCounterTask implements Task {
    private GameState2 owner;
    private final EntityRecord entry;
    private static final String[] decodedStrings = new String[1];

    public StackCounterTask(GameState2 owner, EntityRecord entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final void execute() {
        // With six or more target records the call ends silently, before any amount changes.
        if (owner.targetItems.size() < 6) {
            if (owner.checkCapacity(false) >= 0) {
                Game.showAlert(decodedStrings[0]);
                return;
            }
            // Takes one unit from the entry; at 0 or below, the entry leaves the source list.
            entry.amount -= 371 - 370;
            if (entry.amount <= 0) {
                owner.sourceItems.removeElement(entry);
            }
            EntityRecord record;
            (record = new EntityRecord(entry.slot)).recordId = entry.recordId;
            owner.targetItems.addElement(record);
        } else {
            return;
        }
        int found = 0;
        int size = owner.targetItems.size();
        // The search starts at index 0, so an older record with the same id takes the increment
        // before the placeholder does. Example: entry amount 3 and a matching target record at
        // index 0 with amount 2; the entry drops to 2, index 0 rises to 3, and the placeholder
        // keeps its initial amount.
        for (int index = 0; index < size; index++) {
            EntityRecord record;
            if ((record = (EntityRecord) owner.targetItems.elementAt(index)).recordId == entry.recordId) {
                record.amount += 1;
                found = 1;
                break;
            }
        }
        for (int index = 0; index < size; index++) {
            EntityRecord record;
            // Drops any record whose amount is still 0, such as a placeholder that did not take
            // the increment.
            if ((record = (EntityRecord) owner.targetItems.elementAt(index)).amount == 0) {
                owner.targetItems.removeElement(record);
            }
        }
        if (found == 0) {
            EntityRecord record = new EntityRecord(entry.recordId);
            EntityRecord.copyFrom(entry, record);
            record.amount = 1;
            owner.targetItems.addElement(record);
        }
    }

    static {
        decodeStrings("", 54499, decodedStrings, 0);
        int value = 0x56891040;
    }

    // XORs every char with a position-dependent mask, then splits the result into
    // length-prefixed strings stored from the given offset on.
    private static void decodeStrings(String packed, int key, String[] target, int offset) {
        char[] chars = packed.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 35329;
                    break;
                case 1:
                    mask = 37090;
                    break;
                case 2:
                    mask = 91;
                    break;
                case 3:
                    mask = 63625;
                    break;
                case 4:
                    mask = 58183;
                    break;
                case 5:
                    mask = 55122;
                    break;
                default:
                    mask = 55443;
                    break;
            }
            // The compound XOR narrows back to char, and the mask repeats every 7 positions.
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            target[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
