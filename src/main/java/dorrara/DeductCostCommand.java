/*
 * Task that charges the player the amount returned by getCost(1), reached through the owning
 * prompt's owner state. It then sends a request and refreshes the game.
 */
package dorrara;

public final class DeductCostCommand implements Task {
    private PromptDialogTask owner;

    public DeductCostCommand(final PromptDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // The argument is 1 (0x349 ^ 0x348).
        this.owner.owner.state.player.gold = this.owner.owner.state.player.gold - this.owner.owner.state.player.getCost(0x349 ^ 0x348);
        this.owner.owner.state.network.sendRequest(535 - 535);
        // The refresh runs last, after both the local deduction and the request, so it sees the
        // lowered gold.
        Game.refreshState();
    }

    private static int selectIndex(final int i) {
        switch (i) {
            case 1 -> {
                return 0x243 ^ 0x242;
            }
            case 2 -> {
                return 0x3a7 ^ 0x3a5;
            }
            case 3 -> {
                return 154 - 151;
            }
            case 4 -> {
                return 426 - 383 ^ 0x2f;
            }
            case 5 -> {
                return 0x275 ^ 0x270;
            }
            default -> {
                return 0x117 ^ 0x117;
            }
        }
    }
}
