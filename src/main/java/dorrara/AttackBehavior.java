/*
 * Drives an attacking sprite frame by frame. In state 0, each time the sprite's action counter
 * reaches 3 it spawns a hit at a jump offset, with an angle taken from a table, and then rewinds
 * the counter until scale hits have gone out. In state 1, it spawns particles and overlays above
 * the owner on even ticks. getStage must run before updateSprite for scale to reflect the current
 * frame, because scale is read from the cycle table only there.
 */
package dorrara;

public final class AttackBehavior
extends SpriteLogic {
    private int frame;
    private int state;
    private byte hitStep;
    private byte tick;
    /**
     * The divisor for charge and the number of hits per attack. It starts at 1, so division is
     * defined before getStage runs.
     */
    private byte scale = (byte)1;

    public AttackBehavior(int n2) {
        this.state = 0;
    }

    @Override
    public final void setStage(int frame) {
        this.frame = frame;
    }

    @Override
    public final int getStage() {
        // Caches the table value as scale. The frame must be a valid index into cycleTable.
        this.scale = (byte)SpriteLogic.cycleTable[this.frame];
        return SpriteLogic.cycleTable[this.frame];
    }

    @Override
    public final void updateSprite(Sprite sprite) {
        super.updateSprite(sprite);
        // Nothing happens for a sprite whose facing is 0.
        if (sprite.facing == 0) return;
        // Counter value 8 begins a new attack, clearing the per-hit and per-tick counts.
        if (sprite.actionTicks == 8) {
            this.hitStep = 0;
            this.tick = 0;
        }
        SpriteLogic.updateIdle(sprite);
        if (sprite.actionTicks == 3) {
            if (this.state == 0) {
                // one row per step index, one value per hit
                short[][] sArray = new short[][]{{90, 315, 225, 270, 315, 225, 90, 315, 225, 315, 225}, {270, 135, 45, 90, 135, 45, 270, 135, 45, 135, 45}, {180, 45, 315, 180, 45, 315, 180, 45, 315, 45, 315}, {0, 135, 225, 0, 135, 225, 0, 135, 225, 135, 225}};
                // A hit spawns only when stepIndex fits both jump tables and the angle table, and
                // hitStep fits that row of 11 angles. Otherwise hitStep still advances.
                if (sprite.stepIndex <= SpriteLogic.jumpX.length - 1) {
                    if (sprite.stepIndex <= SpriteLogic.jumpY.length - 1) {
                        if (sprite.stepIndex <= sArray.length - 1) {
                            if (this.hitStep <= sArray[sprite.stepIndex].length - 1) {
                                // A charge of 2000000 passes whole; any other charge is split
                                // across the hits. A charge of 600 with scale 3 gives 200 per hit.
                                GameCanvas.spawnHit(3, sprite, sprite.owner, sprite.idX + SpriteLogic.jumpX[sprite.stepIndex], sprite.idY + SpriteLogic.jumpY[sprite.stepIndex], sprite.charge != 2000000 ? sprite.charge / this.scale : sprite.charge, sprite.soundId, sArray[sprite.stepIndex][this.hitStep]);
                            }
                        }
                    }
                }
                ++this.hitStep;
                if (this.hitStep < this.scale) {
                    // Setting the counter to 0 means the increment below leaves it at 1, so it
                    // climbs back to 3 and fires again. With scale 3 this yields three hits.
                    sprite.actionTicks = (short)0;
                }
            }
        }
        if (this.tick % 2 == 0) {
            if (this.state == 1) {
                int n2 = 1;
                // Frames 4 to 6 spawn two particles, frames 7 and above spawn four, and lower
                // frames spawn one.
                if (this.frame < 7 && this.frame > 3) {
                    n2 = 2;
                } else if (this.frame >= 7) {
                    n2 = 4;
                }
                int n3 = 0;
                while (n3 < n2) {
                    Particle2 particle2 = new Particle2(this, sprite.owner.idX, sprite.owner.idY - 200, sprite.owner);
                    particle2.count = sprite.charge != 2000000 ? sprite.charge / this.scale : sprite.charge;
                    EffectList.overlays.addElement(particle2);
                    EffectList.addOverlay(sprite.idX, sprite.idY - 15, 23);
                    ++n3;
                }
            }
        }
        // The action counter advances on every call, but tick advances only in state 1.
        ++sprite.actionTicks;
        if (this.state != 1) return;
        ++this.tick;
    }

    @Override
    public final void updateMonster(Monster monster) {
    }

    private static int lookupIndex(int n2) {
        switch (n2) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
        }
        return 0;
    }
}
