/*
 * Task that runs the action attached to the Board's refreshItem and then hides the dialog;
 * refreshItem and its action must be set before execute runs.
 */
package dorrara;

public final class ResumeAction2
    implements Task
{

    public ResumeAction2(Board game)
    {
        this.game = game;
    }

    @Override
    public final void execute()
    {
        game.refreshItem.action.execute();
        Game.hideDialog();
    }

    private Board game;
    private static int selectConstant(int value) {
        switch (value) {
        case 1: return 48 ^ 0x31;
        case 2: return 208 ^ 0xd2;
        case 3: return (149 - 38) ^ 0x6c;
        case 4: return 661 - 657;
        case 5: return (604 - 222) ^ 0x17b;
        default: return 691 - 691;
        }
    }
}
