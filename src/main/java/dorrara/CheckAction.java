/*
 * Task that advances the controller through GameState2.proceed only when a current GameState2
 * exists and is linked, meaning its linkedId is not -1 or its linkedIndex is at least 0.
 */
package dorrara;

public final class CheckAction
    implements Task
{

    public CheckAction(GameState2 controller)
    {
        this.controller = controller;
    }

    @Override
    public final void execute()
    {
        // Both hex constants evaluate to -1.
        if(GameState2.current != null && (GameState2.current.linkedId != (479 ^ 0xfffffe20) || GameState2.current.linkedIndex > (43 ^ 0xffffffd4)))
            GameState2.proceed(controller);
    }

    private GameState2 controller;
    private static int selectValue7(int value) {
        switch (value) {
        case 1: return 644 ^ 0x285;
        case 2: return (184 - 107) ^ 0x4f;
        case 3: return 560 - 557;
        case 4: return (520 - 387) ^ 0x81;
        case 5: return (636 - 462) ^ 0xab;
        default: return (428 - 16) ^ 0x19c;
        }
    }
}
