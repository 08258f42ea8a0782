/*
 * A task that holds one GameCanvas and, when executed, calls refresh on it.
 */
package dorrara;

public final class RefreshAction implements Task {
    private GameCanvas obj;

    public RefreshAction(GameCanvas obj) {
        this.obj = obj;
    }

    @Override
    public final void execute() {
        this.obj.refresh();
    }

    private static int maskRefresh(int seed) {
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
