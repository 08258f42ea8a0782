/*
 * Shows a menu of eleven filter entries and runs a background thread that, while an entry from 1
 * to 10 is selected, checks the game canvas's current target about every 33 ms. Modes 1 to 9 call
 * setBlocked(true) on the canvas when the target fails that mode's test. Mode 10 picks a target
 * itself among nearby creatures standing on frame-set-12 effect sprites, sends its kind through
 * PacketSender, and paint draws a red line to it. All state is static and shared between the menu
 * thread and the worker: selected drives the worker loop, running allows only one worker at a
 * time, and setting selected to 0 ends the loop.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Serves both as the Task behind each menu entry, where the mode field chooses what execute does,
 * and as the worker Thread that mode 2 starts.
 */
public final class TaskRunner extends Thread implements Task {

    /**
     * Index into items, where 0 means no task; the worker loop keeps going only while this is
     * between 1 and items.length - 1.
     */
    public static int selected = 0;

    private final int mode;
    private final int index;

    /**
     * Set by startTask just before start() and cleared in run's finally block, so choosing another
     * entry while a worker lives only changes selected.
     */
    private static boolean running = false;
    /**
     * The task that was active before advance switched to task 7, used to switch back.
     */
    private static int savedIndex = 0;
    /**
     * Last creature picked by updateTarget; comparing against it keeps the packet from being
     * resent for the same creature.
     */
    private static Creature currentTarget;
    /**
     * Level seen on the previous updateTarget call; a change of level drops currentTarget.
     */
    private static int lastType = -1;
    /**
     * Half-width of the square around the player used by mode 8: an offset of 89 passes, 90 fails.
     */
    private static final int LIMIT = 90;
    /**
     * Filled by decodeStrings: slot 0 is the label prefix, 1 to 3 are messages, 4 is the single
     * name for task 7, 5 is a rejected name, 6 to 21 are known names and 22 to 32 are the entry
     * labels.
     */
    private static final String[] strings = new String[33];
    private static final String[] items;

    static {
        // Must run before items is built, because items reads slots 22 to 32.
        decodeStrings("", 23136, strings, 0);

        int unusedMask = 0x2EA719CC;
        // items[0] is the off entry: showItemList binds it to the reset mode rather than to a
        // task.
        items = new String[] {
                strings[22],
                strings[23],
                strings[24],
                strings[25],
                strings[26],
                strings[27],
                strings[28],
                strings[29],
                strings[30],
                strings[31],
                strings[32]
        };
        lastType = -1;
    }

    /**
     * Mode 1 opens the list, 2 starts the task at index, 3 resets; only mode 2 reads index.
     */
    public TaskRunner(int mode, int index) {
        this.mode = mode;
        this.index = index;
    }

    public static String currentLabel() {
        // Clamps an out-of-range selected back to 0 as a side effect before building the label.
        if (selected < 0 || selected >= items.length) selected = 0;
        return strings[0] + items[selected];
    }

    public static Vector buildMenu() {
        Vector vector = new Vector();
        // The single top-level entry; choosing it opens the full list through mode 1.
        vector.addElement(new MenuItem5(currentLabel(),
                new TaskRunner(1, 0)));
        return vector;
    }

    @Override
    public final void execute() {
        switch (mode) {
            case 1:
                showItemList();
                break;
            case 2:
                startTask();
                break;
            case 3:
                resetAndNotify();
                break;
            default:
                break;
        }
    }

    private static void showItemList() {
        if (Game.menu == null) return;
        Vector vector = new Vector();
        vector.addElement(new MenuItem5(strings[0] + items[0],
                new TaskRunner(3, 0)));
        for (int i = 1; i < items.length; i++) {
            vector.addElement(new MenuItem5(strings[0] + items[i],
                    new TaskRunner(2, i)));
        }
        Game.menu.show(vector, 3);
    }

    private void startTask() {
        // Index 0 and out-of-range values return early, so the off entry can never start a worker.
        if (index <= 0 || index >= items.length) return;

        // Brings the world screen back if some other screen is showing.
        if (Game.screen != Game.world && Game.world != null)
            Game.world.onShow();

        selected = index;
        // Clearing currentTarget makes mode 10 pick afresh and send the packet again.
        currentTarget = null;

        // Only the first selection starts a worker; later ones just change selected, which the
        // running loop reads on its next pass, and show the second message instead.
        if (!running) {
            running = true;
            GameCanvas.showMessage(Game.gameCanvas.player,
                    strings[1] +
                            items[selected],
                    500);
            start();
        } else {
            GameCanvas.showMessage(Game.gameCanvas.player,
                    strings[2] +
                            items[selected],
                    500);
        }
    }

    private static void resetAndNotify() {
        // Setting selected to 0 makes the worker loop exit after its current sleep.
        selected = 0;
        currentTarget = null;
        GameCanvas.showMessage(Game.gameCanvas.player,
                strings[3],
                500);
    }

    // Toggles task 7; leaving it restores the task that was selected before.
    public static void advance() {
        // With task 3 active, a first call stores 3 and starts task 7, and a second call returns
        // to task 3; if no task was active, savedIndex is 0 and the second call resets instead.
        if (selected == 7) {
            if (savedIndex > 0 && savedIndex < items.length) {
                new TaskRunner(2, savedIndex).execute();
            } else {
                new TaskRunner(3, 0).execute();
            }
        } else {
            savedIndex = selected;
            new TaskRunner(2, 7).execute();
        }
    }

    @Override
    public final void run() {
        // The finally block clears running and currentTarget however the loop ends, so a later
        // startTask can start a fresh worker.
        try {
            while (selected > 0 && selected < items.length) {
                // A RuntimeException from one check is dropped so a single bad pass does not stop
                // the worker.
                try {
                    checkCondition();
                } catch (RuntimeException e) {
                }
                // About thirty checks per second; an interrupt during the sleep sets selected to 0
                // and ends the loop.
                sleepMillis(33L);
            }
        } finally {
            currentTarget = null;
            running = false;
        }
    }

    private static void checkCondition() {
        // Mode 10 is handled before the player and target checks because it chooses the target
        // itself.
        if (selected == 10) {
            updateTarget();
            return;
        }

        if (Game.gameCanvas == null || Game.gameCanvas.player == null) return;
        Creature target = Game.gameCanvas.target;
        if (target == null) return;

        switch (selected) {
            case 1:
                // Modes 1 to 4 allow only targets whose name appears in the matching
                // comma-separated ProfileForm list; a null name or list counts as no match, so the
                // target is blocked.
                if (!containsIgnoreCase(target.getName(), ProfileForm.firstValue)) {
                    Game.gameCanvas.setBlocked(true);
                }
                break;
            case 2:
                if (!containsIgnoreCase(target.getName(), ProfileForm.secondValue)) {
                    Game.gameCanvas.setBlocked(true);
                }
                break;
            case 3:
                if (!containsIgnoreCase(
                        target.getName(),
                        ProfileForm.thirdValue
                )
                ) {
                    Game.gameCanvas.setBlocked(true);
                }
                break;
            case 4:
                if (!containsIgnoreCase(
                        target.getName(),
                        ProfileForm.fourthValue
                )
                ) {
                    Game.gameCanvas.setBlocked(true);
                }
                break;
            case 5:
                // Mode 5 blocks any living target whose cooldown is zero or less.
                if (!target.dead && target.cooldown <= 0) {
                    Game.gameCanvas.setBlocked(true);
                }
                break;
            case 6:
                if (!isKnownName(target.getName())) {
                    Game.gameCanvas.setBlocked(true);
                }
                break;
            case 7:
                // Mode 7 allows only the one name in strings[4], ignoring case.
                if (!strings[4].equalsIgnoreCase(target.getName())) {
                    Game.gameCanvas.setBlocked(true);
                }
                break;
            case 8:
                if (!isValidTarget(target)) {
                    Game.gameCanvas.setBlocked(true);
                }
                break;
            case 9:
                // Mode 9 blocks every target.
                Game.gameCanvas.setBlocked(true);
                break;
            default:
                break;
        }
    }

    private static boolean isValidTarget(Creature c) {
        // Accepts only kind-0 creatures other than the player whose name is non-empty, differs
        // from strings[5], is plain ASCII without whitespace or '@', and lies inside the LIMIT
        // square.
        if (c == null || c.kind != 0 ||
                Game.gameCanvas == null || Game.gameCanvas.player == null) return false;
        if (c == Game.gameCanvas.player) return false;
        String name = c.getName();
        if (name == null || name.length() == 0 ||
                strings[5].equalsIgnoreCase(name)) return false;
        // Names with whitespace, '@' or non-ASCII characters are rejected.
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (ch == 32 || ch == 9 || ch == 10 ||
                    ch == 13 || ch == 12 || ch == 160 ||
                    ch == 64 || ch > 127) return false;
        }
        // The test is a square on idX and idY, not a circle: offsets (89, 89) pass.
        int dx = c.idX - Game.gameCanvas.player.idX;
        int dy = c.idY - Game.gameCanvas.player.idY;
        return dx > -LIMIT && dx < LIMIT && dy > -LIMIT &&
                dy < LIMIT;
    }

    /**
     * Splits csv at commas and trims each piece before comparing, so for csv "Ann, Bo" the value
     * "bo" matches the second piece; the loop ends after the piece where indexOf finds no further
     * comma.
     */
    private static boolean containsIgnoreCase(String value, String csv) {
        if (value == null || csv == null) return false;
        int i = 0;
        while (i <= csv.length()) {
            int comma = csv.indexOf(',', i);
            String item = comma < 0 ? csv.substring(i).trim() : csv.substring(i, comma).trim();
            if (value.equalsIgnoreCase(item)) return true;
            if (comma < 0) break;
            i = comma + 1;
        }
        return false;
    }

    private static boolean isKnownName(String n) {
        if (n == null) return false;
        // Unlike the other checks, this one is exact and case-sensitive against slots 6 to 21.
        return strings[6].equals(n) ||
                strings[7].equals(n) ||
                strings[8].equals(n) ||
                strings[9].equals(n) ||
                strings[10].equals(n) ||
                strings[11].equals(n) ||
                strings[12].equals(n) ||
                strings[13].equals(n) ||
                strings[14].equals(n) ||
                strings[15].equals(n) ||
                strings[16].equals(n) ||
                strings[17].equals(n) ||
                strings[18].equals(n) ||
                strings[19].equals(n) ||
                strings[20].equals(n) ||
                strings[21].equals(n);
    }

    public static void paint(Graphics g) {
        GameCanvas gc = Game.gameCanvas;
        UnitController me = gc == null ? null : gc.player;
        // Draws only in mode 10, while the canvas is the current screen and a player and target
        // exist.
        if (g == null || gc != Game.screen || me == null || selected != 10) return;
        Creature t = gc.target;
        if (t == null) return;

        Game.resetClip(g);

        // World positions become screen positions by subtracting the camera; both ends are raised
        // 12 pixels.
        int px = me.idX - GameCanvas.cameraX;
        int py = me.idY - 12 - GameCanvas.cameraY;
        int tx = t.idX - GameCanvas.cameraX;
        int ty = t.idY - 12 - GameCanvas.cameraY;

        g.setColor(0xFF0000);
        g.drawLine(px, py, tx, ty);
        // A second line one pixel lower makes the line two pixels thick.
        g.drawLine(px, py + 1, tx, ty + 1);
    }

    // Targets a creature within 200 units that stands on an effect sprite of frame set 12.
    private static void updateTarget() {
        GameCanvas gc = Game.gameCanvas;
        UnitController me = gc == null ? null : gc.player;
        // If any precondition fails, the stored pick is dropped so a stale creature is not kept.
        if (gc != Game.screen || me == null || gc.actors == null) {
            currentTarget = null;
            return;
        }

        // Entering another level drops the stored pick, since it belonged to the old level.
        if (lastType != TileMap2.currentLevel) {
            lastType = TileMap2.currentLevel;
            currentTarget = null;
        }

        // Works on a copy of actors so both loops see the same fixed list even if actors changes
        // meanwhile.
        Object[] objs = toObjectArray(gc.actors);
        Vector effects = new Vector();
        for (int i = 0; i < objs.length; i++) {
            Object o = objs[i];
            if (o instanceof AnimatedSprite3 && ((AnimatedSprite3) o).frameSet == 12) {
                effects.addElement(o);
            }
        }
        // Without any frame-set-12 sprite there is nothing to target.
        if (effects.isEmpty()) {
            currentTarget = null;
            return;
        }

        Vector visible = new Vector();
        for (int i = 0; i < objs.length; i++) {
            Object o = objs[i];
            if (!(o instanceof Creature) || o instanceof AnimatedSprite3) continue;
            Creature c = (Creature) o;
            if (c == me) continue;
            // Keeps creatures within 200 on each axis: a dx of 200 stays, 201 is dropped.
            if (Math.abs(me.idX - c.idX) > 200 || Math.abs(me.idY - c.idY) > 200) continue;
            if (isNearAny(c, effects)) visible.addElement(c);
        }

        // A pick is made only when the canvas is both the world and the current screen.
        if (visible.isEmpty() || gc != Game.world || gc != Game.screen) {
            currentTarget = null;
            return;
        }

        Creature next;
        // Order of preference: the player's own target if still eligible, then the previous pick,
        // then the first eligible creature in actors order; this keeps the choice steady across
        // passes.
        if (gc.target != null && visible.contains(gc.target)) {
            next = gc.target;
        } else if (currentTarget != null && visible.contains(currentTarget)) {
            next = currentTarget;
        } else {
            next = (Creature) visible.elementAt(0);
        }
        gc.target = next;
        // The packet goes out only when the pick changes, once per new target.
        if (currentTarget != next) {
            currentTarget = next;
            PacketSender.getInstance().sendShortFlush((short) next.kind);
        }
    }

    private static boolean isNearAny(Creature c, Vector effects) {
        for (int i = 0; i < effects.size(); i++) {
            AnimatedSprite3 e = (AnimatedSprite3) effects.elementAt(i);
            int dx = c.idX - e.idX;
            int dy = c.idY - e.idY;
            // Squared distance at most 2 counts as near: offsets (1, 1) or (0, 1) qualify, while
            // (2, 0), with a square of 4, does not.
            if (dx * dx + dy * dy <= 2) return true;
        }
        return false;
    }

    public static void sleepMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and sets selected to 0, which stops the worker loop on
            // its next check.
            Thread.currentThread().interrupt();
            selected = 0;
        }
    }

    private static Object[] toObjectArray(Vector v) {
        // A null Vector gives an empty array, so callers need no null check.
        if (v == null) return new Object[0];
        // Locking the Vector keeps size() and copyInto consistent with each other, since Vector's
        // own methods lock the same instance.
        synchronized (v) {
            Object[] a = new Object[v.size()];
            v.copyInto(a);
            return a;
        }
    }

    private static int mapIndex(int task) {
        switch (task) {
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

    // Unmasks the packed table: each entry is a length char followed by that many chars.
    private static void decodeStrings(String data, int key, String[] out,
            int start) {
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int m;
            // The mask cycles through seven constants by position and is also XORed with key;
            // applying the same XOR again would give the input back.
            switch (i % 7) {
                case 0:
                    m = 5089;
                    break;
                case 1:
                    m = 24619;
                    break;
                case 2:
                    m = 61391;
                    break;
                case 3:
                    m = 43221;
                    break;
                case 4:
                    m = 52629;
                    break;
                case 5:
                    m = 16267;
                    break;
                default:
                    m = 31515;
                    break;
            }
            chars[i] = (char) (chars[i] ^ m ^ key);
        }
        int p = 0;
        int oi = start;
        // Entries are read one after another into out from start on, and each is interned so equal
        // contents share one instance.
        while (p < chars.length) {
            int len = chars[p++];
            out[oi++] = new String(chars, p, len).intern();
            p += len;
        }
    }
}
