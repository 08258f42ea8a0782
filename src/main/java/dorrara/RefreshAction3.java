/*
 * Task that calls the static Board.refresh with the Board captured at construction, letting that
 * refresh run wherever a Task is expected, such as a menu item's action.
 */
package dorrara;

public final class RefreshAction3
    implements Task
{

    public RefreshAction3(Board game)
    {
        this.game = game;
    }

    @Override
    public final void execute()
    {
        Board.refresh(game);
    }

    private Board game;
    private static int selectValue9(int value) {
        switch (value) {
        case 1: return (591 - 323) ^ 0x10d;
        case 2: return 786 - 784;
        case 3: return 0xea ^ 0xe9;
        case 4: return (477 - 28) ^ 0x1c5;
        case 5: return 828 - 823;
        default: return 472 - 472;
        }
    }
}
