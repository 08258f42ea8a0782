/*
 * A Task that, when executed, updates one fixed item in the given canvas's panel and then clears
 * Game.activeList, so the list it came from stops being the active one.
 */
package dorrara;

public final class CloseAction2 implements Task {
    private GameCanvas screen;
    private final int index;

    public CloseAction2(GameCanvas screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public final void execute() {
        // 461 - 460 is 1, so the item at index is always updated with the value 1.
        this.screen.panel.updateItem(this.index, 461 - 460);
        Game.activeList = null;
    }

    private static int codeFor(int i) {
        switch (i) {
            case 1:
                return 0x16a ^ 0x16b;
            case 2:
                return 507 - 484 ^ 0x15;
            case 3:
                return 524 - 521;
            case 4:
                return 593 - 232 ^ 0x16d;
            case 5:
                return 499 - 473 ^ 0x1f;
            default:
                return 194 - 194;
        }
    }
}
