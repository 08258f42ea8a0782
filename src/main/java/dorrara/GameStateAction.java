/*
 * Builds a small command menu and applies fixed button layouts to the UnitController cell grid
 * according to the player's classId. buildMenu offers one entry wrapping mode 1. Executing mode 1
 * either opens a sub-menu with modes 2 and 3 when classId is 2, or applies the standard layout at
 * once. Modes 2 and 3 both call Game.world.refresh first, then rewrite cells and persist them
 * through RecordStoreUtil.saveState. The labels come from the strings table, filled once by the
 * static initializer.
 */
package dorrara;

import java.util.Vector;

public final class GameStateAction implements Task {
    /**
     * Selects the branch of execute: 1 opens or skips the sub-menu, 2 applies refreshButtons, 3
     * applies the alternate layout, and any other value does nothing.
     */
    private final int mode;
    private GameStateAction(int mode) {
        this.mode = mode;
    }
    public static Vector buildMenu() {
        Vector v = new Vector();
        v.addElement(new MenuItem5(strings[0], new GameStateAction(1)));
        return v;
    }
    @Override
    public final void execute() {
        switch (mode) {
            case 1: {
                Vector cmds = new Vector();
                // Only classId 2 gets a choice; for every other class the list stays empty and the
                // standard layout is applied without showing a menu.
                if (Game.world.player.classId == 2) {
                    cmds.addElement(new MenuItem5(strings[1], new GameStateAction(2)));
                    cmds.addElement(new MenuItem5(strings[2], new GameStateAction(3)));
                }
                if (cmds.isEmpty()) {
                    refreshButtons();
                    return;
                }
                Game.menu.open(cmds, 3);
                return;
            }
            case 2: {
                refreshButtons();
                return;
            }
            case 3: {
                Game.world.refresh();
                // classId is read after refresh, so the check sees the refreshed player; classes
                // other than 2 leave both the grid and the stored state untouched.
                int state = Game.world.player.classId;
                if (state == 2) {
                    // Only the first three cells of each row get a new state here, while row 1
                    // also receives an icon on all five columns.
                    UnitController.cells[0][0].setState(4, true);
                    UnitController.cells[0][1].setState(7, true);
                    UnitController.cells[0][2].setState(4, true);
                    UnitController.cells[1][0].setState(4, true);
                    UnitController.cells[1][1].setState(7, true);
                    UnitController.cells[1][2].setState(4, true);
                    UnitController.cells[1][0].setIcon(123);
                    UnitController.cells[1][1].setIcon(93);
                    UnitController.cells[1][2].setIcon(95);
                    UnitController.cells[1][3].setIcon(94);
                    UnitController.cells[1][4].setIcon(96);
                    RecordStoreUtil.saveState();
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * Rewrites all ten cells of the 2x5 grid for classIds 0 and 3, for 1 and 4, or for 2, saving
     * after each layout; any other classId changes and saves nothing. Example: classId 4 gives
     * cells[0][1] and cells[1][4] state 4 with the flag set.
     */
    private static void refreshButtons() {
        Game.world.refresh();
        int state = Game.world.player.classId;
        if (state == 0 || state == 3) {
            UnitController.cells[0][0].setState(0, false);
            UnitController.cells[0][1].setState(1, false);
            UnitController.cells[0][2].setState(2, false);
            UnitController.cells[0][3].setState(5, true);
            UnitController.cells[0][4].setState(3, false);
            UnitController.cells[1][0].setState(3, false);
            UnitController.cells[1][1].setState(6, false);
            UnitController.cells[1][2].setState(7, false);
            UnitController.cells[1][3].setState(8, false);
            UnitController.cells[1][4].setState(5, true);
            RecordStoreUtil.saveState();
        }
        if (state == 1 || state == 4) {
            UnitController.cells[0][0].setState(0, false);
            UnitController.cells[0][1].setState(4, true);
            UnitController.cells[0][2].setState(1, false);
            UnitController.cells[0][3].setState(2, false);
            UnitController.cells[0][4].setState(3, false);
            UnitController.cells[1][0].setState(3, false);
            UnitController.cells[1][1].setState(6, false);
            UnitController.cells[1][2].setState(7, false);
            UnitController.cells[1][3].setState(8, false);
            UnitController.cells[1][4].setState(4, true);
            RecordStoreUtil.saveState();
        }
        if (state == 2) {
            UnitController.cells[0][0].setState(3, false);
            UnitController.cells[0][1].setState(8, false);
            UnitController.cells[0][2].setState(9, false);
            UnitController.cells[0][3].setState(10, false);
            UnitController.cells[0][4].setState(7, true);
            UnitController.cells[1][0].setState(0, false);
            UnitController.cells[1][1].setState(1, false);
            UnitController.cells[1][2].setState(2, false);
            UnitController.cells[1][3].setState(4, true);
            UnitController.cells[1][4].setState(3, false);
            RecordStoreUtil.saveState();
        }
    }
    /**
     * Returns index for 1 through 5 and 0 otherwise.
     */
    private static int lookupButtonState(int index) {
        switch (index) {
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

    // Unpacks length-prefixed strings, XOR-masked per position, into out starting at offset.
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] cs = data.toCharArray();
        for (int i2 = 0; i2 < cs.length; i2++) {
            int mask;
            // The mask cycles through seven values by position, so position 7 reuses position 0's
            // mask; each char is XORed with key ^ mask.
            switch (i2 % 7) {
                case 0:
                    mask = 44685;
                    break;
                case 1:
                    mask = 57753;
                    break;
                case 2:
                    mask = 3343;
                    break;
                case 3:
                    mask = 48183;
                    break;
                case 4:
                    mask = 32196;
                    break;
                case 5:
                    mask = 33339;
                    break;
                default:
                    mask = 21343;
                    break;
            }
            cs[i2] ^= key ^ mask;
        }
        int pos = 0;
        int slot = offset;
        // Each char read at pos gives the length of the string that follows it. A length running
        // past the array end makes the String constructor throw.
        while (pos < cs.length) {
            char length = cs[pos];
            pos++;
            out[slot] = new String(cs, pos, length).intern();
            pos += length;
            slot++;
        }
    }

    /**
     * Holds the three menu labels: index 0 for the top entry, and 1 and 2 for the sub-menu entries
     * of modes 2 and 3.
     */
    private static final String[] strings = new String[3];
	static {
		decodeStrings("", 31162, strings, 0);
		int i = 21866 << 16 | 29000;
	}
}
