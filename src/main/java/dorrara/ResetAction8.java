/*
 * A task that resets the owner's menu list scroll, then resets the screen through GameScreen, and
 * then sets ItemListScreen.confirmed to true.
 */
package dorrara;

public final class ResetAction8 implements Task {
    private SelectionAction2 owner;

    public ResetAction8(SelectionAction2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void execute()
    {
        SelectionAction2 selectioncommand;
        (selectioncommand = owner).state.menu.list.scroll.reset();
        GameScreen.resetScreen();
        ItemListScreen.confirmed = true;
    }

    /**
     * Returns in for 1 through 5; any other value, including negatives, gives 0.
     */
    private final static int mapCase(int in) {
        switch (in) {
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
        }
        return 0;
    }
}
