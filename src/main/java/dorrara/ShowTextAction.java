/*
 * A Task that sends a byte index and the chosen entry's first value over the canvas's network. It
 * then restarts the sparkle effect at the canvas's effect source, resets GameAssets, and shows the
 * matching text as the canvas message.
 */
package dorrara;

public final class ShowTextAction implements Task {
    private GameCanvas owner;
    private final int index;
    private final short[] values;
    private final int offset;
    private final String[] texts;

    public ShowTextAction(GameCanvas window, int index, short[] values, int offset, String[] texts) {
        this.owner = window;
        this.index = index;
        this.values = values;
        this.offset = offset;
        this.texts = texts;
    }

    @Override
    public final void execute() {
        // values holds three shorts per entry, so entry offset starts at offset * 3; offset 2
        // reads values[6] and texts[2].
        this.owner.network.sendByteShort((byte) index, this.values[this.offset * 3]);
        SparkleEffect2.getInstance().onShow();
        SparkleEffect2.getInstance().setSource(this.owner.effectSource, 0, 0);
        GameAssets.resetAll();
        GameCanvas.message = this.texts[this.offset];
    }

    private static int constantFor(int i) {
        switch (i) {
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
