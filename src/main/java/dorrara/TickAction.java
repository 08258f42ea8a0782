/*
 * Task that calls tick on the menu of the MenuBuilder2 it was constructed with, reading that menu
 * afresh at each execute.
 */
package dorrara;

public final class TickAction implements Task
{
    private MenuBuilder2 target;

    public TickAction(MenuBuilder2 param)
    {
        this.target = param;
    }

    @Override
    public final void execute()
    {
        final MenuBuilder2 builder;
        (builder = target).menu.tick();
    }

    /**
     * Returns 1 through 5 unchanged and 0 for anything else.
     */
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
