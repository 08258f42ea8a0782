/*
 * Acts as a Task that, when executed, checks Board.current for an active item and, if one is set,
 * asks Board to show a notice for the owning board. The three message fragments come from a static
 * table that is filled once when the class loads.
 */
package dorrara;

/**
 * Shows a notice with the active item's text and its remaining minutes.
 */
public final class ExpiryNotice
implements Task
{
    /**
     * Only passed on to Board.showNotice; the item itself is read from Board.current, not from
     * this board.
     */
    private Board owner;
    private static final String[] messages = new String[3];

    static {
        decodeMessageTable("", 65128, messages, 0);
        int dummy = 0x19611E79;
    }

    public ExpiryNotice(final Board owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // With no active item, execute does nothing.
        if (Board.current.activeItem != null) {
            // Remaining minutes are minutes minus whole elapsed minutes, by integer division: with
            // minutes 30 and 125000 ms elapsed, 125000 / 60000 is 2, so 28 is shown, and after
            // expiry the value becomes negative. Both the item text and the time line are prefixed
            // with messages[0].
            Board.showNotice(this.owner, GameItem.prefixLines(Board.current.activeItem.text, messages[0]) + GameItem.prefixLines(messages[1] + (Board.current.activeItem.minutes - (System.currentTimeMillis() - Board.current.activeItem.startTime) / 60000L) + messages[2], messages[0]), 80, 120);
        }
    }

    /**
     * Maps codes 1 to 5 to themselves and every other code to 0.
     */
    private static int codeToValue(final int code) {
        switch (code) {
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

    // Unmasks the packed text, then splits it into entries that each start with their length.
    private static void decodeMessageTable(final String encoded, final int key, final String[] target, final int offset) {
        final char[] charArray = encoded.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0: {
                    mask = 43671;
                    break;
                }
                case 1: {
                    mask = 28157;
                    break;
                }
                case 2: {
                    mask = 13013;
                    break;
                }
                case 3: {
                    mask = 23783;
                    break;
                }
                case 4: {
                    mask = 15952;
                    break;
                }
                case 5: {
                    mask = 27375;
                    break;
                }
                default: {
                    mask = 4282;
                    break;
                }
            }
            // Same scheme as AppMidlet's table, but with its own seven masks.
            charArray[i] ^= (char)(key ^ mask);
        }
        int pos = 0;
        int slot = offset;
        while (pos < charArray.length) {
            final char length = charArray[pos];
            target[slot] = new String(charArray, ++pos, length).intern();
            pos += length;
            ++slot;
        }
    }
}
