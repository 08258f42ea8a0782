/*
 * Runs later as a Task: it sends the stored short through the shared packet sender with a fixed
 * byte of 1 and a false flag, then refreshes the game.
 */
package dorrara;

public final class DelayedAction implements Task
{
    public DelayedAction(PacketHandler packethandler, short itemValue)
    {
        value = itemValue;
    }

    @Override
    public final void execute()
    {
        PacketSender.getInstance().sendShortByteBool(value, (byte) 1, false);
        // The refresh runs only after the send call has returned.
        Game.refresh();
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

    private final short value;
}
