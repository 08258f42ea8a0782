package dorrara;

/**
 * The skill tables: per class the skill in each quick slot, the skills' names, costs and the texts
 * the skill screens show, and the behaviour a scripted monster runs.
 *
 * They hold what the callers read, sized by the callers' indexes (5 classes, 16 skills, 10 levels).
 */
public final class SkillTable {
    /** Per class, per quick slot (slot - 4): the skill id cast from it, -1 for none. */
    public static byte[][] skillIds = new byte[5][16];
    /** Per class, per quick slot (slot - 4): 1 when the skill is cast on the target, else on the caster. */
    public static byte[][] targetFlags = new byte[5][16];
    /** Per class, per skill: the skill's name. */
    public static String[][] names = new String[5][16];
    /** Per skill, per level: the note on what the next level gives. */
    public static String[][] levelNotes = new String[16][10];
    /** Per class, per skill, per level: the bonus text. */
    public static String[][][] bonusText = new String[5][16][10];
    /** Per extra row, per level: the extra effect text. */
    public static String[][] extraText = new String[16][10];
    /** Per level step, per mail piece (tile 43..57): the piece's name. */
    public static String[][] mail = new String[10][15];
    /** Per skill, per level: the mana a cast costs. */
    public static int[][] manaCosts = new int[16][10];
    /** Per skill, per level: the money the next upgrade costs. */
    public static int[][] upgradeCosts = new int[16][10];
    /** Per skill, per level: the skill's value (damage, heal, bonus...). */
    public static int[][] values = new int[16][10];
    /** Per skill: its range in map cells. */
    public static int[] ranges = new int[16];

    /** The mana a cast of the skill at this level costs. */
    public static int manaCost(int skill, int level) {
        return manaCosts[skill][level];
    }

    /** The money the upgrade of the skill from this level costs. */
    public static int getCost(int skill, int level) {
        return upgradeCosts[skill][level];
    }

    /** The skill's value at this level, as shown. */
    public static String valueText(int skill, int level) {
        return String.valueOf(values[skill][level]);
    }

    /** The skill's level, as shown. */
    public static String levelText(byte skill, int level) {
        return String.valueOf(level);
    }

    /** The skill's range, as shown. */
    public static String rangeText(byte skill) {
        return String.valueOf(ranges[skill]);
    }

    /** The behaviour a monster runs while it acts for its owner (kind 8): it adds the owner's effect at its spot. */
    public static SpriteLogic lookup(int kind, int variant) {
        return new EntityRenderer();
    }

    /** The behaviour of a monster that walks a route (set by setPath). */
    public static SpriteLogic create() {
        return new RouteTracker();
    }
}
