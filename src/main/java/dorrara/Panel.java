package dorrara;

/** The page of the character's standing from the main menu: level, life, mana, gold, gems, rank. */
public final class Panel {
    private static Panel instance;

    public static Panel getInstance() {
        return instance == null ? instance = new Panel() : instance;
    }

    /** Shows the figures of the world's player in the info screen. */
    public void open(GameCanvas world) {
        UnitController p = world.player;
        Game.infoScreen.onShow();
        Game.infoScreen.content = p.name + " " + p.level + " " + p.hp + "/" + p.maxHp + " " + p.mp + "/" + p.maxMp + " "
                + Game.formatNumber(p.gold) + " " + Game.formatNumber(p.gems) + Game.formatRank(p.rankPoints, p.rankLevel);
        Game.infoScreen.refresh();
    }
}
