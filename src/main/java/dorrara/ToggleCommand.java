/*
 * A Task that toggles the controller's panel. If panelVisible is set, it clears the flag and
 * updates the soft keys. Otherwise it shows iScr and resets the controller, and this branch does
 * not set panelVisible itself.
 */
package dorrara;

public final class ToggleCommand implements Task
{

    public ToggleCommand(MenuScreen2 controller)
    {
        controller_ = controller;
    }

    public final void execute()
    {
        if (controller_.panelVisible)
        {
            controller_.panelVisible = false;
            controller_.updateSoftKeys();
        } else
        {
            // iScr is shown before reset runs on the controller.
            controller_.iScr.onShow();
            controller_.reset();
        }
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
