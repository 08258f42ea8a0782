/*
 * Clears the held game state and then closes the open dialog, in that order, each time the task
 * runs.
 */
package dorrara;

public final class ClearAction3 implements Task
{
    private GameState2 state;

    public ClearAction3(GameState2 state)
    {
        this.state = state;
    }

    @Override
    public final void execute()
    {
        this.state.clear();
        Game.closeDialog();
    }



    /**
     * Maps 1 through 5 onto themselves and every other input to 0.
     */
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
