/*
 * Runs one update of the menu host reached through MenuBuilder.host, driven by its state code,
 * panel and tab. Two blocking cases show message 0 and stop early. In state 6, the item at
 * host.index goes into the slot picked by the panel, and is cleared again if GameState.checkItem
 * returns true. State 5 clears pending and resets counters, pausing forces mode 5, and on tab 1
 * outside state 6 the indexed item becomes the global selection, unless a confirmation is needed
 * first.
 */
package dorrara;

public final class TurnUpdateTask implements GameTask {

    public final MenuBuilder game;

    public TurnUpdateTask(MenuBuilder menuBuilder) {
        this.game = menuBuilder;
    }

    @Override
    public final void run() {
        // State 5 with ready set, or state 6 with busy set, shows messages[0] and returns before
        // any slot, counter or mode is touched.
        if (game.host.state == 5 && game.host.ready) {
            Game.showMessage(messages[0]);
            return;
        }
        if (game.host.state == 6 && game.host.busy) {
            Game.showMessage(messages[0]);
            return;
        }
        // Fill the slot chosen by the panel with the item at the current index
        if (game.host.state == 6 && GameState.items.size() > 0) {
            // Panels 1, 3, 4, 5 and 6 each fill a different field, panel 5 the global
            // GameState.selected; this branch does not check index, so it must already be within
            // the list or elementAt throws.
            if (game.host.panel == 1) {
                game.host.selectedItem = (GameItem) GameState.items.elementAt(game.host.index);
                // When checkItem returns true, messages[1] is shown and the slot is cleared, so
                // the slot keeps the item only when the check returns false.
                if (GameState.checkItem(game.host, game.host.selectedItem)) {
                    Game.showMessage(messages[1]);
                    // Reset selected item
                    game.host.selectedItem = null;
                }
            }
            // Panel 2 stores no item; it only sets flags[1], and only when a board exists.
            if (game.host.panel == 2 && GameState.board != null) {
                game.host.flags[1] = true;
            }
            if (game.host.panel == 3) {
                game.host.pendingItem = (GameItem) GameState.items.elementAt(game.host.index);
                if (GameState.checkItem(game.host, game.host.pendingItem)) {
                    Game.showMessage(messages[1]);
                    // Reset pending item
                    game.host.pendingItem = null;
                }
            }
            if (game.host.panel == 4) {
                game.host.hoverItem = (GameItem) GameState.items.elementAt(game.host.index);
                if (GameState.checkItem(game.host, game.host.hoverItem)) {
                    Game.showMessage(messages[1]);
                    // Reset hover item
                    game.host.hoverItem = null;
                }
            }
            if (game.host.panel == 5) {
                GameState.selected = (GameItem) GameState.items.elementAt(game.host.index);
                if (GameState.checkItem(game.host, GameState.selected)) {
                    Game.showMessage(messages[1]);
                    // Reset selected item
                    GameState.selected = null;
                }
            }
            if (game.host.panel == 6) {
                game.host.previewItem = (GameItem) GameState.items.elementAt(game.host.index);
                if (GameState.checkItem(game.host, game.host.previewItem)) {
                    Game.showMessage(messages[1]);
                    // Reset preview item
                    game.host.previewItem = null;
                }
            }
        }
        // In state 5 a countdown at or below zero is reloaded, so countdown 0 with resetCount 30
        // becomes 30, while a positive countdown keeps running; frames is always zeroed.
        if (game.host.state == 5) {
            if (game.host.pending) {
                game.host.pending = false;
            }
            if (game.host.countdown <= 0) {
                game.host.countdown = game.host.resetCount;
            }
            if (game.host.frames > 0) {
                game.host.frames = 0;
            }
        }
        // Pausing forces mode 5 whatever state or panel was handled above.
        if (Game.paused) {
            game.host.mode = (byte) 5;
        }
        // Selection on tab 1 is skipped in state 6 and when the list is empty.
        if (game.host.tab == 1) {
            if (game.host.state != 6 && GameState.items.size() > 0) {
                // Only act on a valid index into the item list
                if (game.host.index != -1) {
                    // With 4 items, index 3 passes and 4 is skipped; only -1 is rejected below
                    // zero.
                    if (game.host.index <= GameState.items.size() - 1) {
                        if (!game.host.busy) {
                            // In state 1 with GameState.locked false, a confirmation with
                            // messages[2] and a ReturnCommand holding this task is shown instead,
                            // and no item is selected on this run.
                            if (game.host.state == 1 && !GameState.locked) {
                                Game.showConfirm(messages[2], new ReturnCommand(this));
                                return;
                            }
                            GameState.selected = (GameItem) GameState.items.elementAt(game.host.index);
                        }
                    }
                }
            }
        }
    }
    // String constants
    private static final String[] messages = new String[3];

    static {
        String encoded = "";
        String[] dest = messages;
        // Fills all three messages entries from index 0 using this mask.
        decodeStrings(encoded, 0xCEA8, dest, 0);
    }

    static {
        char[] chars = "".toCharArray();
        chars[7] ^= 0x7E48;
        int mask = 0x202E | 0x3CDC << 16;
    }

    // Unpacks length-prefixed strings after xoring each char with a position key
    private static void decodeStrings(String encoded, int mask, String[] dest, int offset) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            // Position 10 takes case 3 since 10 % 7 is 3, and its key is combined with the mask.
            switch (i % 7) {
                case 0:
                    k = 0x5FBD;
                    break;
                case 1:
                    k = 0x6E75;
                    break;
                case 2:
                    k = 0x0F0D;
                    break;
                case 3:
                    k = 0x3ADB;
                    break;
                case 4:
                    k = 0x9603;
                    break;
                case 5:
                    k = 0xFBCF;
                    break;
                default:
                    k = 0x5737;
                    break;
            }
            chars[i] ^= mask ^ k;
        }
        int pos = 0;
        int destIdx = offset;
        // A length char followed by that many chars makes one entry; the records must total no
        // more than dest has room for past offset.
        while (pos < chars.length) {
            int slen = chars[pos++];
            dest[destIdx++] = new String(chars, pos, slen).intern();
            pos += slen;
        }
    }
    private static int pickConstant(int seed) {
        switch (seed) {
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
}
