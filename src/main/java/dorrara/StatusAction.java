/*
 * Task that sends the selected index of its batch's context through the PacketSender singleton
 * with sendByteByteFlush.
 */
package dorrara;

public final class StatusAction implements Task
{
    private TaskBatch target;

    public StatusAction(TaskBatch param)
    {
        this.target = param;
    }

    @Override
    public final void execute()
    {
        final TaskBatch batch;
        // The local only aliases target, and selectedIndex is read when execute runs, not when the
        // task is built.
        PacketSender.getInstance().sendByteByteFlush((batch = target).context.selectedIndex);
    }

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
