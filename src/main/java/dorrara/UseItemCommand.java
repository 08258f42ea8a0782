package dorrara;

// Menu command: sends action 1 for the targeted object, or runs the menu action when there is none.
public final class UseItemCommand implements Task {
    private GameState2 owner;

    public UseItemCommand(GameState2 owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        Sprite context = (Sprite)Game.world.findObject(Game.world.focusedId);
        if(context != null) {
            Game.world.controller.interact(context.id, (byte)1);
        } else {
            this.owner.menuItem.action.execute();
        }
        Game.canvas.repaint();
    }

    private static int switchValue (int j) {
        switch (j) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
