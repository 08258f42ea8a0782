/*
 * Sprite logic that fires effects at a stored list of targets. Sprites spawn one effect per target
 * at frame 10 and, with auto-collect on, add an item drop overlay at frame 14, while monsters
 * spawn effects on every update. The list is replaced wholesale by updateActors or refreshActors.
 * The drop type from the constructor is passed to every spawned effect.
 */
package dorrara;

import java.util.Vector;

public final class RenderLayer extends SpriteLogic
{
    private Vector items = new Vector();
    /**
     * Starts false, and the constructor always overwrites it.
     */
    private boolean autoCollect = (true ^ true) ? true : false;
    private byte dropType;

    public RenderLayer(byte unused, boolean autoCollect, byte dropType)
    {
        this.autoCollect = autoCollect;
        this.dropType = dropType;
    }

    @Override
    public final void updateActors(Vector effects)
    {
        this.items = effects;
    }

    @Override
    public final void refreshActors(Vector entries)
    {
        this.items = entries;
    }

    @Override
    public final void updateSprite(Sprite sprite)
    {
        super.updateSprite(sprite);
        // Status 0 stops right after the base update, so the frame counter does not advance
        // either.
        if (sprite.status == 0)
        {
            return;
        }

        SpriteLogic.prepare(sprite);

        // At frame 10 an effect is spawned toward every target
        if (sprite.frame == 10)
        {
            int i = 0;
            while (i < this.items.size())
            {
                GameCanvas.spawnEffect(0, sprite,
                    (Actor) this.items.elementAt(i), sprite.idX, sprite.idY
                        - 15, sprite.effectId, sprite.effectLevel, this.dropType);
                ++i;
            }
        }

        // With no targets the drop falls back to a one-element list holding the sprite's own
        // target.
        if (this.autoCollect && (sprite.frame == 14))
        {
            if (this.items.size() > 0)
            {
                ItemDropEffect drop = new ItemDropEffect(this.items, sprite);
                EffectList.overlays.addElement(drop);
            }
            else
            {
                Vector everyone = new Vector();
                everyone.addElement(sprite.target);
                ItemDropEffect drop = new ItemDropEffect(everyone, sprite);
                EffectList.overlays.addElement(drop);
            }
        }

        // Frames advance by one per call, so the frame 10 and frame 14 steps each fire once as the
        // counter passes them.
        ++sprite.frame;
    }

    @Override
    public final void updateMonster(Monster monster)
    {
        // A null or empty list falls back to one effect aimed at the monster's owner, starting 15
        // above the monster.
        if ((this.items != null)
                && (this.items.size() > 0))
        {
            int i = 0;
            while (i < this.items.size())
            {
                // Monster effects pass 0 for effect id and level, where sprites pass their own.
                GameCanvas.spawnEffect(0, monster,
                   (Actor) this.items.elementAt(i), monster.idX, monster.idY
                        - 15, 0, (byte) 0, this.dropType);
                ++i;
            }
        }
        else
        {
            GameCanvas.spawnEffect(0, monster,
                monster.owner, monster.idX, monster.idY - 15,
                0, (byte) 0, this.dropType);
        }

        monster.timer += 1;
    }

    private static int mapValue(int index)
    {
        switch (index)
        {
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
