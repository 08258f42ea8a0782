/*
 * Takes three parallel arrays at construction. When run, it clears Game.activeList, shows
 * GameScreen2 and installs the arrays in its static fields, then calls keep. It then serializes
 * the arrays into one record, stored under a name unmasked at class load, and closes the network
 * connection. The close happens whether or not serialization succeeds, because any Exception
 * during writing is only printed.
 */
package dorrara;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Installs the given parallel string / short / string arrays into GameScreen2, stores them as a
 * single record (a count byte followed by UTF / short / UTF entries) and then closes the
 * network connection.
 */
public final class StringTableWriter implements Task {
    private static final String[] strings = new String[1];

    static {
        // Unmasks the record name into slot 0, which is the only slot the table has.
        decode("", 36202, strings, 0);
        int marker = 2576 << 16 | 26779;
    }

    /**
     * The canvas is not kept. The three array references are stored exactly as passed.
     */
    public StringTableWriter(GameCanvas canvas, String[] names, short[] codes, String[] values) {
        this.names = names;
        this.codes = codes;
        this.values = values;
    }

    private final String names[];
    private final short codes[];
    private final String values[];

    @Override
    public final void execute() {
        Game.activeList = null;
        GameScreen2.getInstance().onShow();
        // The assignments cross over: the names array goes to GameScreen2.values, and the values
        // array goes to GameScreen2.names.
        GameScreen2.values = names;
        GameScreen2.shorts = codes;
        GameScreen2.names = values;
        GameScreen2.keep();
        String[] valueList = values;
        short[] codeList = codes;
        String[] nameList = names;
        // DataOutputStream writes straight through to the byte buffer, so toByteArray already
        // holds every entry before close is called.
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        try {
            // Only the low 8 bits of the count are written. For 256 names the count byte is 0 even
            // though 256 entries follow.
            dataoutputstream.writeByte(nameList.length);
            // The loop is bounded by names. If codes or values are shorter, the loop throws, the
            // catch handles it and no record is written.
            for(int i = 0; i < nameList.length; i++) {
                // writeUTF throws if a string encodes to more than 65535 bytes. The catch then
                // skips the record write.
                dataoutputstream.writeUTF(nameList[i]);
                dataoutputstream.writeShort(codeList[i]);
                dataoutputstream.writeUTF(valueList[i]);
            }

            // The record is written only if every entry was serialized without an exception.
            RecordStoreUtil.writeRecord(strings[0], bytearrayoutputstream.toByteArray());
            dataoutputstream.close();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        // Sits outside the try, so the connection is closed even after a serialization failure.
        NetworkConnection.getInstance().close();
    }

    private static int indexOrZero(int value) {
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

    // Unmasks the packed characters, then splits them into length-prefixed strings.
    private static void decode(String packed, int key, String[] out, int start) {
        char[] chars = packed.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 49112;
                    break;
                case 1:
                    mask = 15789;
                    break;
                case 2:
                    mask = 55965;
                    break;
                case 3:
                    mask = 7746;
                    break;
                case 4:
                    mask = 47763;
                    break;
                case 5:
                    mask = 52107;
                    break;
                default:
                    mask = 19756;
                    break;
            }
            // XOR is its own inverse, so applying the same key and mask to a masked char gives
            // back the original char.
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        // Each loop pass fills one slot starting at start, so out needs one slot for each
        // length-prefixed string.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }

}
