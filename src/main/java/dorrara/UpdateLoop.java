/*
 * Runs in the background and, every 500 ms, checks request fields that other code writes. Each
 * pending load is carried out through GameAssets, TileMap2 or the midlet, and its slot is then
 * cleared. A level load goes through schedule, which stores an id, a follow-up task and raw data;
 * the loop loads the level and then runs that task. Within one pass, requests are handled in a
 * fixed order, so several set together finish in the same wake-up.
 */
package dorrara;

public final class UpdateLoop implements Runnable {
    private int pendingX;
    private int pendingY;
    public int pendingCol;
    public int pendingRow;
    public int pendingValue;
    public int pendingSize;
    private int pendingId;
    public int pendingMode;
    private Task task;
    public boolean soundPending;
    /** True while a map is being loaded. */
    public boolean busy;
    private byte[] data;

    public UpdateLoop() {
        super();
        this.pendingX = -1;
        this.pendingY = -1;
        this.pendingCol = -1;
        this.pendingRow = -1;
        this.pendingValue = -1;
        this.pendingSize = -1;
        this.pendingId = -1;
        this.pendingMode = -1;
        this.soundPending = false;
        this.data = null;
    }

    /**
     * Stores the request for the loop's next pass and resets TileMap2 right away, on the caller's
     * thread.
     */
    public final void schedule(final int pendingId, final Task task, final byte[] data) {
        this.pendingId = pendingId;
        this.task = task;
        this.data = data;
        TileMap2.reset();
    }

    @Override
    public final void run() {
        // -1 marks a request slot as empty.
        while (true) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Both coordinates must be set; if only one is, the request stays pending.
            if (this.pendingX != -1 && this.pendingY != -1) {
                GameAssets.loadLevel(this.pendingX, this.pendingY);
                this.pendingX = -1;
                this.pendingY = -1;
            }
            if (this.pendingCol != -1 && this.pendingRow != -1) {
                GameAssets.loadMapCell(this.pendingCol, this.pendingRow, this.pendingValue);
                this.pendingCol = -1;
                this.pendingRow = -1;
            }
            // Any exception while loading cell images is dropped and the request is still cleared,
            // so it is not retried.
            if (this.pendingSize != -1) {
                try {
                    GameAssets.loadCellImages(this.pendingSize);
                } catch (Exception ex) {
                }
                this.pendingSize = -1;
            }
            if (this.pendingId != -1) {
                // The id is copied and its slot cleared before loading begins. busy then stays
                // true across both the level load and the follow-up task.
                final int pendingId = this.pendingId;
                this.pendingId = -1;
                this.busy = true;
                TileMap2.loadLevel(pendingId, this.data);
                this.task.execute();
                this.busy = false;
                this.data = null;
            }
            if (this.pendingMode != -1) {
                GameAssets.loadTile(this.pendingMode);
                this.pendingMode = -1;
            }
            if (this.soundPending) {
                AppMidlet.instance.initialize();
                this.soundPending = false;
            }
        }
    }

    private static int codeForCase(final int n) {
        return switch (n) {
            case 5 -> 5;
            case 4 -> 4;
            case 3 -> 3;
            case 2 -> 2;
            case 1 -> 1;
            default -> 0;
        };
    }
}
