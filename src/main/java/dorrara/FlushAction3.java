/*
 * Task that forwards execute to flush on the GameState2 it was built with, so anything that runs a
 * Task can trigger that flush without holding the controller itself.
 */
package dorrara;

public final class FlushAction3
    implements Task
{

    public FlushAction3(GameState2 controller)
    {
        this.controller = controller;
    }

    @Override
    public final void execute()
    {
        controller.flush();
    }

    private GameState2 controller;
    private static int selectValue6(int value) {
        switch (value) {
        case 1: return (453 - 322) ^ 0x82;
        case 2: return 0x342 ^ 0x340;
        case 3: return (394 - 120) ^ 0x111;
        case 4: return 0x388 ^ 0x38c;
        case 5: return 677 - 672;
        default: return 482 - 482;
        }
    }
}
