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
    /** How many of each quick-slot item the player has (-1: the slot is empty). */
    public static int[] itemCounts = new int[16];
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

    public Sprite() {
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
    // -- end --
}
