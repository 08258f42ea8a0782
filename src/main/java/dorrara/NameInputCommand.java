/*
 * Takes the text from Game.inputDialog and, when it is non-empty, sends it through PacketSender,
 * puts it into the controller's menu text panel and refreshes the display. It then resets that
 * panel's textX to 0 and textDirection to 1.
 */
package dorrara;

public final class NameInputCommand implements Task
{
    public NameInputCommand(MenuInit controller)
    {
        controller_ = controller;
    }

    public final void execute()
    {
        String s;
        // Empty input does nothing, so nothing is sent and the panel keeps its text.
        if (!(s = Game.inputDialog.layout.getText()).equals(""))
        {
            PacketSender.getInstance().sendUTFFlush(s);
            TextPanel.setText(controller_.menu.menu, s);
            Game.refresh();
            // textX and textDirection are reset only after the new text is set.
            controller_.menu.menu.textX = 0;
            controller_.menu.menu.textDirection = 1;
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

    private MenuInit controller_;
}
