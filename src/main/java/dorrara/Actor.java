/*
 * Shared per-frame state for creatures drawn on screen: a bounce curve, a knock-back push that
 * decays, two lists of pending hit sprites, a list of timed effect animations and a list of child
 * components. update() advances components and effects first, then the bounce and the knock-back,
 * and ends with the parent's update. Hits are merged so that each list holds one entry per frame
 * set, and effects are merged so there is one per animation type. updateFlash lowers energy on a
 * timed schedule or, when a reposition is pending, resets that schedule and reports a clamped move
 * through onMove.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Actor
extends Creature {
    /**
     * Starts with all bits set.
     */
    public byte flashMask = (byte)-1;
    public int phase;
    public int phaseTicks;
    public int energy;
    public int recoil;
    public int bounceTimer;
    public int bounceStep;
    public int knockVelX;
    public int knockVelY;
    public int offsetX;
    public int offsetY;
    public short width;
    public short height;
    public short damageRate;
    public short hitWindow;
    public short direction;
    public int hitPoints;
    public int maxHitPoints;
    public int lifeTicks;
    public int stunTicks;
    public byte shakeAmount;
    public byte shakeTicks;
    public byte shakeStep;
    /**
     * AnimatedSprite10 children, updated and painted in list order.
     */
    public Vector components = new Vector();
    public boolean dead = false;
    /**
     * AnimatedSprite3 entries; through mergeHit there is at most one per frameSet.
     */
    public Vector pendingHits = new Vector();
    /**
     * Same rules as pendingHits, kept by mergeHitAlt.
     */
    public Vector pendingHitsAlt = new Vector();
    /**
     * FrameAnimation entries; addEffect and setEffectTime keep at most one per aniType.
     */
    public Vector effects = new Vector();
    /**
     * One generator shared by every actor, seeded from the clock at class load.
     */
    public static Random random = new Random(System.currentTimeMillis());
    /**
     * Countdown that updateFlash lowers by fadeStep; it is reset to 36 whenever fading stops.
     */
    public short flashTimer = (short)36;

    public void setPhase(int status) {
        this.phase = status;
        // A new phase always starts with 20 ticks.
        this.phaseTicks = 20;
    }

    /**
     * Looks for the first pending hit with the same frameSet. Mode 1 zeroes that entry's time. Any
     * other mode copies time, sound and offset into it only when the incoming hit is newer: an
     * existing 100 with an incoming 150 takes the new values, while an incoming 90 changes
     * nothing. If there is no match, only mode 0 appends the sprite, so mode 1 never adds.
     */
    public final void mergeHit(AnimatedSprite3 sprite, int mergeMode) {
        for (int i2 = 0; i2 < this.pendingHits.size(); ++i2) {
            if (((AnimatedSprite3)this.pendingHits.elementAt((int)i2)).frameSet != sprite.frameSet) continue;
            AnimatedSprite3 other = (AnimatedSprite3)this.pendingHits.elementAt(i2);
            long oldTime = other.lastFrameTime;
            if (mergeMode == 1) {
                other.lastFrameTime = 0L;
                return;
            }
            if (sprite.lastFrameTime <= other.lastFrameTime) return;
            other.lastFrameTime = sprite.lastFrameTime;
            other.pendingSound = sprite.pendingSound;
            other.offset = sprite.offset;
            return;
        }
        if (mergeMode != 0) return;
        this.pendingHits.addElement(sprite);
    }

    /**
     * Same merge as mergeHit, applied to the alternate list.
     */
    public final void mergeHitAlt(AnimatedSprite3 sprite, int mergeMode) {
        for (int i2 = 0; i2 < this.pendingHitsAlt.size(); ++i2) {
            if (((AnimatedSprite3)this.pendingHitsAlt.elementAt((int)i2)).frameSet != sprite.frameSet) continue;
            AnimatedSprite3 other = (AnimatedSprite3)this.pendingHitsAlt.elementAt(i2);
            long oldTime = other.lastFrameTime;
            if (mergeMode == 1) {
                other.lastFrameTime = 0L;
                return;
            }
            if (sprite.lastFrameTime <= other.lastFrameTime) return;
            other.lastFrameTime = sprite.lastFrameTime;
            other.pendingSound = sprite.pendingSound;
            other.offset = sprite.offset;
            return;
        }
        if (mergeMode != 0) return;
        this.pendingHitsAlt.addElement(sprite);
    }

    @Override
    public final void setEnergy(int value) {
        this.energy = value;
    }

    /**
     * Advances every pending hit and drops the ones that have finished. After a removal the index
     * still moves on, so the entry that slides into the freed slot is advanced on the next call
     * instead.
     */
    public final void updateHitLists() {
        int i2;
        AnimatedSprite3 animatedSprite3;
        if (this.pendingHits != null) {
            i2 = 0;
            while (i2 < this.pendingHits.size()) {
                animatedSprite3 = (AnimatedSprite3)this.pendingHits.elementAt(i2);
                animatedSprite3.update();
                if (animatedSprite3.isFinished()) {
                    this.pendingHits.removeElementAt(i2);
                }
                ++i2;
            }
        }
        if (this.pendingHitsAlt == null) return;
        i2 = 0;
        while (i2 < this.pendingHitsAlt.size()) {
            animatedSprite3 = (AnimatedSprite3)this.pendingHitsAlt.elementAt(i2);
            animatedSprite3.update();
            if (animatedSprite3.isFinished()) {
                this.pendingHitsAlt.removeElementAt(i2);
            }
            ++i2;
        }
    }

    public void onMove(int n2, int n3) {
    }

    public void updateFlash() {
        // A pending reposition cancels any fade in progress, empties energy and reports a move
        // instead of decaying.
        if (this.needsReposition) {
            this.energy = 0;
            this.needsReposition = false;
            this.fadeStep = 0;
            this.lastStamp = 0L;
            this.flashTimer = 36;
            this.decayRate = 0;
            int n2 = 0;
            int n3 = 0;
            // The move is twice the distance from 5 on each axis. For idX 20 and idY 8 this starts
            // at 30 and 6, and halving gives 15 and 3, then 7 and 1.
            n2 = this.idX - 5 << 1;
            // halve both values until they lie within [-10, 10]
            for (n3 = this.idY - 5 << 1; n2 > 10 || n3 > 10 || n2 < -10 || n3 < -10; ) {
                n2 >>= 1;
                n3 >>= 1;
            }
            this.onMove(n2, n3);
            return;
        }
        // Decay needs a positive fadeStep and at least fadeStep seconds since the last stamp. Both
        // tests are always evaluated.
        if (((System.currentTimeMillis() - this.lastStamp >= this.fadeStep * 1000 ? 1 : 0) & (this.fadeStep > 0 ? 1 : 0)) != 0) {
            this.energy -= this.decayRate;
            this.flashTimer -= this.fadeStep;
            this.lastStamp = System.currentTimeMillis();
            // The timer resets only when it lands exactly on 0. A step of 4 from 36 reaches 0
            // after nine decays.
            if (this.flashTimer == 0) {
                this.fadeStep = 0;
                this.flashTimer = 36;
            }
            // Energy that falls to 0 or below is clamped to 1, and all decay stops.
            if (this.energy > 0) return;
            this.energy = 1;
            this.decayRate = 0;
            this.fadeStep = 0;
            this.flashTimer = 36;
        }
    }

    public final void updateComponents() {
        if (this.components.size() <= 0) return;
        int i2 = 0;
        while (i2 < this.components.size()) {
            ((AnimatedSprite10)this.components.elementAt(i2)).update();
            ++i2;
        }
    }

    @Override
    public void update() {
        this.updateComponents();
        this.updateEffects();
        // A negative timer moves by a step that grows by one each frame, which traces a dip and a
        // return. After resetOffset (-4, -4) the timer goes -8, -11, -13, -14, -14, -13, -11, -8,
        // -4 and is then clamped to 0 on the tenth frame.
        if (this.bounceTimer < 0) {
            this.bounceTimer += this.bounceStep;
            ++this.bounceStep;
            if (this.bounceTimer > 0) {
                this.bounceTimer = 0;
            }
        }
        // Each knock-back velocity is added to the offset and then moves one unit toward zero per
        // frame.
        this.offsetX += this.knockVelX;
        this.offsetY += this.knockVelY;
        if (this.knockVelX > 0) {
            --this.knockVelX;
        }
        if (this.knockVelX < 0) {
            ++this.knockVelX;
        }
        if (this.knockVelY > 0) {
            --this.knockVelY;
        }
        if (this.knockVelY < 0) {
            ++this.knockVelY;
        }
        // Once both velocities reach zero, an offset above 1 halves each frame. Any offset of 1 or
        // less, negative ones included, snaps straight to 0.
        if (this.knockVelX == 0) {
            if (this.knockVelY == 0) {
                if (this.offsetX > 1) {
                    this.offsetX >>= 1;
                } else {
                    this.offsetX = 0;
                }
                if (this.offsetY > 1) {
                    this.offsetY >>= 1;
                } else {
                    this.offsetY = 0;
                }
            }
        }
        super.update();
    }

    @Override
    public void paint(Graphics graphics) {
        this.paintComponents(graphics);
    }

    public final void paintComponents(Graphics graphics) {
        if (this.components.size() <= 0) return;
        int i2 = 0;
        while (i2 < this.components.size()) {
            ((AnimatedSprite10)this.components.elementAt(i2)).paint(graphics);
            ++i2;
        }
    }

    public void resetSpeed() {
        // A deeper bounce than resetOffset: it begins at -3 with a step of -5.
        this.bounceTimer = -3;
        this.bounceStep = -5;
    }

    public void knockBackFrom(Creature creature) {
        this.bounceTimer = -3;
        this.bounceStep = -3;
        // The push is twice the gap between the two ids. If this actor's idX is 10 and the
        // creature's is 4, the x velocity of 12 halves to 6 and then to 3.
        this.knockVelX = (short)(this.idX - creature.idX << 1);
        this.knockVelY = (short)(this.idY - creature.idY << 1);
        // halve the knock-back until both axes lie within [-4, 4]
        while (this.knockVelX > 4 || this.knockVelY > 4 || this.knockVelX < -4 || this.knockVelY < -4) {
            this.knockVelX >>= 1;
            this.knockVelY >>= 1;
        }
    }

    /**
     * Returns false while any pending hit in either list has offset 1, or while the actor is dead
     * or locked; otherwise it returns true.
     */
    public final boolean isBlocked() {
        AnimatedSprite3 animatedSprite3;
        int i2;
        if (this.pendingHits != null) {
            i2 = 0;
            while (i2 < this.pendingHits.size()) {
                animatedSprite3 = (AnimatedSprite3)this.pendingHits.elementAt(i2);
                if (animatedSprite3.offset == 1) return false;
                ++i2;
            }
        }
        if (this.pendingHitsAlt != null) {
            i2 = 0;
            while (i2 < this.pendingHitsAlt.size()) {
                animatedSprite3 = (AnimatedSprite3)this.pendingHitsAlt.elementAt(i2);
                if (animatedSprite3.offset == 1) return false;
                ++i2;
            }
        }
        if (!this.dead) {
            if (!this.locked) return true;
        }
        return false;
    }

    /**
     * Applies the same tests as isBlocked and gives the same result.
     */
    public final boolean isFree() {
        AnimatedSprite3 animatedSprite3;
        int i2;
        if (this.pendingHits != null) {
            i2 = 0;
            while (i2 < this.pendingHits.size()) {
                animatedSprite3 = (AnimatedSprite3)this.pendingHits.elementAt(i2);
                if (animatedSprite3.offset == 1) return false;
                ++i2;
            }
        }
        if (this.pendingHitsAlt != null) {
            i2 = 0;
            while (i2 < this.pendingHitsAlt.size()) {
                animatedSprite3 = (AnimatedSprite3)this.pendingHitsAlt.elementAt(i2);
                if (animatedSprite3.offset == 1) return false;
                ++i2;
            }
        }
        if (!this.dead) {
            if (!this.locked) return true;
        }
        return false;
    }

    public final void updateEffects() {
        // The size is cached and lowered on each removal, and the index still advances afterwards,
        // so an entry that shifts into a freed slot is updated on the next call.
        int size = this.effects.size();
        if (size <= 0) return;
        int i2 = 0;
        while (i2 < size) {
            FrameAnimation frameAnimation = (FrameAnimation)this.effects.elementAt(i2);
            if (frameAnimation != null) {
                frameAnimation.update();
                if (frameAnimation.finished) {
                    this.effects.removeElement(frameAnimation);
                    --size;
                }
            }
            ++i2;
        }
    }

    public final void paintEffects(Graphics graphics, int n2, int n3, boolean bl) {
        int size = this.effects.size();
        if (size <= 0) return;
        int i2 = 0;
        while (i2 < size) {
            FrameAnimation frameAnimation = (FrameAnimation)this.effects.elementAt(i2);
            if (frameAnimation != null) {
                // With bl set, each effect is drawn lower by its own kind value.
                frameAnimation.drawCurrentAt(graphics, n2, n3 + (bl ? (int)frameAnimation.kind : 0));
            }
            ++i2;
        }
    }

    /**
     * Walks the effects like paintEffects but draws each one through drawCurrentAltAt.
     */
    public final void paintEffectsOverlay(Graphics graphics, int n2, int n3, boolean bl) {
        int size = this.effects.size();
        if (size <= 0) return;
        int i2 = 0;
        while (i2 < size) {
            FrameAnimation frameAnimation = (FrameAnimation)this.effects.elementAt(i2);
            if (frameAnimation != null) {
                frameAnimation.drawCurrentAltAt(graphics, n2, n3 + (bl ? (int)frameAnimation.kind : 0));
            }
            ++i2;
        }
    }

    @Override
    public final void addEffect(int n, int n2, int n3, long l, boolean bl, boolean bl2, boolean bl3, int n4, byte by, byte by2) {
        int size = this.effects.size();
        if (size > 0) {
            int i2 = 0;
            while (i2 < size) {
                FrameAnimation frameAnimation = (FrameAnimation)this.effects.elementAt(i2);
                if (frameAnimation != null && frameAnimation.aniType == n) {
                    frameAnimation.deadline = l;
                    return;
                }
                ++i2;
            }
        }
        FrameAnimation frameAnimation = new FrameAnimation(n, l, bl, bl2, bl3, 0, by2);
        frameAnimation.setLoopInterval(by);
        this.effects.addElement(frameAnimation);
    }

    @Override
    public final void setEffectTime(int n, int n2, int n3, long l) {
        int size = this.effects.size();
        if (size > 0) {
            int i2 = 0;
            while (i2 < size) {
                FrameAnimation frameAnimation = (FrameAnimation)this.effects.elementAt(i2);
                if (frameAnimation != null && frameAnimation.aniType == n) {
                    frameAnimation.deadline = l;
                    return;
                }
                ++i2;
            }
        }
        FrameAnimation frameAnimation = new FrameAnimation(n, l);
        this.effects.addElement(frameAnimation);
    }

    /**
     * Returns false as soon as a looping effect is found, and true when none loops, including when
     * the list is empty.
     */
    public final boolean hasActiveEffect() {
        int i2 = 0;
        while (i2 < this.effects.size()) {
            FrameAnimation frameAnimation = (FrameAnimation)this.effects.elementAt(i2);
            if (frameAnimation != null && frameAnimation.looping) {
                return false;
            }
            ++i2;
        }
        return true;
    }

    /** A plain hit lands on the actor: it bounces as from resetOffset. */
    public void applyHit() {
        this.resetOffset();
    }

    /** A hit that carries a status lands on the actor: it bounces and flashes. */
    public void applyStatusHit() {
        this.resetOffset();
        this.flashTimer = 36;
        this.fadeStep = 0;
    }

    public final void resetOffset() {
        // This is the bounce that applyHit and applyStatusHit start; it takes ten frames of
        // update() to return to 0.
        this.bounceTimer = -4;
        this.bounceStep = -4;
    }

    public final void resetVelocityIfIdle() {
        // Starts a short bounce, then releases the actor once its energy is 0 or less.
        this.bounceTimer = -2;
        this.bounceStep = -2;
        if (this.energy > 0) return;
        this.release();
    }

    public byte getType() {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

    @Override
    public final byte getDirection() {
        return this.facing;
    }

    @Override
    public final short getWidth() {
        return this.direction;
    }

    @Override
    public final short getHeight() {
        return this.kind;
    }

    private static int lookupScale(int n2) {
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

    // The state that the effects read on a creature they hit
    /** The size of the creature that a shot aims at the middle of, the amount it carries, and what it is. */
    public int size;
    public int amount;
    public int animTick;
    public int hitState;
    public int objectType;
    public int typeCode;
    /** 1 for a monster, 0 for another creature: how a shot that lands on it reacts. */
    public int stateFlag;

    /** A shot hit the creature: it bounces as from any hit. */
    public void onHit() {
        applyHit();
    }

    /** A hit that carries a status: the creature flashes as well. */
    public void turnAround() {
        applyStatusHit();
    }
}
