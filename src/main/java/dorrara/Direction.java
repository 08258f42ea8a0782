package dorrara;

/** The steps of the four directions a creature faces (0 down, 1 up, 2 left, 3 right): where in front of it an effect starts. */
public final class Direction {
    /** The offset in front of a creature facing each direction, the same as the behaviours' SpriteLogic.jumpX and jumpY. */
    public static final byte[] offsetX = SpriteLogic.jumpX;
    public static final byte[] offsetY = SpriteLogic.jumpY;

    private Direction() {
    }
}
