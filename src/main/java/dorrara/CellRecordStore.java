/*
 * Keeps two small tables of item slots, indexed by a kind of 0 or 1 and a row of 1 to 4, stores
 * them in one MIDP record, and sends them out as packets. Static setup unpacks the string pool and
 * then loads the tables from the record store. setSecondaryValue and setPrimaryValue write a slot
 * into the grid chosen by the item's level and save every cell at once, while checkRow and
 * touchRow send the stored slots through PacketSender. The describe methods turn stored slots back
 * into text by looking them up in Sprite.items, and a slot of -1 marks an empty cell.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class CellRecordStore {
    private static final int CELL_SIZE = 4;
    private static final int SECONDARY_KIND = 0;
    private static final int PRIMARY_KIND = 1;
    private static final int ZERO_VALUE = 0;
    private static final int ONE_VALUE = 1;
    /**
     * Slots for items whose level is 1, as [kind][row]; only rows 1 to 4 are read or written, so
     * index 0 of each row array keeps its default 0.
     */
    private static final short[][] primaryGrid = new short[2][5];
    /**
     * Same [2][5] shape as primaryGrid, holding slots for items whose level is 0; it is loaded,
     * saved and reset together with primaryGrid.
     */
    private static final short[][] secondaryGrid = new short[5 - 3][8 - 3];
    private static final String[] stringPool = new String[12];
    static {
        // The pool must be filled first, because the label and the record store name that
        // loadFromStore uses both come from stringPool[0]. The grid arrays above already exist at
        // this point, and resetGrids needs them.
        decodeStrings("", 13736, stringPool, 0);
        int seed = 0x1FBC4AA3;
        label = stringPool[0];
        loadFromStore();
    }
    private static final String label;

    private CellRecordStore() {
    }

    public static void setSecondaryValue(int row, ItemInfo2 info) {
        // The kind expression evaluates to 0 (44873 % 6346 is 451, and 451 shifted right by 27 is
        // 0), so this writes a row of the secondary kind.
        applyEntry(44873 % 6346 >> 27, row, info, stringPool[1]);
    }

    public static void setPrimaryValue(int row, ItemInfo2 info) {
        applyEntry(1, row, info, stringPool[2]);
    }

    /**
     * The grid is chosen by info.level, not by kind: level 1 writes primaryGrid, level 0 writes
     * secondaryGrid, and any other level is logged and dropped without a save. An invalid cell or
     * a null info returns silently.
     */
    private static void applyEntry(int kind, int row, ItemInfo2 info, String action) {
        if (!isValidCell(kind, row) || info == null) {
            return;
        }
        if (info.level == 1) {
            primaryGrid[kind][row] = info.slot;
        } else if (info.level == 0) {
            secondaryGrid[kind][row] = info.slot;
        } else {
            GameHelper.logMessage(stringPool[3]);
            return;
        }

        saveToStore();
        GameHelper.logMessage(stringPool[4] + describeEntry(info)
                + stringPool[5] + action + row);
    }

    public static void checkRow(int row) {
        applyCell(0, row, true);
    }

    public static void touchRow(int row) {
        // The condition is false: the left side is 2740 shifted right by 29, which is 0, and the
        // right side is positive. So kind 1 is sent without the empty-cell message.
        applyCell(1, row, (54390 % 10330 >> 29) > (55237 & 0x485f | 52226 % 37422));
    }

    /**
     * The primary slot is sent with a trailing byte 1 and the secondary slot with byte 0, and any
     * slot holding -1 is skipped. A RuntimeException is caught and logged with the row, so a
     * failure in the first send also skips the second.
     */
    private static void applyCell(int kind, int row, boolean showMessage) {
        if (!isValidCell(kind, row)) {
            return;
        }
        short primarySlot = primaryGrid[kind][row];
        short secondarySlot = secondaryGrid[kind][row];
        try {
            if (primarySlot != -1) {
                PacketSender.getInstance().sendShortByteNoFlush2(primarySlot, (byte) 1);
            }
            if (secondarySlot != -1) {
                // If the player's firstIndex or secondIndex is above -1, an extra byte 0 goes out
                // before the secondary slot. A null world or player just skips it.
                if (Game.world != null && Game.world.player != null
                        && (Game.world.player.firstIndex > -1 || Game.world.player.secondIndex > -1)) {
                    PacketSender.getInstance().sendByte((byte) 0);
                }
                PacketSender.getInstance().sendShortByteNoFlush2(secondarySlot, (byte) 0);
            }
            if (showMessage && primarySlot == -1 && secondarySlot == -1) {
                GameHelper.logMessage(stringPool[1] + row + stringPool[6]);
            }
        } catch (RuntimeException exception) {
            GameHelper.logMessage(stringPool[7] + row);
        }
    }

    public static String describePrimary(int row) {
        return describeCell(PRIMARY_KIND, row);
    }

    public static String describeSecondary(int row) {
        return describeCell(SECONDARY_KIND, row);
    }

    /**
     * stringPool[8] is the empty marker. A cell with one slot returns that text alone, and a cell
     * with both joins them with stringPool[9], primary first.
     */
    private static String describeCell(int kind, int row) {
        if (!isValidCell(kind, row)) {
            return stringPool[8];
        }
        String primaryText = describeValue(1, primaryGrid[kind][row]);
        String secondaryText = describeValue(0, secondaryGrid[kind][row]);
        if (stringPool[8].equals(primaryText) && stringPool[8].equals(secondaryText)) {
            return stringPool[8];
        }
        if (stringPool[8].equals(primaryText)) {
            return secondaryText;
        }
        if (stringPool[8].equals(secondaryText)) {
            return primaryText;
        }
        return primaryText + stringPool[9] + secondaryText;
    }

    /**
     * Returns the first ItemInfo2 in Sprite.items that has the same level and slot, skipping other
     * element types. If there is no match or the list is null, slot 7, for example, gives
     * stringPool[10] followed by 7.
     */
    private static String describeValue(int level, short slot) {
        if (slot == -1) {
            return stringPool[8];
        }
        if (Sprite.items != null) {
            for (int i = 0; i < Sprite.items.size(); i++) {
                Object obj = Sprite.items.elementAt(i);
                if (obj instanceof ItemInfo2) {
                    ItemInfo2 info = (ItemInfo2) obj;
                    if (info.level == level && info.slot == slot) {
                        return describeEntry(info);
                    }
                }
            }
        }
        return stringPool[10] + slot;
    }

    private static String describeEntry(ItemInfo2 info) {
        if (info == null || info.text == null) {
            return stringPool[10] + (info == null ? -1 : info.slot);
        }
        String text = info.text.trim();
        // If stringPool[11] is null the search is for "", and indexOf("") returns 0. That cuts
        // away the whole text, so the slot fallback is returned.
        int formatIndex = text.indexOf(stringPool[11] == null ? "" : stringPool[11]);
        if (formatIndex >= 0) {
            text = text.substring(0, formatIndex).trim();
        }
        return text.length() == 0 ? stringPool[10] + info.slot : text;
    }

    // Kind must be 0 or 1 and the row must lie within 1..4.
    private static boolean isValidCell(int kind, int row) {
        return (kind == 0 || kind == 1) && row >= 1
                && row <= 4;
    }

    // Reads both grids from the record store; resets them when the data is broken.
    private static synchronized void loadFromStore() {
        // Resetting first means every early return below leaves all cells at -1.
        resetGrids();
        RecordStore store = null;
        DataInputStream input = null;
        try {
            // Opening with create set to false throws when the store is missing. The catch then
            // resets the grids, so a first run starts empty.
            store = RecordStore.openRecordStore(stringPool[0], false);
            if (store.getNumRecords() <= 0) {
                return;
            }
            byte[] data = store.getRecord(1);
            // The record needs 2 kinds x 4 rows x 2 shorts x 2 bytes = 32 bytes; a shorter record
            // is ignored.
            if (data == null || data.length < 32) {
                return;
            }
            input = new DataInputStream(new ByteArrayInputStream(data));
            // The order must match saveToStore: kind outer, row inner, primary then secondary. So
            // the primary slot of kind 1, row 2 starts at byte ((1 x 4) + 1) x 4 = 20.
            for (int kind = ZERO_VALUE; kind < 2; kind++) {
                for (int row = 1; row <= 4; row++) {
                    primaryGrid[kind][row] = input.readShort();
                    secondaryGrid[kind][row] = input.readShort();
                }
            }
        } catch (Exception exception) {
            // A failure partway through discards what was read, so a half-loaded table is not
            // kept.
            resetGrids();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (RecordStoreException ignored) {
            }
        }
    }

    /**
     * Errors are swallowed, so the grids in memory keep a new value even if it was not stored.
     * Because the method is synchronized on the class, a save cannot interleave with a load.
     */
    private static synchronized void saveToStore() {
        RecordStore store = null;
        ByteArrayOutputStream output = null;
        DataOutputStream dataOutput = null;
        try {
            output = new ByteArrayOutputStream();
            dataOutput = new DataOutputStream(output);
            for (int kind = ZERO_VALUE; kind < 2; kind++) {
                for (int row = 1; row <= 4; row++) {
                    dataOutput.writeShort(primaryGrid[kind][row]);
                    dataOutput.writeShort(secondaryGrid[kind][row]);
                }
            }
            dataOutput.flush();

            byte[] data = output.toByteArray();
            // The first addRecord in a new store gets record ID 1, the ID that setRecord and
            // loadFromStore use.
            store = RecordStore.openRecordStore(stringPool[0], true);
            if (store.getNumRecords() > 0) {
                // The offset evaluates to 0 because 0xa0ed >> 24 is 0, so the whole array replaces
                // the record.
                store.setRecord(1, data, 29033 & 0xa0ed>>24, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (Exception ignored) {
        } finally {
            try {
                if (dataOutput != null) {
                    dataOutput.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (RecordStoreException ignored) {
            }
        }
    }

    private static void resetGrids() {
        for (int kind = ZERO_VALUE; kind < 2; kind++) {
            for (int row = 1; row <= 4; row++) {
                primaryGrid[kind][row] = (short) -1;
                secondaryGrid[kind][row] = (short) -1;
            }
        }
    }

    private static int normalizeIndex(int value) {
        switch (value) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    // Unpacks the string table: each entry is a length char followed by its characters.
    private static void decodeStrings(String encoded, int seed, String[] pool, int offset) {
        char[] chars = encoded.toCharArray();
        // The start evaluates to 0 (0030 is octal 24, and 4034 >> 24 is 0). Each char is XORed
        // with seed ^ key, where the key cycles through seven constants by index % 7; for example,
        // index 9 uses the third key.
        for (int index = 4034 % 56570 >> 0030; index < chars.length; index++) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 51161;
                    break;
                case 1:
                    key = 64499;
                    break;
                case 2:
                    key = 58777;
                    break;
                case 3:
                    key = 15264;
                    break;
                case 4:
                    key = 36850;
                    break;
                case 5:
                    key = 21921;
                    break;
                default:
                    key = 64203;
                    break;
            }
            chars[index] ^= seed ^ key;
        }
        // This also evaluates to 0, because 0x8047 >> 15 is 1 and 44820 & 1 is 0.
        int index = 44820 % 46145 & 0x8047>> 15;
        int poolIndex = offset;
        while (index < chars.length) {
            int length = chars[index];
            index++;
            // Entries fill pool from offset onward. More entries than slots throws
            // ArrayIndexOutOfBoundsException, and so does a length that runs past the end of the
            // chars.
            pool[poolIndex] = new String(chars, index, length).intern();
            index += length;
            poolIndex++;
        }
    }
}
