/*
 * A task that buys the town referenced by a ShowCityAction. If the current player's gold is below
 * the town cost, it shows the stored message. Otherwise it deducts the cost, sends a one-byte
 * packet of value 1, and refreshes the HUD. The board mode flag decides whether that byte is
 * flushed at once. The message string is rebuilt at class load into a one-slot array.
 */
package dorrara;

public final class PurchaseAction implements Task {
    private ShowCityAction action;

    public PurchaseAction(ShowCityAction action) {
        this.action = action;
    }

    @Override
    public final void execute() {
        final ShowCityAction action = this.action;
        // The test is strictly less-than, so gold equal to the cost is enough. For example, gold
        // 50 with cost 50 leaves 0.
        if (Game.current.player.gold < this.action.town.cost) {
            Game.showMessage(strings[0]);
        } else {
            final ShowCityAction action2 = this.action;
            final UnitController player = Game.current.player;
            // Gold is deducted before the packet is sent, so the deduction is not undone if a send
            // call throws.
            player.gold -= this.action.town.cost;
            // Mode flag 21 selects the flushing send. Any other value sends the byte without
            // flushing.
            if (Board.flags[Board.modeIndex] == 21) {
                PacketSender.getInstance().sendByteFlush(1);
            } else {
                PacketSender.getInstance().sendByteNoFlush(1);
            }
            // The HUD is refreshed only on the purchase path, after the gold change, so the
            // display reflects the new total.
            Game.updateHud();
        }
    }

    private static int selectConstant(final int n) {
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

    /**
     * This one-slot array holds the insufficient-gold message shown above.
     */
    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 14459, strings, 0);
        final int seed = 0x714F363F;
    }

    // Each string is stored as a length char followed by its chars, XOR-masked by position.
    private static void decodeStrings(final String str, final int xor, final String[] array, int index) {
        final char[] encoded = str.toCharArray();
        for (int i = 0; i < encoded.length; ++i) {
            int mask;
            // The mask repeats every 7 chars and is XORed with key 14459. For example, position 9
            // uses 9 % 7 = 2, which gives mask 0xF7B1.
            switch (i % 7) {
                case 0: {
                    mask = 0x40CF;
                    break;
                }
                case 1: {
                    mask = 0xAF84;
                    break;
                }
                case 2: {
                    mask = 0xF7B1;
                    break;
                }
                case 3: {
                    mask = 17750;
                    break;
                }
                case 4: {
                    mask = 36616;
                    break;
                }
                case 5: {
                    mask = 22024;
                    break;
                }
                default: {
                    mask = 0xDCF3;
                    break;
                }
            }
            encoded[i] ^= xor ^ mask;
        }
        int pos = 0;
        // The decoded chars are read as length-prefixed records, and each becomes the next
        // interned string.
        while (pos < encoded.length) {
            final char length = encoded[pos];
            pos++;
            array[index] = new String(encoded, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
