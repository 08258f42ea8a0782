package dorrara;

/**
 * A quick-slot request of the player: the slot (skill) to use, whether the low-mana warning was
 * shown, and the cast itself. getInstance() is the one shared board, whose isDetailed() tells the
 * skill texts to show in full.
 */
public class Board {
    private static Board instance;
    /** The quick slot (the skill index) this request uses; also the skill an upgrade screen has selected. */
    public int slot;
    /** Set once the player was warned that the mana is too low; the next try then goes through. */
    public boolean warned;
    /** Whether the skill texts are shown in full. */
    public boolean detailed;

    public static Board getInstance() {
        if (instance == null) {
            instance = new Board();
        }
        return instance;
    }

    public boolean isDetailed() {
        return this.detailed;
    }

    /** Casts the skill: on the target when onTarget is set, else on the caster. */
    public void use(Creature caster, Creature target, byte skill, boolean onTarget) {
        PacketSender.getInstance().sendFourFields((short) (onTarget ? target.id : caster.id), (byte) 0, skill, (short) 0);
    }
    /** The items laid out on the board (GameItem). */
    public java.util.Vector items = new java.util.Vector();
    /** The id of the board whose grid sendShortGrid sends, and the selection that the grid holds. */
    public static byte boardId;
    public static short selectionId;

    /** True for '0'..'9' (the font digit that leads a line of text). */
    public static boolean isDigit(char c) {
        return GameState.isDigit(c);
    }
}
