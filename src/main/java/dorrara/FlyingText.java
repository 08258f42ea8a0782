/*
 * Animates a sprite that flies from a start point to a target actor and then fires a one-time hit
 * effect. Each update adds 6 to travelled and compares it with the distance from the start to the
 * current position. On arrival it adds an overlay, removes itself from the overlay list, resets
 * the target's speed, shows any labels and spawns particles. Paint places the image along the
 * angle and adds three jittering cells.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class FlyingText
  extends AnimatedSprite10
{
  private Actor target;
  private boolean arrived = false;
  private boolean spawnParticles;
  private int angle = 0;
  private int distance;
  private int travelled;
  private int ticks;
  private int startX;
  private int startY;
  private int[] frames;
  public String[] labels;
  private int kind = 0;
  public boolean mirror = false;
  /**
   * These tables are indexed by kind: imageIds by its column 0, frameSizes by row kind*2 as width
   * and height, and frameLimits as the frame cap, so kind must be 0 to 2.
   */
  private static byte[][] imageIds;
  private static byte[][] frameSizes;
  private static byte[] frameLimits;
  
  static
  {
    imageIds = new byte[][] { { 15, 28 }, { 4, 4 }, { 15, 28 } };
    frameSizes = new byte[][] { { 17, 36 }, { 32, 31 }, { 14, 14 }, { 17, 36 }, { 17, 36 } };
    frameLimits = new byte[] { 3, 5, 3 };
  }
  
  public FlyingText(int startX, int y, Actor target, int kind, boolean extra)
  {
    this.spawnParticles = true;
    this.kind = kind;
    this.posX = target.idX;
    this.posY = (target.idY - 10);
    this.startX = startX;
    this.startY = (y - 40);
    this.target = target;
    this.angle = TrigMath.atan2(target.idX - 10 - this.startX, -(target.idY - this.startY));
    this.distance = TrigMath.distance(this.startX, this.startY, target.idX - 10, target.idY);
    this.frames = new int[3];
    for (int i = 0; i < 3; i++) {
      this.frames[i] = GameAssets.randomInt(6);
    }
    this.labels = new String[2];
  }
  
  @Override
  public final void update()
  {
    this.angle = TrigMath.atan2(this.posX - this.startX, -(this.posY - this.startY));
    this.distance = TrigMath.distance(this.startX, this.startY, this.posX, this.posY);
    // With distance 60, the arrival branch fires on the eleventh update, when travelled reaches
    // 66.
    this.travelled += 6;
    this.ticks += 1;
    // The position follows the moving target until arrival and is then frozen.
    if (!this.arrived)
    {
      this.posX = this.target.idX;
      this.posY = (this.target.idY - 10);
    }
    if ((this.travelled > this.distance) && (!this.arrived))
    {
      EffectList.addOverlay(this.target.idX, this.target.idY - 10, 12);
      EffectList.overlays.removeElement(this);
      this.target.resetSpeed();
      // The flag keeps this branch from running twice if update is called again.
      this.arrived = true;
      if (this.labels[0] != null) {
        Game.screen.showText(this.labels[0], 0, this.posX, this.posY - 15, 1, -2);
      }
      if (this.labels[1] != null) {
        Game.screen.showText(this.labels[1], 0, this.posX, this.posY - 15, 2, -2);
      }
      if (this.spawnParticles)
      {
        Object pending = null;
        ParticleEmitter localParticleEmitter;
        // Kind 1 builds the emitter with sizes 14 and 14, and other kinds use 32 and 31. Kind 2
        // also launches a Projectile3 one step ahead of the target in its facing direction, and
        // that projectile takes this sprite's mirror flag.
        if (this.kind == 1) {
          localParticleEmitter = new ParticleEmitter(this.posX, this.posY, 4, 5, 14, 14, false, false);
        } else {
          localParticleEmitter = new ParticleEmitter(this.posX, this.posY, 28, 3, 32, 31, true, false);
          if (this.kind == 2) {
            Projectile3 effect;
            (effect = new Projectile3(this.target.idX + Direction.offsetX[this.target.direction], this.target.idY + Direction.offsetY[this.target.direction], this.target, this.target, (byte)5)).mirror = this.mirror;
            EffectList.overlays.addElement(effect);
          }
        }
        EffectList.particles.addElement(localParticleEmitter);
      }
    }
  }
  
  @Override
  public final void paint(Graphics paramGraphics)
  {
    // The right shift by 10 treats cos and sin as fixed-point values with 10 fractional bits,
    // which puts the image travelled units along the angle. The y offset is negated because screen
    // y grows downward.
    int offsetX = this.travelled * TrigMath.cos(TrigMath.normalizeAngle(this.angle)) >> 10;
    int offsetY = -(this.travelled * TrigMath.sin(TrigMath.normalizeAngle(this.angle))) >> 10;
    paramGraphics.drawImage(GameAssets.bgImage, this.startX + offsetX, this.startY + offsetY, Graphics.HCENTER | Graphics.VCENTER);
    for (int i = 0; i < 3; i++)
    {
      // Halving the counter shows each strip row for two paints, so kind 0 with limit 3 gives rows
      // 0, 0, 1.
      GameAssets.drawCell(paramGraphics, imageIds[kind][0], 0, this.frames[i] / 2 * frameSizes[kind << 1][1], frameSizes[kind << 1][0], frameSizes[kind << 1][1], this.startX + offsetX + GameAssets.randomInt(10) - 5, this.startY + offsetY + GameAssets.randomInt(10) - 10, 3);
      this.frames[i] += 1;
      if (this.frames[i] >= frameLimits[kind]) {
        this.frames[i] = 0;
      }
    }
  }
  
  private static int selectConstant(int index) {
  switch (index) {
    case 1: return 1;
    case 2: return 2;
    case 3: return 3;
    case 4: return 4;
    case 5: return 5;
  }
  return 0;
}
}
