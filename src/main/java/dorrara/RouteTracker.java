/*
 * A SpriteLogic that keeps the last vector passed to updateActors and, on each updateSprite,
 * drives running sprites through a phase sequence. Each phase picks a mode and a delay, phase 9
 * spawns overlay effects, and phase 16 stops the sprite. Monster updates are ignored.
 */
package dorrara;

import java.util.Vector;

public final class RouteTracker extends SpriteLogic {

    /**
     * Holds the vector reference passed to updateActors, and updateSprite reads its elements as
     * Creature.
     */
    private Vector route;

    public RouteTracker() {
        this.route = new Vector();
    }

    @Override
    public final void updateActors(Vector route) {
        this.route = route;
    }

    /**
     * Monsters get no handling here.
     */
    @Override
    public final void updateMonster(Monster monster) {}

    @Override
    public final void updateSprite(Sprite sprite) {
        // The base update runs before this class adjusts the phase, mode and delay.
        super.updateSprite(sprite);
        if (sprite.running != 0) {
            // At phase 16 the sprite stops: running becomes 0 (0x136 ^ 0x136), delay 0 and phase
            // 0. The increment below still runs, so phase ends at 1.
            if (sprite.phase == 16) {
                sprite.running = (byte) (0x00000136 ^ 0x00000136);
                sprite.phase = (short) 0;
                sprite.delay = (short) 0;
            } else if (sprite.phase >= 14 && sprite.phase < 16) {
                sprite.mode = (byte) 5;
                sprite.delay = (short) 7;
            } else if (sprite.phase != 13 && sprite.phase != 12) {
                if (sprite.phase != 11 && sprite.phase != 10) {
                    sprite.mode = (byte) 4;
                    sprite.delay = (short) 4;
                } else {
                    sprite.mode = (byte) 4;
                    sprite.delay = (short) 5;
                }
            } else {
                sprite.mode = (byte) 5;
                sprite.delay = (short) 6;
            }

            // At phase 9 one SpriteEffect is added per route entry, at that entry's idX and idY.
            // An empty route instead adds one effect at the sprite's anchor.
            if (sprite.phase == 9) {
                if (this.route.size() > 0) {
                    for (int i = 0; i < this.route.size(); ++i) {
                        Creature waypoint = (Creature) this.route.elementAt(i);
                        SpriteEffect effect = new SpriteEffect(waypoint.idX, waypoint.idY);
                        EffectList.overlays.addElement(effect);
                    }
                } else {
                    SpriteEffect effect = new SpriteEffect(sprite.anchor.idX, sprite.anchor.idY);
                    EffectList.overlays.addElement(effect);
                }
            }

            // The phase advances once per update while the sprite is running.
            sprite.phase += 1;
        }

    }

    /**
     * Both odd expressions evaluate to their case values, 1 and 2, so values 1 to 5 return
     * unchanged and all others return 0.
     */
    private static int mapIndex(int index) {
        switch (index) {
        case 1:
            return 3 - 2 & -1;
        case 2:
            return (0x00000006 ^ 0x00000001 ^ 0x00000006) - 0 + 1 + 0;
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
