package dorrara;

/**
 * The templates of the template-driven monsters (UnitSprite2): the same table as GameAssets.actors, filled by
 * the server's reply to op 100/0 for each type a monster asks for.
 */
public final class MonsterTemplates {
    /** The template of each monster type, or null until the server has sent it (the array of GameAssets.actors). */
    public static final SpriteFrame[] templates = GameAssets.actors;

    private MonsterTemplates() {
    }

    /** A random number from min to max. */
    public static int randomRange(int min, int max) {
        return GameAssets.randomInt(min, max);
    }
}
