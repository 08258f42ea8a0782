package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The base entity of the map: a position in the world (idX, idY) plus the state that the world loop
 * updates and paints. The world calls update() and paint(Graphics) each frame; a subclass overrides
 * the level it needs (update or tick, paint, draw or render).
 */
public class Creature {
    /** Where the creature is on the map. */
    public short idX;
    public short idY;
    /** Where it came from and where it goes back to. */
    public short homeX;
    public short homeY;
    public short spawnX;
    public short spawnY;
    public short kind;
    public short objectId;
    public short entityId;
    public short actorId;
    public short creatureId;
    public int id;
    public int charId;
    public int type;
    public byte typeId;
    public String name;
    public int state;
    public int stateCode;
    public int action;
    public int actionState;
    public int actionTick;
    public int frame;
    public int frameIndex;
    public int frameHeight;
    public int animFrame;
    public int animRow;
    public int animIndex;
    public int stance;
    public int step;
    public int walkTimer;
    public int walkPhase;
    public byte facing;
    public int layer;
    public int speed;
    public int maxSpeed;
    public int bodyWidth;
    public int bodyHeight;
    public int cachedHeight;
    public int health;
    public int maxHealth;
    public int hp;
    public int damage;
    public int attackRange;
    public int cooldown;
    public int effectType;
    public int soundId;
    public int iconId;
    public int hitTimer;
    public int hurtTime;
    public int shiftX;
    public int shiftY;
    public int shiftSpeedX;
    public int shiftSpeedY;
    public int bounceOffset;
    public int bounceSpeed;
    /** Fade and decay: every fadeStep seconds since lastStamp, decayRate is taken off. */
    public int fadeStep;
    public int decayRate;
    public long lastStamp;
    public long respawnDelay;
    public long highlightUntil;
    public boolean highlighted;
    public boolean flashing;
    public boolean needsReposition;
    public boolean locked;
    public boolean hidden;
    public boolean visible = true;
    public boolean removed;
    public boolean killed;
    public boolean dead;
    public boolean timedOut;
    public boolean finished;
    public boolean cF;
    public int cG;
    /** The effects drawn behind, in front of and under the creature. */
    public Vector backEffects = new Vector();
    public Vector frontEffects = new Vector();
    public Vector underEffects = new Vector();
    /** The creature this one acts on, or null. */
    public Actor target;
    /** What the creature is on the map (a follower is 12; a dropped thing of category 6 is a unit's). */
    public byte category;
    /** The side the creature fights on; a follower takes its owner's. */
    public int team;
    /** Set once the creature acts; a follower wakes with its owner. */
    public boolean awake;
    /** The size of the creature's frame, taken from its sprite set when it is first drawn. */
    public short spriteWidth;
    public short spriteHeight;

    public Creature() {
    }

    /** Advances the creature one frame; the base runs the timers. */
    public void update() {
        tick();
    }

    /** Runs the per-frame timers. */
    public void tick() {
        if (hitTimer > 0) {
            --hitTimer;
        }
        if (hurtTime > 0) {
            --hurtTime;
        }
    }

    /** Draws the creature; the base draws its body, then what goes over it. */
    public void paint(Graphics g) {
        draw(g);
        drawOverlay(g);
    }

    /** Draws the body of the creature. */
    public void draw(Graphics g) {
        render(g);
    }

    /** Draws the creature at a place on the screen (portraits, lists). */
    public void drawSprite(Graphics g, int x, int y) {
        short oldX = idX;
        short oldY = idY;
        idX = (short) x;
        idY = (short) y;
        draw(g);
        idX = oldX;
        idY = oldY;
    }

    public void render(Graphics g) {
    }

    /** Draws what goes over the body (names, bars, marks). */
    public void drawOverlay(Graphics g) {
    }

    public void setPosition(short x, short y) {
        idX = x;
        idY = y;
    }

    public void onMove(short dx, short dy) {
        idX += dx;
        idY += dy;
    }

    public void setEnergy(int value) {
    }

    /** Keeps a timed effect on the creature; an actor holds them, other creatures have none. */
    public void addEffect(int typeId, int x, int y, long deadline, boolean looping, boolean front, boolean under, int frame, byte interval, byte offset) {
    }

    public void setEffectTime(int typeId, int x, int y, long deadline) {
    }

    public byte getDirection() {
        return facing;
    }

    public short getWidth() {
        return (short) bodyWidth;
    }

    public short getHeight() {
        return (short) bodyHeight;
    }

    /** The key the creatures are drawn in order of: the lower on the map, the later. */
    public int sortKey() {
        return idY;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getState() {
        return state;
    }

    public int getAction() {
        return action;
    }

    public int getId() {
        return id;
    }

    public int getSpeed() {
        return speed;
    }

    public int getHp() {
        return hp;
    }

    public void updateHp(int value) {
        hp = value;
    }

    public boolean isAlive() {
        return !killed && !removed;
    }

    public boolean isDone() {
        return finished;
    }

    /** Sets the creature's type. */
    public void setType(short id) {
        this.type = id;
    }

    /** Sends the creature toward a place; the base creature is put there at once. */
    public void setDestination(short x, short y) {
        setPosition(x, y);
    }

    /** True when the creature may take its next step: it is not held and no hit is playing on it. */
    public boolean readyToMove() {
        return !locked && hitTimer <= 0;
    }

    public void setSpeed(short value) {
        this.speed = value;
    }

    public boolean isHidden() {
        return hidden;
    }

    /** True while the creature walks; the base creature stands where it is put. */
    public boolean isMoving() {
        return false;
    }

    public boolean isSelectable() {
        return false;
    }

    public boolean isPassive() {
        return false;
    }

    /** Lets go of the creature: it is taken off the map. */
    public void release() {
        removed = true;
    }

    /** The key the creatures are drawn in order of (as sortKey). */
    public int getSortKey() {
        return sortKey();
    }
}
