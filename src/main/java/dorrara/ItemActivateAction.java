/*
 * A task that activates one item for its GameState2 owner and passes the stored index and param
 * through unchanged. A GameItem target is activated directly. Any other target is treated as a
 * RecordHeader, and its height is matched against UnitController's palettes to find a slot
 * position, which then selects the item.
 */
package dorrara;

public final class ItemActivateAction implements Task {
    private GameState2 owner;
    private final Object target;
    private final int index;
    private final int param;

    public ItemActivateAction(GameState2 owner, Object target, int index, int param) {
        this.owner = owner;
        this.target = target;
        this.index = index;
        this.param = param;
    }

    @Override
    public final void execute() {
        if (this.target instanceof GameItem) {
            // The owner's selectedIndex is read when the task runs, not when it is built.
            GameState2.activate(this.owner, (GameItem) this.target, this.owner.selectedIndex, this.index,
                    this.param);
        } else {
            // A target that is not a GameItem is cast to RecordHeader, so any other type throws
            // ClassCastException. If no palette height matches, nothing happens.
            int length = UnitController.palettes.length;
            for (int p = 0; p < length; ++p) {
                if (UnitController.palettes[p].height == ((RecordHeader) this.target).height) {
                    // The palette position p doubles as the owner's item slot. The early return
                    // means only the first palette with an equal height is used.
                    GameState2.activateItem(this.owner, GameState2.itemAt(this.owner, p), this.index,
                            this.param);
                    return;
                }
            }
        }
    }

    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }
}
