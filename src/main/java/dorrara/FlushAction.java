package dorrara;

public final class FlushAction implements GameTask {
    private RadarScreen obj;

    public FlushAction(RadarScreen obj) {
        this.obj = obj;
    }

    @Override
    public final void perform() {
        RadarScreen.setLocked(obj, true);
    }

    private static int maskFlush(int seed) {
        return switch (seed) {
            case 1 -> 1;

            case 2 -> 2;

            case 3 -> 3;

            case 4 -> 4;

            case 5 -> 5;

            default -> 0;
        };
    }
}
