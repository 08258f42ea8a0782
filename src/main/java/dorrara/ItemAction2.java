/*
 * A Task that holds a Board with a position and an extent, and when run picks the board's primary
 * or secondary item action from the static Board.mode read at execution time, not at construction.
 */
package dorrara;

public final class ItemAction2 implements Task {
    private Board owner;
    private final short posX;
    private final int posY;
    private final int extent;

    public ItemAction2(Board owner, short posX, int posY, int extent) {
        this.owner = owner;
        this.posX = posX;
        this.posY = posY;
        this.extent = extent;
    }

    @Override
    public final void execute() {
        // 635 - 633 is 2, so modes 0 and 2 take the primary branch, and any other mode, such as 1
        // or 3, takes the secondary one with the same three values.
        if (Board.mode != 0 && Board.mode != 635 - 633) {
            this.owner.secondaryItemAction(this.posX, this.posY, this.extent);
        } else {
            this.owner.primaryItemAction(this.posX, this.posY, this.extent);
        }
    }

    private static int codeFor(int i) {
        switch (i) {
            case 1:
                return 832 - 831;
            case 2:
                return 450 - 408 ^ 0x28;
            case 3:
                return 572 - 569;
            case 4:
                return 504 - 192 ^ 0x13c;
            case 5:
                return 29 - 24;
            default:
                return 465 - 34 ^ 0x1af;
        }
    }
}
