package dorrara;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Wrapper/utility class around MIDP RecordStore for saving and loading game
 * data to/from record stores.
 */
public final class RecordStoreUtil {
    private static final String[] strings = new String[2];

    static {
        decodeStrings("", 0xFB76, strings, 0);
        int i = 0x41EC << 16 | 6295;
    }

    /** Delete all record stores found for this midlet. */
    public static void deleteAllStores() {
        try {
            String[] l = RecordStore.listRecordStores();

            if (l == null) {
                return;
            }

            for (int i = 0;
                    i < l.length;
                    i++) {
                RecordStore.deleteRecordStore(l[i]);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Read a record (byte[]) from the store with the given name.
     * 
     * @param storeName name of the store to read record from
     * 
     * @return byte[] containing the first record contained in <code>storeName</code>
     */
    public static byte[] readRecord(String storeName) {
        try {
            RecordStore rs = RecordStore.openRecordStore(storeName, false);
            byte[] record = rs.getRecord(1);

            rs.closeRecordStore();

            return record;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Write a string to the given record store.
     * 
     * @param storeName name of the store to write string to
     * @param str string to write
     */
    public static void writeString(String storeName, String str) {
        try {
            writeRecord(storeName, str.getBytes(strings[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Write a byte array to the given record store.
     * 
     * @param storeName name of the store to write byte[] to
     * @param data byte[] to write
     * 
     * @throws RecordStoreException if anything goes wrong with the RecordStore.
     */
    public static void writeRecord(String storeName, byte[] data)
            throws RecordStoreException {

        final RecordStore rs;

        if ((rs = RecordStore.openRecordStore(storeName, true)).getNumRecords() > 0) {
            rs.setRecord(1, data, 0, data.length);
        } else {
            rs.addRecord(data, 0, data.length);
        }

        rs.closeRecordStore();
    }

    /**
     * Read a String from the given record store.
     * 
     * @param key String to read record store name from
     * 
     * @return String representation of the given record
     */
    public static String readString(String key) {
        byte[] data = readRecord(key);

        if (data == null) {
            return null;
        }

        try {
            return new String(data, strings[0]);
        } catch (Exception e) {
            return new String(data);
        }
    }

    /**
     * Read record from the first record in the given record store.
     * 
     * @param key String to read record store name from
     * 
     * @return read record
     */
    public static int readInt(String key) {
        byte[] data;

        return ((data = readRecord(key)) == null)
                ? -1
                : (int) data[0];
    }

    /**
     * Write the low byte of an int as the only record of the given store.
     * 
     * @param key name of the record store
     * @param value value to write to record store.
     */
    public static void writeInt(String key, int value) {
        try {
            byte[] data = new byte[1];
            data[0] = (byte) value;
            writeRecord(key, data);
        } catch (Exception e) {
        }
    }

    /**
     * Save the player name and the cell states to a record store.
     * 
     */
    public static void saveState() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            dos.writeUTF(Game.world.player.name);

            for (int i = 0; i < UnitController.cells.length; i++) {
                for (int j = 0; j < UnitController.cells[i].length; j++) {
                    EffectSprite square = UnitController.cells[i][j];

                    dos.writeByte(square.state);

                    if (square.state == 2) {
                        dos.writeByte(square.getIndex());
                    } else {
                        dos.writeByte(square.getSlot());
                    }

                    dos.writeBoolean(square.visible);

                    dos.writeByte(GameCanvas.mapId);
                }
            }

            byte[] data = bos.toByteArray();
            writeRecord(strings[1],
                    data);
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int mapCase(int v) {
        switch (v) {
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
        }
        return 0;
    }

    // Decodes length-prefixed strings that are XOR-encoded with a position-dependent key.
    private static final void decodeStrings(String encoded, int key, String[] out, int start) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int char_length;
            switch (i % 7) {
                case 0:
                    char_length = 0xDBA0;
                    break;
                case 1:
                    char_length = 0x6623;
                    break;
                case 2:
                    char_length = 0xC1B2;
                    break;
                case 3:
                    char_length = 0x9570;
                    break;
                case 4:
                    char_length = 0xA781;
                    break;
                case 5:
                    char_length = 0xC60A;
                    break;
                default:
                    char_length = 14074;
                    break;
            }
            chars[i] ^= key ^ char_length;
        }
        int j = 0;
        int k = start;

        while (j < chars.length) {
            int length = chars[j];
            j++;
            out[k] = (new String(chars, j, length)).intern();
            j += length;
            k++;
        }
    }

    /** Saves the state to the record store. */
    public static void saveAll() {
        saveState();
    }
}
