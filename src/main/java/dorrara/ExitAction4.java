/*
 * Task that, when executed, sends the single byte 2 through the shared PacketSender, resets the
 * game state and then updates the current screen, in that order.
 */
package dorrara;

public final class ExitAction4 implements Task
{
    public ExitAction4(ActionRegistrar param)
    {
    }

    @Override
    public final void execute()
    {
        PacketSender.getInstance().sendByte((byte)2);
        Game.resetState();
        Game.screen.update();
    }

    /**
     * Returns 1 through 5 unchanged and 0 for any other value, including negatives.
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
