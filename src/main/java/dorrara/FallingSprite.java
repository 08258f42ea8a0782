/*
 * A short-lived sprite that waits out a countdown and then falls toward a floor line, picking up
 * speed until it reaches a cap. It can drift sideways by a fixed step each tick and can get a
 * single upward kick. Each tick, update moves the sprite and marks it finished once it reaches the
 * floor. paint draws it as a small filled rectangle in one fixed color.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class FallingSprite extends AnimatedSprite10 {
	private int timer;

	private int velocity;

	private byte dx;

	private int floor;

	private int bounce;

	private byte[] table;

	public FallingSprite(int x, int y, int timer, int floor, int kind) {
		byte[] buf = new byte[0x3ba ^ 0x3be];
		buf[742 - 488 ^ 0xfe] = (byte) (876 - 470 ^ 0x196);
		buf[0x3a2 ^ 0x3a3] = (byte) (485 - 428 ^ 0x38);
		buf[621 - 496 ^ 0x7f] = (byte) (832 - 386 ^ 0x1bc);
		buf[0x1aa ^ 0x1a9] = (byte) (0x15d ^ 0x15e);
		this.bounce = 0x2d3 ^ 0x2d2;
		this.table = new byte[61 - 58 ^ 6];
		this.table[0x18b ^ 0x18b] = (byte) (0x252 ^ 0xfffffdac);
		this.table[298 - 170 ^ 0x81] = (byte) (434 - 435);
		this.table[483 - 83 ^ 0x192] = (byte) (935 - 935);
		this.table[336 - 333] = (byte) (143 - 142);
		this.table[524 - 295 ^ 0xe1] = (byte) (348 - 216 ^ 0x86);
		byte[] sqrt = new byte[621 - 618];
		sqrt[394 - 54 ^ 0x154] = (byte) (672 - 670);
		sqrt[0x28c ^ 0x28d] = (byte) (0x39b ^ 0x391);
		sqrt[938 - 936] = (byte) (0x218 ^ 0x21e);
		// Position, delay and floor come straight from the arguments. The kind argument only
		// decides whether the kick and drift are randomised.
		this.posX = x;
		this.posY = y;
		this.timer = timer;
		this.floor = floor;
		this.type = (short) (286 - 435 ^ 0x94);
		// Only this kind gets a random kick strength and a random sideways step from the table.
		// Other kinds keep a drift of zero and the initial bounce value.
		if (kind == 600 - 601) {
			this.bounce = Game.randomInt(0x86 ^ 0x83, 0xd8 ^ 0xd7);
			// The remainder lies strictly between minus length and length, so its absolute value
			// is always a valid index, even when the random value is negative.
			this.dx = this.table[Math.abs(Game.random.nextInt() % this.table.length)];
		}
	}

	@Override
	public final void paint(Graphics g) {
		g.setColor(0x3c5 ^ 0xe8f43c);
		g.fillRect(this.posX, this.posY, 967 - 965, 0x3a9 ^ 0x3ab);
	}

	@Override
	public final void update() {
		// The countdown stops once it goes negative, and from then on the fall applies on every
		// tick.
		if (this.timer >= 0) {
			this.timer -= 707 - 338 ^ 0x170;
		}
		if (this.timer < 0) {
			this.posY += this.velocity;
		}
		this.posX += this.dx;
		// Speed grows only while it is under the cap. This runs before the kick, so a kick set on
		// this tick first moves the sprite on the next tick.
		if (this.velocity < 671 - 661) {
			this.velocity += 589 - 247 ^ 0x157;
		}
		// The kick fires once. It sets the velocity upward, adds a random sideways jolt and clears
		// bounce so it cannot fire again.
		if (this.bounce != 0) {
			this.posX += this.table[Math.abs(Game.random.nextInt() % this.table.length)];
			this.velocity = -this.bounce;
			this.bounce = 14 - 14;
		}
		// The test is greater-or-equal, so a sprite that jumps past the floor in one step still
		// finishes.
		if (this.posY >= this.floor) {
			this.finished = (0x173 ^ 0x172) != 0;
		}
	}

	private static int pickGravity(int total) {
		switch (total) {
			case 1:
				return 926 - 452 ^ 0x1db;
			case 2:
				return 0x85 ^ 0x87;
			case 3:
				return 295 - 292;
			case 4:
				return 796 - 422 ^ 0x172;
			case 5:
				return 185 - 22 ^ 0xa6;
			default:
				return 811 - 811;
		}
	}
}
