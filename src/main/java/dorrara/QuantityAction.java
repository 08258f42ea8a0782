/*
 * A Task that reads a typed amount from the game's input field and, if it fits the palette's
 * remaining room, sends it for this index over the board's network and refreshes the view.
 */
package dorrara;

public final class QuantityAction
        implements Task
{
    private final int index ;

    /**
     * The board argument is accepted but not stored.
     */
    public QuantityAction(Board optionsStack, int index) {
        this.index = index ;
    }

    @Override
    public final void execute() {
        try {
            int amount = Integer.parseInt(Game.input.field
                    .getText());
            // Allowed values run from 1 to max - used; with max 10 and used 7, only 1 to 3 are
            // sent.
            if (amount <= 0
                    || amount > UnitController.palettes[index].max
                    - UnitController.palettes[index].used) {
                return;
            }
            Game.board.network.sendConditionalShort((short) index, 1,
                    amount);
            Game.refreshView();
        } catch (Exception e) {
            return;
        }
    }

    private static int constantFor(int i) {
        switch (i) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
