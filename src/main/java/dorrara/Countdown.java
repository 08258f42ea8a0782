/*
 * A sprite that animates while a wall-clock deadline set by start is pending, and marks itself
 * finished once that deadline has passed.
 */
package dorrara;

public final class Countdown extends AnimatedSprite10 {
	private int duration = -1;
	public long deadline = 0L;

	public Countdown(int type, int x, int y) {
		super(type, x, y);
		this.deadline = 0L;
	}

	public final void start(int duration) {
		this.duration = duration;
		this.deadline = System.currentTimeMillis() + this.duration * 1000;
		// update only finishes the sprite once the clock is strictly past the deadline, so a zero
		// or negative duration is marked finished here instead.
		if(this.duration <= 0) {
			this.finished = true;
		}

	}

	public final boolean isExpired() {
		// True only for types 20, 22 to 25 and 27. The deadline is not consulted.
		return this.type != 20 && this.type != 22 && this.type != 23 && this.type != 24 && this.type != 25 && this.type != 27 ? false : true;
	}

	@Override
	public final void update() {
		if(Game.tick % 2 == 0) {
			this.frame = (this.frame + 1) % AnimatedSprite10.frames[this.type].length;
		}

		if(System.currentTimeMillis() > this.deadline) {
			this.finished = true;
		}

	}

	public final void setPosition(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	private static int stepCode(int code) {
		switch(code) {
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
