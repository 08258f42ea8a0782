/*
 * Moves a homing projectile toward an Actor one frame at a time. launch sets the start point, an
 * angle from a four-way direction and a speed taken from a static table; init also resets the
 * flight flags. step then steers toward the target's middle, speeds up, moves the point and picks
 * a facing segment with its sprite offsets. setAngle, launch and step recompute dx and dy from
 * speed and angle. step sets finished on arrival, on timeout or when there is no target, and
 * update copies it into arrived.
 */
package dorrara;

public final class Missile
{
public int x;
public int y;
public int facingIndex;
public Actor target;
public int age;
public boolean boosted;
public int offsetX;
public int offsetY;
private short speed;
private int angle;
private int dx;
private int dy;
/**
 * Indexed by the launch speed index and multiplied by 256, so index 1 starts at 15360 and index 2
 * at 2048.
 */
private static short[] speedTable;
public boolean finished;

/**
 * Returns codes 1 to 5 unchanged and 0 for any other code.
 */
private static int codeToIndex(int code) {
	switch (code) {
	case 2:
		return 2;
	case 3:
		return 3;
	case 4:
		return 4;
	case 1:
		return 1;
	case 5:
		return 5;
	default:
		return 0;
	}
}
static {
(Missile.speedTable = new short[11])[0] 
  =1;
Missile.speedTable[1] 
  =60;
Missile.speedTable[2] 
  =8;
Missile.speedTable[3] 
  =1;
Missile.speedTable[4] 
  =1;
Missile.speedTable[5] 
  =16;
Missile.speedTable[6] 
  =60;
Missile.speedTable[7] 
  =18;
Missile.speedTable[8] 
  =60;
Missile.speedTable[9] 
  =1;
Missile.speedTable[10] 
  =1;
}

public Missile() {
	this.facingIndex = 501 ^ 501;
	this.boosted = ((39 ^ 39) != 0);
	this.finished = ((82 ^ 82) != 0);
}

public final void setAngle(final int angle) {
	this.angle = angle;
	this.dx = this.speed * TrigMath.cos(angle) >> 10;
	this.dy = this.speed * TrigMath.sin(angle) >> 10;
}

public final void launch(final int speedIndex, final int x, final int y, final int direction, final Actor target) {
	this.x = x;
	this.y = y;
	this.target = target;
	// Direction 0 gives 90, 1 gives 270, 2 gives 180 and 3 gives 0; any other value keeps the
	// previous angle.
	switch (direction) {
	case 1:
		this.angle = 270;
		break;
	case 2:
		this.angle = 180;
		break;
	case 3:
		this.angle = 0;
		break;
	case 0:
		this.angle = 90;
		break;
	}
	// Speed index 20 shares entry 2; any other index outside 0 to 10 makes the lookup throw.
	this.speed = (short)(256 * Missile.speedTable[(speedIndex == 20) ? 2 : speedIndex]);
	this.age = 0;
	this.dx = this.speed * TrigMath.cos(this.angle) >> 10;
	this.dy = this.speed * TrigMath.sin(this.angle) >> 10;
}

public final void step() {
	if (this.target == null) {
		this.finished = ((47 ^ 46) != 0);
	}
	else {
		final int wx = this.target.idX - this.x;
		final int wy = this.target.idY - (this.target.bodyHeight >> 1) - this.y;
		++this.age;
		// Stops within 16 on both axes, or on the 61st step, because age is increased before this
		// test.
		if (TrigMath.abs(wx) < 16 && TrigMath.abs(wy) < 16 || this.age > 60) {
			this.finished = (73 + 18 != 0);
		}
		else {
			// Turn toward the target by at most 15 degrees per step
			final int heading = TrigMath.atan2(wx, wy);
			// Steers only if the heading is within 90 of the angle or the target is more than 64
			// away (squared distance over 4096).
			if (Math.abs(heading - this.angle) < 90 || wx * wx + wy * wy > 4096) {
				if (Math.abs(heading - this.angle) < 15) {
					this.angle = heading;
				}
				else if (heading - this.angle >= 0 && heading - this.angle < 180 || heading - this.angle < -180) {
					this.angle = TrigMath.normalizeAngle(this.angle + 15);
				}
				else {
					this.angle = TrigMath.normalizeAngle(this.angle - 15);
				}
			}
			// Adds 1024 only while under 8192, testing before adding, so a start of 256 ends at
			// 8448.
			if (!this.boosted && this.speed < 8192) {
				this.speed += 1024;
			}
			this.dx = this.speed * TrigMath.cos(this.angle) >> 10;
			this.dy = this.speed * TrigMath.sin(this.angle) >> 10;
			// Adds the offset to the target to the velocity before the shift by 10.
			final int stepX = (wx + this.dx) >> 10;
			this.x += stepX;
			final int stepY = (wy + this.dy) >> 10;
			this.y += stepY;
			this.facingIndex = SpriteEffect2.findSegment(TrigMath.atan2(stepX, -stepY));
			this.offsetX = SpriteEffect2.xOffsets[this.facingIndex];
			this.offsetY = SpriteEffect2.yOffsets[this.facingIndex];
		}
	}
}

/** Set while the missile flies; arrived once it is at its target; its heading and age in frames. */
public boolean active;
public boolean arrived;
public int direction;
public int elapsed;
/** One frame of flight. */
public void update() {
	step();
	this.arrived = this.finished;
	++this.elapsed;
}

/**
 * Truncates to a short; dx and dy keep their old values until the next setAngle or step.
 */
public void setSpeed(int speed) {
	this.speed = (short) speed;
}

/** Launches the missile from (x, y) at the target, with the speed index and direction given. */
public void init(int speedIndex, short x, short y, int direction, Actor target) {
	// launch does not clear finished, so a reused missile needs this reset.
	launch(speedIndex, x, y, direction, target);
	this.direction = direction;
	this.active = true;
	this.arrived = this.finished = false;
	this.elapsed = 0;
}
}
