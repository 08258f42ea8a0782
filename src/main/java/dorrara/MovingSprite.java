package dorrara;

/* MovingSprite: a base class for Sprites with move/jump behavior
 */

public abstract class MovingSprite extends Creature {
	
	// speed: selects the lifetime of kind 4 sprites
	public short speed;
	public boolean paused = false;
	// templateId: the template (item or unit) the dropped thing is drawn and named by
	public short templateId;
	
	private int state;
	private short targetX, targetY;
	// delay: offset accumulated from accel while moving
	public short delay;
	private short accel;
	private static short baseStep = 6;
	
	private long startTime;
	
	@Override
	public final void setSpeed(short _speed) {
		speed = _speed;
		startTime = System.currentTimeMillis();
	}
	
	public final void setTarget(short x, short y) {
		targetX = x;
		targetY = y;
		state = 2;
		delay = (short) 0;
		accel = baseStep;
	}
	
	public final void initPosition(short x, short y, short toX, short toY) {
		idX = x;
		idY = y;
		targetX = toX;
		targetY = toY;
		state = 1;
		delay = (short) 0;
		accel = baseStep;
		startTime = System.currentTimeMillis();
	}
	
	@Override
	public final void setPosition(short x, short y) {
		idX = x;
		// make it a little bit fun: Y is randomized
		idY = (short) (y - 4 + Game.random.nextInt() % 8);
	}
	
	@Override
	public final void update() {
		long currentTime = System.currentTimeMillis();
		
		if(kind == 3 || kind == 6) {
			// Lifetimes count from startTime, which setSpeed and initPosition reset but setTarget
			// does not.
			if(currentTime - startTime > 25000L) {
				removed = true;
			}
		}
		if(kind == 4) {
				int timeLimit = speed >= 10 ? 60000 : 15000;
				if(currentTime - startTime > timeLimit) {
					removed = true;
				}
			}
		if(state == 1 || state == 2) {
			// Each update closes a quarter of the remaining gap. For example, moving from 0 toward
			// 100 gives 25, then 43.
			idX += (short) ((targetX - idX) >> 2);
			idY += (short) ((targetY - idY) >> 2);
			// accel runs from 6 down to -6, so delay goes 6, 11, 15, 18, 20, 21, 21, 20, 18, 15,
			// 11, 6, 0 and then stays 0. The stop check below can pass only from the 13th update
			// on.
			if(accel >= -baseStep) {
				delay += accel;
				--accel;
			}
			if(GameCanvas.abs(idX - targetX) < 4 || GameCanvas.abs(idY - targetY) < 4) {
				if(delay <= 1) {
					//the sprite has stopped here
					idX = targetX;
					idY = targetY;
					delay = (short) 0;
					accel = (short) 0;
					if(state == 2) {
						// state 2 ends by removing the sprite
						removed = true;
					}
					state = 0;
				}
			}
		}
	}
	
	@Override
	public boolean isHidden() {
		return true;
	}
	
	@Override
	public boolean isMoving() {
		return true;
	}
	
	/* maps 1..5 to themselves, anything else to 0 */
	private static int decodeState(int s) {
		switch(s) {
		case 1: return 1;
		case 2: return 2;
		case 3: return 3;
		case 4: return 4;
		case 5: return 5;
		default: return 0;
		}
	}

	/** The text shown for the thing on the map (its name). */
	public String getLabel() {
		return getName();
	}
}
