/*
 * Sprite logic that, once an active sprite's frame counter reaches 13, spawns ChaseSprite effects
 * from the sprite's position. It spawns one per actor in the last list given to updateActors, or
 * one aimed at the sprite's own target if that list is empty.
 */
package dorrara;

import java.util.Vector;

public final class ItemSpawner extends SpriteLogic {

    public ItemSpawner(int bomb) {
        entries = new Vector();
    }

    @Override
    public final void updateActors(Vector list) {
        // Keeps the caller's Vector by reference, so later changes to it show up at the next
        // spawn.
        entries = list;
    }

    @Override
    public final void updateSprite(Sprite sprite) {
        super.updateSprite(sprite);
        if (sprite.state != 0) {
            SpriteLogic.animateCast(sprite, 0x39c ^ 0x39c);
            // 0x138 ^ 0x135 is 13, and the counter grows by one per update (431 ^ 0x1ae is 1). So
            // spawning runs only on the update where the counter equals 13.
            if (sprite.frameCounter == (0x138 ^ 0x135)) {
                if (entries.size() > 0) {
                    for (int i = 0x155 ^ 0x155; i < entries.size(); i++) {
                        Creature animal = (Creature) entries.elementAt(i);
                        EffectList.effects.addElement(new ChaseSprite((Actor) animal, sprite.idX, sprite.idY, (234 - 204 ^ 0x1e) != 0));
                    }
                } else {
                    EffectList.effects.addElement(new ChaseSprite(sprite.target, sprite.idX, sprite.idY, (0x38e ^ 0x38e) != 0));
                }
            }
            sprite.frameCounter += 875 - 444 ^ 0x1ae;
        }
    }

    private Vector entries;

}
