/*
 * A sprite that walks toward a target in 4-pixel steps, one axis at a time, and plays frames from
 * a SpriteSheet held in a static cache keyed by animation id. load parses raw bytes into the
 * cache, setAnimation fetches the cached vector, setDestination sets the target and state, update
 * advances the frame counter and the position, and draw renders a background image plus the
 * current frame. In update, state 2 moves, state 3 plays its block once and then drops to 0, and
 * state 1 drops to 0 once energy and phase are both positive.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class WalkingSprite extends Sprite {
    /**
     * Shared by all instances; each key is the id written as a decimal string and each value is a
     * Vector of SpriteSheet.
     */
    public static Hashtable cache;
    private byte animation;
    private Vector frames;
    private byte frameDir;
    private byte facing;
    private short targetX;
    private short targetY;

    static {
        cache = new Hashtable();
    }

    public WalkingSprite() {
        this.animation = (byte) 0;
        this.frames = new Vector();
        this.frameDir = (byte) 0;
        this.facing = (byte) 0;
        this.targetX = (short) 0;
        this.targetY = (short) 0;
        this.speed = (byte) 0;
        this.direction = (short) 3;
        this.hitWidth = (short) 55;
        this.hitHeight = (short) 40;
        this.energy = 1;
        this.layer = (byte) 15;
        this.phase = 1;
        this.kind = (short) Actor.random.nextInt(4);
        this.hidden = false;
    }

    public static void load(int id, byte[] data) {

        try {
            try {
                Vector frameList = new Vector();
                // When an id is already cached, that entry is kept and the new data is ignored.
                if ((Vector) cache.get("" + id) != null) {
                    return;
                }
                DataInputStream stream = new DataInputStream(
                        new ByteArrayInputStream(data));

                // The loop runs once, so the whole unread stream becomes a single SpriteSheet.
                for (int k = 0; k < 1; k++) {
                    // available() here is the unread byte count; data longer than 32767 bytes
                    // wraps negative in the short cast, the allocation throws, and nothing is
                    // cached.
                    byte[] dat = new byte[(short) stream.available()];
                    stream.read(dat, 0, dat.length);
                    frameList.addElement(new SpriteSheet(dat));
                }

                cache.put("" + id, frameList);

                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
        }
    }

    @Override
    public final void setAnimation(int id) {
        this.animation = (byte) id;
        try {
            // load must already have cached this id, since draw and update call frames.size() on
            // whatever is stored here.
            this.frames = (Vector) cache.get("" + id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setPosition(short x, short y) {
        setDestination(x, y);
    }

    @Override
    public final void setDestination(short x, short y) {
        this.targetX = x;
        this.targetY = y;
        // A mismatch on either axis starts walking; at the target, a running state 3 is left to
        // finish, state 1 is kept, and any other state becomes 0.
        if ((this.idX != x) || (this.idY != y)) {
            this.state = (byte) 2;
        } else {
            if (this.state == 3) {
                return;
            }
            if (this.state != 1) {
                this.state = (byte) 0;
            }
        }
    }

    @Override
    public final void draw(Graphics g) {
        if (this.hidden) {
            return;
        }
        if (this.frames.size() == 0) {
            return;
        }
        try {
            SpriteSheet ill;
            if ((ill = (SpriteSheet) this.frames
                    .elementAt(0)) != null) {
                byte state = (byte) this.state;

                ImageSlot il = SpriteStore
                        .getEntry((short) (this.animation + 12000));

                // Anchor 3 is HCENTER | VCENTER; the image is drawn 10 pixels up and shifted 10
                // left when facing is 2, otherwise 10 right.
                g.drawImage(GameAssets.bgImage, this.idX + ((this.facing == 2) ? -10 : 10), this.idY
                                - 10, 3);

                if ((il != null) && (il.image != null)) {
                    // getValue picks the frame from shakeTicks, state and frameDir; the frame is
                    // skipped until the SpriteStore entry at animation + 12000 has an image.
                    ill.drawFrame(g, ill.getValue(this.shakeTicks, state, this.frameDir), this.idX + this.offsetX, this.idY
                            + this.offsetY, this.facing, il.image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void drawSprite(Graphics g, int viewX, int viewY) {
    }

    @Override
    public final void handleEvent(Actor src, MessageTable evt, byte p0,
                                  byte p1) {
        // Any event switches to state 3 and restarts the frame count, so update plays that block
        // through once before returning to 0.
        this.state = (byte) 3;
        this.shakeTicks = (byte) 0;
    }

    @Override
    public final void update() {
        if (this.frames.size() > 0) {
            SpriteSheet ill = (SpriteSheet) this.frames
                    .elementAt(0);

            int current = this.state;
            // Once state 3 reaches the last frame of its block, such as shakeTicks 3 in a 4-frame
            // block, it switches to state 0 and the counter wraps against state 0's block instead.
            if (this.state == 3
                    && this.shakeTicks >= (ill.getBlock(current,
                    this.frameDir).data.length - 1)) {
                current = 0;
                this.state = (byte) 0;
            }
            // The counter cycles modulo the current block's length, giving 0, 1, 2, 3, 0 for a
            // block of 4.
            this.shakeTicks = (byte) ((this.shakeTicks + 1) % ill
                    .getBlock(current, this.frameDir).data.length);
        }
        switch (this.state) {
            case 0:
                return;
            case 1:
                if ((this.energy > 0) && (this.phase > 0)) {
                    this.state = (byte) 0;
                }
                return;
            case 2:
                break;
            case 3:
                return;
            default:
                return;
        }

        short targetY = this.targetY;
        short targetX = this.targetX;
        // direction is reused as the step size of 4 pixels per update.
        this.direction = (short) 4;

        boolean isXDone = false;
        boolean isYDone = false;

        int deltaX = Math.abs(this.idX - targetX);
        int deltaY = Math.abs(this.idY - targetY);
        // X snaps when the gap is within 4 inclusive, but Y only when it is strictly under 4, so a
        // Y gap of exactly 4 is closed by a normal step.
        if (deltaX <= this.direction) {
            this.idX = targetX;
            isXDone = true;
        }
        if (deltaY < this.direction) {
            this.idY = targetY;
            isYDone = true;
        }
        // X is closed before Y, which moves only once idX equals targetX; kind records the step: 3
        // for +x, 2 for -x, 1 for -y, 0 for +y.
        if (isXDone && isYDone) {
            this.state = (byte) 0;
        } else if (this.idX < targetX) {
            this.idX = (short) (this.idX + this.direction);
            this.kind = (short) 3;
        } else if (this.idX > targetX) {
            this.idX = (short) (this.idX - this.direction);
            this.kind = (short) 2;
        } else if (this.idY > targetY) {
            this.idY = (short) (this.idY - this.direction);
            this.kind = (short) 1;
        } else if (this.idY < targetY) {
            this.kind = (short) 0;
            this.idY = (short) (this.idY + this.direction);
        }

        this.frameDir = (byte) (this.idY > targetY ? 1 : 0);
        this.facing = (byte) (this.idX - targetX > 0 ? 0 : 2);

        if (this.frames.size() <= 0) {
            return;
        }
        // With frames loaded, facing and frameDir are reset from kind, overriding the values just
        // computed; kind 2 returns with facing 0 and frameDir left as computed above.
        this.facing = (byte) 0;
        if (this.kind == 3) {
            this.facing = (byte) 2;
        } else if (this.kind == 2) {
            return;
        } else if (this.kind == 0) {
            this.frameDir = (byte) 0;
        } else if (this.kind == 1) {
            this.frameDir = (byte) 1;
        }
    }

    private static int constantFor(int i) {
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
}
