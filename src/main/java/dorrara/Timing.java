/*
 * Keeps a delay between 1 and 3000 that survives restarts. At class load, the string table is
 * filled and loadValue reads the saved value from a record store, falling back to 20, into both
 * tick and skillDelay. execute takes a new value from the open dialog's text field and rejects
 * blank, non-numeric or out-of-range input with an alert. Otherwise it updates both fields and
 * writes the value back through saveValue as decimal text in record 1.
 */
package dorrara;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Timing implements Task {

    /**
     * Set to the same value as skillDelay, both at load and on every accepted input.
     */
    public static long tick;

    /** The fighter's wait after each cast or key tap (BotThread), in ms: the value the dialog sets. */
    public static long skillDelay;

    private static final String[] strings = new String[6];

    static {
        // The table must be filled before loadValue runs, because loadValue names its record store
        // with strings[5].
        scramble("", 1170, strings, 0);
        int i = 0x71624136;
        tick = loadValue();
        skillDelay = tick;
    }

    private static int select(int idx) {
        switch (idx) {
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

    // Unmasks the packed string table: each entry is a length char followed by its chars.
    private static void scramble(String content, int key, String[] target, int index) {
        char[] chars = content.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int xorValue;
            switch (i % 7) {
                case 0:
                    xorValue = 0x8056;
                    break;
                case 1:
                    xorValue = 0x5702;
                    break;
                case 2:
                    xorValue = 0xB198;
                    break;
                case 3:
                    xorValue = 0x845C;
                    break;
                case 4:
                    xorValue = 0x6F8E;
                    break;
                case 5:
                    xorValue = 0x743D;
                    break;
                default:
                    xorValue = 0x4C53;
                    break;
            }
            chars[i] ^= key ^ xorValue;
            i = i + 1;
        }
        int j = 0;
        int outIndex = index;
        while (j < chars.length) {
            int stringLength = chars[j++];
            target[outIndex] = new String(chars, j, stringLength).intern();
            j = j + stringLength;
            outIndex = outIndex + 1;
        }
    }

    @Override
    public final void execute() {
        try {
            if (Game.dialog == null || Game.dialog.layout == null) {
                return;
            }

            String rawInput = Game.dialog.layout.getText();
            // Input is trimmed before both checks, so all-space text counts as blank and " 42 "
            // parses as 42.
            if (rawInput == null || rawInput.trim().length() == 0) {
                Game.showAlert(strings[0], true);
                return;
            }

            int value = Integer.parseInt(rawInput.trim());
            // Both bounds are inclusive: 3000 is accepted, while 0 and 3001 are rejected. Text too
            // large for an int fails parseInt and reaches the catch below.
            if (value < 1 || value > 3000) {
                Game.showAlert(strings[1], true);
                return;
            }

            tick = value;
            tick = value;
            skillDelay = value;
            // saveValue swallows its own errors, so the fields keep the new value for this run
            // even if it is not stored.
            saveValue(value);
            Game.showAlert(strings[2] + value + strings[3], true);
        } catch (NumberFormatException e) {
            Game.showAlert(strings[4], true);
        }
    }

    private static void saveValue(int token) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(strings[5], true);
            byte[] bytes = String.valueOf(token).getBytes();
            // The comparison is with 0: an empty store gets its first record, which RMS numbers 1,
            // and later saves overwrite record 1 from offset 0.
            if (store.getNumRecords() == (649 + -649)) {
                store.addRecord(bytes, 0, bytes.length);
            } else {
                store.setRecord(1, bytes, (66 - 66) ^ (21 ^ 21),
                        bytes.length);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (RecordStoreException ignore) {
            }
        }
    }

    /**
     * Any failure, a missing or non-numeric record 1, and a stored value outside 1 to 3000 all
     * yield 20. The finally block still closes the store after each return.
     */
    private static int loadValue() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(strings[5], true);
            if (store.getNumRecords() == 0) {
                return 20;
            }

            byte[] buffer = store.getRecord(1);
            // Decoding uses the platform default encoding, which matches the getBytes call in
            // saveValue.
            String raw = new String(buffer);
            int value = Integer.parseInt(raw);
            if (value < 1 || value > 3000) {
                return 20;
            }
            return value;
        } catch (Exception e) {
            return 20;
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (RecordStoreException ignore) {
            }
        }
    }
}
