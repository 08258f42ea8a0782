/*
 * Task that sends message byte 1 with the selected index of the ItemMenuScreen reached through the
 * owning ShowMenuAction, then closes the menu.
 */
package dorrara;

public final class SendAction implements Task
{
    private ShowMenuAction owner;

    public SendAction(final ShowMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
    	final ShowMenuAction showMenuAction = this.owner;
        // The index is narrowed to a byte, so values above 127 wrap to negatives; 200 is sent as
        // -56.
        Game.scene.sender.send((byte)1, (byte)ItemMenuScreen.getSelectedIndex(showMenuAction.owner));
        Game.closeMenu();
    }

    private static int indexOrZero(int i) {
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
}
