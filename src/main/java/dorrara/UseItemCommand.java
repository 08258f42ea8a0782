package dorrara;

// Menu command: sends action 1 for the targeted object, or runs the menu action when there is none.
public final class UseItemCommand implements Task {
    private GameState2 owner;

    public UseItemCommand(GameState2 owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        Sprite context = (Sprite)Game.canvas.findById(Game.canvas.targetId);
        if(context != null) {
            Game.canvas.handler.request(context.id, (byte)1);
        } else {
            this.owner.menuItem.task.execute();
        }
        Game.repaint();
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
