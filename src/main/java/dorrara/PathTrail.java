/*
 * Moves a small animated marker along a straight line from a start point to an end point. The
 * constructor precomputes evenly spaced waypoints. Each update call advances a three-frame
 * animation, and after a short delay moves one waypoint forward. When the waypoints run out, the
 * last slot is set to the exact end point and finished is set. paint draws the current frame of
 * tile image 10, centred on the current waypoint (anchor 3 is HCENTER plus VCENTER).
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class PathTrail extends AnimatedSprite10 {

    private int endX;
    private int endY = 0;

    private int[] xPoints;
    private int[] yPoints;
    private int index = 0;
    private int deltaX;
    private int deltaY;
    private int delay6;
    private byte frame10;

    // Splits the line from start to end into points roughly 20 pixels apart (at least two).
    public PathTrail(int startX, int startY, int endX, int endY) {
        this.posX = startX;
        this.posY = startY;
        this.endX = endX;
        this.endY = endY;
        
        deltaX = this.endX - this.posX;
        deltaY = this.endY - this.posY;
        TrigMath.atan2(deltaX, deltaY);
        // Example: from (0,0) to (50,30) gives (50+30)/20 = 4 points, at x 0, 12, 25, 37 and y 0,
        // 7, 15, 22. The end point is not among them; update writes it into the last slot. The
        // minimum of two keeps at least a start slot and a final slot.
        int nPoints = (Math.abs(deltaX) + Math.abs(deltaY)) / 20;
        if (nPoints < 2) nPoints = 2;
        xPoints = new int[nPoints];
        yPoints = new int[nPoints];
        for (int i = 0; i < nPoints; i++) {
            // Multiplying by i before dividing keeps the integer rounding error below one pixel
            // per point.
            xPoints[i] = posX + i * deltaX / nPoints;
            yPoints[i] = posY + i * deltaY / nPoints;
        }
        // update decrements this from 10, so it first goes below zero on the 11th call. The marker
        // stays on the start point for ten updates.
        delay6 = 10;
    }

    @Override
    public final void paint(Graphics g) {
        if (GameAssets.getTileImage(10) != null) {
            // The frames are stacked vertically in the image. The source y is the frame number
            // times the frame height, and the region's width and height come from typeTable column
            // 10.
            g.drawRegion(GameAssets.getTileImage(10), 0, frame10 * SpriteEffect2.typeTable[1][10], SpriteEffect2.typeTable[0][10], SpriteEffect2.typeTable[1][10], 0,
                    xPoints[index], yPoints[index], 3);
        }
    }

    private static int mapIndex(int index) {
        switch (index) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    @Override
    public final void update() {
        if (delay6 >= 0) {
            delay6 -= 1;
        }
        frame10 += 1;
        if (frame10 >= 3) frame10 = 0;
        if (delay6 < 0) {
            // index may briefly equal the array length here. The check below clamps it back before
            // paint can read past the end.
            if (index < xPoints.length) {
                index += 1;
            }
            if (index >= xPoints.length) {
                index = xPoints.length - 1;
                // For example, with 4 points the step after index 3 clamps back to 3 and replaces
                // (37,22) with the true end (50,30).
                xPoints[index] = endX;
                yPoints[index] = endY;
                finished = true;
            }
        }
    }
}
