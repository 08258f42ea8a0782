package dorrara;

/** Left soft key of a shop: the amount of the item under the cursor to buy, then QuantityAction. */
public final class BuyAction implements Task {
    private final Board board;

    public BuyAction(Board board) {
        this.board = board;
    }

    @Override
    public final void execute() {
        Game.inputDialog.start("", new QuantityAction(this.board, this.board.selectedIndex), 1, 4, true);
        Game.dialog = Game.inputDialog;
    }
}
