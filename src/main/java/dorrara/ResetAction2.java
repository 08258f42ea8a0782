/*
 * A task that shows the TextPanel's overlay, then detaches it, empties the panel's lines and
 * clears the shared TextPanel instance.
 */
package dorrara;

public final class ResetAction2 implements Task {

    private TextPanel manager;

    public ResetAction2(TextPanel manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() {
        // The overlay must be read before clearOverlay replaces it with null; a null overlay here
        // would throw NullPointerException on onShow.
        BaseScreen3 overlay = TextPanel.getOverlay(this.manager);
        overlay.onShow();
        TextPanel.clearOverlay(this.manager, null);
        TextPanel.getLines(this.manager).removeAllElements();
        TextPanel.resetInstance(null);
    }

    private static int pickTier(int value) {
        switch (value) {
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
