/*
 * Resets the given spin screen, then shows the grid screen singleton. Only after both calls does
 * it clear needleReturning, so the flag ends false even if either call had set it.
 */
package dorrara;

public final class ResetAction5 implements Task
{

    public ResetAction5(SpinScreen radarscreen)
    {
        screen = radarscreen;
    }

    @Override
    public final void execute()
    {
        screen.reset();
        GridScreen.getInstance().onShow();
        screen.needleReturning = false;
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

    private SpinScreen screen;
}
