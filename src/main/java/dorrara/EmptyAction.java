/*
 * Task whose execute does nothing, usable wherever a Task is required but no effect is wanted; the
 * InitCommand passed in is ignored.
 */
package dorrara;

public final class EmptyAction
    implements Task
{

    public EmptyAction(InitCommand command)
    {
    }

    @Override
    public final void execute()
    {
    }
    private static int selectValue10(int value) {
        switch (value) {
        case 1: return 607 - 606;
        case 2: return (134 - 46) ^ 0x5a;
        case 3: return (805 - 374) ^ 0x1ac;
        case 4: return 153 - 149;
        case 5: return 652 - 647;
        default: return 399 - 399;
        }
    }
}
