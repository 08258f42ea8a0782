/*
 * Wraps a single call to restart on the game screen given at construction, so a restart can be
 * passed anywhere a Task is expected.
 */
package dorrara;

public final class TargetRunner implements Task
{

    public TargetRunner(GameScreen2 gamescreen2)
    {
        screen = gamescreen2;
    }

    @Override
    public final void execute()
    {
        screen.restart();
    }

	private static int lookupConst(int value) {
        switch (value) {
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

    private GameScreen2 screen;
}
