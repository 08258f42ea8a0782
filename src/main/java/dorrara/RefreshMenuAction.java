/*
 * Task that rebuilds the command menu from the owner's current selection. An item of kind 0 gets
 * the start button, kinds 2 and 3 get the select button, and any other kind installs an empty
 * command list.
 */
package dorrara;

import java.util.Vector;

public final class RefreshMenuAction implements Task
{
    private MenuScreen5 owner;

    public RefreshMenuAction(MenuScreen5 param)
    {
        this.owner = param;
    }

    @Override
    public final void execute()
    {
        final Vector vector = new Vector();
    
        // When there are no items, setCommands is never reached, so the previous command menu
        // stays in place.
        if (owner.items.size() > 0)
        {
            // The index from getSelectedIndex must lie within items, or elementAt throws.
            final MenuItem6 item = (MenuItem6)owner.items.elementAt(MenuScreen5.getSelectedIndex(owner));
            if (item.kind == 0)
            {
                vector.addElement(owner.startButton);
            }
            else if (item.kind == 2 || item.kind == 3)
            {
                vector.addElement(owner.selectButton);
            }
    
            Game.commandMenu.setCommands(vector, 0);
        }
    }

    private static int mapArg(int value)
    {
        switch (value)
        {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
