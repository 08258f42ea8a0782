package dorrara;

/** Runs on the loader thread once the map is loaded: the player stands at its place and the world shows. */
public final class MapEntered implements Task {
    private final int x;
    private final int y;

    public MapEntered(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final void execute() {
        Game.world.player.idX = (short) this.x;
        Game.world.player.idY = (short) this.y;
        SparkleEffect2.getInstance().setSource(-1, 0, 0);
        Game.closeMenu();
        Game.world.start();
        Game.world.onShow();
        Game.world.rightItem = Game.world.worldMenuKey();
        Game.world.effectSource = GameCanvas.mapId;
        SpriteStore.getInstance().load();
        new ResourceInitTask(Game.world).execute();
        new LevelOpenAction(Game.world, GameCanvas.mapId).execute();
    }
}
