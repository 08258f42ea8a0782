/*
 * Task that calls repaint on the Board it was constructed with, once per execute call.
 */
package dorrara;

public final class RepaintAction2 implements Task
{
    private Board target;

    public RepaintAction2(Board param)
    {
        this.target = param;
    }

    @Override
    public final void execute()
    {
        target.repaint();
    }

    /**
     * Returns 1 through 5 unchanged and 0 for any other value.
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
