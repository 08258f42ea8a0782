/*
 * Moves along a straight path from a start point to an end point, one point per update call, and
 * leaves a pair of marker effects at each point it reaches. The constructor splits the line into
 * evenly spaced points in pathX and pathY. Update moves index through those points and adds the
 * markers to EffectList. At the end point it sets finished; if the target's hit points are not 0
 * or 2000000, it shows them through Game.textLayer.
 */
package dorrara;

/*
 * Path from a start point to an end point that leaves markers along the way
 * and, on arrival, shows the target's value above it.
 */

public final class WaypointPath extends AnimatedSprite10 {
    private int[] pathX;
    private int[] pathY;
    private int stepX;
    private int stepY;
    /**
     * Position in pathX/pathY reached so far; starts at 0, the start point.
     */
    private int index;
    private int targetX;
    private int targetY;
    private Actor             target                = null;
	
	private static final String[] STRINGS = new String[1];
 	static {
        decodeStrings("", 65178, STRINGS, 0);
        int padding = 0x1cc2688e;
    }

    public WaypointPath(int startX, int startY, int endX, int endY, Actor target) {
        super();
        this.target = target;
        posX = startX;
        posY = startY;
        targetX = endX;
        targetY = endY;
        final WaypointPath p = this;
        p.stepX = p.targetX - p.posX;
        p.stepY = p.targetY - p.posY;
        TrigMath.atan2((p.stepX), (p.stepY));
        // one path point per 30 units of distance, at least two
        int length = (Math.abs(p.stepX) + Math.abs(p.stepY)) / 30;
        if (length < 2) {
            length = 2;
        }
        p.pathX = new int[length];
        p.pathY = new int[length];
        for (int i = 0; i < length; i += 1) {
            p.pathX[i] = p.posX + i * p.stepX / length;
            p.pathY[i] = p.posY + i * p.stepY / length;
        }
    }
	
	private static int resolveIndex(final int string_index)
    {
        switch (string_index)
        {
            default: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
        }
    }
	private static void decodeStrings(final String src, final int key, final String[] dst, final int offset)
    {
        final char[] chars = src.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 37687;
                    break;
                case 1:
                    mask = 7926;
                    break;
                case 2:
                    mask = 20124;
                    break;
                case 3:
                    mask = 36991;
                    break;
                case 4:
                    mask = 6692;
                    break;
                case 5:
                    mask = 47200;
                    break;
                default:
                    mask = 7337;
                    break;
            }
            // Each char is XORed with the key combined with one of seven masks, chosen by its
            // position mod 7.
            chars[i] ^= key ^ mask;
        }
        int p = 0;
        int index = offset;
        // each entry is a length character followed by that many characters
        while (p < chars.length)
        {
            // Entries go into dst one slot each, starting at offset, and are interned.
            final int length = (int) chars[p++];
            dst[index++] = new String(chars, p, length).intern();
            p += length;
        }
    }
	private static void addMarker(final int x, final int y, final int z)
    {
        EffectList.addEffect(new AnimatedSprite10(x, y, z));
    }
	@Override
    public final void update() {
        // The first call adds no markers because index is still 0; each later call marks the
        // current point before moving on.
        if (index >= 1) {
            // Each point gets two markers: one shifted by 3 and 15 with z 52, and one on the point
            // itself with z 51.
            addMarker(pathX[index] + 3, pathY[index] + 15, 52);
            addMarker(pathX[index], pathY[index], 51);
        }
        if (index < pathX.length) {
            ++index;
        }
        // Once index passes the last point, it is set back to that point, and the point is
        // overwritten with the exact end point. This puts the final markers on the true end and
        // not on a truncated interpolated point.
        if (index >= pathX.length) {
            index = pathX.length - 1;
            pathX[index] = targetX;
            pathY[index] = targetY;
            addMarker(pathX[index] + 3, pathY[index] + 15, 52);
            addMarker(pathX[index], pathY[index], 51);
            finished = true;
            if (target != null && target.hitPoints != 0 && target.hitPoints != 2000000) {
                Game.textLayer.show(STRINGS[0] + target.hitPoints, 0, target.idX, target.idY + target.hitWindow - 15, 1, -2);
            }
        }
    }
}
