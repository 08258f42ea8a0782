/*
 * A task that, when executed, calls GameCanvas.requestResources with 0, true and a one-byte array
 * holding 7.
 */
package dorrara;

public final class ResourceInitTask implements Task {
    private GameCanvas scene;

    public ResourceInitTask(GameCanvas scene) {
        this.scene = scene;
    }

    @Override
    public final void execute() {
        // A new array is built on each execute, so no two calls share it.
        byte[] buf = new byte[1];
        buf[0] = 7;
        GameCanvas.requestResources(0, true, buf);
    }

    // Maps 1..5 onto themselves and anything else onto 0.
    private static int normalizeIndex(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
