/*
 * A Task that resets its GridScreen and then calls onShow on that screen's overlay, in that order.
 */
package dorrara;

public final class SceneRefresher implements Task {
    private GridScreen scene;

    public SceneRefresher(GridScreen scene) {
        this.scene = scene;
    }

    @Override
    public final void execute() {
        this.scene.reset();
        this.scene.overlay.onShow();
    }

    /**
     * Returns 1 through 5 unchanged and 0 otherwise.
     */
    private static int mapIndex(int index) {
        switch (index) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
