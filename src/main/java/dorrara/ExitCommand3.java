/*
 * A Task whose execute calls openItem on the MenuScreen2 it was constructed with.
 */
package dorrara;

public final class ExitCommand3 implements Task
{

    public ExitCommand3(MenuScreen2 mainMenuScreen)
    {
        controller_ = mainMenuScreen;
    }

    public final void execute()
    {
        controller_.openItem();
    }

    /**
     * Returns 1 to 5 unchanged and 0 otherwise.
     */
    private static int decodeIndex(int i)
    {
        switch (i)
        {
            case 1: // '\001'
                return 1;

            case 2: // '\002'
                return 2;

            case 3: // '\003'
                return 3;

            case 4: // '\004'
                return 4;

            case 5: // '\005'
                return 5;
        }
        return 0;
    }

    private MenuScreen2 controller_;
}
