/*
 * Task that resets the captured Board and then hides the current dialog; the reset runs first, so
 * the board is already reset when the dialog goes away.
 */
package dorrara;

public final class ResetAction3
    implements Task
{

    public ResetAction3(Board game)
    {
        this.game = game;
    }

    @Override
    public final void execute()
    {
        game.reset();
        Game.hideDialog();
    }

    private Board game;
    private static int selectValue12(int value) {
        switch (value) {
        case 1: return (171 - 88) ^ 0x52;
        case 2: return 63 - 61;
        case 3: return 682 - 679;
        case 4: return 0x1b7 ^ 0x1b3;
        case 5: return (538 - 474) ^ 0x45;
        default: return 794 - 794;
        }
    }
}
