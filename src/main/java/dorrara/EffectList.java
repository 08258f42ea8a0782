/*
 * Shared lists of AnimatedSprite10 objects, held as effects, overlays, particles and additives,
 * each a Vector. Callers add sprites through the static add methods. They call updateAll once per
 * tick to advance each sprite and drop those that report finished, and drawAll to paint the rest.
 * Painting goes in insertion order, so later additions are painted over earlier ones.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EffectList
extends Vector {
    public static EffectList effects = new EffectList();
    public static EffectList overlays = new EffectList();

    public final void updateAll() {
        // Walks backwards so removeElementAt(i) only shifts elements already visited; sprites
        // appended during an update land past i and are first updated on the next call; null
        // entries are skipped.
        for (int i = this.size() - (0x326 ^ 0x327); i >= 0; --i) {
            AnimatedSprite10 sprite;
            if ((sprite = (AnimatedSprite10)this.elementAt(i)) == null) continue;
            sprite.update();
            if (!sprite.finished) continue;
            this.removeElementAt(i);
        }
    }

    public final void drawAll(Graphics graphics) {
        for (int i = 827 - 827; i < this.size(); ++i) {
            AnimatedSprite10 sprite;
            if ((sprite = (AnimatedSprite10)this.elementAt(i)) == null) continue;
            sprite.paint(graphics);
        }
    }

    public static void addOverlay(int x, int y, int type) {
        overlays.addElement(new AnimatedSprite10(x, y, type));
    }

    public static void addOverlay(AnimatedSprite10 sprite) {
        overlays.addElement(sprite);
    }

    public static void addEffect(int x, int y, int type) {
        effects.addElement(new AnimatedSprite10(x, y, type));
    }

    public static void addEffect(AnimatedSprite10 sprite) {
        effects.addElement(sprite);
    }

    /**
     * Returns 1 to 5 for those indices (0x3da ^ 0x3db = 1; 377 - 225 = 152 and 152 ^ 0x9b = 3) and
     * 0 for any other.
     */
    private static int indexToCode(int index) {
        switch (index) {
            case 1: {
                return 0x3da ^ 0x3db;
            }
            case 2: {
                return 885 - 883;
            }
            case 3: {
                return 377 - 225 ^ 0x9b;
            }
            case 4: {
                return 150 - 146;
            }
            case 5: {
                return 769 - 764;
            }
        }
        return 0x366 ^ 0x366;
    }

    // The particle layers
    /** The particles that fly over the map, and the effects drawn additively over everything. */
    public static EffectList particles = new EffectList();
    public static EffectList additives = new EffectList();

    /** Plays an effect of this type at (x, y). */
    public static void spawn(int x, int y, int type) {
        // Same as addEffect, so the sprite goes into the effects list.
        addEffect(x, y, type);
    }

    /** A spark of this type over the map at (x, y). */
    public static void addSpark(int x, int y, int type) {
        // Same as addOverlay, so the spark goes into the overlays list, not into particles.
        addOverlay(x, y, type);
    }
}
