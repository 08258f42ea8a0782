/*
 * When run, asks the game screen's handler to select the data entry at the owning board view's
 * selected index.
 */
package dorrara;

public final class MobSyncTask implements Task {
    private BoardView owner;

    public MobSyncTask(BoardView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Passes the entry's id with mode 0; an out-of-range selectedIndex makes elementAt throw.
        GameScreen.instance.handler.select(((DataEntry) GameData.entries.elementAt(owner.selectedIndex)).id, (byte) (785 - 403 ^ 0x17e));
    }

    /**
     * Returns the index for 1..5 and 0 otherwise.
     */
    private static int getOffset(int index) {
        switch (index) {
            case 1:
                return 591 - 221 ^ 0x173;
            case 2:
                return 474 - 204 ^ 0x10c;
            case 3:
                return 0x3aa ^ 0x3a9;
            case 4:
                return 903 - 458 ^ 0x1b9;
            case 5:
                return 80 - 75;
            default:
                return 0x223 ^ 0x223;
        }
    }
}
