/*
 * Draws a column of player status lines, each one gated by a FlagStore flag, and keeps a
 * background thread running while the overlay is rendered. Each render forces the player's
 * tickDelay to timerMark and rebuilds the countdown text from tickState and startTime; resetStatus
 * clears the countdown and restores the default tickDelay. The worker thread only sleeps in a
 * loop, using shorter or longer sleeps depending on the player state, until running is cleared.
 * The status text comes from the decoded strings array.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class StatusOverlay implements Runnable {

    public static byte tickState;
    public static long startTime;
    public static long elapsedTime;
    public static long timerMark;
    public static boolean active;
    private static String countdownText;
    public static String statusText;
    private static volatile boolean running;
    private static Thread worker;
    private static final String[] strings = new String[12];

    static {
        StatusOverlay.decodeStrings("", 5807, StatusOverlay.strings, 0);
        int i = 5569 << 16 | 0x2186;
        StatusOverlay.timerMark = 6L;
        StatusOverlay.active = false;
        StatusOverlay.countdownText = "";
        StatusOverlay.statusText = "";
    }

    public static void renderStatus(Graphics g) {
        // Any null among these skips the whole frame, including starting the worker and changing
        // tickDelay.
        if (g != null && Game.world != null && Game.world.player != null && Game.canvas != null) {
            StatusOverlay.startWorker();

            UnitController ai = Game.world.player;
            // This runs on every render, so a tickDelay changed elsewhere is overwritten on the
            // next frame, until resetStatus puts back the default.
            ai.tickDelay = (short) (int) StatusOverlay.timerMark;

            // drawLine adds 13 before it draws, so the first line lands at height + 5 and each
            // later line is 13 pixels further on.
            int y = Game.canvas.getHeight() - 8;
            StatusOverlay.refreshCountdown(ai);

            if (FlagStore.isFlagSet(0)) {
                y = StatusOverlay.drawLine(g, StatusOverlay.strings[0] + ai.getName() + StatusOverlay.countdownText, y);
            }
            if (FlagStore.isFlagSet(1)) {
                y = StatusOverlay.drawLine(g, StatusOverlay.strings[1] + ai.level, y);
            }
            if (FlagStore.isFlagSet(2)) {
                y = StatusOverlay.drawLine(g, StatusOverlay.strings[2] + ai.rank, y);
            }
            if (FlagStore.isFlagSet(3)) {
                y = StatusOverlay.drawLine(g, StatusOverlay.strings[3] + ai.hp + StatusOverlay.strings[4] + ai.maxHp, y);
            }
            if (FlagStore.isFlagSet(4)) {
                y = StatusOverlay.drawLine(g, StatusOverlay.strings[5] + ai.mp + StatusOverlay.strings[4] + ai.maxMp, y);
            }
            if (FlagStore.isFlagSet(5)) {
                y = StatusOverlay.drawLine(g, StatusOverlay.strings[6] + Game.formatNumber(ai.gold), y);
            }
            if (FlagStore.isFlagSet(6)) {
                y = StatusOverlay.drawLine(g, StatusOverlay.strings[7] + Game.formatNumber(ai.exp) + StatusOverlay.strings[8] + Game.formatNumber(ai.maxExp), y);
            }
            if (TextTicker.index == 2) {
                // The returned y is not kept, because no line follows this one.
                StatusOverlay.drawLine(g, BotThread.describeState(), y);
            }
        }
    }

    /**
     * Synchronized on the class, together with the cleanup in run, so two callers cannot both see
     * the worker as dead and start two threads.
     */
    private static synchronized void startWorker() {
        if (StatusOverlay.running && StatusOverlay.worker != null && StatusOverlay.worker.isAlive()) {
            return;
        }
        StatusOverlay.running = true;
        StatusOverlay.worker = new Thread(new StatusOverlay());
        try {
            StatusOverlay.worker.start();
        } catch (Exception e) {
            StatusOverlay.running = false;
            StatusOverlay.worker = null;
        }
    }

    @Override
    public void run() {
        try {
            while (StatusOverlay.running) {
                try {
                    // Player state 3 gives 500 ms sleeps; any other state gives 200 ms. Only
                    // InterruptedException is caught, so any other exception, such as one from a
                    // null world, ends the loop and reaches the finally block.
                    if (Game.world.player.state == 3) {
                        Thread.sleep(500L);
                        continue;
                    }
                } catch (InterruptedException ex) {
                }
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException ex) {
                }
            }
        } finally {
            synchronized (StatusOverlay.class) {
                // State is cleared only if this thread is still the registered worker, so a thread
                // that ends late cannot wipe out a newer worker started by startWorker.
                if (StatusOverlay.worker == Thread.currentThread()) {
                    StatusOverlay.worker = null;
                    StatusOverlay.running = false;
                }
            }
        }
    }

    private static int drawLine(Graphics g, String label, int y) {
        y += 13;
        BitmapFont.fontMain.drawText(g, label, 1, y, 0);
        return y;
    }

    private static void refreshCountdown(UnitController ai) {
        StatusOverlay.countdownText = "";
        StatusOverlay.elapsedTime = 0L;

        // Only tickState values 84 and 123 run a countdown. Any other value, or a disabled
        // countdown, clears it.
        if (ai.countdownEnabled && (StatusOverlay.tickState == 84 || StatusOverlay.tickState == 123)) {
            // seconds left: 60 for state 84, otherwise 30
            StatusOverlay.elapsedTime = (StatusOverlay.tickState == 84 ? 60L : 30L) - (System.currentTimeMillis() - StatusOverlay.startTime) / 1000L;
            if (StatusOverlay.elapsedTime <= 0L) {
                // When time runs out, tickState goes back to 0, so the countdown does not start
                // again until tickState and startTime are set once more.
                StatusOverlay.resetCountdown();
                return;
            }
            // The number inserted is 2 for state 84 and 3 for state 123, followed by the seconds
            // left.
            StatusOverlay.countdownText = StatusOverlay.strings[9] + (StatusOverlay.tickState == 84 ? 2 : 3) + StatusOverlay.strings[10] + StatusOverlay.elapsedTime + StatusOverlay.strings[11];
            return;
        }
        StatusOverlay.resetCountdown();
    }

    private static void resetCountdown() {
        StatusOverlay.tickState = (byte) 0;
        StatusOverlay.startTime = 0L;
        StatusOverlay.elapsedTime = 0L;
        StatusOverlay.countdownText = "";
    }

    public static void resetStatus() {
        StatusOverlay.resetCountdown();
        StatusOverlay.active = false;
        if (Game.world != null && Game.world.player != null) {
            Game.world.player.tickDelay = (short) Sprite.defaultTickDelay;
        }
    }

    /**
     * Returns i for 1 to 5 and 0 for any other value.
     */
    private static int pickSlot(int i) {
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

    // XOR-decodes the packed text, then splits it into length-prefixed strings stored from out[count] on
    private static void decodeStrings(String encoded, int key, String[] out, int count) {
        // Each character is XORed with the key and one of seven constants chosen by its position
        // mod 7. Each decoded string is stored as one character giving its length, followed by
        // that many characters, and the strings are written to consecutive entries of out.
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mul = 0;
            switch (pos % 7) {
                case 0:
                    mul = 0xE181;
                    break;
                case 1:
                    mul = 0x7020;
                    break;
                case 2:
                    mul = 0xE5EE;
                    break;
                case 3:
                    mul = 0xC3B0;
                    break;
                case 4:
                    mul = 0x4A06;
                    break;
                case 5:
                    mul = 0xB0F3;
                    break;
                default:
                    mul = 0xDAD5;
                    break;
            }
            chars[pos] ^= key ^ mul;
        }
        int pos = 0;
        int index = count;
        while (pos < chars.length) {
            int len = chars[pos++];
            out[index] = new String(chars, pos, len).intern();
            pos += len;
            index++;
        }
    }

}
