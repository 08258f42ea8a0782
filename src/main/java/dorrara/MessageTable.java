package dorrara;

/** What a creature is told when another acts on it (Sprite.handleEvent): the kind of the event and its value. */
public final class MessageTable {
    public byte kind;
    public int value;
}
