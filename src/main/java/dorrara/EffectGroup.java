/*
 * Holds the state for one group of effects: three Vector lists, a target Actor, and kind, lifetime
 * and finished counters. mapIndex keeps codes 1 to 5 and turns any other value into 0.
 */
package dorrara;

import java.util.Vector;

public final class EffectGroup {

    public Vector pending;
    public Vector effects;
    public Vector sprites;
    public Actor target; // Target actor
    public int kind;
    public int lifetime;
    public int finished;

    private static int mapIndex(int encoded) {
        switch (encoded) {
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
