/*
 * Moving pickup sprite that resolves everything from templateId. Category 6 looks the id up as a
 * monster and any other category as an item. paint and getName branch on the same test, so the
 * image and the name come from the same record.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ItemSprite3 extends MovingSprite
{ 
	@Override
    public final void paint(final Graphics g)
    {
    	if(category == 6)
        {
			GameConfig monster = GameAssets.findMonster(templateId);
			GameAssets.drawPanel(g, monster.spawnX, idX, idY - delay);
        }
        else
        {
        	final int type = templateId;
			StatusData item = GameAssets.findItem((short)type);
            // Item icons are sprite ids offset by 5500, so iconId 3 draws sprite 5503; the sprite
            // is raised by delay pixels, as in the monster branch.
            SpriteStore.drawSprite(g, (short)(5500 + item.iconId), idX, idY - delay);
        }
    }

	@Override
    public final String getName()
    {
    	if(category == 6)
        {
        	GameConfig m = GameAssets.findMonster(templateId);
        	return m.playerName;
        }
        else
        {
        	final int type = templateId;
			StatusData item = GameAssets.findItem((short)type);
            return item.label;
        }
    }

	@Override
    public final boolean isMoving()
    {
        return true;
    }

    private static int indexOrZero(int i)
    {
    	switch(i)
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
