/*
 * When executed, passes the board given at construction to Board.back.
 */
package dorrara;

public final class BackAction implements Task {
    public BackAction(Board board) {
        this.game = board;
    }

    @Override
    public final void execute() {
        Board.back(this.game);
    }
    
    private Board game;
}
