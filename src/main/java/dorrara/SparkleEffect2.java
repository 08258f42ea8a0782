/*
 * Singleton screen that animates a sprite circling the screen centre, leaving a trail of sparks.
 * Each onPause call moves the angle 15 degrees, widens the radius up to 30 and picks the sprite's
 * frame from the direction it moved. It also adds a spark that expires after 20 calls. paint draws
 * a black background, then the sparks, then the sprite. While a source is set, onPause also sends
 * it through PacketSender once more than 30 seconds have passed since the last send.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SparkleEffect2 extends BaseScreen3 {
    private static SparkleEffect2 instance;
    private int x;
    private int y;
    private int dx;
    private int dy;
    private int angle;
    private int speed;
    private int lastTime;
    private Vector sparks = new Vector();
    /**
     * -1 means no source is set, so nothing is sent until setSource is called.
     */
    private int sourceX = -1;
    private int sourceY;
    private int sourceZ;

    public static SparkleEffect2 getInstance() {
        return instance == null ? (instance = new SparkleEffect2()) : instance;
    }

    public final void setSource(int i, int i2, int i3) {
        this.sourceX = i;
        this.sourceY = i2;
        this.sourceZ = i3;
    }

    @Override
    public final void onPause() {
        // lastTime holds whole seconds cast to int, so this difference is in seconds.
        if (this.sourceX > -1 && System.currentTimeMillis() / 1000 - this.lastTime > 30) {
            this.lastTime = (int) (System.currentTimeMillis() / 1000);
            PacketSender.getInstance().sendTriple(this.sourceX, this.sourceY, this.sourceZ);
        }
        this.angle += 15;
        if (this.angle >= 360) {
            this.angle -= 360;
        }
        // The angle one step back, which is the previous position; for example, angle 0 gives 345.
        int angle2 = this.angle - 15;
        if (angle2 < 0) {
            angle2 += 360;
        }
        // The product is shifted right by 10 (divided by 1024) to get a pixel offset. The sine is
        // negated because screen y grows downward.
        int cos = (TrigMath.cos(TrigMath.normalizeAngle(this.angle)) * this.speed) >> 10;
        int sin = (-(TrigMath.sin(TrigMath.normalizeAngle(this.angle)) * this.speed)) >> 10;
        int cos2 = (TrigMath.cos(TrigMath.normalizeAngle(angle2)) * this.speed) >> 10;
        int sin2 = (-(TrigMath.sin(TrigMath.normalizeAngle(angle2)) * this.speed)) >> 10;
        // The radius starts at 5 in onShow and grows by 1 per call until it reaches 30.
        if (this.speed < 30) {
            this.speed++;
        }
        this.x = Game.centerX + cos;
        this.y = Game.centerY + sin;
        int segment = SpriteEffect2.findSegment(TrigMath.atan2(this.x - (Game.centerX + cos2), -(this.y - (Game.centerY + sin2))));
        this.dx = SpriteEffect2.xOffsets[segment];
        this.dy = SpriteEffect2.yOffsets[segment];
        this.sparks.addElement(new CellState(this.x, this.y));
        // Each spark ages by one per call and is removed once its count reaches 20.
        for (int i = 0; i < this.sparks.size(); i++) {
            CellState cellState = (CellState) this.sparks.elementAt(i);
            cellState.count++;
            if (cellState.count >= 20) {
                this.sparks.removeElement(cellState);
            }
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, Game.width, Game.height);
        for (int i = 0; i < this.sparks.size(); i++) {
            CellState cellState = (CellState) this.sparks.elementAt(i);
            if (GameAssets.getCellImage(8) != null) {
                // Spark frames are 10-pixel rows that advance every two calls: count 7 reads from
                // y 30. Anchor 3 centres the frame on the spark.
                graphics.drawRegion(GameAssets.getCellImage(8), 0, (cellState.count / 2) * 10, 10, 10, 0, cellState.row, cellState.column, 3);
            }
        }
        if (GameAssets.getTileImage(3) != null) {
            // dx picks the 24-pixel frame row, and dy is passed as the drawRegion transform.
            graphics.drawRegion(GameAssets.getTileImage(3), 0, this.dx * 24, 24, 24, this.dy, this.x, this.y, 3);
        }
    }

    @Override
    public final void onShow() {
        this.angle = 0;
        this.speed = 5;
        this.sparks.removeAllElements();
        // Starting lastTime at show time means the first send comes more than 30 seconds after the
        // screen is shown.
        this.lastTime = (int) (System.currentTimeMillis() / 1000);
        super.onShow();
    }
}
