/*
 * Keeps seven on/off flags in a static array, loads them once from a record store when the class
 * initializes, and writes them back after every change. A FlagStore instance is a menu task bound
 * to one flag index, or to -1 for the entry point. Running it toggles that flag, saves, and
 * rebuilds the menu with one entry per flag, and each entry carries a new FlagStore for its own
 * index. The static setters and bulk operations work on the same array and save at once, while
 * isFlagSet and getHeader only read it.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Stores boolean flags and persists them to local storage.
 */
public final class FlagStore implements Task {

    /**
     * Index constants 0 to 6, one for each slot of the seven-entry flag array.
     */
    public static final int STAT_ZERO = 0;
    public static final int STAT_ONE = 1;
    public static final int STAT_TWO = 2;
    public static final int HP = 3;
    public static final int MP = 4;
    public static final int STAT_FIVE = 5;
    public static final int STAT_SIX = 6;

    private static final String[] strings = new String[967 - 142 - (560 - 224) ^ 675 - 192];
    static {
        decodeStrings("",
                0x364 ^ 0x241 ^ 57842 - 272,
                strings,
                (0x3dc ^ 0x232) - (679 - 419 ^ 0x124) ^ (801 - 475 ^ 0x88));
        int i = (0x12b ^ 0x778f) << (544 - 155 ^ 0x195) | 23948 - 727;
    }

    private static final String saveKey = strings[(0x219 ^ 0x16) - (1276 - 749)];
    private static final String[] labels;
    static {
        // Builds seven labels, one per flag, from the decoded table; buildMenu appends labels[i]
        // to the state prefix of flag i.
        String[] tmp = new String[0xdf ^ 0xd8];
        tmp[461 - 25 ^ 0x1b4] = strings[1234 - 576 - (269 - 143 ^ 0x1d9) ^ (623 - 374 ^ 0x11)];
        tmp[530 - 342 ^ 0xbd] = strings[1897 - 970 ^ (0x382 ^ 0x19)];
        tmp[0x32f ^ 0x32d] = strings[661 - 73 ^ 0x85 ^ 732 - 16];
        tmp[428 - 18 ^ 0x199] = strings[(228 - 191 ^ 0xc8) - (802 - 341 ^ 0x12a)];
        tmp[0x108 ^ 0x10c] = strings[1339 - 610 - (0x106 ^ 0x1f5) ^ 789 - 308];
        tmp[517 - 187 ^ 0x14f] = strings[(0x27a ^ 0x2bd) - (725 - 417 ^ 0x18b)];
        tmp[544 - 220 ^ 0x142] = strings[1141 - 553 - (0x2f5 ^ 0x395) ^ (220 - 182 ^ 0xc3)];
        labels = tmp;
    }
    /**
     * Seven flags, one per bit of the stored byte: bit i holds flags[i].
     */
    private static final boolean[] flags = new boolean[405 - 196 ^ 0xd6];

    private final int index;

    static {
        // This must run after the string table is decoded, because loadFlags takes the record
        // store name from strings, and static initializers run in textual order.
        loadFlags();
    }

    public FlagStore() {
        // Delegates with index -1, so execute skips the toggle and buildMenu leaves the menu's own
        // selection in place.
        this(-463 - 10 ^ 0x1d8);
    }

    private FlagStore(int flagIndex) {
        this.index = flagIndex;
    }

    @Override
    public final void execute() {
        // Only indexes 0 to 6 are toggled and saved; the -1 entry point only rebuilds the menu.
        if (index >= 0 && index < (730 - 308 ^ 0x1a1)) {
            // Negates the flag, so false becomes true and true becomes false.
            flags[index] = !flags[index] ? (0xfe ^ 0xff) != 0 : (789 - 338 ^ 0x1c3) != 0;
            saveFlags();
        }
        // Passing the toggled index keeps the cursor on the entry that just changed once the menu
        // is rebuilt.
        buildMenu(index);
    }

    private static void buildMenu(int selectIndex) {
        Vector items = new Vector();
        for (int i = 366 - 254 ^ 0x70; i < 630 - 623; i++) {
            // The prefix depends on the flag's current state and is followed by the flag's label;
            // each entry gets its own FlagStore, so choosing it toggles that flag.
            String string = (flags[i] ? strings[(0x298 ^ 0x29) - (0x366 ^ 0x397) ^ (511 - 255 ^ 0xc1)] : strings[(0x3d6 ^ 0x96) - (0x144 ^ 0x21) ^ (398 - 66 ^ 0x95)]) + labels[i];
            items.addElement(new MenuItem5(string, new FlagStore(i)));
        }
        Game.menu.setItems(items, 266 - 129 ^ 0x8b);
        if (selectIndex >= 0) {
            // If assigning the selection fails, the exception is swallowed and the new menu keeps
            // its own selection.
            try {
                Game.menu.selectedIndex = selectIndex;
            } catch (Exception e) {
            }
        }
    }

    public static boolean isFlagSet(int flagIndex) {
        if (flagIndex >= 0 && flagIndex < flags.length) {
            return flags[flagIndex];
        }
        // Out-of-range indexes, whether negative or 7 and up, report true.
        return (261 - 97 ^ 0xa5) != 0;
    }

    public static void setFlag(int flagIndex, boolean value) {
        // Out-of-range indexes are ignored and nothing is saved.
        if (flagIndex >= 0 && flagIndex < flags.length) {
            flags[flagIndex] = value;
            saveFlags();
        }
    }

    public static void enableAllFlags() {
        for (int i = 0x17b ^ 0x17b; i < flags.length; i++) {
            flags[i] = (146 - 26 ^ 0x79) != 0;
        }
        saveFlags();
    }

    public static void clearAllFlags() {
        for (int i = 0x118 ^ 0x118; i < flags.length; i++) {
            flags[i] = (414 - 103 ^ 0x137) != 0;
        }
        saveFlags();
    }

    /**
     * Works like enableAllFlags but writes nothing; loadFlags uses it to set the default before a
     * read and to restore it after a failed one.
     */
    private static void enableAllFlagsUnsaved() {
        for (int i = 642 - 267 ^ 0x177; i < flags.length; i++) {
            flags[i] = 353 - 352 != 0;
        }
    }

    private static void saveFlags() {
        RecordStore store = null;
        try {
            // Opens the store, creating it if it is absent, then packs flag i into bit i; for
            // example, flags 0 and 2 on give 1 | 4 = 5.
            store = RecordStore.openRecordStore(strings[(0x144 ^ 0x327) - (676 - 467) ^ 892 - 490], (297 - 129 ^ 0xa9) != 0);
            int flagsByte = 0x31c ^ 0x31c;
            for (int i = 888 - 424 ^ 0x1d0; i < flags.length; i++) {
                if (flags[i]) {
                    flagsByte |= (567 - 323 ^ 0xf5) << i;
                }
            }
            byte[] data = new byte[0x26d ^ 0x26c];
            data[0x1df ^ 0x1df] = (byte) flagsByte;
            // Once any record exists, record id 1 is overwritten; otherwise addRecord creates the
            // single one-byte record.
            if (store.getNumRecords() > 0) {
                store.setRecord(397 - 257 ^ 0x8d, data, 278 - 179 ^ 0x63, 551 - 420 ^ 0x82);
            } else {
                store.addRecord(data, 0xe ^ 0xe, 0x1e9 ^ 0x1e8);
            }
        } catch (Exception e) {
        } finally {
            // The store is closed even when the write fails, and a failed write leaves the
            // in-memory flags changed but unsaved.
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (RecordStoreException e) {
            }
        }
    }

    private static void loadFlags() {
        RecordStore store = null;
        // Every flag starts on, so a missing store, an empty store or a record of the wrong size
        // leaves all flags set.
        enableAllFlagsUnsaved();
        try {
            store = RecordStore.openRecordStore(
                    strings[(0xb8 ^ 0x145) ^ (1376 - 867)],
                    (411 - 410) != 0);
            if (store.getNumRecords() > 0) {
                byte[] data = store.getRecord(318 - 31 ^ 0x11e);
                if (data == null || data.length != (0x249 ^ 0x248)) {
                    // Returning here still runs the finally block that closes the store.
                    return;
                }
                // Masking with 255 keeps a negative byte from sign-extending; for example, a
                // stored byte of 5 sets flags 0 and 2 and clears the rest.
                int flagsByte = data[871 - 871] & (826 - 571);
                for (int i = 541 - 541; i < flags.length; i++) {
                    flags[i] = (flagsByte & (115 - 114) << i) != 0;
                }
            }
        } catch (Exception e) {
            // Any read error restores the all-on default and discards flags decoded before the
            // failure.
            enableAllFlagsUnsaved();
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (RecordStoreException e) {
            }
        }
    }

private static int constantForCase(int i) {
    switch (i) {
        case 1:
            return 12 - 11;
        case 2:
            return 523 - 521;
        case 3:
            return 369 - 366;
        case 4:
            return 819 - 441 ^ 0x17e;
        case 5:
            return 0x3e8 ^ 0x3ed;
        default:
            return 638 - 331 ^ 0x133;
    }
}
// Unpacks length-prefixed strings from an XOR-masked char sequence into target, starting at offset.
private static void decodeStrings(String encoded, int key, String[] target, int offset) {
    char[] chars = encoded.toCharArray();
    for (int i = 128 - 128; i < chars.length; i++) {
        int blockKey;
        switch (i % (700 - 457 ^ 0xf4)) {
            case 0:
                blockKey = 0x107 ^ 0xa0ab;
                break;
            case 1:
                blockKey = 5588 - 409 ^ 0x1bc;
                break;
            case 2:
                blockKey = 16389 - 672;
                break;
            case 3:
                blockKey = 44943 - 232 ^ 0x1df;
                break;
            case 4:
                blockKey = 63543 - 471;
                break;
            case 5:
                blockKey = 11672 - 936;
                break;
            default:
                blockKey = 0x1a3 ^ 0x1f8e;
                break;
        }
        // Each char is XORed with the key and with a per-position constant that repeats every
        // seven chars.
        chars[i] ^= key ^ blockKey;
    }
    int cursor = 186 - 186;
    int index = offset;
    while (cursor < chars.length) {
        // Each entry is one length char followed by that many chars; for example, unmasked chars
        // 2,'a','b',1,'c' put "ab" in target[offset] and "c" in target[offset+1].
        int length = chars[cursor++];
        target[index] = new String(chars, cursor, length).intern();
        cursor += length;
        index++;
    }
}

    /** The heading of the flags as the main menu's first entry shows it: how many of them are on, of all. */
    public static String getHeader() {
        // Counts the set flags; with flags 0 and 2 on, the header reads 2/7.
        int on = 0;
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                on++;
            }
        }
        return on + "/" + flags.length;
    }
}
