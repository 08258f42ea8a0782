package dorrara;

/**
 * ItemUseTask — Selected action event handler for an item
 */
public final class ItemUseTask implements Task {

    private Board board;
    private final GameItem item;

    public ItemUseTask(Board board, GameItem item) {
        this.board = board;
        this.item = item;
    }

    @Override
    public final void execute() {
        // First selection: mark the item and send the request
        if (!item.hasSkills) {
            item.hasSkills = true;
            PacketSender.getInstance().sendBytePair(item.cost, Game.board.player.coins);
        } // Already marked: show its description
        else {
            // Draw the description at the cursor column
            int drawColumn = board.cursor % board.columns;
            int textPosition = 18;
            int drawX = drawColumn * textPosition - Board.gridOffset;
            int drawY = board.rowY;

            String description = item.getDescription(false);
            Board.drawItem(board, description, drawX, drawY);

        }
    }

    private static int mapCode(int i) {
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
