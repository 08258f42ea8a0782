package dorrara;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * SpriteEffect — Visual effect that falls onto its target position, then
 * spawns expanding rings of small effect sprites until it despawns.
 *
 * Lifecycle:
 *  1. Waits a few ticks, drawn above the target position
 *  2. Falls to target, accelerating
 *  3. Draws a static image and spawns a ring of effect sprites every other frame
 *  4. After 3 rings → removed
 */
public final class SpriteEffect extends AnimatedSprite10 {

    /** Animation strip drawn while falling */
    private static ImageStrip animation;
    /** Image drawn after landing */
    private static Image image;

    // ---- Instance fields ----

    /** Remaining height above the target position */
    private int delay5 = 120;

    /** Animation cycle counter: frame index = counter / 3 */
    private byte frame8 = 0;

    /** Fall speed — accelerates every tick */
    private byte step = 5;

    /** Delay before the effect starts falling (ticks) */
    private byte startDelay = 10;

    /** Current ring radius (grows by 10 each ring, despawns at 30) */
    private byte cycle;

    private static final String[] strings = new String[2];

    static {
        decodeStrings("", 50693, strings, 0);
        int i = 0x4F4F1F95;
        try {
            animation = new ImageStrip(Image.createImage(strings[0]), 12, 39);
            image = Image.createImage(strings[1]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---- Constructor ----

    /**
     * Creates a visual effect at the given position and registers
     * a companion sprite there.
     *
     * @param x      world X target position
     * @param y      world Y target position
     */
    public SpriteEffect(int x, int y) {
        posX = x;
        posY = y;

        AnimatedSprite10 fallingEffect = new AnimatedSprite10(x, y, 34);
        fallingEffect.delay = (byte) 3;
        EffectList.effects.addElement(fallingEffect);
    }

    // ---- Update (logic tick) ----

    @Override
    public final void update() {
        // Apply start delay
        if (startDelay > 0) {
            startDelay--;
        }

        // Falling phase: move downward toward target, accelerating
        if (startDelay <= 0 && delay5 > 0) {
            delay5 -= step;
            step += 5;

            // Landed — move from the overlay list to the effect list
            if (delay5 < 0) {
                delay5 = 0;
                EffectList.overlays.removeElement(this);
                EffectList.effects.addElement(this);
            }
        }

        // Ring expansion: one ring every other frame
        if (delay5 == 0 && Game.tick % 2 == 1) {

            // Spawn 10 sprites evenly spaced around the ring
            for (int angle0 = 0; angle0 < 10; angle0++) {
                int cosComp = TrigMath.cos(angle0 * 36);
                int offsetX = cycle * cosComp >> 10;

                int sinComp = TrigMath.sin(angle0 * 36);
                int offsetY = -(cycle * sinComp) >> 10;
                // Flatten the ring vertically
                offsetY += -(offsetY / 3) << 1;

                EffectList.addEffect(posX + offsetX, posY + offsetY - 10, 15);
            }

            cycle += 10;

            if (cycle == 30) {
                EffectList.effects.removeElement(this);
            }
        }
    }

    // ---- Render ----

    @Override
    public final void paint(Graphics g) {
        // Falling phase: draw animated strip above the target
        if (delay5 > 0) {
            animation.draw(frame8 / 3, posX, posY - delay5, 0, Graphics.HCENTER | Graphics.BOTTOM, g);
        } // Landed: draw static image
        else {
            g.drawImage(image, posX, posY, Graphics.HCENTER | Graphics.BOTTOM);
        }

        // Advance animation counter (0..5)
        frame8 += 1;
        if (frame8 >= 6) {
            frame8 = (byte) 0;
        }
    }

    private static int mapCode(int i) {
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

    private static void decodeStrings(String encoded, int key, String[] strs, int offset) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 54645;
                    break;
                case 1:
                    mask = 33986;
                    break;
                case 2:
                    mask = 17041;
                    break;
                case 3:
                    mask = 35271;
                    break;
                case 4:
                    mask = 36024;
                    break;
                case 5:
                    mask = 9326;
                    break;
                default:
                    mask = 42342;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        // extract entries
        int destIndex = 0;
        int strIndex = offset;
        while (destIndex < chars.length) {
            char len = chars[destIndex];
            destIndex++;
            strs[strIndex] = new String(chars, destIndex, len).intern();
            destIndex += len;
            strIndex++;
        }
    }
}
