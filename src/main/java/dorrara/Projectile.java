/*
 * Sprite that falls from a point right of and above its target, speeding up each frame, then sits
 * on the target playing a fade animation from its owner's image before removing itself. Landing
 * moves it from EffectList.overlays to EffectList.effects.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class Projectile extends AnimatedSprite10 {
	private EffectSpawner owner;
	private int targetX;
	private int targetY;
	private int angle = 0;
	private byte speed;
	private byte fade = 0;
	private boolean landed;

	public Projectile(EffectSpawner owner, int targetX, int targetY) {
		this.owner = owner;
		this.speed = 10;
		this.targetX = targetX;
		// Aim 10 pixels above the given point; the start is 50 to the right of and 150 above that
		// aim.
		this.targetY = targetY - 10;
		this.posX = targetX + 50;
		this.posY = this.targetY - 150;
		// Replaces the initial speed of 10 with a random value offset by 5.
		this.speed = (byte)(5 + GameAssets.randomInt(10));
		this.angle = TrigMath.atan2(this.targetX - this.posX, -(this.targetY - this.posY));
	}

	@Override
	public final void update() {
		if(!this.landed) {
			// The shift by 10 scales the TrigMath product down; y is negated to match the negated
			// y passed to atan2.
			int dx = this.speed * TrigMath.cos(this.angle) >> 10;
			int dy = -(this.speed * TrigMath.sin(this.angle)) >> 10;
			this.speed += 2;
			this.posX += dx;
			this.posY += dy;
			// Within 20 pixels counts as landed: y snaps to the target and the fade starts at 4.
			if(TrigMath.distance(this.posX, this.posY, this.targetX, this.targetY) <= 20) {
				this.posY = this.targetY;
				this.fade = 4;
				this.landed = true;
				EffectList.effects.addElement(this);
				EffectList.overlays.removeElement(this);
			}

		} else {
			this.fade += 1;
			// Fade counts up from 4 and the sprite is removed once it reaches 12; in flight fade
			// is 0, so paint uses row 0.
			if(this.fade >= 12) {
				EffectList.effects.removeElement(this);
			}

		}
	}

	@Override
	public final void paint(Graphics graphics) {
		// Frames are 13x15 pixels stacked vertically and chosen by fade/3; anchor 3 is
		// HCENTER|VCENTER, so the frame is centred on pos.
		graphics.drawRegion(this.owner.image, 0, 15 * (this.fade / 3), 13, 15, 0, this.posX, this.posY, 3);
	}

	private static int mapCode3(int code) {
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
