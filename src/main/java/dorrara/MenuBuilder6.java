/*
 * A task that replaces the current menu with two items, labelled strings[0] followed by 7 and by
 * 9. Each item is bound to a SetValueAction3 carrying this builder, the item's index and count.
 * The items are built in a fresh Vector each time execute runs, so a repeat call gives a new list
 * rather than adding to an old one.
 */
package dorrara;

import java.util.Vector;

public final class MenuBuilder6 implements Task {
    private final int count;
    private static final String[] strings = new String[1];

    public MenuBuilder6(final Board board, final int count) {
        this.count = count;
    }

    @Override
    public final void execute() {
        final Vector<MenuItem5> vector = new Vector<MenuItem5>();
        for (int i = 0; i < 2; ++i) {
            // 7 + i * 2 gives the label numbers 7 and 9 for i = 0 and 1; SetValueAction3 receives
            // the index i, not the label number.
            vector.addElement(new MenuItem5(MenuBuilder6.strings[0] + (7 + i * 2), new SetValueAction3(this, i, this.count)));
        }
        Game.menu.setItems(vector, 2);
    }

    private static int constantFor(final int n) {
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

    // XOR-decodes the packed data, then splits it into length-prefixed strings
    private static void decodeStrings(final String encoded, final int mask, final String[] output, final int startIndex) {
        final char[] data = encoded.toCharArray();
        for (int i = 0; i < data.length; ++i) {
            int key;
            switch (i % 7) {
                case 0: {
                    key = 0xb8d5;
                    break;
                }
                case 1: {
                    key = 0x9ef5;
                    break;
                }
                case 2: {
                    key = 0xeb12;
                    break;
                }
                case 3: {
                    key = 0x8a42;
                    break;
                }
                case 4: {
                    key = 0xd31b;
                    break;
                }
                case 5: {
                    key = 0xc1cc;
                    break;
                }
                default: {
                    key = 0x1f71;
                    break;
                }
            }
            // Each char is XORed with the mask combined with one of seven keys picked by its index
            // mod 7.
            data[i] = (char)(data[i] ^ (mask ^ key));
        }
        int pos = 0;
        int index = startIndex;
        while (pos < data.length) {
            // The first char of each entry gives its length; entries fill consecutive slots from
            // startIndex until the data runs out.
            final int len = data[pos++];
            output[index] = new String(data, pos, len).intern();
            pos += len;
            ++index;
        }
    }

    static {
        // Runs at class initialisation, so strings[0] is filled before execute builds the labels.
        decodeStrings("", 55541, MenuBuilder6.strings, 0);
        int entropy = 9144 << 16 | 0x7ab4;
    }
}
