/*
 * Resets the state held by the context menu builder and then shows MenuScreen2 for that same state
 * with mode byte 1, so the screen opens on the already reset state.
 */
package dorrara;

public final class ResetAction9 implements Task
{
    private ContextMenuBuilder builder;

    public ResetAction9(ContextMenuBuilder builder)
    {
        this.builder = builder;
    }

    @Override
    public final void execute()
    {
        this.builder.state.reset();
        MenuScreen2.show(this.builder.state, (byte) 1);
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
