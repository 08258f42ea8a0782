/*
 * Lets the player pick one of four loader modes and then runs the matching request on a background
 * thread. In mode 1, execute only shows a submenu of four entries, each backed by a new
 * LoaderThread in modes 2 to 5. In those modes, execute stops any running loader, claims the
 * static current slot and starts itself. run then maps its mode to a packet type and a label, asks
 * for item 25 if the player has none, polls until it arrives, uses it, and polls until
 * pendingActionId is non-zero. Finally it shows a message and sends the packet. Each step rechecks
 * isActive, so stopCurrent or a newer loader ends an older one.
 */
package dorrara;

import java.util.Vector;

/**
 * Background task that waits for the player's state and then sends a
 * request for the selected mode. Only one instance runs at a time.
 */
public final class LoaderThread extends Thread implements Task {

    /**
     * The one loader allowed to keep running. It is written by execute, stopCurrent and finish,
     * and is volatile so the worker thread sees changes made from the UI thread.
     */
    private static volatile LoaderThread current;

    private final int mode;
    /**
     * Set by stopCurrent or finish, and read by isActive from the worker thread.
     */
    private volatile boolean stopRequested;

    private static final String[] strings = new String[11];

    static {
        LoaderThread.decodeStrings("", 12334, strings, 0);
        int i = 0x455B6943;
    }

    public LoaderThread(int mode) {
        this.mode = mode;
    }

    /**
     * Builds a one-entry list whose item, when selected, runs a mode-1 loader that opens the
     * submenu.
     */
    public static Vector op() {

        Vector result = new Vector();

        result.addElement(new MenuItem5(strings[0], new LoaderThread(1)));

        return result;
    }

    @Override
    public final void execute() {

        // Mode 1 builds the menu and returns without starting a thread.
        if (mode == 1) {

            Vector result = new Vector();

            result.addElement(new MenuItem5(strings[1], new LoaderThread(2)));

            result.addElement(new MenuItem5(strings[2], new LoaderThread(3)));

            result.addElement(new MenuItem5(strings[3], new LoaderThread(4)));

            result.addElement(new MenuItem5(strings[4], new LoaderThread(5)));

            if (Game.menu != null) {
                Game.menu.showItems(result, 3);
            }
            return;
        }

        if (mode >= 2 && mode <= 5) {

            if (Game.screen != Game.board && Game.board != null) {
                Game.board.reset();
            }

            // The old loader is flagged and interrupted before this one takes the slot, so its
            // isActive turns false and it stops at its next check.
            stopCurrent();
            stopRequested = false;
            current = this;

            // A Thread can be started only once, so executing the same instance again makes start
            // throw IllegalThreadStateException; finish then releases the slot.
            try {
                start();
            } catch (RuntimeException ex) {
                finish();
            }
        }
    }

    @Override
    public final void run() {
        // Any RuntimeException thrown in these steps is swallowed below, and finish still runs.
        try {
            int packetType;
            String loadingName;

            // For example, mode 2 sends packet type 3 and mode 4 sends type 0.
            switch (mode) {
                case 2:
                    packetType = 3;
                    loadingName = strings[5];
                    break;

                case 3:
                    packetType = 2;
                    loadingName = strings[6];
                    break;

                case 4:
                    packetType = 0;
                    loadingName = strings[7];
                    break;

                case 5:
                    packetType = 1;
                    loadingName = strings[8];
                    break;

                default:
                    return;
            }

            if (!isActive() || Game.board == null || Game.board.player == null) {
                return;
            }

            // With no item 25 on hand, it asks for one once, then polls every 50 ms.
            if (Game.world.player.itemCounts[25] <= 0) {

                PacketSender.getInstance().sendByteRecycle(6);

                // Wait until the value becomes positive
                while (isActive() && Game.world != null && Game.world.player != null && Game.world.player.itemCounts[25] <= 0) {
                    // pauseFor returns false when interrupted or no longer active, which ends run.
                    if (!pauseFor(50L)) {
                        return;
                    }
                }
            }

            if (!isActive() || Game.board == null || Game.board.player == null) {
                return;
            }

            if (Game.world.player.itemCounts[25] > 0) {

                // Using the item is expected to set pendingActionId; zero means it has not arrived
                // yet.
                Game.world.useItem(25);

                // Wait until the action id has been set
                while (isActive() && Game.world != null && Game.world.player != null && Game.world.player.pendingActionId == 0) {
                    if (!pauseFor(50L)) {
                        return;
                    }
                }
            }

            if (!isActive() || Game.board == null || Game.board.player == null) {
                return;
            }

            // If polling ended with the id still zero, nothing is shown or sent.
            if (Game.world.player.pendingActionId != 0) {

                short actionId = Game.world.player.pendingActionId;

                Game.showMessage(strings[9]
                        + actionId
                        + strings[10]
                        + loadingName);

                PacketSender.getInstance().sendByteShortNoFlush(packetType, actionId);
            }

        } catch (RuntimeException ex) {
        } finally {
            // Runs on every exit path, including the early returns.
            finish();
        }
    }

    /**
     * Sleeps, then reports whether this loader may continue. An interrupt from stopCurrent cuts
     * the sleep short and returns false.
     */
    private boolean pauseFor(long millis) {
        try {
            Thread.sleep(millis);
            return isActive();
        } catch (InterruptedException ex) {
            return false;
        }
    }

    /**
     * Both a stop request and a newer loader replacing current end this one.
     */
    private boolean isActive() {
        return !stopRequested && current == this;
    }

    /**
     * Clears the slot before flagging the old loader. It skips the interrupt when called on the
     * loader's own thread, so that thread does not interrupt itself.
     */
    public static void stopCurrent() {
        LoaderThread oldThread = current;
        current = null;
        if (oldThread != null) {
            oldThread.stopRequested = true;
            if (oldThread != Thread.currentThread()) {
                oldThread.interrupt();
            }
        }
    }

    /**
     * Clears the slot only while this loader still owns it, so a loader that finishes late does
     * not clear a newer one.
     */
    private void finish() {
        if (current == this) {
            current = null;
            stopRequested = true;
        }
    }

    private static int mapCode(int i) {
        switch (i) {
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

    /**
     * XORs each char with key ^ mask, where the mask is picked by index % 7. It then reads the
     * result as entries: a length char followed by that many chars, each interned into strs
     * starting at offset.
     */
    private static void decodeStrings(String encoded, int key, String[] strs, int offset) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 26321;
                    break;
                case 1:
                    mask = 39897;
                    break;
                case 2:
                    mask = 9607;
                    break;
                case 3:
                    mask = 56658;
                    break;
                case 4:
                    mask = 39242;
                    break;
                case 5:
                    mask = 15610;
                    break;
                default:
                    mask = 25191;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        int destIndex = 0,
                strIndex = offset;
        while (destIndex < chars.length) {
            char len = chars[destIndex++];
            strs[strIndex++] = new String(chars, destIndex, len).intern();
            destIndex += len;
        }
    }
}
