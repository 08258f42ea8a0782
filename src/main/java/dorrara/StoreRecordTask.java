package dorrara;

import java.util.Vector;

/**
 * Keeps the two texts of the name and code form (LoginScreen2), each in a record store of its own, and gives the
 * main menu its entry that opens the form.
 */
public final class StoreRecordTask {
    /** The record store of each text (0 the name, 1 the code), then the menu label. */
    private static final String[] strings = new String[3];

    private StoreRecordTask() {
    }

    /** The menu entries of the module: one that opens the form. */
    public static Vector buildDefaultMenu() {
        Vector vector = new Vector();
        vector.addElement(new MenuItem5(strings[2], new LoginScreen2()));
        return vector;
    }

    /** The text kept in the slot, or "" when there is none. */
    public static String loadStoreValue(int slot) {
        String value = RecordStoreUtil.readString(strings[slot]);
        return value == null ? "" : value;
    }

    /** Keeps the text in the slot; false when the record store could not be written. */
    public static boolean saveStoreValue(int slot, String value) {
        try {
            RecordStoreUtil.writeRecord(strings[slot], (value == null ? "" : value).getBytes());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Puts the slot back to its default, the empty text; false when the record store could not be written. */
    public static boolean isStoreDefault(int slot) {
        return saveStoreValue(slot, "");
    }
}
