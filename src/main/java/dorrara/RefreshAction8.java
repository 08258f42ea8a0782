/*
 * A task that, when executed, passes the GameState2 given to its constructor to the static
 * GameState2.refresh.
 */
package dorrara;

public final class RefreshAction8 implements Task {
    private GameState2 owner;

    public RefreshAction8(GameState2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void execute()
    {
        GameState2.refresh(owner);
    }

    /**
     * Returns in for 1 through 5 and 0 for every other value.
     */
    private static int mapCase(int in)
    {
        switch (in)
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
