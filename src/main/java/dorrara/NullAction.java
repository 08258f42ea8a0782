/*
 * Task with an empty execute; the GameState2 passed to the constructor is ignored, so running it
 * changes no state.
 */
package dorrara;

public final class NullAction
    implements Task
{

    public NullAction(GameState2 view)
    {
    }

    @Override
    public final void execute()
    {
    }
    private static int selectValue4(int value) {
        switch (value) {
        case 1: return 16 - 15;
        case 2: return (396 - 359) ^ 0x27;
        case 3: return 720 - 717;
        case 4: return (245 ^ 0xf1);
        case 5: return (389 - 24) ^ 0x168;
        default: return 161 - 161;
        }
    }
}
