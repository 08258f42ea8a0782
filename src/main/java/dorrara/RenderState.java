package dorrara;

/** The page of the character's look from the main menu: the class and the parts the character wears. */
public final class RenderState {
    private static RenderState instance;

    public static RenderState getInstance() {
        return instance == null ? instance = new RenderState() : instance;
    }

    /** Shows the look of the world's player in the info screen. */
    public void open(GameCanvas world) {
        UnitController p = world.player;
        Game.infoScreen.onShow();
        Game.infoScreen.content = p.name + " " + p.classId + " " + p.head + " " + p.body + " " + p.leg;
        Game.infoScreen.refresh();
    }
}
