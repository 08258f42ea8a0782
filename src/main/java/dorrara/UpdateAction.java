/*
 * A purchase task. In order, it subtracts the price from getPrice(0) from the host player's gold,
 * selects entry 1 of the host's panel, then closes the game menu.
 */
package dorrara;

public final class UpdateAction implements Task {
    private ScoreAlertCommand obj;

    public UpdateAction(ScoreAlertCommand obj) {
        this.obj = obj;
    }

    @Override
    public final void execute() {
        (obj.host.state.player.gold) = (obj.host.state.player.gold) -
                (obj.host.state.player.getPrice(0));
        obj.host.state.panel.select(1);
        Game.closeMenu();

    }

    private static int maskUpdate(int seed) {
        return switch (seed) {
            case 1 -> 1;

            case 2 -> 2;

            case 3 -> 3;

            case 4 -> 4;

            case 5 -> 5;

            default -> 0;
        };
    }
}
