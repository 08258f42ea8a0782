/*
 * A Task that updates the overlay of the controller's screen and then calls Game.refresh, so the
 * update is followed by a refresh.
 */
package dorrara;

public final class ResumeCommand2 implements Task
{

    public ResumeCommand2(GameState2 state)
    {
        controller = state;
    }

    public final void execute()
    {
        controller.screen.overlay.update();
        Game.refresh();
    }

    /**
     * Returns 1 to 5 unchanged and 0 otherwise.
     */
    private static int decodeIndex(int i)
    {
        switch (i)
        {
            case 1: // '\001'
                return 1;

            case 2: // '\002'
                return 2;

            case 3: // '\003'
                return 3;

            case 4: // '\004'
                return 4;

            case 5: // '\005'
                return 5;
        }
        return 0;
    }

    private GameState2 controller;
}
