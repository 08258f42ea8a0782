package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * AnimatedSprite10 for "Sparkle" effect.
 */
public final class SparkleEffect extends AnimatedSprite10 {
    private int curX; // current x position
    private int curY; // current y position
    private int speed; // step added to x and y each tick
    private boolean finished3;

    /**
     * Creates a sparkle that starts at a random offset around the given position.
     * 
     * @param posX target x position
     * @param posY target y position
     */
    public SparkleEffect(int posX, int posY, Actor actor, Vector frame)
    {
        new Vector();
        type = 2;
        this.posX = posX;
        this.posY = posY;

        for (int i = 0; i < 20; i++)
        {
            byte offsetX = (byte)(20 - TrigMath.random(40));
            byte offsetY = (byte)(20 - TrigMath.random(40));
            curX = posX + offsetX;
            curY = posY + offsetY;
        }
    }

    /**
     * Increase speed of sparkle until it matches the position x/y.
     */
    @Override
    public final void update()
    {
        if (curX < posX)
        {
            curX += speed;
        }
        if (curX >= posX)
        {
            curX -= speed;
        }
        if (curY < posY)
        {
            curY += speed;
        }
        if (curY > posY)
        {
            curY -= speed;
        }
        speed += 1;

        if (Math.abs(posX - curX) <= 5
                && Math.abs(posY - curY) <= 5)
        {
            finished3 = true;
            speed = 0;
            EffectList.overlays.removeElement(this);
        }
    }

    @Override
    public final void paint(Graphics g)
    {
        for (int i = 0; i < 5; i++)
        {
            if (!finished3)
            {
                g.drawRegion(Sprite.effectImage, 0, 7, 7, 7, 0, curX, curY, 0);
                g.drawRegion(Sprite.effectImage, 0, 14, 7, 7, 0, curX + 7 - TrigMath.random(15),
                        curY + 7 - TrigMath.random(15), 0);
            }
        }
    }

    private final static int mapCase(int in) {
        switch (in) {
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
        }
        return 0;
    }
    
}
