/*
 * Task that reads pendingAction from the canvas's current object, adds it as an item of the
 * MenuScreen4 singleton, selects that same value and then shows the screen.
 */
package dorrara;

public final class SaveAction3 implements Task
{
    private GameCanvas target;

    public SaveAction3(GameCanvas param)
    {
        this.target = param;
    }

    @Override
    public final void execute()
    {
        // target.current must be a Sprite when this runs, or the cast throws ClassCastException.
        MenuScreen4.getInstance().addItem("", ((Sprite)target.current).pendingAction);
        MenuScreen4.getInstance().selectItem(((Sprite)target.current).pendingAction);
        // Showing comes last, after the item has been added and selected.
        MenuScreen4.getInstance().onShow();
    }

    private static int mapArg(int value)
    {
        switch (value)
        {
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
