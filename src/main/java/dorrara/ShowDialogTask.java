package dorrara;

import java.util.Vector;

/**
 * Shows the character's storage as a menu: each stored item is one entry, whose action takes the item back
 * into the bag (ReturnAction).
 */
public final class ShowDialogTask implements Task {
    private final GameState2 panel;

    public ShowDialogTask(GameState2 panel) {
        this.panel = panel;
    }

    public final void execute() {
        Vector menu = new Vector();
        for (int i = 0; i < Sprite.storage.size(); ++i) {
            menu.addElement(new MenuItem5("", new ReturnAction(this, (GameItem) Sprite.storage.elementAt(i))));
        }
        if (menu.size() > 0) {
            new ListUpdateTask(this.panel, menu).execute();
        }
    }
}
