/*
 * Drives one projectile effect from launch to impact. layout starts a Missile toward a target
 * actor and stores the mode, an effect index and a number, so it must run before activate. Each
 * activate tick advances the missile and copies its position into drawX/drawY. When the missile
 * has finished, activate spawns impact overlays, floating text and, for effect 0 or 2, a reaction
 * on the target, then sets enabled. It also emits per-mode trail overlays every tick. paint draws
 * a tile region picked through imageIds[mode], or the static icon for modes 20 and above.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite7 extends Component
{

    public AnimatedSprite7()
    {
        missile = new Missile();
        // Each row is a frame sequence for mode 10 in which every frame is held for two ticks, and
        // missile.offsetX picks the row; row 1 yields 2,2,3,3.
        frameTable = (new byte[][] {
            {
                0, 0, 1, 1
            }, {
                2, 2, 3, 3
            }, {
                4, 4, 5, 5
            }
        });
        // cycle counts mode-9 ticks and doubles as the tile row that paint draws in that mode.
        cycle = 0;
    }

    /**
     * Forwards the selection value to the missile as its angle.
     */
    public final void onSelect(int i)
    {
        missile.setAngle(i);
    }

    /**
     * The source actor's kind goes to the launch, and number and value both get the same argument,
     * so both text branches at impact print the same figure.
     */
    public final void layout(int mode, int srcX, int srcY, int value, byte param, Actor src, Actor tar)
    {
        missile.launch(mode, srcX, srcY, src.kind, tar);
        this.mode = mode;
        effect = param;
        number = value;
        this.value = number;
    }

    public final void activate()
    {
        // The missile is stepped before its coordinates are read, so the drawn position is this
        // tick's position.
        missile.update();
        drawX = missile.x;
        drawY = missile.y;
        if (missile.finished)
        {
            short _x = missile.target.idX;
            short _y = missile.target.idY;
            // Impact effects depend on mode. Mode 1 puts one overlay 10 above the target, an
            // effect 25 above, and three overlays 15 to 20 above, spread 10 pixels left and right.
            // Modes 6, 10 and any unlisted mode fall to default and spawn nothing.
            switch (mode)
            {
            case 0:
                Game.sprites.addSprite(_x, _y);
                break;

            case 1:
                EffectList.addOverlay(_x, _y - 10, 3);
                EffectList.addEffect(_x, _y - 25, 11);
                EffectList.addOverlay(_x, _y - 15, 11);
                EffectList.addOverlay(_x - 10, _y - 20, 11);
                EffectList.addOverlay(_x + 10, _y - 20, 11);
                break;

            case 2:
                EffectList.addOverlay(_x, _y - 10, 5);
                break;

            case 3:
                EffectList.addOverlay(_x, _y - 10, 7);
                break;

            case 4:
                EffectList.addEffect(_x, _y - 25, 15);
                EffectList.addOverlay(_x, _y - 15, 15);
                EffectList.addOverlay(_x - 10, _y - 20, 15);
                EffectList.addOverlay(_x + 10, _y - 20, 15);
                break;

            case 5:
            case 7:
                EffectList.addOverlay(_x, _y - 10, 30);
                break;

            default:
                break;

            case 8:
                EffectList.addOverlay(_x, _y - 10, 3);
                EffectList.addEffect(_x, _y - 25, 11);
                EffectList.addOverlay(_x, _y - 15, 9);
                EffectList.addOverlay(_x - 10, _y - 20, 11);
                EffectList.addOverlay(_x + 10, _y - 20, 9);
                break;

            case 9:
                EffectList.addOverlay(_x, _y - 15, 50);
                break;
            }
            // Effect 0 shows no name, and indices at or beyond the length of
            // SoundEffect.soundNames are skipped.
            if (effect != 0 && effect < SoundEffect.soundNames.length)
                Game.sprites.addTextSprite(SoundEffect.soundNames[effect], 0, _x, _y - 25, 1, -2);
            // 2000000 shows no number text at all
            if (number != 2000000)
            {
                // A nonzero number is shown after the strings[0] prefix. Zero shows strings[1]
                // instead.
                if (number != 0)
                {
                    if (mode < 20)
                        Game.sprites.addTextSprite(strings[0] + number, 0, _x, _y - 15, 1, -2);
                    else
                        Game.sprites.addTextSprite(strings[0] + value, 0, _x, _y - 15, 1, -2);
                } else
                {
                    Game.sprites.addTextSprite(strings[1], 0, _x, _y - 15, 1, -2);
                }
            }
            missile.target.phaseTicks = 2;
            // stateFlag chooses the cast: 1 handles the target as a Monster and 0 as an Actor.
            // Effect 0 resets its speed with overlay kind 11, and effect 2 turns it around with
            // kind 12. Other flags or effects leave the target untouched.
            if (missile.target.stateFlag == 1)
            {
                if (effect == 0)
                {
                    ((Monster)missile.target).resetSpeed();
                    EffectList.overlays.addElement(new AnimatedSprite10(_x, _y - 10, 11));
                } else
                if (effect == 2)
                {
                    ((Monster)missile.target).turnAround();
                    EffectList.overlays.addElement(new AnimatedSprite10(_x, _y - 10, 12));
                }
            } else
            if (missile.target.stateFlag == 0)
                if (effect == 0)
                {
                    ((Actor)missile.target).resetSpeed();
                    EffectList.overlays.addElement(new AnimatedSprite10(_x, _y - 10, 11));
                } else
                if (effect == 2)
                {
                    ((Actor)missile.target).turnAround();
                    EffectList.overlays.addElement(new AnimatedSprite10(_x, _y - 10, 12));
                }
            enabled = true;
        }

        // The trail switch runs on every tick, including the impact tick, and mode 8 emits no
        // trail.
        switch (mode)
        {
        case 0: // '\0'
            EffectList.addOverlay(drawX, drawY, 1);
            return;

        case 1: // '\001'
            EffectList.addOverlay(drawX, drawY, 2);
            return;

        case 2: // '\002'
            EffectList.addOverlay(drawX, drawY, 4);
            return;

        case 3: // '\003'
            EffectList.addOverlay(drawX, drawY, 6);
            EffectList.addOverlay(drawX, drawY, 7);
            return;

        case 4: // '\004'
            EffectList.addOverlay(drawX, drawY, 8);
            return;

        case 5: // '\005'
        case 7: // '\007'
            EffectList.addOverlay(drawX, drawY, 29);
            return;

        case 8: // '\b'
            return;

        // Mode 9 emits one effect and two BouncingSprites 25 pixels below the missile on each
        // tick. cycle goes 1, 2, 3, then 4 is reset to 0, so paint sees rows 1, 2, 3, 0.
        case 9: // '\t'
            EffectList.addEffect(drawX, drawY + 25, 59);
            EffectList.addEffect(new BouncingSprite(drawX, drawY + 25));
            EffectList.addEffect(new BouncingSprite(drawX, drawY + 25));
            cycle++;
            if (cycle > 3)
            {
                cycle = 0;
                return;
            }
            break;

        case 10: // '\n'
            // frameIndex wraps after the row's last entry, so for a four-entry row it runs 0 to 3.
            frameIndex++;
            if (frameIndex > frameTable[missile.offsetX].length - 1)
                frameIndex = 0;
            currentFrame = frameTable[missile.offsetX][frameIndex];
            break;

        default:
            break;
        }
    }

    public final void paint(Graphics g)
    {
        if (mode < 20)
        {
            int imageId;
            Image tile;
            // An imageIds entry of -1, or a null tile, skips drawing entirely.
            if (imageIds[mode] != -1 && (tile = GameAssets.getTileImage(imageId = imageIds[mode])) != null)
            {
                // The source strip is typeTable[0] wide and typeTable[1] tall. Its y offset is a
                // row number times that height, missile.offsetY is passed as the transform, and
                // anchor 3 (HCENTER|VCENTER) centres it on drawX/drawY.
                if (mode != 10 && mode != 9)
                {
                    g.drawRegion(tile, 0, missile.offsetX * SpriteEffect2.typeTable[1][imageId], SpriteEffect2.typeTable[0][imageId], SpriteEffect2.typeTable[1][imageId], missile.offsetY, drawX, drawY, 3);
                    return;
                }
                if (mode == 10)
                {
                    g.drawRegion(tile, 0, currentFrame * SpriteEffect2.typeTable[1][imageId], SpriteEffect2.typeTable[0][imageId], SpriteEffect2.typeTable[1][imageId], missile.offsetY, drawX, drawY, 3);
                    return;
                }
                // Mode 9 takes its row from cycle and draws with no transform.
                if (mode == 9)
                    g.drawRegion(tile, 0, cycle * SpriteEffect2.typeTable[1][imageId], SpriteEffect2.typeTable[0][imageId], SpriteEffect2.typeTable[1][imageId], 0, drawX, drawY, 3);
            }
        } else
        {
            // Modes of 20 and above draw the shared static icon, centred.
            g.drawImage(icon, drawX, drawY, 3);
        }
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other input.
     */
    private static int decodeFrame(int i)
    {
        switch (i)
        {
            case 1: // '\001'
                return 1;

            case 2: // '\002'
                return 2;

            case 3: // '\003'
                return 3;

            case 4: // '\004'
                return 4;

            case 5: // '\005'
                return 5;
        }
        return 0;
    }

    /**
     * Each char is XORed with keyCode and with one of seven keys chosen by its position mod 7. The
     * result is read as records, each one char holding a length followed by that many chars. Each
     * record is interned into stringArray, starting at offsetArray.
     */
    private static void decodeStrings(String sourceString, int keyCode, String stringArray[], int offsetArray)
    {
        char charArray[] = sourceString.toCharArray();
        for (int i = 0; i < charArray.length; i++)
        {
            int decodeKey;
            switch (i % 7)
            {
            case 0: // '\0'
                decodeKey = 55789;
                break;

            case 1: // '\001'
                decodeKey = 57306;
                break;

            case 2: // '\002'
                decodeKey = 18860;
                break;

            case 3: // '\003'
                decodeKey = 26345;
                break;

            case 4: // '\004'
                decodeKey = 31981;
                break;

            case 5: // '\005'
                decodeKey = 24117;
                break;

            default:
                decodeKey = 19721;
                break;
            }
            charArray[i] ^= decodeKey ^ keyCode;
        }

        String decodedStr = new String(charArray);
        // The offset advances one slot per record, and i skips the length char plus the payload.
        for (int i = 0, offset = offsetArray; i < charArray.length; )
        {
            char word = charArray[i++];
            stringArray[offset++] = decodedStr.substring(i, i + word).intern();
            i += word;
        }

    }

    private Missile missile;
    private int number;
    private int mode;
    private byte effect;
    private int value;
    public static Image icon;
    private int frameIndex;
    private int drawX;
    private int drawY;
    /**
     * frameTable is built per instance and indexed as [missile.offsetX][frameIndex].
     */
    private byte frameTable[][];
    private byte cycle;
    private static int imageIds[];
    private byte currentFrame;
    private static final String strings[] = new String[2];

    /**
     * Fills the two text prefixes and maps each mode below 20 to a tile id, where -1 means no
     * sprite for that mode.
     */
    static 
    {
        decodeStrings("", 59832, strings, 0);
        int i = 198 << 16 | 9424;
        imageIds = new int[] {
            -1, -1, -1, 4, 3, 4, 6, -1, 7, 16, 
            19
        };
    }
}
