package dorrara;

/**
 * A status effect on a character (an element of Sprite.effects): the template it comes from, its value and how
 * long it still lasts.
 */
public final class EffectInfo {
    public short templateId;
    public int value;
    public int duration;
}
