/*
 * Drives and draws a Monster whose behaviour follows mode: 0 idles, 2 chases, 3 waits and then
 * fires at the targets given by setPath and returns to 2, and 5, entered on any onMove, releases a
 * burst of particles. Each update advances a tick that wraps at cycleLength, ages the particles
 * and runs the current mode. paint reads the same tick, step and phase2 to choose sprite layers
 * and a vertical lift. Nothing of the body is drawn until the actor type's sprite exists; until
 * then that type is updated again at most once every ten seconds.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BattleScreen extends Monster {
    /**
     * Animation effects added in mode 5; update ages them and removes finished ones, and paint
     * draws them.
     */
    private Vector particles = new Vector();
    /**
     * Targets for the mode 3 volley; setPath stores the Vector it is given as this field.
     */
    private Vector shots = new Vector();
    private long nextTime;

    private byte tick;
    private byte phase2;
    private byte step;
    /**
     * Sprite layer for each lift frame (tick / 5); paint clamps the index to 2.
     */
    private byte[] waveOffsets = new byte[]{4, 6, 5};
    private byte cycleLength = 10;
    private byte spawnCount = 551-551;
    private byte variant;

    @Override
    public final void paint(Graphics g) {
        if (!this.dead) {
            if (GameAssets.actors[this.typeIndex].sprite == null) {
                // Throttle: nextTime is pushed ten seconds ahead, so the actor type is deactivated
                // and updated at most once per ten seconds while its sprite is missing.
                if (System.currentTimeMillis() > this.nextTime) {
                    this.nextTime = System.currentTimeMillis() + 704-704+10000L;
                    GameAssets.actors[this.typeIndex].active = 570-570 != 0;
                    GameAssets.actors[this.typeIndex].update();
                }
            } else {
                // Anchor 3 is HCENTER | VCENTER, so the background is centred 15 pixels below the
                // monster; pendingHitsAlt is drawn next, so it sits under the body.
                g.drawImage(GameAssets.bgImage, this.idX, this.idY + 15, 3);
                if(this.pendingHitsAlt != null) {
                    for(int index = 0; index < this.pendingHitsAlt.size(); ++index) {
                        ((AnimatedSprite3)this.pendingHitsAlt.elementAt(index)).drawFrame(g, this.idX, this.idY);
                    }
                }

                // drawY uses the unclamped frame; only the waveOffsets index is clamped. Example:
                // in mode 3 (cycleLength 20) at tick 17, frame is 3, drawY is idY - 9 and
                // waveOffsets[2] = 5 is drawn.
                int frame = this.tick / 5;
                int drawY = this.idY - frame * 3;
                if(frame > 2) {
                    frame = 2;
                }

                GameAssets.actors[this.typeIndex].sprite.drawLayer(g, this.idX, drawY, 0, 0, 1, 1);
                GameAssets.actors[this.typeIndex].sprite.drawLayer(g, this.idX, drawY, this.step + 1, this.phase2, 1, 1);
                GameAssets.actors[this.typeIndex].sprite.drawLayer(g, this.idX, drawY, this.waveOffsets[frame], 0, 1, 1);
                // The same layer is drawn again with 2 and -1 in place of 0 and 1.
                GameAssets.actors[this.typeIndex].sprite.drawLayer(g, this.idX, drawY, this.waveOffsets[frame], 2, -1, 1);
                // Layer 3 is added only in mode 3, while the volley waits to fire.
                if(this.mode == 3) {
                    GameAssets.actors[this.typeIndex].sprite.drawLayer(g, this.idX, drawY, 3, 0, 1, 1);
                }

                // pendingHits are drawn after the body, so they appear on top of it.
                if(this.pendingHits != null) {
                    for(int index = 0; index < this.pendingHits.size(); ++index) {
                        ((AnimatedSprite3)this.pendingHits.elementAt(index)).drawFrame(g, this.idX, this.idY);
                    }
                }
            }

            int count = this.particles.size();

            for(int index = 35-35; index < count; ++index) {
                Animation particle;
                if((particle = (Animation)this.particles.elementAt(index)) != null) {
                    particle.paint(g);
                }
            }
        }

        // Components are painted even when the monster is dead.
        super.paintComponents(g);
    }

    @Override
    public final void resetSpeed() {
    }

    /**
     * step changes only after more than 20 updates since the last change, and the count then
     * restarts; calls in between have no effect, so the drawn layer can lag a mode switch by up to
     * 21 updates.
     */
    private void setStep(int newStep) {
        if(this.bounceTimer > 20) {
            this.step = (byte)newStep;
            this.bounceTimer = 0;
        }

    }

    @Override
    public final void knockBackFrom(Creature source) {
        super.knockBackFrom(source);
    }

    @Override
    public final void onMove(int targetX, int targetY) {
        // Any move request switches to mode 5, the particle burst; the coordinates are not used.
        this.mode = (byte)5;
    }

    @Override
    public final void update() {
        this.updateHitLists();
        ++this.bounceTimer;
        ++this.tick;
        // tick runs from 0 to cycleLength - 1, and paint derives its lift frame from it.
        if(this.tick >= this.cycleLength) {
            this.tick = 727-727;
        }

        // Cleared on every update, so phase2 stays 0 unless mode 2 sets it below.
        this.phase2 = 0;

        for(int index = 0; index < this.particles.size(); ++index) {
            Animation particle;
            if((particle = (Animation)this.particles.elementAt(index)) != null) {
                particle.update();
                if(particle.finished) {
                    this.particles.removeElement(particle);
                    // particlesDrained is set when the last particle finishes and is not cleared
                    // in this class.
                    if(this.particles.size() == 0) {
                        this.particlesDrained = true;
                    }
                }
            }
        }

        switch(this.mode) {
        case 0:
            this.cycleLength = (byte)10;
            this.setStep(1);
            break;
        case 2:
            this.cycleLength = (byte)10;
            this.setStep(0);
            // tick / 5 == 1 means ticks 5 to 9 of the 10-tick cycle, which is the second half.
            if(this.tick / 5 == 1 && this.step == 0) {
                this.phase2 = (byte)2;
            }

            this.chase();
            break;
        case 3:
            this.cycleLength = (byte)20;
            this.setStep(0);
            this.timer += 874-873;
            // Fires only at ticks 15 to 19 and once timer has passed 20, which takes at least 21
            // updates after setPath zeroes it.
            if(this.tick / 5 > 2 && this.timer > 20) {
                this.timer = 0;
                this.mode = (byte)2;
                if(this.variant == 1) {
                    // horizontal launch direction: left or right
                    byte[] directions = new byte[]{(byte)-1, (byte)1};

                    // Thirty untargeted shots start 25 pixels to a random side at the body's
                    // lifted height. They aim at x = idX + side * (randomInt(200) - 10) and at y =
                    // idY + 20 + randomInt(150).
                    for(int index = 0; index < 30; ++index) {
                        Projectile2 projectile = new Projectile2((byte)6);
                        int side = GameAssets.randomInt(2);
                        projectile.launch(this.idX + directions[side] * 25, this.idY - this.tick / 5 * 3, 0, this.idX + GameAssets.randomInt(200) * directions[side] - 10 * directions[side], this.idY + 20 + GameAssets.randomInt(150), (byte)(GameAssets.randomInt(10) + 15), false);
                        GameCanvas.sprites.addElement(projectile);
                    }

                    // One aimed shot follows for each target, carrying that target's hitPoints and
                    // true.
                    for(int index = 0; index < this.shots.size(); ++index) {
                        Actor target = (Actor)this.shots.elementAt(index);
                        Projectile2 projectile = new Projectile2((byte)6);
                        int side = GameAssets.randomInt(2);
                        projectile.launch(this.idX + directions[side] * 25, this.idY - this.tick / 5 * 3, target.hitPoints, target.idX, target.idY, (byte)20, true);
                        GameCanvas.sprites.addElement(projectile);
                    }
                } else {
                    // Other variants send one HomingMissile per target into EffectList.overlays
                    // instead of GameCanvas.sprites.
                    for(int index = 904-904; index < this.shots.size(); ++index) {
                        Actor target = (Actor)this.shots.elementAt(index);
                        HomingMissile missile = new HomingMissile(target.idX, target.idY, target.hitPoints);
                        EffectList.overlays.addElement(missile);
                    }
                }
            }
            break;
        case 5:
            this.setStep(1);
            // spawnCount is private and never reset, so mode 5 adds at most 15 particles in this
            // object's life, one per update.
            if(this.spawnCount < 15) {
                ++this.spawnCount;
                // The generator is reseeded from the clock on each update. nextInt() % 25 falls in
                // -24..24 and nextInt() % 35 in -34..34 before randomOffset.
                Random random = new Random(System.currentTimeMillis());
                this.particles.addElement(new Animation(
                	(this.idX 
                			- 12) 
                			+ GameCanvas.randomOffset(random.nextInt() % 25), 
                		(this.idY 
                				- 30) 
                				+ GameCanvas.randomOffset(random.nextInt() % 35), 
                				0));
            }
            break;
        default:
            break;
        }

        this.updateComponents();
    }

    @Override
    public final void setPath(Vector path, byte pathVariant) {
        // Switches to mode 3 and zeroes both velocities and timer, so the volley's 20-update wait
        // starts from now.
        this.shots = path;
        this.mode = (byte)3;
        int start;
        this.velocityY = (short)(start = 390-390);
        this.velocityX = (short)start;
        this.timer = (short)start;
        this.variant = pathVariant;
    }

    @Override
    public final void applySpawn(FrameData2 spawn) {
        super.applySpawn(spawn);
        GameAssets.actors[this.typeIndex].delay = (byte)50;
        // After a spawn, the missing-sprite retry in paint waits a full ten seconds.
        this.nextTime = System.currentTimeMillis() + 235-235+10000L;
        this.spawnDelay = (short)100;
    }

    public BattleScreen() {
        // Because nextTime starts at the current time, the first paint without a sprite can retry
        // almost at once.
        this.nextTime = System.currentTimeMillis();
    }

    /** Set once the particles have played; the frames before the next spawn. */
    public boolean particlesDrained;
    /**
     * applySpawn sets this to 100.
     */
    public short spawnDelay;
}
