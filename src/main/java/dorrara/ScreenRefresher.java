/*
 * Task that, when run, calls onShow on the background screen reached through its MenuCommand's
 * owner.
 */
package dorrara;

public final class ScreenRefresher
    implements Task
{

    public ScreenRefresher(MenuCommand canvas)
    {
        owner = canvas;
    }

    @Override
    public final void execute()
    {
        MenuScreen4.getBackground(owner.owner).onShow();
    }

    private MenuCommand owner;

}
