/*
 * Animates a group of actors by changing each one's hitWindow in a rise, hold and fall cycle, then
 * removes itself from EffectList.overlays. speed counts down from 12, so the first phase subtracts
 * 11 + 10 + … + 0 = 66. During the hold, effects spawn from target, and once elapsed passes 6,
 * step flips and speed climbs back to 11, adding 66 back.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemDropEffect extends AnimatedSprite10 {
	private Vector items;
	private Sprite target;
	private int speed = 12;
	private int step = 1;
	private int tick;
	private int elapsed;

	/**
	 * Monsters get state 3 and other Sprites get state 2 for the effect's duration; update sets
	 * both back to 0.
	 */
	public ItemDropEffect(final Vector items, final Sprite target) {
		this.items = items;
		this.speed = 12;
		this.target = target;
		for (int i = 0; i < this.items.size(); i++) {
			final Actor actor = (Actor) this.items.elementAt(i);
			if (actor instanceof Monster) {
				((Monster) actor).state = (byte) 3;
			} else if (actor instanceof Sprite) {
				((Sprite) actor).state = (byte) 2;
			}
		}
	}

	@Override
	public final void update() {
		++tick;
		if (elapsed > 6 && speed == 0) {
			step = -1;
		}
		// speed stops climbing at 11, which is where the fall phase ends.
		if (step == -1 && speed != 11) {
			speed += 1;
		}
		if (speed > 0 && step == 1) {
			--speed;
		}
		// Removal happens before the last adjustment below, so that final update still adds 11.
		if (step == -1 && speed == 11) {
			for (int i = 0; i < items.size(); i++) {
				final Actor actor = (Actor) items.elementAt(i);
				if (actor instanceof Monster) {
					((Monster) actor).state = (byte) 0;
				} else if (actor instanceof Sprite) {
					((Sprite) actor).state = (byte) 0;
				}
			}
			EffectList.overlays.removeElement(this);
		}
		for (int i = 0; i < items.size(); i++) {
			((Actor) items.elementAt(i)).hitWindow -= speed * step;
		}
		// While resting, spawn an effect every third tick for the first few rounds
		if (speed == 0 && step == 1 && tick % 3 == 0) {
			// Effects spawn on the first four hold rounds only, but elapsed keeps counting up to 7
			// to end the hold.
			if (elapsed <= 3) {
				for (int i = 0; i < items.size(); i++) {
					final Actor actor = (Actor) items.elementAt(i);
					GameCanvas.spawnEffect(0, target, actor, target.idX,
							target.idY - 15, target.direction, target.layer, 1);
				}
			}
			++elapsed;
		}
	}

	@Override
	public final void paint(final Graphics graphics) {
	}

	private static int indexToOffset(final int index) {
		switch (index) {
			case 1 :
				return 1;
			case 2 :
				return 2;
			case 3 :
				return 3;
			case 4 :
				return 4;
			case 5 :
				return 5;
			default :
				return 0;
		}
	}
};
