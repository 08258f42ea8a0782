/*
 * Sprite logic that steps an active sprite through a frame sequence and fires homing missiles on
 * one frame. updateActors replaces the target list. On each updateSprite call, the frame number
 * picks a pose and step. At frame 9 a missile goes into the shared additive effect list for every
 * target, or a single one at the sprite's anchor when there are none. Frame 16 deactivates the
 * sprite.
 */
package dorrara;

import java.util.Vector;

public final class ItemUpdater extends SpriteLogic
{

    public ItemUpdater()
    {
        // Starts empty, so frame 9 aims at the anchor until a target list is supplied.
        items = new Vector();
    }

    @Override
    public final void updateActors(Vector vector)
    {
        // Keeps the caller's vector itself, so later changes to it change which targets get
        // missiles.
        items = vector;
    }

    @Override
    public final void updateSprite(Sprite sprite)
    {
        super.updateSprite(sprite);
        // Inactive sprites are left alone and their frame does not advance.
        if(sprite.active != 0)
        {
            // Frames below 10 use pose 4 step 4, frames 10-11 use pose 4 step 5, frames 12-13 use
            // pose 5 step 6, and frames 14-15 use pose 5 step 7.
            if(sprite.frame == 16)
            {
                sprite.active = 0;
                sprite.frame = 0;
                sprite.step = 0;
            } else
            if(sprite.frame >= 14 && sprite.frame < 16)
            {
                sprite.pose = 5;
                sprite.step = 7;
            } else
            if(sprite.frame == 13 || sprite.frame == 12)
            {
                sprite.pose = 5;
                sprite.step = 6;
            } else
            if(sprite.frame == 11 || sprite.frame == 10)
            {
                sprite.pose = 4;
                sprite.step = 5;
            } else
            {
                sprite.pose = 4;
                sprite.step = 4;
            }
            // Missiles are launched on frame 9, at every target or at the anchor
            if(sprite.frame == 9)
            {
                if(items.size() > 0)
                {
                    for(int i = 0; i < items.size(); i++)
                    {
                        // Every element must be a Creature, or the cast throws ClassCastException.
                        Creature monster = (Creature)items.elementAt(i);
                        HomingMissile shuriken = new HomingMissile(monster.idX, monster.idY, sprite.effectType);
                        EffectList.additives.addElement(shuriken);
                    }

                } else
                {
                    HomingMissile shuriken1 = new HomingMissile(sprite.anchor.idX, sprite.anchor.idY, sprite.effectType);
                    EffectList.additives.addElement(shuriken1);
                }
            }
            sprite.frame += 1;
        }
    }

    @Override
    public final void updateMonster(Monster monster)
    {
    }

	private static int lookupConst(int value) {
        switch (value) {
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

    private Vector items;
}
