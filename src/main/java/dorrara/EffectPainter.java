/*
 * Sprite logic for a cast that lands on its thirteenth update and then shows hit feedback. The hit
 * is applied to the sprite's own target and to every actor in a stored list. Game calls
 * updateActors to hand over the list of affected actors, then calls updateSprite once per frame
 * for the cast sprite. When that sprite's animTimer reaches 13, one random jitter is rolled and
 * applied to the target's overlay and to each actor's markers. The hidden flag decides whether
 * numbers and sound names leave as FlyingText overlays or appear as particle effects with
 * on-screen text.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

public final class EffectPainter extends SpriteLogic
{
    /** Whether to launch flying texts instead of drawing the effects directly. */
    private boolean hidden = false;
    /**
     * Actors that receive the hit; it starts empty and is replaced by updateActors.
     */
    private Vector items = new Vector();

    /**
     * Holds one decoded string, used as the prefix in front of each damage number shown.
     */
    private static final String[] texts = new String[1];
    static 
    {
        final String texts0 = "";
        decodeStrings(texts0, 33582, texts, 0);
        int i = 0x7DC272BF;
    }

    /**
     * The hidden value is fixed for the life of this painter and chooses the branch taken at the
     * hit frame.
     */
    public EffectPainter(boolean hidden)
    {
        this.hidden = hidden;
    }

    @Override
    public final void updateActors(Vector items)
    {
        // Keeps the caller's Vector reference rather than a copy, so later changes the caller
        // makes to that list are seen at the hit frame.
        this.items = items;
    }

    @Override
    public final void updateSprite(Sprite context)
    {
        // Runs once per frame: it sets a shake of 4 and advances the cast animation through
        // SpriteLogic.animateCast. The hit block runs only on the call where animTimer equals 13,
        // and the timer is incremented at the end of every call.
        context.shake = (byte) 4;
        SpriteLogic.animateCast(context, 0);

        if (context.animTimer == 13) {
            // nextInt() % 20 keeps the sign of nextInt(), so the jitter lies in -19..19; for
            // example nextInt() = -47 gives -7. A new Random is seeded from the clock on each hit.
            int dx = new Random(System.currentTimeMillis()).nextInt() % 20;
            int dy = dx;

            // Modes 0 and 1 keep the jitter on X only (dy = 0); every other mode keeps it on Y
            // only (dx = 0).
            if (context.mode != 0 && context.mode != 1) {
                dx = 0;
            } else {
                dy = 0;
            }

            if (context.target != null) {
                // Only a target of typeCode 1 reacts to the sound index. Index 0 adds overlay 11
                // 10 px above the target and resets its speed. Index 2 adds overlay 12 and resets
                // its offset. Any other index adds nothing.
                if (context.target.typeCode == 1) {
                    if (context.soundIndex == 0) {
                        EffectList.addOverlay(context.target.idX + dx,
                                context.target.idY - 10 + dy,
                                11);
                        context.target.resetSpeed();
                    } else if (context.soundIndex == 2) {
                        EffectList.addOverlay(context.target.idX + dx,
                                context.target.idY - 10 + dy,
                                12);
                        context.target.resetOffset();
                    }
                }
                // Every non-null target gets phaseTicks = 2, whatever its type or sound index.
                context.target.phaseTicks = 2;
            }

            // Hidden mode adds one FlyingText per actor to EffectList.overlays. Each starts 37 px
            // below the caster and carries the damage in label 0 and the sound name in label 1.
            if (hidden) {
                for (int i = 0; i < items.size(); i++) {
                    Actor actor = (Actor) items.elementAt(i);
                    FlyingText entry = new FlyingText(context.idX,
                            context.idY + 37, actor,
                            1,
                            true);
                    // A damage of 0 or 2000000 leaves label 0 unset, so no number is shown.
                    if (context.damage != 0 && context.damage != 2000000) {
                        entry.labels[0] = texts[0] + context.damage;
                    }
                    if (context.soundIndex != 0) {
                        entry.labels[1] = SoundEffect.soundNames[context.soundIndex];
                    }
                    EffectList.overlays.addElement(entry);
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    Actor actor = (Actor) items.elementAt(i);
                    // Places three effects of type 14 in a triangle over each actor: 10 px left
                    // and right at 25 px up, and one centred at 35 px up. The shared jitter shifts
                    // all three.
                    EffectList.addEffect(actor.idX - 10 + dx,
                            actor.idY - 25 + dy,
                            14);
                    EffectList.addEffect(actor.idX + 10 + dx,
                            actor.idY - 25 + dy,
                            14);
                    EffectList.addEffect(actor.idX + dx,
                            actor.idY - 25 - 10 + dy,
                            14);
                    if (context.damage != 0 && context.damage != 2000000) {
                        Game.instance.showText(
                                texts[0] + context.damage,
                                0, actor.idX,
                                actor.idY - 15, -1,
                                -2);
                    }
                    // The sound name is looked up only when the index is non-zero and inside
                    // SoundEffect.soundNames.
                    if (context.soundIndex != 0
                            && context.soundIndex < SoundEffect.soundNames.length) {
                        Game.instance.showText(SoundEffect.soundNames[context.soundIndex],
                                0, actor.idX,
                                actor.idY - 15,
                                2, -2);
                    }
                }
            }
        }
        // The increment happens after the check, so the hit frame fires on the call that sees 13
        // and not again while the counter only grows.
        context.animTimer += 1;
    }

    @Override
    public final void updateMonster(Monster m)
    {

    }

              /**
               * Returns the input for 1..5 and 0 otherwise; for example 5 gives 5 and 6 gives 0.
               */
              private static int caseValue(int hash) {
          switch (hash) {

              case 1:{
                  return 1;
              }
              

              case 2:{
                  return 2;
              }
              

              case 3:{
                  return 3;
              }
              

              case 4:{
                  return 4;
              }
              

              case 5:{
                  return 5;
              }
              
          }
          return 0;
      }

    /**
     * Rebuilds a string table. Each char is XORed with mask ^ key, where the key is picked by the
     * char's index mod 7, so indexes 0, 7 and 14 share a key. The decoded chars are then read as
     * records: one length char followed by that many chars. Each record is interned and stored
     * into dest from destStart onward.
     */
    private static void decodeStrings(String value, int mask, String[] dest, int destStart) {
        final char[] chars = value.toCharArray();
        int destPos = destStart;

        // XOR-decode characters in-place
        for (int i = 0; i < chars.length; i++) {
            int keyByte;
            switch (i % 7) {
                case 0:
                    keyByte = 28425;
                    break;
                case 1:
                    keyByte = 35196;
                    break;
                case 2:
                    keyByte = 36024;
                    break;
                case 3:
                    keyByte = 0x43B0;
                    break;
                case 4:
                    keyByte = 26439;
                    break;
                case 5:
                    keyByte = 61274;
                    break;
                default:
                    keyByte = 0xB490;
                    break;
            }
            chars[i] ^= (mask ^ keyByte); // XOR with combined mask
        }

        // Parse decoded data into strings
        int posDecoded = 0;
        while (posDecoded < chars.length) {
            char len = chars[posDecoded++];
            String s = new String(chars, posDecoded, len); // Read [len] chars
            s = s.intern(); // Deduplicate
            dest[destPos++] = s;
            posDecoded += len; // Move to next string
        }
    }
}
