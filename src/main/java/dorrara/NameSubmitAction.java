/*
 * If the current screen's layout holds non-empty text, refreshes the game, sends that text under
 * the id at a fixed index of an id array, and resets the grid view's content.
 */
package dorrara;

public final class NameSubmitAction implements Action {
    private PlaybackTask task;
    private final short[] ids;
    private final int index;

    public NameSubmitAction(final PlaybackTask task, final short[] ids, final int index) {
        super();
        this.task = task;
        this.ids = ids;
        this.index = index;
    }

    @Override
    public final void perform() {
        // Empty text does nothing: there is no refresh, no send and no reset.
        if (!Game.screen.layout.getText().equals("")) {
            Game.refresh();
            // The text is read again after Game.refresh(), so the value sent is the layout text as
            // it stands after the refresh. The index must lie within ids.
            this.task.owner.network.sendText(this.ids[this.index], Game.screen.layout.getText());
            GridView.getInstance().view.content.reset();
        }
    }
    
    // Returns n for 1..5, otherwise 0.
    private static int boundedValue(final int n) {
        switch (n) {
            default: {
                return 0x169 ^ 0x169;
            }
            case 1: {
                return 0x1de ^ 0x1df;
            }
            case 2: {
                return 0x36f ^ 0x36d;
            }
            case 3: {
                return 0x1e7 ^ 0x1e4;
            }
            case 4: {
                return 494 - 398 ^ 0x64;
            }
            case 5: {
                return 690 - 685;
            }
        }
    }
}
