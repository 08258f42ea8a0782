/*
 * Handles confirmation of an amount dialog. execute reads the dialog text and parses it as an int.
 * It rejects amounts above the player's gold with a message naming the current gold. Otherwise it
 * sends the amount for the panel's targetId through the PacketSender singleton and closes the
 * dialog. Messages come from a string table decoded once in the static initializer.
 */
package dorrara;

public final class NumberInputAction implements Task
{
    private GameState2 panel;
    private static final String[] stringTable;
    
    static {
        decodeStrings("", 0x257 ^ 0x385 ^ (0x37 ^ 0xda7f), stringTable = new String[842 - 322 ^ 0x94 ^ (0x347 ^ 0x1d8)], (965 - 94 ^ 0x141) - (371 - 186) ^ 1104 - 739);
        final int seed = 17342 - 931 << (0x38d ^ 0x39d) | 0x388 ^ 0xb58;
    }
    
    public NumberInputAction(final GameState2 panel) {
        this.panel = panel;
    }
    
    @Override
    public final void execute() {
        String input = null;
        process: {
            // Empty text does nothing, and the dialog stays open.
            if (!(input = Game.inputDialog.textField.getText()).equals("")) {
                try {
                    final int amount;
                    // Only the upper bound is checked here: with 100 gold, 150 shows the message
                    // and 40 goes on to be sent.
                    if ((amount = Integer.parseInt(input)) > Game.session.player.gold) {
                        Game.showMessage(NumberInputAction.stringTable[0xdc ^ 0x77 ^ (122 - 91 ^ 0xb4)] + Game.session.player.gold + NumberInputAction.stringTable[(0x36 ^ 0x1e6) - (488 - 271 ^ 0x1a3) ^ (718 - 224 ^ 0x1b9)]);
                        // Leaves the labelled block without sending or closing, so the dialog
                        // stays open.
                        break process;
                    }
                    // Sending comes before closing, so if sending throws, the dialog is left open
                    // and the catch shows its message.
                    PacketSender.getInstance().sendAmount(this.panel.targetId, amount);
                    Game.closeDialog();
                }
                catch (Exception ex) {
                    // Catches non-numeric or out-of-range text from parseInt as well as any
                    // failure while sending.
                    Game.showMessage(NumberInputAction.stringTable[(0x2ca ^ 0x292) - (0x7e ^ 0x28)]);
                }
            }
        }
    }
    
    /**
     * Gives back 1 to 5 unchanged and 0 for anything else.
     */
    private static int keyOffset(final int index) {
        switch (index) {
            case 1: {
                return 363 - 317 ^ 0x2f;
            }
            case 2: {
                return 854 - 852;
            }
            case 3: {
                return 150 - 86 ^ 0x43;
            }
            case 4: {
                return 428 - 424;
            }
            case 5: {
                return 853 - 403 ^ 0x1c7;
            }
            default: {
                return 423 - 72 ^ 0x15f;
            }
        }
    }
    
    // Unmasks the chars with the key and a position-dependent mask, then splits length-prefixed entries into the table
    private static void decodeStrings(final String encoded, final int key, final String[] table, final int offset) {
        final char[] charArray = encoded.toCharArray();
        for (int i = 470 - 327 ^ 0x8f; i < charArray.length; ++i) {
            int mask;
            // Seven-position mask cycle; index 6 uses the default branch.
            switch (i % (0x367 ^ 0x360)) {
                case 0: {
                    mask = 35789 - 947;
                    break;
                }
                case 1: {
                    mask = 34567 - 73;
                    break;
                }
                case 2: {
                    mask = 55340 - 423;
                    break;
                }
                case 3: {
                    mask = 0x27d ^ 0x7fa6;
                    break;
                }
                case 4: {
                    mask = 14523 - 276 ^ 0x1a6;
                    break;
                }
                case 5: {
                    mask = 0x285 ^ 0xa5a7;
                    break;
                }
                default: {
                    mask = 34867 - 143;
                    break;
                }
            }
            charArray[i] ^= key ^ mask;
        }
        int j = 788 - 788;
        int slot = offset;
        while (j < charArray.length) {
            final char c = charArray[j];
            ++j;
            table[slot] = new String(charArray, j, c).intern();
            j += c;
            ++slot;
        }
    }
}
