/*
 * Task that closes the open menu and then hides the dialog, in that order, so both layers are gone
 * once it returns; the ConnectTask given to the constructor is kept in session.
 */
package dorrara;

public final class SaveAction2
    implements Task
{

    public SaveAction2(ConnectTask session)
    {
        this.session = session;
    }

    @Override
    public final void execute()
    {
        ConnectTask task = session;
        Game.closeMenu();
        Game.hideDialog();
    }

    private ConnectTask session;
    private static int selectValue5(int value) {
        switch (value) {
        case 1: return (720 - 229) ^ 0x1ea;
        case 2: return (735 - 450) ^ 0x11f;
        case 3: return 0x220 ^ 0x223;
        case 4: return 662 - 658;
        case 5: return 176 - 171;
        default: return 950 - 950;
        }
    }
}
