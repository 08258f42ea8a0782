/*
 * Offers one menu entry that toggles a background loop. Each execution of the entry moves the
 * shared serverIndex to the next name and wraps to 0; with two names it goes 0, 1, 0. Entering 1
 * starts this thread. Every 50 ms the loop requests item 29 while fewer than 5 are held, and uses
 * one when auto-use count remains and at least 5 are held. Moving the index back to 0 ends the
 * loop.
 */
package dorrara;

import java.util.Vector;

public final class ServerListThread extends Thread implements Task {
    /**
     * Shared by the menu and the loop; run re-reads it on each pass, so changing it stops the
     * loop.
     */
    public static int serverIndex;
    public static String[] serverNames;
    private static final String[] strings = new String[3];

    static {
        decodeStrings("", 50073, strings, 0);
        int key = 0x429C3178;
        serverIndex = 0;
        String[] names = new String[2];
        names[0] = strings[1];
        names[1] = strings[2];
        serverNames = names;
    }

    /**
     * Builds a one-entry list whose label is strings[0] followed by the current name, with a new
     * instance as its action.
     */
    public static Vector nx() {
        Vector menuItems = new Vector();
        menuItems.addElement(new MenuItem5(
                strings[0] + serverNames[serverIndex],
                new ServerListThread()));
        return menuItems;
    }

    @Override
    public final void execute() {
        // Past the last name the index wraps: from 1 with two names it becomes 2, then 0.
        if ((serverIndex += 1) >= serverNames.length) {
            serverIndex = 0;
        }

        Game.state.updateMenu();

        // The thread starts only on the step into index 1.
        if (serverIndex == 1) {
            start();
        }
    }

    @Override
    public final void run() {
        while (serverIndex != 0 && serverIndex < serverNames.length) {
            switch (serverIndex) {
                case 1 -> {
                    // A recycle request is sent only while fewer than 5 of item 29 are held.
                    if (Game.state.player.itemCounts[29] < 5) {
                        PacketSender.getInstance().sendByteRecycle(10);

                    }

                    // Uses item 29 only when auto-use count remains and at least 5 are held, so
                    // the same pass never both requests and uses.
                    if (Game.state.player.autoUseCount > 0 && Game.state.player.itemCounts[29] >= 5) {
                        Game.state.useItem(29);

                    }

                    try {
                        // Pauses 50 ms between passes, up to 20 passes a second; an interrupt only
                        // ends the pause early.
                        Thread.sleep(50L);

                    }
                    catch (InterruptedException ex) {
                    }
                }

                default -> {
                }
            }

        }

    }

    private static int maskServerList(int seed) {
        return switch (seed) {
            case 1 -> 1;

            case 2 -> 2;

            case 3 -> 3;

            case 4 -> 4;

            case 5 -> 5;

            default -> 0;
        };
    }

    // Each decoded entry is a length char followed by that many chars.
    private static void decodeStrings(String encoded, int key, String[] table, int offset) {
        // Same scheme as the other string tables: position-based XOR masks, then length-prefixed
        // entries.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int m;
            switch (i % 7) {
                case 0 -> m = 41298;
                case 1 -> m = 63341;
                case 2 -> m = 30283;
                case 3 -> m = 58406;
                case 4 -> m = 20155;
                case 5 -> m = 61367;
                default -> m = 15742;
            }
            chars[i] ^= key ^ m;
        }
        int pos = 0;
        int idx = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            table[idx] = new String(chars, pos, length).intern();
            pos += length;
            idx++;
        }
    }
}
