/*
 * A task that copies the text entered on the platform input into the owner's searchText, refreshes
 * the game, and shows the message in strings[0] when that text is empty. Any Exception thrown in
 * these steps is caught and dropped, so it does not reach the caller of execute.
 */
package dorrara;

public final class ConnectAction3 implements Task {
    private MenuScreen2 owner;
    private static final String[] strings = new String[1];

    public ConnectAction3(final MenuScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        try {
            this.owner.searchText = Game.platform.input.getText();
            Game.refresh();
            // A null text would make equals throw; the catch swallows it, leaving searchText null
            // and showing no message.
            if (this.owner.searchText.equals("")) {
                Game.showMessage(ConnectAction3.strings[0]);
            }
        }
        catch (Exception ex) {}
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
                    key = 0xd710;
                    break;
                }
                case 1: {
                    key = 0xc7fc;
                    break;
                }
                case 2: {
                    key = 0x79fb;
                    break;
                }
                case 3: {
                    key = 0xa7a4;
                    break;
                }
                case 4: {
                    key = 0x4d80;
                    break;
                }
                case 5: {
                    key = 0xed1;
                    break;
                }
                default: {
                    key = 0xecc1;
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
            // The first char of each entry gives its length; entries go into consecutive slots
            // starting at startIndex.
            final int len = data[pos++];
            output[index] = new String(data, pos, len).intern();
            pos += len;
            ++index;
        }
    }

    static {
        // Runs at class initialisation, so strings[0] is filled before execute can read it.
        decodeStrings("", 1315, ConnectAction3.strings, 0);
        int entropy = 20473 << 16 | 4688;
    }
}
