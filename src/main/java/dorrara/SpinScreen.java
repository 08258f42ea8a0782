package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpinScreen extends BaseScreen3 {

    private static SpinScreen instance;
    private Image backDotImage;
    private Image centerImage;
    private Image frontDotImage;
    private ImageStrip sparkSprites;
    private int radius;
    private int wheelAngle;
    private int dotSpacing;
    private int spinSpeed;
    public int angle;
    private int dotCount;
    private int releaseAngle;
    private Cursor center;
    private boolean spinPending;
    private boolean revealing;
    private boolean chargeEnabled = false;
    public BaseScreen3 background;
    private MenuItem5 spinCommand;
    private MenuItem5 spinningCommand;
    private MenuItem5 closeCommand;
    private MenuItem5 emptyCommand;
    private MenuItem5 continueCommand;
    private MenuItem5 doneCommand;
    private Vector effects = new Vector();
    private long revealStartTime = 0L;
    private boolean[] revealed;
    private Vector particles;
    public boolean needleReturning;
    private Random random = new Random(System.currentTimeMillis());
    private static int[] itemX;
    private static int[] itemY;
    private byte messageState = (byte) -1;
    public static byte[] resultIndices;
    private static final String[] strings = new String[12];

    static {
        decodeStrings("", 25397, strings, 0);
        int i = 5402 << 16 | 520;
        itemX = new int[3];
        itemY = new int[3];
        resultIndices = null;
    }

    public static SpinScreen getInstance() {
        return instance == null ? (instance = new SpinScreen()) : instance;
    }

    @Override
    public final void onShow() {
        Game.keyHeld[5] = false;
        super.onShow();
        reset();
        rightItem = emptyCommand;
    }

    public SpinScreen() {
        ResourcePack.open(strings[0]);
        this.centerImage = ResourcePack.loadImage(strings[1]);
        this.frontDotImage = ResourcePack.loadImage(strings[2]);
        this.sparkSprites = ImageStrip.load(strings[3], 11, 11);
        this.backDotImage = ResourcePack.loadImage(strings[4]);
        ResourcePack.release();
        if (this.centerImage == null) { // blank pictures of the wheel's sizes where its art does not load
            this.centerImage = Image.createImage(36, 36);
            this.frontDotImage = Image.createImage(11, 11);
            this.backDotImage = Image.createImage(11, 11);
        }
        if (Game.centerX < 200) radius = 80;
        else radius = 90;
        this.center = new Cursor(Game.centerX, Game.centerY + 1);
        dotSpacing = 30;
        dotCount = 360 / dotSpacing;
        this.spinCommand = new MenuItem5(strings[5], new FlushAction(this));
        this.spinningCommand = new MenuItem5(strings[6], new IdleAction(this));
        this.closeCommand = new MenuItem5(strings[7], new CloseAction(this));
        this.emptyCommand = new MenuItem5("", new NoOpCommand(this));
        this.doneCommand = new MenuItem5(strings[8], new ResetAction5(this));
        this.continueCommand = new MenuItem5(strings[9], new InitAction(this));
        leftItem = spinCommand;
        centerItem = closeCommand;
        angle = 90;
        revealed = new boolean[3];
        particles = new Vector();
    }

    public final void reset() {
        revealing = false;
        spinPending = false;
        leftItem = spinCommand;
        centerItem = closeCommand;
        revealStartTime = 0L;
        for (int i = 0; i < 3; i++) revealed[i] = false;
        particles.removeAllElements();
        effects.removeAllElements();
        messageState = (byte) -1;
    }

    @Override
    public final void update() {
        if (background != null) background.update();
        if (spinSpeed > 0) {
            wheelAngle -= spinSpeed;
            if (wheelAngle < 0) wheelAngle += 7200;
            if (spinSpeed < 10) {
                // stop once the wheel lines up with a dot
                if (wheelAngle / 20 % 30 == 0) spinSpeed = 0;
            } else spinSpeed -= 1;
        } else if (spinPending) {
            itemX = new int[resultIndices.length];
            itemY = new int[resultIndices.length];
            spinPending = false;
            revealing = true;
            chargeEnabled = false;
            revealStartTime = System.currentTimeMillis() / 100L;
            for (int i = 0; i < resultIndices.length; i++) {
                int offset = 0;
                int slotAngle;
                if (i == 0) {
                    slotAngle = 150;
                } else if (i == 1) {
                    slotAngle = 180;
                } else {
                    slotAngle = 210;
                }
                int c = TrigMath.normalizeAngle(slotAngle);
                int dx = radius * TrigMath.cos(c) >> 10;
                int dy = -(radius * TrigMath.sin(c)) >> 10;
                itemX[i] = center.x + dx;
                itemY[i] = center.y + dy;
            }
        }
        if (messageState == 2 && particles.size() == 0) {
            String str = strings[10];
            if (resultIndices != null) for (int i = 0; i < resultIndices.length; i++) {
                if (System.currentTimeMillis() / 100L - revealStartTime > (i + 1) * 5) {
                    RenderableSlot slot = (RenderableSlot) GridScreen.cells.elementAt(resultIndices[i]);
                    str = str + strings[11] + slot.label;
                }
            }
            Game.showMessage(str);
            messageState = (byte) 3;
        }
        if (revealing) {
            if (leftItem == spinningCommand) {
                int hit = 0;
                for (int i = 0; i < revealed.length; i++) if (revealed[i]) hit++;
                if (hit == 3) {
                    leftItem = closeCommand;
                    rightItem = continueCommand;
                    centerItem = doneCommand;
                }
            }
            for (int i = 0; i < particles.size(); i++) {
                Cursor c = (Cursor) particles.elementAt(i);
                c.x += c.dx;
                if (c.dx > 1 || c.dx < -1) {
                    int speed = c.dx;
                    c.dx -= c.dx / (c.dx < 0 ? -speed : speed);
                }
                c.y += c.dy;
                c.dy += 1;
                c.life += 1;
                if (c.life > 20) particles.removeElement(c);
            }
            if (resultIndices != null) for (int i = 0; i < resultIndices.length; i++) {
                if (!revealed[i] && System.currentTimeMillis() / 100L - revealStartTime > (i + 1) * 5) {
                    revealed[i] = true;
                    spawnParticles(itemX[i], itemY[i]);
                }
            }
        }
        super.update(); // the wheel's own keys and its soft keys
    }

    private void spawnParticles(int x, int y) {
        for (int i = 0; i < 10; i++) {
            int direction = 1;
            if ((i % 2) == 0) direction = -1;
            Cursor c = new Cursor(x, y);
            c.life = 0;
            c.dx = direction * (this.random.nextInt(80) / 10);
            c.dy = -this.random.nextInt(70) / 10;
            particles.addElement(c);
        }
    }

    @Override
    public final void handleKeys() {
        if (!revealing) {
            if (Game.inputMode == 1) {
                if (Game.pointerPressed) {
                    chargeEnabled = true;
                    Game.keyHeld[5] = true;
                }
                if (Game.pointerReleased) Game.keyReleased[5] = true;
            }
            if (Game.keyHeld[5] && !spinPending && chargeEnabled) {
                if (angle < 270) angle += 3;
            } else if (angle > 90 && needleReturning) angle -= 3;
            if (chargeEnabled) {
                Game.keyPressed[5] = false; // while the wheel charges, the centre key is the charge's, not the centre command's
            }
            if (Game.keyReleased[5]) {
                if (angle > 90 && !spinPending && chargeEnabled) {
                    releaseAngle = angle;
                    PacketSender.getInstance().sendByteOnly3(GridScreen.cursor);
                    leftItem = spinningCommand;
                }
                Game.keyReleased[5] = false;
            }

        }
        super.handleKeys();
    }

    public final void startSpin() {
        leftItem = spinningCommand;
        spinSpeed = 100 + (releaseAngle - 90);
        spinPending = true;
        centerItem = emptyCommand;
        needleReturning = true;
        Game.resetInput();
    }

    @Override
    public final void paint(Graphics graphics) {
        if (background != null) background.paint(graphics);
        Game.drawOverlay(graphics);
        int offset = wheelAngle / 20;
        for (int m = 0; m < dotCount; m++) {
            int dotAngle;
            if ((dotAngle = offset + m * dotSpacing) > 360) dotAngle -= 360;
            if (dotAngle >= 82 && dotAngle <= 278) {
                int c = TrigMath.normalizeAngle(dotAngle);
                int dx = radius * TrigMath.cos(c) >> 10;
                int dy = -(radius * TrigMath.sin(c)) >> 10;
                graphics.drawImage(backDotImage, center.x + dx, center.y + dy, 3);
            }
        }
        if (revealing) if (resultIndices != null) for (int i = 0; i < resultIndices.length; i++) {
            if (System.currentTimeMillis() / 100L - revealStartTime > (i + 1) * 5) {
                RenderableSlot slot = (RenderableSlot) GridScreen.cells.elementAt(resultIndices[i]);
                slot.draw(graphics, itemX[i], itemY[i]);
            }
        }
        int hitIndex = 0;
        for (int m = 0; m < dotCount; m++) {
            int dotAngle;
            if ((dotAngle = offset + m * dotSpacing) > 360) dotAngle -= 360;
            if (dotAngle >= 82 && dotAngle <= 278) {
                int c = TrigMath.normalizeAngle(dotAngle);
                int dx = radius * TrigMath.cos(c) >> 10;
                int dy = -(radius * TrigMath.sin(c)) >> 10;
                long cTime = System.currentTimeMillis() / 100L - revealStartTime;
                if (revealing && dotAngle >= 150 && dotAngle <= 210 && (cTime > (hitIndex + 1) * 5
                        || cTime <= (hitIndex + 1) * 5 - 5)) {
                    hitIndex++;
                } else {
                    graphics.drawImage(frontDotImage, center.x + dx, center.y + dy, 3);
                }
            }
        }
        graphics.setColor(0x898787);
        graphics.fillRect(center.x - 18, center.y - 18, 18, 36);
        graphics.drawRegion(centerImage, 0, 0, centerImage.getWidth(), centerImage.getHeight(), 0, center.x, center.y, 40);
        graphics.drawRegion(centerImage, 0, 0, centerImage.getWidth(), centerImage.getHeight(), 1, center.x, center.y, 24);
        RenderableSlot selected;
        if (GridScreen.cursor >= 0 && GridScreen.cursor < GridScreen.cells.size()
                && (selected = (RenderableSlot) GridScreen.cells.elementAt(GridScreen.cursor)) != null) {
            selected.draw(graphics, center.x - centerImage.getWidth() + 28, center.y);
        }
        int cs = TrigMath.normalizeAngle(angle);
        int tipX = (radius / 3 + 2) * TrigMath.cos(cs) >> 10;
        int tipY = -((radius / 3 + 2) * TrigMath.sin(cs)) >> 10;
        int leftAngle;
        if ((leftAngle = angle + 90) > 360) leftAngle -= 360;
        int cs1 = TrigMath.normalizeAngle(leftAngle);
        int x1 = 6 * TrigMath.cos(cs1) >> 10;
        int y1 = -(6 * TrigMath.sin(cs1)) >> 10;
        int rightAngle;
        if ((rightAngle = angle - 90) < 0) rightAngle += 360;
        int cs2 = TrigMath.normalizeAngle(rightAngle);
        int x2 = 6 * TrigMath.cos(cs2) >> 10;
        int y2 = -(6 * TrigMath.sin(cs2)) >> 10;
        graphics.setColor(0xD4A32C);
        graphics.fillTriangle(center.x + tipX, center.y + tipY, center.x + x1, center.y + y1, center.x + x2, center.y + y2);
        graphics.fillRoundRect(center.x - 6, center.y - 6, 12, 12, 12, 12);

        if (revealing || spinSpeed > 0) {
            for (int i = 0; i < particles.size(); i++) {
                int ft;
                Cursor c = (Cursor) particles.elementAt(i);
                if ((ft = c.life / 5) < 4) {
                    sparkSprites.draw(ft, c.x, c.y, 0, 3, graphics);
                }
                this.messageState += 1;
                if (this.messageState >= 2) this.messageState = (byte) 2;
            }
        }
        super.paint(graphics);
    }

    public static void enableCharging(final SpinScreen screen, final boolean enabled) {
        screen.chargeEnabled = true;
    }

    /** The close command: leaves the wheel for the grid screen that opened it. */
    public static void close(final SpinScreen screen) {
        GridScreen.getInstance().onShow();
    }

    public static MenuItem5 getSpinCommand(final SpinScreen screen) {
        return screen.spinCommand;
    }

    public static MenuItem5 getEmptyCommand(final SpinScreen screen) {
        return screen.emptyCommand;
    }

    public static MenuItem5 getCloseCommand(final SpinScreen screen) {
        return screen.closeCommand;
    }

    private static int indexFactor(int i) {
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

    // Decodes a length-prefixed string table into out, starting at index start
    private static void decodeStrings(String s, int key, String[] out, int start) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 34900;
                    break;
                case 1:
                    mask = 13268;
                    break;
                case 2:
                    mask = 46728;
                    break;
                case 3:
                    mask = 4815;
                    break;
                case 4:
                    mask = 39140;
                    break;
                case 5:
                    mask = 44599;
                    break;
                default:
                    mask = 3129;
                    break;
            }
            cs[i] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        while (pos < cs.length) {
            char length = cs[pos];
            pos++;
            out[index] = new String(cs, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
