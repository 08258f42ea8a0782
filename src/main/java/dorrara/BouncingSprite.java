/*
 * Animates a sprite that waits a short random delay, then drifts sideways while falling under
 * capped gravity and rebounding each time it reaches a randomly offset ground line. The
 * constructor picks speed, rebound strength, ground line and delay, update advances the motion
 * each tick and sets finished once the rebound is spent, and paint draws image cell 60 centred on
 * the position.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BouncingSprite extends AnimatedSprite10 {
    private int speedX;
    private int speedY;
    private int bounce;
    private int groundY;
    private int delay4;

    public BouncingSprite(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.speedX = Game.randomRange(-1, 3);
        this.bounce = Game.randomRange(409 ^ 412, 491 - 241 ^ 240);
        this.groundY = this.posY + this.offsets[Math.abs(Game.rng.nextInt() % this.offsets.length)];
        this.delay4 = this.delays[TrigMath.abs(Game.rng.nextInt() % this.delays.length)];
    }

    @Override
    public final void paint(Graphics graphics) {
        Image flare;
        if ((flare = GameAssets.getCellImage(935 - 875)) != null) {
            // The anchor is 96 ^ 99 = 3, which in MIDP is HCENTER | VCENTER.
            graphics.drawImage(flare, this.posX, this.posY, 277 - 181 ^ 0x63);
        }
    }

    @Override
    public final void update() {
        if (this.delay4 >= 0) {
            --this.delay4;
        }
        if (this.delay4 < 0) {
            this.posX += this.speedX;
            this.posY += this.speedY;
            if (this.speedY < (0x150 ^ 0x15A)) {
                this.speedY += 2;
            }
            if (this.posY >= this.groundY) {
                this.speedY = -this.bounce;
                // Integer division: with a bounce of 9 the hits give speeds -9 then -3 while
                // bounce goes 9, 3, 1, so the sprite finishes after the second hit.
                this.bounce /= 3;
            }
            if (this.bounce <= (377 - 370 ^ 5)) {
                this.speedX = 0;
                this.finished = true;
            }
        }
    }

    /**
     * Instance initializers run before the constructor body despite appearing later, so the
     * constructor can index offsets and delays.
     */
    private int[] offsets = new int[]{-10, 12, 0};
    private int[] delays = new int[]{98 ^ 98, 75 ^ 74};
}
