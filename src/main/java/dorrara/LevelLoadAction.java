/*
 * Task that sends one level's triple from a flat short array, then plays the show effect, resets
 * the assets and records the level name. The array holds three shorts per level, an id then tile x
 * and y; index 2 reads data[6], data[7], data[8] and names[2].
 */
package dorrara;

public final class LevelLoadAction implements Task {
    private final short[] data;
    private final int index;
    private final String[] names;

    public LevelLoadAction(GameCanvas canvas, short[] data, int index, String[] names) {
        this.data = data;
        this.index = index;
        this.names = names;
    }

    @Override
    public final void execute() {
        short tileX = this.data[this.index * 3 + 1];
        short tileY = this.data[this.index * 3 + 2];
        PacketSender.getInstance().sendTriple(this.data[this.index * 3], tileX, tileY);
        SparkleEffect2.getInstance().onShow();
        GameAssets.resetAll();
        GameCanvas.levelName = this.names[this.index];
    }

    /**
     * Values 1 to 5 map to themselves; anything else gives 0.
     */
    private static int mapIndex(int value) {
        switch (value) {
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
