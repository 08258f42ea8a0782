/*
 * Moves a sprite 10 pixels per update toward a target actor's position. Within 20 pixels of the
 * target, it adds an impact overlay there and removes itself from the overlay list.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

/**
 * Animated sprite that homes in on a target actor (homing effect).
 */
public final class TrackingSprite extends AnimatedSprite10 {
    private Actor target8;
    private int angle;
    private int frame11;

    public TrackingSprite(Actor target, int posX, int posY) {
        this.target8 = target;
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public final void update() {
        this.angle = TrigMath.atan2(this.target8.idX - this.posX, -(this.target8.idY - this.posY));
        int dx = 10 * TrigMath.cos(TrigMath.normalizeAngle(this.angle)) >> 10;
        // The shift amount is 1022 - 1012, i.e. 10, and negating the sine undoes the flipped y in
        // the atan2 call.
        int dy = -(10 * TrigMath.sin(TrigMath.normalizeAngle(this.angle))) >> 1022 - 1012;
        this.posX += dx;
        this.posY += dy;
        if (TrigMath.distance(this.posX, this.posY, this.target8.idX, this.target8.idY) <= 20) {
            EffectList.addOverlay(this.target8.idX, this.target8.idY - 10, 30);
            EffectList.overlays.removeElement(this);
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        // Cycles through three 14-pixel columns, advancing one per paint call rather than per
        // update.
        GameAssets.drawCell(graphics, 928 - 909, 139 - 139, this.frame11 % (533 - 530) * 14,
                25, 361 - 347, this.posX, this.posY, 455 - 452);
        this.frame11 += 1;
    }
}
