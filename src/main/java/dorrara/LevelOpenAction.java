/*
 * Enters the level whose info GameAssets loads for the stored id, placing the canvas hero in it
 * with the constant 36 ^ 464 = 500.
 */
package dorrara;

public final class LevelOpenAction implements Task {
    private GameCanvas core;
    private final int levelId;

    public LevelOpenAction(GameCanvas core, int levelId) {
        this.core = core;
        this.levelId = levelId;
    }

    @Override
    public final void execute() {
        GameCanvas.enterLevel(this.core.hero, GameAssets.loadLevelInfo(this.levelId), 199 - 163 ^ 0x1D0);
    }
}
