/*
 * Animates a spark that drifts with halving velocity in action 5, calls Game.board.onMove with its
 * position at tick 5 and, once timer passes 7, removes itself from the board's overlays and clears
 * GameCanvas.activeSpark. setPhase starts a 20-tick shake that jitters the central mirrored pair
 * drawn by paint.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class SparkEffect extends Monster {
    /**
     * Shake offsets, recomputed every update and zero once life runs out.
     */
    private int offsetX4;
    private int offsetY4;
    /**
     * Ticks of shake left; set to 20 by setPhase.
     */
    private int life;

    @Override
    public final void update() {
        switch (this.action) {
            case 5:
                this.frame = (byte) 3;
                this.timer += 1;
                this.idX += this.velocityX;
                this.idY += this.velocityY;
                // Moving before halving gives a decaying drift: a velocity of 16 moves 16, 8, 4,
                // 2, 1 on successive ticks; the signed shift rounds negatives down, so -3 becomes
                // -2.
                this.velocityX >>= 1;
                this.velocityY >>= 1;
                if (this.timer == 5) {
                    Game.board.onMove(this.idX, this.idY);
                }
                if (this.timer > 7) {
                    Game.board.overlays.removeElement(this);
                    GameCanvas.activeSpark = null;
                }
                break;
            default:
                break;
        }
        this.offsetX4 = 0;
        this.offsetY4 = 0;
        if (this.life > 0) {
            this.life -= 1;
            this.offsetX4 = GameAssets.randomInt(2) - 1;
            this.offsetY4 = GameAssets.randomInt(2) - 1;
        }
    }

    @Override
    public final void setPhase(int phase) {
        super.setPhase(phase);
        this.life = 20;
    }

    @Override
    public final void knockBackFrom(Creature creature) {
    }

    @Override
    public final void paint(Graphics g) {
        if (GameAssets.actors[this.typeIndex] != null && GameAssets.actors[this.typeIndex].sheet != null) {
            // The 48x89 region at sheet x 32 is drawn left of idX and mirrored right of it, anchor
            // 36 being bottom left; only this pair takes the shake offsets.
            g.drawRegion(GameAssets.actors[this.typeIndex].sheet, 32, 0, 48, 89, 0, this.idX - 48 + this.offsetX4, this.idY + this.offsetY4, 36);
            g.drawRegion(GameAssets.actors[this.typeIndex].sheet, 32, 0, 48, 89, 2, this.idX + this.offsetX4, this.idY + this.offsetY4, 36);
            // The 32x76 piece and its mirror form pairs 31 pixels apart, starting 175 pixels left
            // and 113 pixels right of idX.
            g.drawRegion(GameAssets.actors[this.typeIndex].sheet, 0, 9, 32, 76, 0, this.idX - 127 - 48, this.idY, 36);
            g.drawRegion(GameAssets.actors[this.typeIndex].sheet, 0, 9, 32, 76, 2, this.idX - 127 + 31 - 48, this.idY, 36);
            g.drawRegion(GameAssets.actors[this.typeIndex].sheet, 0, 9, 32, 76, 0, this.idX + 161 - 48, this.idY, 36);
            g.drawRegion(GameAssets.actors[this.typeIndex].sheet, 0, 9, 32, 76, 2, this.idX + 161 + 31 - 48, this.idY, 36);
        }
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other value.
     */
    private static int getOffsetFor(int i) {
        switch (i) {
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
