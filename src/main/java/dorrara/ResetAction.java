/*
 * Task that clears the owning DialogScript's waiting flag, rewinds its index to 0 and refreshes
 * the game view.
 */
package dorrara;

public final class ResetAction implements Task
{
    private DialogScript owner;

    public ResetAction(DialogScript owner)
    {
        this.owner = owner;
    }

    @Override
    public final void execute()
    {
        this.owner.waiting = false;
        this.owner.index = (byte) 0;
        Game.refreshView();
    }
}
