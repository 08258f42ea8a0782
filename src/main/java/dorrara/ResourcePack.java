/*
 * Holds a resource pack fully in memory. The pack is read from a classpath resource or a byte
 * array, and its names and bodies are XORed with a repeating key. The header lists each entry's
 * name and size, and the entry bodies follow back to back in one block, located by running
 * offsets. Lookups match names exactly by linear search. The static current field holds the active
 * pack: open and openBytes replace it, release closes and clears it, and loadImage reads from it.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourcePack {

    public static ResourcePack current = null;

    public static final String[] fileNames;

    /**
     * Closes the current pack's stream if there is one, drops the reference and asks for garbage
     * collection so the data block can be reclaimed.
     */
    public static void release() {
        if (ResourcePack.current != null) {
            ResourcePack.current.close();
        }
        ResourcePack.current = null;
        System.gc();
    }

    private String[] names;
    private int[] offsets;
    private int[] sizes;
    private byte[] data;
    private int count;
    private int checksum;
    private String path;
    /**
     * Repeating XOR key used by decrypt. keyLength caches its length for the modulo.
     */
    private byte[] key;
    private int keyLength;

    public ResourcePack() {
        // XOR key (placeholder)
        key = new byte[]{
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0
        };
        keyLength = key.length;
    }

    /**
     * Reads the whole pack eagerly. When arr is null it opens path as a classpath resource;
     * otherwise it parses arr. Either way the stream is closed at the end, so lookups only use the
     * arrays filled here.
     */
    public ResourcePack(final String s, final byte[] arr) {
        // XOR key (placeholder)
        key = new byte[]{
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0
        };
        keyLength = key.length;
        int x = 0;
        int n = 0;
        this.path = s;
        checksum = 0;
        if (arr == null) {
            // a pack that can't be found leaves no current pack
            final java.io.InputStream stream = this.path == null ? null : this.getClass().getResourceAsStream(this.path);
            input = stream == null ? null : new DataInputStream(stream);
        } else {
            input = new DataInputStream(new ByteArrayInputStream(arr));
        }
        // With no stream, count stays 0. As a result getImage and getStream return null and
        // readEntry throws for every name.
        if (input == null) {
            ResourcePack.current = null;
        } else {
            try {
                // The header is one unsigned count byte, then for each entry a signed length byte,
                // that many name bytes and an unsigned 16-bit size. checksum ends up equal to the
                // number of header bytes read: 1, plus length + 3 per entry.
                count = input.readUnsignedByte();
                checksum += 1;
                names = new String[count];
                offsets = new int[count];
                sizes = new int[count];
                for (int i = 0; i < count; ++i) {
                    byte[] key = new byte[input.readByte()];
                    input.read(key);
                    decrypt(key);
                    names[i] = new String(key);
                    // Offsets are the running total of the earlier sizes. Sizes 10 and 5 give
                    // offsets 0 and 10 and a 15-byte data block.
                    offsets[i] = x;
                    sizes[i] = input.readUnsignedShort();
                    x += sizes[i];
                    n += sizes[i];
                    checksum += key.length + 3;
                }
                data = new byte[n];
                // The bodies are decrypted as one block, so the key restarts at the block's first
                // byte rather than at each entry.
                input.readFully(data);
                decrypt(data);
            } catch (final Exception obj) {
                new StringBuffer().append(s).append(ResourcePack.strings[0]).append(obj.toString()).toString();
            }
            // The stream is closed here whether or not parsing threw.
            this.close();
        }
    }

    /**
     * Appends the suffix held in strings[1] and looks it up in current, which must be non-null.
     */
    public static Image loadImage(final String s) {
        return ResourcePack.current.getImage(s + ResourcePack.strings[1]);
    }

    public static void open(final String s) {
        ResourcePack.current = new ResourcePack(s, null);
    }

    public static void openBytes(final byte[] array) {
        ResourcePack.current = new ResourcePack("", array);
    }

    /**
     * XORs byte i with key[i % keyLength], starting the key over for each array passed in.
     */
    private void decrypt(final byte[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            final int n = i;
            array[n] ^= key[i % keyLength];
        }
    }

    public final void close() {
        try {
            if (input == null) {
                return;
            }
            input.close();
        } catch (IOException ex) {
        }
    }

    /**
     * The first exact match wins, and the caller gets a copy, so changing it leaves the shared
     * block intact. A missing name throws, with a message built from strings[2] and strings[3].
     */
    public final byte[] readEntry(final String s) throws Exception {
        for (int i = 0; i < count; ++i) {
            if (names[i].compareTo(s) == 0) {
                final byte[] dst = new byte[sizes[i]];
                System.arraycopy(data, offsets[i], dst, 0, sizes[i]);
                return dst;
            }
        }
        throw new Exception(ResourcePack.strings[2] + s + ResourcePack.strings[3]);
    }

    public final Image getImage(final String s) {
        for (int i = 0; i < count; ++i) {
            if (names[i].compareTo(s) == 0) {
                // Decodes the image straight from the shared block without copying it.
                return Image.createImage(data, offsets[i], sizes[i]);
            }
        }
        return null;
    }

    public final InputStream getStream(final String s) {
        for (int i = 0; i < count; ++i) {
            if (names[i].compareTo(s) == 0) {
                final byte[] dst = new byte[sizes[i]];
                System.arraycopy(data, offsets[i], dst, 0, sizes[i]);
                // The stream reads from a copy of the entry's bytes. A missing name gives null
                // instead of an exception.
                return new ByteArrayInputStream(dst);
            }
        }
        return null;
    }

    private DataInputStream input;

    private static final String[] strings = new String[9];

    private static int indexOrZero(int c) {
        switch (c) {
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

    static {
        // Fills strings starting at the computed start index. fileNames then takes entries 4
        // through 8.
        decodeStrings("",
                0x13e ^ 0xf8 ^ (0x34e ^ 0xcd4e), strings, 0xf2 ^ 0x23b ^ (0x15f ^ 0x396));
        int i = (17160 - 74 ^ 0x102) << (277 - 66 ^ 0xc3) | 29847 - 943;
        String[] files = new String[5];
        files[0] = strings[4];
        files[1] = strings[5];
        files[2] = strings[6];
        files[3] = strings[7];
        files[4] = strings[8];
        fileNames = files;
    }

    /**
     * Uses the same scheme as above: each char is XORed with key and a position-cycled mask, then
     * split into length-prefixed, interned strings from out[start] onward.
     */
    private static void decodeStrings(String encoded, int key, String[] out, int start) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % (513 - 44 ^ 0x1d2)) {
                case 0:
                    mask = 0x36b ^ 0x7547;
                    break;
                case 1:
                    mask = 0x120 ^ 0x2046;
                    break;
                case 2:
                    mask = 14728 - 406 ^ 0x17d;
                    break;
                case 3:
                    mask = 13192 - 378 ^ 0x1c5;
                    break;
                case 4:
                    mask = 56731 - 227 ^ 0x152;
                    break;
                case 5:
                    mask = 41581 - 33;
                    break;
                default:
                    mask = 29464 - 59 ^ 0x1c9;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        // each entry is a length char followed by that many chars
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
