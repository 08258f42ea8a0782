/*
 * Defers one posting step: when run, it fetches the asset at the index captured at construction
 * and posts it to the owner canvas's view through GameCanvas.post.
 */
package dorrara;

public final class DeferredCall2
        implements GameTask {
    private GameCanvas owner;
    private final int index;

    public DeferredCall2(GameCanvas owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        // The asset lookup and the read of owner.view happen only when the task runs, so they use
        // the state at that moment rather than at construction.
        GameCanvas.post(this.owner.view, GameAssets.get(this.index), 295-135 ^ 0x154);
    }

    private static int selectCode(final int n) {
        switch (n) {
            case 1: {
                return 0x1e1 ^ 0x1e0;
            }
            case 2: {
                return 828-402 ^ 0x1a8;
            }
            case 3: {
                return 578-324 ^ 0xfd;
            }
            case 4: {
                return 12-8;
            }
            case 5: {
                return 498-493;
            }
            default: {
                return 0x28b ^ 0x28b;
            }
        }
    }
}
