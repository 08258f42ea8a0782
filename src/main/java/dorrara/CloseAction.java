package dorrara;

public final class CloseAction implements Task {
    private GameState2 obj;

    public CloseAction(GameState2 obj) {
        this.obj = obj;
    }

    @Override
    public final void execute() {
        GameState2.close(this.obj);

    }

    private static int maskClose(int seed) {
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
