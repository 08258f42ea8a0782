package dorrara;

/**
 * The random numbers of the creatures' moves, drawn from the game's generator.
 */
public final class RandomUtil {

    /** A number from 0 to n - 1. */
    public static int nextInt(int n) {
        return (Game.random.nextInt() & 0x7fffffff) % n;
    }

    /** A number from -(n - 1) to n - 1. */
    public static int nextSigned(int n) {
        return Game.random.nextInt() % n;
    }

    /** A number from min to max. */
    public static int range(int min, int max) {
        return min + nextInt(max - min + 1);
    }
}
