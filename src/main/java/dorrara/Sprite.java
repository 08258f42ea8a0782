package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A character on the map (the player, the other players' characters and the characters the server
 * moves), an Actor with a name, a class, points and a target. The statics hold the player's own data:
 * skills, items and settings.
 */
public class Sprite extends Actor {
    // the player's own data
    /** The level of each of the player's skills. */
    public static int[] skillLevels = new int[16];
    /** The upgrade level of each skill, as the upgrade screens show it. */
    public static int[] levels = new int[16];
    /** How many of each quick-slot item the player has, by item id (the callers read ids up to 123; -1: the slot is empty). */
    public static int[] itemCounts = new int[124];
    /** How many items each slot holds. */
    public static int[] slotCounts = new int[16];
    /** The player's items: the bag, the ones shown, the ones in storage and the ones that are listed. */
    public static Vector inventory = new Vector();
    public static Vector ownedItems = new Vector();
    public static Vector primaryItems = new Vector();
    public static Vector secondaryItems = new Vector();
    public static Vector items = new Vector();
    public static Vector activeItems = new Vector();
    public static Vector itemInfos = new Vector();
    public static Vector infoList = new Vector();
    public static Vector labelItems = new Vector();
    public static Vector storage = new Vector();
    public static Vector sharedEntries = new Vector();
    public static Vector entries = new Vector();
    /** Whether sound is on. */
    public static boolean soundOn = true;
    public static short defaultTickDelay = 100;
    /** The picture the skill effects are cut from (a blank placeholder until the art is loaded). */
    public static Image effectImage;

    // the character
    public int classId;
    public int level;
    public int rank;
    public int clanId;
    public int mode;
    public int tick;
    public int maxHp;
    public int mp;
    public int maxMp;
    public int mana;
    public int gold;
    public int gems;
    public int exp;
    public int maxExp;
    public int itemId;
    public int index;
    public int status;
    public boolean busy;
    public String pendingAction;
    /** The zone of the map the character is in, and the mount it rides (-1: none). */
    public int zoneId;
    public int mountId = -1;
    /** Per skill: its cooldown and when it was last cast; per quick-slot item: when it was last used (ms). */
    public long[] cooldowns = new long[16];
    public long[] lastCastTimes = new long[16];
    public long[] itemUseTimes = new long[124];
    /** The character's standing: its role in its clan, its rank points and level, its badge (-1: none). */
    public int role;
    public int rankPoints;
    public int rankLevel;
    public int badgeIndex = -1;
    /** Where the character was last seen (map cell). */
    public int locX;
    public int locY;
    /** The parts the character wears, and the look picked on the creation screen. */
    public int head;
    public int body;
    public int leg;
    public int col;
    public int row;
    public int padding;
    public int extra;
    /** The portrait drawn for the character, its mirroring and where it is drawn from. */
    public Image image;
    public int mirror;
    public int drawOffsetX;
    public int drawOffsetY;
    /** The items the character shows. */
    public Vector gameItems = new Vector();
    /** The bot's timing: the frames between two steps, whether the countdown runs, and the status timer. */
    public short tickDelay;
    public boolean countdownEnabled;
    public int statusTimer;
    /** The size of the box a tap on the character hits. */
    public short hitWidth;
    public short hitHeight;

    public Sprite() {
    }

    /** Draws the character's portrait at its place (as the list rows set it). */
    public void paintAvatar(Graphics g) {
        if (this.image != null) {
            g.drawImage(this.image, this.idX + this.drawOffsetX, this.idY + this.drawOffsetY, 0);
        }
    }

    /** Picks the animation the character plays; a character with one animation keeps it. */
    public void setAnimation(int id) {
    }

    /** True while the player is on the map and alive, so a request for the player can be sent. */
    public static boolean isAvailable() {
        return Game.world != null && Game.world.player != null && Game.world.player.hp > 0;
    }

    /** The player's gold. */
    public static int getGold() {
        return Game.world != null && Game.world.player != null ? Game.world.player.gold : 0;
    }

    /** The player's gems. */
    public static int getGems() {
        return Game.world != null && Game.world.player != null ? Game.world.player.gems : 0;
    }

    @Override
    public boolean isAlive() {
        return this.hp > 0 && !this.removed;
    }
    // The player's state that the worker threads read
    /** Two indexes the server sets while the player is held by something that an item use first ends; -1 for none. */
    public int firstIndex = -1;
    public int secondIndex = -1;
    /** The id of the action the server offers after the player used an item; 0 until it comes. */
    public short pendingActionId;
    /** When the player was last sent home, and whether that trip is still under way. */
    public long lastActionTime;
    public boolean actionPending;
    /** The score the server adds to. */
    public int score;

    /** True while an action the player started waits for the server. */
    public boolean isBusy() {
        return actionPending;
    }
    // The hotkey's auto mode switch and the auto use of the quick-slot item
    /** How many more times the auto mode may use the quick-slot item on its own. */
    public int autoUseCount;

    /** Turns the auto mode on or off, as the main menu's entry does; turning it off stops the worker. */
    public void toggle() {
        Game.autoRunning = !Game.autoRunning;
        if (!Game.autoRunning) {
            UnitController.stopWorker();
        }
    }
    // The character's status effects (EffectInfo), listed on the player lists
    public Vector effects;
    // The creation screen's preview
    /** The frames between two steps of the walk; -1 where the character stands still (the creation screen's preview). */
    public int stepSpeed;
    // The route a behaviour walks the sprite along (RouteTracker)
    /** Set while the sprite runs its route step; phase counts its frames. */
    public byte running;
    /** The frames the sprite waits on the current route step. */
    public short delay;
    /** The creature the route's effect is shown on when the route has no points. */
    public Creature anchor;

    // The character drawn on the map
    /**
     * Draws the character on the map: what it carries (Actor), then a placeholder body with its feet at its place
     * (the characters' art comes with the game's files), the player's own in another colour.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(Game.world != null && this == Game.world.player ? 0x3070FF : 0x30C060);
        g.fillRect(this.idX - 6, this.idY - 24, 12, 24);
        g.setColor(0);
        g.drawRect(this.idX - 6, this.idY - 24, 12, 24);
    }

    // The state that the behaviours (SpriteLogic) step on the character while it acts
    /** Set while an action plays, and its frame counters, by the names the behaviours use. */
    public int acting, actionFlag, actionTicks, actionTimer, active, activeState, animPhase, animSpeed, animState, animTick, animTimer, animation, attackAngle, attackType, charge, damageValue, dir, effectFrame, effectId, effectIndex, effectKind, effectLevel, effectMode, effectTick, flags, frameCounter, hitType, labelIndex, mapX, mapY, pose, poseDelay, rewardValue, shake, skillTimer, soundIndex, statusCounter, stepIndex, updateFlag, hitPower, hitDamage;
    /** The creature the action acts for or on. */
    public Actor owner;
    public Actor ownerId;
    public Actor effectOwner;
    public Actor attackPower;
    /** The creature a group action is centred on. */
    public Creature source;

    /** Another creature acts on this one (a hit, a call); the plain character does not react. */
    public void handleEvent(Actor source, MessageTable event, byte first, byte second) {
    }

    /** The board cell this player has selected (-1 none), which the board's refresh tasks move the cursor to. */
    public int selection = -1;
}
