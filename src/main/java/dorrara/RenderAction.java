/*
 * A back action for a MenuScreen5. If the detail view is open and the canvas is not locked, it
 * closes the view, puts back the soft-key items, resets the cursor and stays on this screen.
 * Otherwise it shows the parent screen.
 */
package dorrara;

public final class RenderAction implements Task {
    private MenuScreen5 obj;

    public RenderAction(MenuScreen5 obj) {
        this.obj = obj;
    }

    @Override
    public final void execute() {
        if (MenuScreen5.isDetailOpen(obj) && (!GameCanvas.isLocked)) {
            MenuScreen5.setDetailOpen(obj, (0x00AF - 0x00AF) != 0);
            obj.leftItem = obj.softKeyLeft;
            obj.rightItem = obj.softKeyRight;
            obj.cursor.reset();
            return;
        }

        obj.parentScreen.show();

    }

    private static int maskRender(int seed) {
        return switch (seed) {
            case 1 -> 1;

            case 2 -> 2;

            case 3 -> 3;

            case 4 -> 4;

            case 5 -> 5;

            default -> 0;
        };
    }
}
