package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The in-game world: the screen that holds the player, the actors and the effects of the current map. */
public class GameCanvas extends BaseScreen3 {
    // camera (lead)
    /** Where the camera is: the map pixel at the screen's top left corner. */
    public static int scrollX;
    public static int scrollY;
    /** Where the camera is going. */
    public static int targetX;
    public static int targetY;
    /** How many map cells fit on the screen. */
    public static int viewCols;
    public static int viewRows;
    /** The map cells that a tap can reach, made when a map is loaded on a touch screen. */
    public static byte[][] touchMap;
    /** The marker that follows an actor by its id, or null. */
    public static AnimatedSprite9 trackedTarget;
    /** The map cells that the camera sees. */
    public int viewLeft;
    public int viewTop;
    public int viewRight;
    public int viewBottom;

    /** Moves the camera a step toward its target and works out which map cells it sees. */
    public void refresh() {
        scrollX += targetX - scrollX >> 2;
        scrollY += targetY - scrollY >> 2;
        viewCols = (Game.screenWidth >> 4) + 1;
        viewRows = (Game.screenHeight >> 4) + 1;
        viewLeft = Math.max(0, scrollX >> 4);
        viewTop = Math.max(0, scrollY >> 4);
        viewRight = Math.min(TileMap2.mapWidth, (scrollX + Game.screenWidth >> 4) + 1);
        viewBottom = Math.min(TileMap2.mapHeight, (scrollY + Game.screenHeight >> 4) + 1);
    }
    // world (world)
    /** The map the player is on; saved with the quick-slot bar. */
    public static byte mapId;
    /** The map cell that the player's walking path counts from. */
    public static byte originX;
    public static byte originY;
    /** When the player's position is next sent to the server, and the time between two sends. */
    public static long nextSyncAt;
    public static long syncInterval = 1000L;
    /** The game mode picked on the play screen, and how a round of it starts. */
    public static byte selectedMode;
    public static boolean customStart;
    public static boolean lastCustomStart;
    public static boolean extraMode;
    /** The second at which the current round started. */
    public static int startSeconds;
    public UnitController player = new UnitController();
    /** The creatures on the map, the player among them. */
    public Vector actors = new Vector();
    /** The effects that play on the map. */
    public Vector effects = new Vector();
    /** The creature the player has selected, or null. */
    public Creature target;
    /** The id of the event the player is taking part in on this map, or -1. */
    public int activeId = -1;

    /** Starts a round on the current map: the player is put among the actors and the camera on the player. */
    public void start() {
        Game.inGame = true;
        effects.removeAllElements();
        if (player != null) {
            if (!actors.contains(player)) {
                actors.addElement(player);
            }
            moveTo(player.idX, player.idY);
        }
        refresh();
    }

    /** Advances the world one frame: the actors, the effects, then the camera, which follows the player. */
    public void tick() {
        for (int i = actors.size() - 1; i >= 0; --i) {
            ((Creature) actors.elementAt(i)).update();
        }
        for (int i = effects.size() - 1; i >= 0; --i) {
            Object effect = effects.elementAt(i);
            if (effect instanceof AnimatedSprite10) {
                AnimatedSprite10 sprite = (AnimatedSprite10) effect;
                sprite.update();
                if (sprite.finished) {
                    effects.removeElement(sprite);
                }
            }
        }
        EffectList.effects.updateAll();
        EffectList.overlays.updateAll();
        updateTexts();
        if (player != null) {
            moveTo(player.idX, player.idY);
        }
        refresh();
    }

    @Override
    public void update() {
        tick();
        super.update();
    }

    /** Points the camera at a map pixel, so that it comes to the middle of the screen, inside the map. */
    public void moveTo(int x, int y) {
        targetX = Math.max(0, Math.min(x - Game.centerX, TileMap2.pixelWidth - Game.screenWidth));
        targetY = Math.max(0, Math.min(y - Game.centerY, TileMap2.pixelHeight - Game.screenHeight));
    }

    /** True if a creature other than the player stands on the map cell of this pixel. */
    public boolean isOccupied(int x, int y) {
        for (int i = 0; i < actors.size(); ++i) {
            Creature c = (Creature) actors.elementAt(i);
            if (c != player && c.idX >> 4 == x >> 4 && c.idY >> 4 == y >> 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * If the map cell of this pixel leads to another map, asks the server to go there and returns true.
     * The player walks through it facing the way given.
     */
    public boolean checkTrigger(int x, int y, int facing) {
        Point3 exit = TileMap2.getCellInfo(x, y);
        if (exit == null) {
            return false;
        }
        PacketSender.getInstance().sendTriple(exit.posX, exit.posY, exit.frame);
        return true;
    }

    /** Draws the map, the creatures and the effects under the camera, then the soft keys when the world is the screen. */
    @Override
    public void paint(Graphics g) {
        Game.resetClip(g);
        g.setColor(0);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        g.translate(-scrollX, -scrollY);
        if (GameAssets.tileSheet != null) { // none while the next map loads
            TileMap2.drawTiles(g);
            TileMap2.drawObjects(g);
        }
        for (int i = 0; i < actors.size(); ++i) {
            ((Creature) actors.elementAt(i)).paint(g);
        }
        for (int i = 0; i < effects.size(); ++i) {
            Object effect = effects.elementAt(i);
            if (effect instanceof AnimatedSprite10) {
                ((AnimatedSprite10) effect).paint(g);
            } else if (effect instanceof Component) {
                ((Component) effect).paint(g);
            }
        }
        EffectList.effects.drawAll(g);
        EffectList.overlays.drawAll(g);
        paintTexts(g);
        Game.resetClip(g);
        if (Game.screen == this) {
            super.paint(g);
        }
    }
    // sprites
    /** Frames the screen still shakes for after a heavy hit. */
    public int shakeTime;

    /** The creature on the map with this id, or null. */
    public Creature findCreature(int id) {
        for (int i = 0; i < actors.size(); ++i) {
            Creature c = (Creature) actors.elementAt(i);
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }
    // world: settings, texts over the map, reset
    /** The row of the quick-slot bar that the keys use: 0 or 1. */
    public static int activeSet;
    /** The messages received, oldest first (ScrollingMessage), for the message pages. */
    public static Vector messageHistory = new Vector();
    /** The option the player turns on and off from the main menu (the server is told of each change). */
    public boolean optionEnabled;
    /** How much the map draws: 0, 1 or 2, stepped from the main menu. */
    public int graphicsMode;
    /** The texts that rise over the map (FloatingText). */
    public Vector floatingTexts = new Vector();

    /**
     * Shows a text at a map pixel that moves speed pixels a frame (negative: up) for a second, after delay frames,
     * in the font of that index.
     */
    public void addFloatingText(String text, int delay, int x, int y, int font, int speed) {
        floatingTexts.addElement(new FloatingText(text, delay, x, y, font, speed));
    }

    /** Empties the world when the player leaves it: creatures, effects, texts and the selection go; the player stays. */
    public void reset() {
        actors.removeAllElements();
        effects.removeAllElements();
        floatingTexts.removeAllElements();
        target = null;
        activeId = -1;
        Game.inGame = false;
    }

    /** Moves the rising texts a frame and drops the ones that are done. */
    private void updateTexts() {
        for (int i = floatingTexts.size() - 1; i >= 0; --i) {
            FloatingText text = (FloatingText) floatingTexts.elementAt(i);
            if (text.delay > 0) {
                --text.delay;
            } else {
                text.y += text.speed;
                if (--text.life <= 0) {
                    floatingTexts.removeElementAt(i);
                }
            }
        }
    }

    /** Draws the rising texts; the Graphics is translated to the map. */
    private void paintTexts(Graphics g) {
        for (int i = 0; i < floatingTexts.size(); ++i) {
            FloatingText text = (FloatingText) floatingTexts.elementAt(i);
            if (text.delay > 0 || text.text == null) {
                continue;
            }
            BitmapFont font = BitmapFont.fontArray != null && text.font >= 0 && text.font < BitmapFont.fontArray.length
                    ? BitmapFont.fontArray[text.font] : BitmapFont.smallFontArray[0];
            font.drawText(g, text.text, text.x, text.y, 2);
        }
    }

    /** A text that rises over the map for a while. */
    private static final class FloatingText {
        String text;
        int delay;
        int x;
        int y;
        int font;
        int speed;
        int life = 20;

        FloatingText(String text, int delay, int x, int y, int font, int speed) {
            this.text = text;
            this.delay = delay;
            this.x = x;
            this.y = y;
            this.font = font;
            this.speed = speed;
        }
    }
    // sprites
    /** Repaints the part of the screen around map pixel (x, y), where a creature stands (32 by 48, its feet at the point). */
    public void refreshAt(int x, int y) {
        Game.canvas.repaint(x - scrollX - 16, y - scrollY - 40, 32, 48);
    }
    // threads
    /** The height of the text last laid out for a menu item: 8 for each line. */
    public static int textHeight;
    /** The key code the world holds for a repeated move; 0 for none. */
    public static int keyCode;
    /** The level picked on the play screen. */
    public static byte levelIndex;
    /** The map the player goes back to when sent home; the loading screen asks for it again while it waits. */
    public static int focusTarget;
    /** Set while the world waits to be brought up to date by the server, and while the player may not act. */
    public static boolean needsUpdate;
    public static boolean isLocked;
    /** The messages that slide in at the top of the screen (ScrollingMessage); each one takes itself out when done. */
    public static Vector scrollingMessages = new Vector();
    /** The title shown in a bar at the top of the map, or null when there is none. */
    public String header;

    /** Shows a text over the creature, rising; millis is how long the text is meant to be seen. */
    public static void showMessage(Creature c, String text, int millis) {
        if (Game.world != null && c != null) {
            Game.world.addFloatingText(text, 0, c.idX, c.idY - 40, 0, -1);
        }
    }

    /** Refuses the creature selected (blocked true): the selection is dropped, so that another one is picked. */
    public void setBlocked(boolean blocked) {
        if (blocked) {
            target = null;
        }
    }
    // The quick-slot casts
    /** The quick slot the player's auto fire repeats, -1 for none. */
    public int lastSkill = -1;

    /** Shows a notice of the player's actions at the top of the map. */
    public void addNotice(NamedKey notice) {
        scrollingMessages.addElement(new ScrollingMessage(notice.lowerName));
    }
    // The quick-slot items
    /**
     * Uses one of the player's quick-slot items of this id: the server is asked to use it (the item message, kind 0,
     * preceded by a zero byte while the player is held, as the item list sends it); one is taken off the count and
     * the time is kept for the item's cooldown.
     */
    public void useItem(int id) {
        if (player.firstIndex > -1 || player.secondIndex > -1) {
            PacketSender.getInstance().sendByte((byte) 0);
        }
        PacketSender.getInstance().sendZeroShort(id);
        --Sprite.itemCounts[id];
        player.itemUseTimes[id] = System.currentTimeMillis();
    }
    // The creation screen's option names
    /** The names of the two choices of the option the creation screen toggles (GameScreen.selected); a hidden table nothing fills. */
    public static String[] texts = new String[2];
    // The main menu's view reset
    /** Puts the camera on the player at once (not by steps) and works out the map cells it sees. */
    public void resetView() {
        if (player != null) {
            moveTo(player.idX, player.idY);
        }
        scrollX = targetX;
        scrollY = targetY;
        refresh();
    }

    /** The open shop's stock (GameConfig, Board.loadShop), and the shop's items as GameItems. */
    public java.util.Vector items = new java.util.Vector();
    public java.util.Vector shopItems = new java.util.Vector();
    /** The quick slots the board picks from (GameItem). */
    public java.util.Vector slots = new java.util.Vector();
    /** The bag. */
    public ItemBag inventory = new ItemBag(this.items);
    /** The sender under the names the board's tasks reach it by. */
    public PacketSender sender = PacketSender.getInstance();
    public PacketSender network = this.sender;
    /** The world under the names the board's tasks reach its parts by. */
    public GameCanvas session = this;
    public GameCanvas state = this;
    public GameCanvas controller = this;
    /** The id of the object in focus (-1 none). */
    public short focusedId = -1;
    /** The flags of the session's entries. */
    public byte[] entryFlags = new byte[64];
    /** The texts of the board's rows, under both names its renderers read. */
    public ItemInfo2[] labels = new ItemInfo2[64];
    public ItemInfo2[] values = this.labels;
    public final Options options = new Options();
    public final Options ui = this.options;
    public final Options config = this.options;
    public final Wallet wallet = new Wallet();
    public final Wallet cursorIndex = this.wallet;

    /** The options the board's tasks check: the owned-only shop view, the action code, the player id. */
    public static final class Options {
        public boolean enabled;
        public int actionCode;
        public int playerId;

        public boolean isEnabled() {
            return this.enabled;
        }
    }

    /** The points the player spends on units: the balance, the slots used and the most a unit may cost. */
    public static final class Wallet {
        public int balance;
        public int slots;
        public int limit = 100;

        public int balance() {
            return this.balance;
        }
    }

    /** True while something is open over the world. */
    public boolean isBusy() {
        return !Game.canAct();
    }

    /** Acts on an object: kind 1 lets go of the focus on it. */
    public void interact(int id, byte kind) {
        if (kind == 1 && this.focusedId == id) {
            this.focusedId = -1;
        }
    }

    /** The player idle too long: the menus and texts over the world close. */
    public void kickPlayer(int userId) {
        Game.closeMenu();
    }

    /** The creature of an id, as the board's tasks look it up (see findCreature). */
    public Object findObject(short id) {
        return findCreature(id);
    }
}
