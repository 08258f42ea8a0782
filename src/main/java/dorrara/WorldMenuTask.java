package dorrara;

/** The world's right soft key: opens the world's menu. */
public final class WorldMenuTask implements Task {
    private final GameCanvas world;

    public WorldMenuTask(GameCanvas world) {
        this.world = world;
    }

    @Override
    public final void execute() {
        this.world.openWorldMenu();
    }
}
