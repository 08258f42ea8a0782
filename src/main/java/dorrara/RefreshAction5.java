/*
 * A Task that calls refresh on the GameState2 passed to its constructor when it is executed.
 */
package dorrara;

public final class RefreshAction5 implements Task {
    private GameState2 target;

    @Override
    public final void execute() {
        this.target.refresh();
    }

    public RefreshAction5(GameState2 target) {
        this.target = target;
    }
}
