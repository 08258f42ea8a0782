/*
 * Animated shot that follows a Missile path and leaves a trail. Each update copies the path
 * position and places a head point and a mid point on opposite sides of the travel direction; the
 * sideways distance swings back and forth, and both points are stored as trail points. paint ages
 * and draws those points, then draws the shot frames at head and mid, plus two more for a homing
 * type 5 shot. When the path finishes, the shot adds an impact effect and removes itself from
 * EffectList.overlays. It also resets the owner's speed and shows its labels.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Projectile3 extends AnimatedSprite10
{
	private Missile path;
	/**
	 * Signed sideways offset used for head and mid; starts at 7 and moves by 3 each update.
	 */
	private int speed = 0x7;
    /**
     * Step sign for speed, flipped once the magnitude of speed exceeds 9.
     */
    private int direction = -1;
    private int headX;
    private int headY;
    private int midX;
    private int midY;
    /**
     * Position from the previous update; the travel angle is measured from here to the new
     * position.
     */
    private int lastX;
    private int lastY;
    private int tailX;
    private int tailY;
    private int endX;
    private int endY;
    /**
     * Trail of CellState points: update appends them, and paint ages, draws and removes them.
     */
    private Vector points;
    /**
     * Two optional texts shown 15 above the shot when the path finishes; null entries are skipped.
     */
    public String[] labels;
    /**
     * Set to the target in both constructor branches; its speed is reset when the shot finishes.
     */
    private Actor owner;
    /**
     * Adds the two extra ±135 degree points, but only for type 5.
     */
    public boolean homing;
    
    public Projectile3(int startX, int startY, Actor source, Actor target, byte projType)
    {
    	points = new Vector();
    	type = projType;
        owner = target;
    	path = new Missile();
		lastX = startX;
		lastY = startY;
        // Type 5 starts from the target's position rather than startX/startY and shifts the target
        // 200 in y. The path starts at the old spot with the target's kind and is turned 45 back.
        // Other types use the source's kind and turn 180.
        if(projType == 5)
        {
        	lastX = target.idX;
            lastY = target.idY;
            
			target.idX = (short)lastX;
            target.idY = (short)(lastY - 200);
            owner = target;
			path.launch(projType, lastX, lastY, target.kind, target);
            int angle = TrigMath.atan2(lastX - posX, -(lastY - posY));
            path.setAngle(TrigMath.normalizeAngle(angle - 45));
        }
        else
        {
        	path.launch(projType, startX, startY, source.kind, target);
            int angle = TrigMath.atan2(startX - posX, -(startY - posY));
            path.setAngle(TrigMath.normalizeAngle(angle - 180));
        }
        labels = new String[2];
    }

    @Override
    public final void update()
    {
    	if(path != null)
        {
        	path.update();
            // Type 4 impacts use effect 30 and other types 28; type 5 adds no effect.
            if(path.finished)
            {
            	if(type != 5)
                {
                	EffectList.addEffect(path.x, path.y, type == 4 ? 30 : 28);
                }
                EffectList.overlays.removeElement(this);
                owner.resetSpeed();
                if(labels[0] != null)
                {
                	Game.scene.addFloatingText(labels[0], 0, posX, posY - 15, 1, -2);
                }
                if(labels[1] != null)
                {
                	Game.scene.addFloatingText(labels[1], 0, posX, posY - 15, 2, -2);
                }
            } else
            {
                    posX = path.x;
                    posY = path.y;
                    // The y difference is negated here and the sine terms below are negated too,
                    // so angle and offsets use the same sign convention.
                    int angle = TrigMath.atan2(lastX - posX, -(lastY - posY));
                    // Head offset is 90 degrees to one side; the product of speed and cos or sin
                    // is shifted right by 10, e.g. 7 * 512 = 3584 >> 10 = 3 pixels.
                    int angle0 = TrigMath.normalizeAngle(angle + 90);
                    int xSpeed = speed * TrigMath.cos(angle0);
                    xSpeed = xSpeed >> 10;
                    int ySpeed = speed * TrigMath.sin(angle0);
                    ySpeed = -ySpeed;
                    ySpeed = ySpeed >> 10;
                    headX = posX + xSpeed;
                    headY = posY + ySpeed;
                    // Mid uses the opposite 90 degree side, so head and mid straddle the path.
                    int angle90 = TrigMath.normalizeAngle(angle - 90);
                    xSpeed = speed * TrigMath.cos(angle90);
                    xSpeed = xSpeed >> 10;
                    ySpeed = speed * TrigMath.sin(angle90);
                    ySpeed = -ySpeed;
                    ySpeed = ySpeed >> 10;
                    midX = posX + xSpeed;
                    midY = posY + ySpeed;
                    // Homing type 5 adds points at +135 and -135 degrees, each moved +10 in x and
                    // -10 in y.
                    if(type == 5 && homing)
                    {
                    	int angle135 = TrigMath.normalizeAngle(angle + 135);
                        xSpeed = speed * TrigMath.cos(angle135);
                        xSpeed = xSpeed >> 10;
                        ySpeed = speed * TrigMath.sin(angle135);
                        ySpeed = -ySpeed;
                        ySpeed = ySpeed >> 10;
                        tailX = posX + xSpeed + 10;
                        tailY = posY + ySpeed - 10;
                        int angleMinus135 = TrigMath.normalizeAngle(angle - 135);
                        xSpeed = speed * TrigMath.cos(angleMinus135);
                        xSpeed = xSpeed >> 10;
                        ySpeed = speed * TrigMath.sin(angleMinus135);
                        ySpeed = -ySpeed;
                        ySpeed = ySpeed >> 10;
                        endX = posX + xSpeed + 10;
                        endY = posY + ySpeed - 10;
                    } 
                    // Starting from 7, speed runs 7, 4, 1, -2, -5, -8, -11, flips direction,
                    // climbs back to 10 and flips again, so the points swing across the path
                    // between -11 and 10.
                    speed += direction * 3;
                    if(TrigMath.abs(speed) > 9)
                    {
                    	direction = -direction;
                    }
                    CellState proj = new CellState(headX, headY, 0);
                    points.addElement(proj);
                    CellState proj0 = new CellState(midX, midY, 0);
                    points.addElement(proj0);
                    if(type == 5 && homing)
                    {
                    	CellState proj1 = new CellState(tailX, tailY, 0);
						points.addElement(proj1);
                        CellState proj2 = new CellState(endX, endY, 0);
                        points.addElement(proj2);
                    } 
                    // Saved only after the points so the next update measures the angle along this
                    // step.
                    lastX = posX;
                    lastY = posY;
            }
        }
    }

    @Override
    public final void paint(Graphics g)
    {
    	// Type 4 draws 11-pixel cells from id 29 at y (17 - flags) * 11 and drops a point once
    	// flags reaches 18. Other types use id 8 with 10-pixel cells at y flags * 10 and drop at
    	// 10.
    	if(type == 4)
        {
            for(int i = 0; i < points.size(); i++)
            {
            	CellState p = (CellState)points.elementAt(i);
                GameAssets.drawCell(g, 29, 0, (17 - p.flags) * 11, 11, 11, p.row, p.column, 3);
                p.flags++;
                if(p.flags >= 18)
                {
                	points.removeElement(p);
                }
            }
        }
        else
        {
        	for(int i = 0; i < points.size(); i++)
            {
            	CellState p = (CellState)points.elementAt(i);
                GameAssets.drawCell(g, 8, 0, p.flags * 10, 10, 10, p.row, p.column, 3);
                p.flags++;
                if(p.flags >= 10)
                {
                	points.removeElement(p);
                }
            } 
        }
        // The body is drawn only while the path runs; type 5 checks its own tile image but draws
        // its frames from tile image 3.
        if(GameAssets.getTileImage(type) != null && !path.finished)
        {
        	if(type == 5)
            {
            	Image frame = GameAssets.getTileImage(3);
                if(frame != null)
                {
                	// drawRegion takes the 24x24 frame at row path.offsetX, applies path.offsetY
                	// as the transform and centres it on each point with anchor 3 (HCENTER |
                	// VCENTER).
                	g.drawRegion(frame, 0, path.offsetX * 24, 24, 24, path.offsetY, headX, headY, 3);
                    g.drawRegion(frame, 0, path.offsetX * 24, 24, 24, path.offsetY, midX, midY, 3);
                    if(homing)
                    {
                    	g.drawRegion(frame, 0, path.offsetX * 24, 24, 24, path.offsetY, tailX, tailY, 3);
						g.drawRegion(frame, 0, path.offsetX * 24, 24, 24, path.offsetY, endX, endY, 3);
                    }
                }
            }
            else
            {
            	Image frame = GameAssets.getTileImage(type);
                if(frame != null)
                {
                	g.drawRegion(frame, 0, path.offsetX * 24, 24, 24, path.offsetY, headX, headY, 3);
                    g.drawRegion(frame, 0, path.offsetX * 24, 24, 24, path.offsetY, midX, midY, 3);
                }
            }
        }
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

    /** Set to draw the shot mirrored. */
    public boolean mirror;
}
