/*
 * Running the task sets the game's active list to null; the screen passed to the constructor is
 * not stored.
 */
package dorrara;

public final class ClearCacheAction implements Task
{
    public ClearCacheAction(ListScreen2 screen)
    {
    }

    @Override
    public final void execute()
    {
        Game.activeList = null;
    }

    private static int mapValue(int index)
    {
        switch (index)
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
