package dorrara;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The in-game world: the screen that holds the player, the actors and the effects of the current map. */
public class GameCanvas extends BaseScreen3 {
    // The camera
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
        syncCamera();
    }
    // The map, the player and the round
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
        EffectList.particles.updateAll();
        EffectList.additives.updateAll();
        updateTexts();
        repeatSkill();
        updateShots();
        if (player != null) {
            moveTo(player.idX, player.idY);
        }
        refresh();
    }

    @Override
    public void update() {
        tick();
        updateDialog();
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
            paintDecorations(g);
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
        EffectList.particles.drawAll(g);
        EffectList.additives.drawAll(g);
        paintShots(g);
        paintTarget(g);
        paintTexts(g);
        Game.resetClip(g);
        if (Game.screen == this) {
            StatusOverlay.renderStatus(g); // the status lines that the flags (FlagStore) choose, and the helper's state
            super.paint(g);
        }
    }
    // The creatures on the map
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
    // Settings, texts over the map, reset
    /** The row of the quick-slot bar that the keys use: 0 or 1. */
    public static int activeRow;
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

    /**
     * Shows the world again while the game is connected: the menu and the text over it close and the player stays
     * on the map. Once the connection is closed it empties the world: creatures, effects, texts and the selection go.
     */
    public void reset() {
        if (NetworkConnection.getInstance().connected) {
            Game.closeMenu();
            if (Game.screen != this) {
                onShow();
            }
            return;
        }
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
    // Repainting
    /** Repaints the part of the screen around map pixel (x, y), where a creature stands (32 by 48, its feet at the point). */
    public void refreshAt(int x, int y) {
        Game.canvas.repaint(x - scrollX - 16, y - scrollY - 40, 32, 48);
    }
    // The worker threads' state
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
    /** The names of the two choices of the option the creation screen toggles (GameScreen.selected). */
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
    /** The player as the forging screen names it (the same object as player). */
    public UnitController hero = this.player;
    /** The requests that the world's screens send. */
    public PacketSender sender = PacketSender.getInstance();
    // The in-game main menu
    /** The main menu opens on the world's left soft key. */
    public GameCanvas() {
        this.leftItem = new MenuItem5("", new SaveAction4(this));
    }

    /** The help text the main menu shows. */
    public static String helpContent = "";
    /** The action panel of the main menu: the character panel, on the page it was last set up on. */
    public GameState2 actionPanel = GameState2.getInstance();
    /** The code of the map the player is on, as the world map's points name the maps. */
    public int optionCode;

    /** Draws what the world shows over the map and its soft keys: the title bar of the map, when it has one. */
    public void paintOverlay(Graphics g) {
        Game.resetClip(g);
        if (this.header != null) {
            GameAssets.drawBanner(g, 0, 0, Game.screenWidth, 18);
            BitmapFont.fontMenu.drawText(g, this.header, Game.centerX, 3, 2);
        }
    }

    // The map's creatures, the player's steps, targeting and combat
    /** Where the camera is, as the sprites and effects read it: the same map pixel as scrollX and scrollY. */
    public static int cameraX;
    public static int cameraY;
    public static int camX;
    public static int camY;
    /** The shots that fly over the map (Projectile and its kind), and the sprites that play there. */
    public static Vector projectiles = new Vector();
    public static Vector sprites = new Vector();
    /** The least time between two casts of the auto-skill, in ms, where the skill sets no cooldown. */
    public static final int AUTO_SKILL_INTERVAL = 1200;
    /** How many minutes a follower the server sends (kind 14) stays by the player. */
    public static final int FOLLOWER_MINUTES = 5;
    /** The keys that cast the quick slots of the active row, in slot order. */
    private static final int[] SLOT_KEYS = {1, 3, 7, 9, 0};

    /** Keeps the camera names that the sprites read in step with the camera. */
    private static void syncCamera() {
        cameraX = camX = scrollX;
        cameraY = camY = scrollY;
        Game.width = Game.screenWidth;
        Game.height = Game.screenHeight;
        Game.frameCount = Game.frameCounter = Game.frameTick = Game.iGameCounter = Game.tick;
    }

    /**
     * The world's own keys: 2, 4, 6 and 8 walk the player a map cell, 5 (fire) selects the next creature while the
     * world has no centre command and no NPC dialogue waits for it, 1, 3, 7, 9 and 0 use the quick slots of the
     * active row, '*' switches the row.
     */
    @Override
    public void handleKeys() {
        if (player == null || isLocked) {
            return;
        }
        if (Game.isKeyPressed(2)) {
            step(0, -16, 1);
        } else if (Game.isKeyPressed(8)) {
            step(0, 16, 0);
        } else if (Game.isKeyPressed(4)) {
            step(-16, 0, 2);
        } else if (Game.isKeyPressed(6)) {
            step(16, 0, 3);
        }
        if (centerItem == null && (activeDialog == null || !activeDialog.waiting) && Game.isKeyPressed(5)) {
            selectNext();
        }
        if (Game.isKeyPressed(10)) {
            activeRow = 1 - activeRow;
        }
        for (int i = 0; i < SLOT_KEYS.length; ++i) {
            if (Game.isKeyPressed(SLOT_KEYS[i])) {
                useSlot(i);
            }
        }
    }

    /**
     * Sends the server a request of the clan menu: B id, B count, the codes. With wait set, the wait text is
     * shown until the answer comes.
     */
    public static void send(int id, boolean wait, byte[] codes) {
        if (wait) {
            Game.showLoading();
        }
        PacketSender.getInstance().sendCodes(id, codes);
    }
    // The character panel's quick-slot bar
    /** The row of the quick-slot bar (0 or 1) that the panel's bar menus put a skill or an item in. */
    public static int mapIndex;
    public static int cursorRow;
    /** The packet sender, as the panel's list tasks name it (the same object as network). */
    public PacketSender service = PacketSender.getInstance();

    /**
     * Walks the player one map cell, facing the way given (0 down, 1 up, 2 left, 3 right). A cell that leads to
     * another map asks the server for it; a blocked cell or one another creature stands on refuses the step.
     * The new place goes to the server with the next position sync. Returns whether the player moved on.
     */
    public boolean step(int dx, int dy, int facing) {
        player.facing = (byte) facing;
        int x = player.idX + dx;
        int y = player.idY + dy;
        if (checkTrigger(x, y, facing)) {
            return true;
        }
        if (TileMap2.isBlocked(x, y, 2) || isOccupied(x, y)) {
            return false;
        }
        player.setPosition((short) x, (short) y);
        player.timerFired = false;
        return true;
    }

    /**
     * Selects the next live creature on the screen after the current target, nearest first, and tells the server
     * (op 5, the creature's id); the marker is drawn on it. With none on the screen the selection is dropped.
     */
    public void selectNext() {
        Vector near = new Vector();
        for (int i = 0; i < actors.size(); ++i) {
            Creature c = (Creature) actors.elementAt(i);
            if (c != player && isTargetable(c) && Math.abs(c.idX - player.idX) <= Game.screenWidth
                    && Math.abs(c.idY - player.idY) <= Game.screenHeight) {
                int d = Math.abs(c.idX - player.idX) + Math.abs(c.idY - player.idY);
                int at = 0;
                while (at < near.size() && distanceTo((Creature) near.elementAt(at)) <= d) {
                    ++at;
                }
                near.insertElementAt(c, at);
            }
        }
        if (near.isEmpty()) {
            target = null;
            return;
        }
        target = (Creature) near.elementAt((near.indexOf(target) + 1) % near.size());
        PacketSender.getInstance().sendShortFlush((short) target.id);
    }

    private int distanceTo(Creature c) {
        return Math.abs(c.idX - player.idX) + Math.abs(c.idY - player.idY);
    }

    /** True for a creature that can be acted on: on the map and alive (a monster with energy left). */
    public static boolean isTargetable(Creature c) {
        if (c instanceof Monster) {
            Monster m = (Monster) c;
            return m.energy > 0 && m.state != 8;
        }
        return c.isAlive();
    }

    /**
     * Uses quick slot i of the active row: a skill is cast (SkillAction, on the target or on the player), an item
     * used. The bar is made the first time it is needed.
     */
    public void useSlot(int i) {
        player.loadCells();
        EffectSprite cell = UnitController.cells[activeRow][i];
        if (cell.state == 1) {
            cast(cell.getSlot());
        } else if (cell.state == 2 && Sprite.itemCounts[cell.getIndex()] > 0) {
            useItem(cell.getIndex());
        }
    }

    /** The quick-slot request of each skill, kept so that its low-mana warning is shown once until a cast goes through. */
    private final Board[] requests = new Board[16];

    /**
     * Casts the player's skill of this slot. The class's skills (from 4 on, whose cast codes SkillTable keeps by class)
     * go through the quick-slot request (SkillAction), and are remembered for the auto-skill; the common skills 0-3 are
     * cast by their number on the target, else on the player, as the panel's skills page casts (ItemAction4).
     */
    public void cast(int skill) {
        if (skill < 4) {
            new ItemAction4(null, target != null ? target : player, skill).execute();
        } else {
            if (requests[skill] == null) {
                requests[skill] = new Board();
                requests[skill].slot = skill;
            }
            new SkillAction(requests[skill], true).execute();
        }
        player.lastCastTimes[skill] = System.currentTimeMillis();
    }

    /** Casts the remembered skill again while its target lives and its cooldown has passed; a lost target ends it. */
    public void repeatSkill() {
        if (lastSkill == -1 || player == null) {
            return;
        }
        if (target == null || !isTargetable(target) || !actors.contains(target)) {
            lastSkill = -1;
            return;
        }
        long wait = Math.max(player.cooldowns[lastSkill], AUTO_SKILL_INTERVAL);
        if (System.currentTimeMillis() - player.lastCastTimes[lastSkill] >= wait) {
            cast(lastSkill);
        }
    }

    /** Shows a text over the creature (speech, damage): the same as showMessage. */

    // The world's own menus: NPC options and dialogue, travel, server lists, links, logout and quit
    /** The name of the map the player travels to or entered last, and the text of the gate the player chose. */
    public static String levelName;
    public static String message;
    /**
     * The map that the loading screen asks for again (op 12) while it waits: after a gate's choice or a reload the
     * map the player is on (set on each map entry), after "go home" the home map; -1 for none.
     */
    public int effectSource = -1;
    public int sparkleSource = -1;
    /** The overlay over the map and the one waiting to be shown, which "go home" clears. */
    public static boolean overlayShown;
    public static boolean overlayPending;
    /** The connection's sender, for the gate's choice. */
    public PacketSender network = PacketSender.getInstance();
    /** The NPC dialogue under way, or null; each frame the fire key takes it a line on (DialogScript.advance). */
    public static DialogScript activeDialog;
    /** The NPC's quests the server sent, by slot; each counts its own progress. */
    public static Hashtable quests = new Hashtable();
    /** Where the NPC that the player talks to stands (map pixels). */
    public int focusX;
    public int focusY;
    /** What takes the text fields that the player fills in for an NPC (ActionCommand): the world itself. */
    public GameCanvas handler = this;

    {
        Game.session = this;
    }

    /** Shows a text over the creature (a line of an NPC dialogue), as showMessage does. */
    public static void showText(Creature c, String text, int millis) {
        showMessage(c, text, millis);
    }

    /** Adds a creature the server tells of, or brings a known one up to date; monsters ask for their template. */
    public Creature putCreature(int id, int kind, int type, int x, int y, int hp, int maxHp, String name) {
        Creature c = findCreature(id);
        if (c == null) {
            c = newCreature(kind, type);
            if (c instanceof Monster) {
                Monster m = (Monster) c;
                m.mode = 0;
                m.setType((short) type);
            }
            if (c instanceof Enemy) {
                // a follower stays by the player for its lifetime (minutes, counted from now), then fades out
                Enemy follower = (Enemy) c;
                follower.target = player;
                follower.startTime = System.currentTimeMillis();
                follower.lifeMillis = FOLLOWER_MINUTES;
            }
            c.id = id;
            c.idX = c.homeX = (short) x;
            c.idY = c.homeY = (short) y;
            actors.addElement(c);
        }
        c.name = name;
        if (c instanceof Monster) {
            Monster m = (Monster) c;
            m.homeX = m.targetX = (short) x;
            m.homeY = m.targetY = (short) y;
            m.recoil = maxHp;
            m.killed = false;
            m.setPhase(hp);
            m.state = 0;
        } else {
            ((Sprite) c).maxHp = maxHp;
        }
        c.hp = hp;
        c.setDestination((short) x, (short) y);
        return c;
    }

    /**
     * The creature of a kind the server names (PacketHandler.CREATURE): 1 another player; 0 a plain monster; the
     * other kinds are the monsters with a look and attack of their own, and 14 a creature that follows its target.
     */
    public static Creature newCreature(int kind, int type) {
        switch (kind) {
            case 1:
                return new Sprite();
            case 2:
                return new UnitSprite2(type);
            case 3:
                return new BossSprite();
            case 4:
                return new CharacterSprite();
            case 5:
                return new AnimatedMob();
            case 6:
                return new SpriteAnimationScreen();
            case 7:
                return new CloudScene();
            case 8:
                return new LevelScene();
            case 9:
                return new LevelScreen(0);
            case 10:
                return new BattleScreen();
            case 11:
                return new BobbingSprite();
            case 12:
                return new SparkEffect();
            case 13:
                return new SpriteEffect3();
            case 14:
                return new Enemy();
            default:
                return new Monster();
        }
    }

    /** Takes a creature off the map; a selected one is no longer the target. */
    public void removeCreature(int id) {
        Creature c = findCreature(id);
        if (c != null) {
            actors.removeElement(c);
            if (target == c) {
                target = null;
            }
        }
    }
    /** Sends the NPC the entry's two text fields: the item, its label, then the two texts (op 107). */
    public void submit(int itemId, String label, String name, String value) {
        network.sendThreeStrings(itemId, label, name, value);
    }

    /** An NPC entry whose link is the NPC's own: its value is sent to the NPC as one text field. */
    public void handleValue(String value) {
        submit(0, value, "", "");
    }

    /**
     * Opens the world's menu (right soft key): the NPC's options where the map has an NPC, the way home away from the
     * home map, the map's reload, logout, quit, the tools' quick list, the world's own commands (start, StartAction3,
     * which needs item 20; the lobby's leave, ConnectAction, op -102 [0, 0]; the leave notice, QuitAction2), with
     * another player selected the chat opened on it (SaveAction3) and its index sent (SendPositionAction), and where
     * the map has an NPC its shop
     * (ReconnectAction2: asked of the server, -103 [0], while the player lives) and last its pay menu (MenuBuilder4).
     */
    public void openWorldMenu() {
        Vector items = new Vector();
        if (target instanceof CountdownSprite && actors.contains(target)) {
            addPostCommands(items);
        }
        if (GameAssets.currentLevel() != null) {
            items.addElement(new MenuItem5("", new MenuPopulator(this)));
        }
        if (mapId != 0) {
            items.addElement(new MenuItem5("", new GoHomeTask(this)));
        }
        items.addElement(new MenuItem5("", new ResumeGameAction(this)));
        items.addElement(new MenuItem5("", new LogoutTask(this)));
        items.addElement(new MenuItem5("", new QuitAction(this)));
        items.addElement(new MenuItem5("", new QuickListTask()));
        items.addElement(new MenuItem5("", new StartAction3(this)));
        items.addElement(new MenuItem5("", new ConnectAction(this)));
        items.addElement(new MenuItem5("", new QuitAction2(this)));
        if (target != null && target.getClass() == Sprite.class) { // another player: a chat with it (SaveAction3)
            current = target;
            cursor = target;
            items.addElement(new MenuItem5("", new SaveAction3(this)));
            items.addElement(new MenuItem5("", new SendPositionAction(this)));
        }
        if (GameAssets.currentLevel() != null) {
            items.addElement(new MenuItem5("", new ReconnectAction2(this)));
            items.addElement(new MenuItem5("", new MenuBuilder4(this)));
        }
        Game.menu.setItems(items, 3);
    }

    /** The world's right soft key, which opens the world's menu. */
    public MenuItem5 worldMenuKey() {
        return new MenuItem5("", new WorldMenuTask(this));
    }

    /**
     * Shows a hit that the server worked out: the target's new HP (a monster's energy), the damage rising over it,
     * the effect and the shot of the caster's skill, and a dead monster's wait before it comes back at home.
     */
    public void showHit(int casterId, int targetId, int skill, int damage, int hp, int respawnMillis) {
        Creature t = targetId == player.id ? player : findCreature(targetId);
        if (t == null) {
            return;
        }
        t.hp = hp;
        if (t instanceof Monster) {
            Monster m = (Monster) t;
            m.setPhase(hp);
            m.resetSpeed();
            if (hp <= 0) {
                m.respawnDelay = respawnMillis;
                m.cooldownEnd = System.currentTimeMillis() + respawnMillis;
            }
        }
        showText(t, "-" + damage, 1000);
        Creature caster = casterId == player.id ? player : findCreature(casterId);
        if (caster != null) {
            effects.addElement(new HitFlash(caster, t, skill));
            // the skill's shot flies from the caster and plays its kind's mark where it lands (no number: shown above)
            spawnEffect((skill & 0xFF) % 10, caster, t, caster.idX, caster.idY - 20, 2000000, 0, 0);
        }
    }

    // The effects of a fight, as the creatures and their behaviours spawn them
    /** The shots on the ground (Projectile2 that landed), the shots in flight, and the weather and particle effects. */
    public Vector groundObjects = new Vector();
    public static Vector flyingObjects = new Vector();
    public static Vector particleSystems = new Vector();
    /** The spark effect that plays over the map, or null. */
    public static SparkEffect activeSpark;

    /** A random offset of up to the value given either way becomes a distance: its size. */
    public static int jitter(int value) {
        return Math.abs(value);
    }

    public static int randomOffset(int value) {
        return Math.abs(value);
    }

    public static int abs(int value) {
        return Math.abs(value);
    }

    /**
     * A shot of kind (its look, and what it shows where it lands) from (x, y) to the target, carrying the value to
     * show there (2000000: none) and the status effect; it flies as an AnimatedSprite7 and is dropped once it landed.
     */
    public static void spawnEffect(int kind, Creature from, Creature target, int x, int y, int value, int effect, int frame) {
        if (!(target instanceof Actor) || !(from instanceof Actor)) {
            return;
        }
        AnimatedSprite7 shot = new AnimatedSprite7();
        shot.layout(kind, x, y, value, (byte) effect, (Actor) from, (Actor) target);
        shot.onSelect(frame);
        flyingObjects.addElement(shot);
    }

    public static void spawnEffect(int kind, Creature from, Creature target, int x, int y, int value, int effect) {
        spawnEffect(kind, from, target, x, y, value, effect, 0);
    }

    public static void spawnHit(int kind, Creature from, Creature target, int x, int y, int value, int effect, int frame) {
        spawnEffect(kind, from, target, x, y, value, effect, frame);
    }

    public static void spawnProjectile(int kind, Creature from, Creature target, int x, int y, int value, int effect, int frame) {
        spawnEffect(kind, from, target, x, y, value, effect, frame);
    }

    public static void spawnBullet(int kind, Creature from, Creature target, int x, int y, int value, int effect, int frame) {
        spawnEffect(kind, from, target, x, y, value, effect, frame);
    }

    public static void addHit(int kind, Creature from, Creature target, int x, int y, int value, int effect, int frame) {
        spawnEffect(kind, from, target, x, y, value, effect, frame);
    }

    public static void addEffect(int kind, Creature from, Creature target, int x, int y, int value, int effect) {
        spawnEffect(kind, from, target, x, y, value, effect, 0);
    }

    public static void drawLayer(int kind, Creature from, Creature target, int x, int y, int value, int effect, int frame) {
        spawnEffect(kind, from, target, x, y, value, effect, frame);
    }

    /** A homing missile of kind from the caster to the target (HomingMissile2); it takes itself off when it hits. */
    public static void launchProjectile(int kind, Actor caster, Actor target, int x, int y, int value, byte mode, int frame) {
        HomingMissile2 missile = new HomingMissile2(caster, target, kind);
        missile.layout(x, y, value, frame, mode, caster, target);
        projectiles.addElement(missile);
    }

    /** A hit that spins over the target, with its HP shown (AnimatedSprite5). */
    public static void spawnHitEffect(int kind, Actor caster, Actor target, int x, int y, int value, byte mode) {
        sprites.addElement(new AnimatedSprite5(caster, target, 10 + kind));
    }

    /** A hit that comes from a direction at the caster (AnimatedSprite8), with the target's HP shown. */
    public static void spawnDirectedHitEffect(int kind, Actor caster, Actor target, int x, int y, int value, byte mode, short angle) {
        sprites.addElement(new AnimatedSprite8(kind, 8, caster, target, angle, caster.idX - x, caster.idY - y, x, y, true));
    }

    /** A blast at (x, y) that reaches each of the targets (ShotTrail). */
    public static void splashAll(int x, int y, Vector targets) {
        for (int i = 0; i < targets.size(); ++i) {
            Actor t = (Actor) targets.elementAt(i);
            EffectList.addEffect(new ShotTrail(x, y, t.idX, t.idY, t, i * 2));
        }
    }

    /** A strike from (x, y) that walks to each of the targets and shows its value there (WaypointPath). */
    public static void strikeAll(int x, int y, Vector targets) {
        for (int i = 0; i < targets.size(); ++i) {
            Actor t = (Actor) targets.elementAt(i);
            EffectList.addEffect(new WaypointPath(x, y, t.idX, t.idY, t));
        }
    }

    /** A strike of the caster that homes in on one target (TrackingSprite). */
    public static void strike(Actor caster, Actor target, int value) {
        EffectList.addEffect(new TrackingSprite(target, caster.idX, caster.idY - value));
    }

    /** A status the caster puts on the target: the hit is shown spinning over it (AnimatedSprite5). */
    public static void applyStatus(Actor caster, Actor target, int speed) {
        sprites.addElement(new AnimatedSprite5(caster, target, speed));
    }

    /** An effect of a skill that stays on the creature for a time (TimedEffect). */
    public static void applyTimedEffect(Actor target, short skill, long millis, int kind, int value, byte power) {
        EffectList.addEffect(new TimedEffect(skill, (int) (millis / 1000L), target));
    }

    /** Runs the shots and hit effects a frame: a Component is done once it set enabled, a particle effect once finished. */
    private void updateShots() {
        Vector[] lists = {projectiles, sprites, flyingObjects, groundObjects};
        for (int l = 0; l < lists.length; ++l) {
            for (int i = lists[l].size() - 1; i >= 0; --i) {
                if (i >= lists[l].size()) {
                    continue;
                }
                Component c = (Component) lists[l].elementAt(i);
                c.activate();
                if (c.enabled && lists[l] != groundObjects) {
                    lists[l].removeElement(c);
                }
            }
        }
        for (int i = particleSystems.size() - 1; i >= 0; --i) {
            AnimatedSprite10 p = (AnimatedSprite10) particleSystems.elementAt(i);
            p.update();
            if (p.finished) {
                particleSystems.removeElement(p);
            }
        }
    }

    /** Draws the shots and hit effects; the Graphics is translated to the map. */
    private void paintShots(Graphics g) {
        Vector[] lists = {groundObjects, projectiles, sprites, flyingObjects};
        for (int l = 0; l < lists.length; ++l) {
            for (int i = 0; i < lists[l].size(); ++i) {
                ((Component) lists[l].elementAt(i)).paint(g);
            }
        }
        for (int i = 0; i < particleSystems.size(); ++i) {
            ((AnimatedSprite10) particleSystems.elementAt(i)).paint(g);
        }
    }

    // The texts and marks over the map, under the names the effects use
    {
        Game.board = Game.display = Game.sound = Game.sprites = Game.state = Game.textEffects = Game.textLayer = Game.view = this;
        Game.instance = Game.scene = this;
        Game.gameCanvas = Game.currentMap = this;
        Game.player = this.player;
    }

    /** Frames the screen still flashes for after a heavy hit. */
    public int flash;

    public void showText(String text, int delay, int x, int y, int font, int speed) {
        addFloatingText(text, delay, x, y, font, speed);
    }

    public void addText(String text, int delay, int x, int y, int font, int speed) {
        addFloatingText(text, delay, x, y, font, speed);
    }

    public void spawnText(String text, int delay, int x, int y, int font, int speed) {
        addFloatingText(text, delay, x, y, font, speed);
    }

    public void addTextSprite(String text, int delay, int x, int y, int font, int speed) {
        addFloatingText(text, delay, x, y, font, speed);
    }

    public void showFloatingText(String text, int delay, int x, int y, int font, int speed) {
        addFloatingText(text, delay, x, y, font, speed);
    }

    public void add(String text, int delay, int x, int y, int font, int speed) {
        addFloatingText(text, delay, x, y, font, speed);
    }

    public void show(String text, int delay, int x, int y, int font, int speed) {
        addFloatingText(text, delay, x, y, font, speed);
    }

    public void playSound(String text, int delay, int x, int y, int font, int speed) {
        addFloatingText(text, delay, x, y, font, speed);
    }

    /** The mark of a hit where a shot landed, and of a shot that hit the ground. */
    public void addSprite(int x, int y) {
        EffectList.addOverlay(x, y - 10, 11);
    }

    public void addImpact(int x, int y) {
        EffectList.addEffect(x, y, 3);
    }

    public Creature find(int id) {
        return findCreature(id);
    }

    public static void spawnSkillEffect(int kind, Creature from, Creature target, int x, int y, int value, int effect, int frame) {
        spawnEffect(kind, from, target, x, y, value, effect, frame);
    }

    /** The overlays over the map (EffectList.overlays), as the effects name them. */
    public EffectList overlays = EffectList.overlays;

    /** Repaints the part of the screen where a creature at this map pixel stands. */
    public void onMove(int x, int y) {
        refreshAt(x, y);
    }

    public void refreshArea(int x, int y) {
        refreshAt(x, y);
    }

    /** A number that floats up at (x, y) from an effect that counts (the value shown). */
    public void spawnFloat(int value, int life, Object from, Object to, int font, boolean mirror, int dx, int dy, int x, int y, boolean rising) {
        addFloatingText(String.valueOf(value), 0, x + dx, y + dy, font, rising ? -2 : 2);
    }

    /** An attack of the caster's action on its target: the hit spins over the target (AnimatedSprite5). */
    public void spawnAttack(Actor caster, Actor target, int kind, int dy, int direction, int value, int effect) {
        spawnHitEffect(kind, caster, target, caster.idX, caster.idY + dy, value, (byte) effect);
    }

    /** A strike of the caster at the target from dx, dy off the caster, of kind, showing the value. */
    public void strike(Actor caster, Actor target, int dx, int dy, int kind, int value, int effect) {
        spawnEffect(kind, caster, target, caster.idX + dx, caster.idY + dy, value, effect, 0);
    }

    /** The picture of an icon by its id (the item strips' placeholder). */
    public static javax.microedition.lcdui.Image getIcon(int id) {
        return GameAssets.getItemImage(id);
    }

    /** Draws the target's marker and HP bar; the Graphics is translated to the map. */
    private void paintTarget(Graphics g) {
        if (target == null || !actors.contains(target)) {
            return;
        }
        int hp = target.hp;
        int max = target instanceof Monster ? ((Monster) target).recoil : target instanceof Sprite ? ((Sprite) target).maxHp : 0;
        int x = target.idX;
        int y = target.idY;
        g.setColor(0xFFFF00);
        g.drawRect(x - 9, y - 26, 18, 28);
        if (max > 0) {
            g.setColor(0x400000);
            g.fillRect(x - 10, y - 32, 20, 3);
            g.setColor(0xFF2020);
            g.fillRect(x - 10, y - 32, 20 * Math.max(0, Math.min(hp, max)) / max, 3);
        }
    }

    /**
     * The effect of a skill on its target: the effect type of the skill plays at the target (AnimatedSprite10),
     * with a line from the caster for its first frames, coloured by skill.
     */
    public static final class HitFlash extends AnimatedSprite10 {
        private final Creature from;
        private final Creature to;
        private final int colour;
        private int life = 6;

        public HitFlash(Creature from, Creature to, int skill) {
            super(to.idX, to.idY - 12, (skill & 0xFF) % TYPE_COUNT);
            this.from = from;
            this.to = to;
            this.colour = 0xFF8000 ^ (skill * 0x1F3D5B & 0xFFFFFF);
        }

        @Override
        public void update() {
            super.update();
            this.finished = --this.life <= 0;
        }

        @Override
        public void paint(Graphics g) {
            super.paint(g);
            g.setColor(this.colour);
            g.drawLine(this.from.idX, this.from.idY - 12, this.to.idX, this.to.idY - 12);
            g.fillArc(this.to.idX - 6, this.to.idY - 18, 12, 12, 0, 360);
        }
    }

    /**
     * Shows the server's list of places as a menu: a destination list (gate -1), where a pick travels there
     * (LevelLoadAction), or the choices of the gate with that index, where a pick goes through it (ShowTextAction).
     * data holds map, x and y of each place.
     */
    public void showPlaces(int gate, short[] data, String[] names) {
        Vector items = new Vector();
        for (int i = 0; i < names.length; ++i) {
            items.addElement(new MenuItem5(names[i], gate < 0 ? (Task) new LevelLoadAction(this, data, i, names)
                    : new ShowTextAction(this, gate, data, i, names)));
        }
        Game.menu.setItems(items, 3);
    }

    /** Starts an NPC's dialogue from its script: the NPC stands at (x, y), the player speaks with it (StateApplier). */
    public void startDialog(DialogScript script, int x, int y) {
        quests.put(new Integer(script.slot), script);
        focusX = x;
        focusY = y;
        new StateApplier(script).execute();
    }

    /** Takes the NPC dialogue under way a line on when the fire key is pressed, each frame. */
    public void updateDialog() {
        DialogScript d = activeDialog;
        if (d != null && d.waiting && Game.canAct()) {
            d.advance(player, d.actor);
        }
    }

    /** A quest's counter moved (the server counts it too): the quest's text for it shows over the player. */
    public void countQuest(int slot, int id, String name) {
        DialogScript d = (DialogScript) quests.get(new Integer(slot));
        if (d != null) {
            String text = d.isSimple() ? d.formatProgress(id, name) : d.formatCounter(id);
            addNotice(new NamedKey(text, text));
        }
    }

    /** Draws the map's decorations (MapSprite); one whose picture has not come asks the server for it (op -48). */
    public void paintDecorations(Graphics g) {
        for (int i = 0; i < TileMap2.entities.size(); ++i) {
            Object o = TileMap2.entities.elementAt(i);
            if (o instanceof MapSprite) {
                ((MapSprite) o).draw(g);
            }
        }
    }

    // The world's other actions: busy state, server texts, resources and the countdown bar
    /** The two strips of a countdown bar (CountdownBar): its frame (62 x 18) and its fill (62 x 14), blank placeholders. */
    public static javax.microedition.lcdui.Image[] playerImages = {
            javax.microedition.lcdui.Image.createImage(62, 18), javax.microedition.lcdui.Image.createImage(62, 14)};

    /** Holds the player still while the world waits (busy) and lets it act again (ShowAction clears it). */
    public void setBusy(boolean busy) {
        isLocked = busy;
    }

    /** Sends the server a text of the world (op 107): its kind, the text and what goes with it (TextSubmitAction). */
    public static void submit(GameCanvas owner, int kind, String text, String extra) {
        owner.network.sendThreeStrings(kind, text, extra == null ? "" : extra, "");
    }

    /** The same text message under the name DeferredCall gives it. */
    public static void runTask(GameCanvas owner, int kind, String label, String extra) {
        submit(owner, kind, label, extra);
    }

    /**
     * Asks the server for the images of these ids counted from base (op -51 each, SpriteStore.getEntry); each comes
     * when it comes, so the caller's wait flag changes nothing here.
     */
    public static void requestResources(int base, boolean wait, byte[] ids) {
        for (int i = 0; i < ids.length; ++i) {
            SpriteStore.getEntry((short) (base + ids[i]));
        }
    }

    // The world's notices and cell buffer
    /** A byte for each cell of the current map (rows, then columns), made by BufferAllocator; mapState is 2 once made. */
    public static byte[][] mapData;
    public static int mapState;

    /** Shows a notice at the top of the map (as addNotice). */
    public void addKey(NamedKey key) {
        addNotice(key);
    }

    /** The open shop's stock (GameConfig, Board.loadShop), and the shop's items as GameItems. */
    public java.util.Vector items = new java.util.Vector();
    public java.util.Vector shopItems = new java.util.Vector();
    /** The quick slots the board picks from (GameItem). */
    public java.util.Vector slots = new java.util.Vector();
    /** The bag. */
    public ItemBag inventory = new ItemBag(this.items);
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

    /** The board the NPC's pay menu selects on. */
    public Board panel = Board.getInstance();
    /** The player under the name the NPC's pay menu reaches it by. */
    public UnitController character = this.player;

    // The countdown posts on the map (CountdownSprite) and the commands on the one selected
    /** The post the world's menu was opened on (the target, when it is a post), under the names its commands read it by. */
    public Creature selectedItem;
    public Creature selected;
    public Creature countdown;
    public Creature focusedObject;
    public Creature activeView;
    /** The requests of the post's commands (the same object as network). */
    public PacketSender game = PacketSender.getInstance();
    public PacketSender input = this.game;
    public PacketSender connection = this.game;

    /** Sends a command on a post (op -25): its code and the post's id (EquipCommand: code 4). */
    public void send(int code, int id) {
        network.sendCommand(code, (short) id);
    }

    /** Sends a command on a post under the name its update (ItemUpdateTask) calls: op -25 [code, the post's type]. */
    public void sendAction(byte code, byte type) {
        send(code, type);
    }

    /**
     * Puts a countdown post the server tells of on the map (message 120), or brings a known one up to date: its
     * type and number (which its commands send back), cell, name, the stage of its sign (-1: none, no countdown
     * shown), the sign's image, the seconds its countdown has left, and whether it is active.
     */
    public void putPost(int id, int type, int number, int x, int y, String name, int stage, int image, int seconds, boolean active) {
        CountdownSprite post;
        Creature c = findCreature(id);
        if (c instanceof CountdownSprite) {
            post = (CountdownSprite) c;
            post.update(id, stage, x, y, name, image, seconds, active, (byte) 0, (byte) 0);
        } else {
            post = new CountdownSprite(id, stage, x, y, name, image, seconds, active, (byte) 0, (byte) 0);
            post.id = id;
            actors.addElement(post);
        }
        post.typeId = (byte) type;
        post.value = number;
    }

    /**
     * The commands on the selected post, at the head of the world's menu, each sending the post's code: start
     * (ActionCommand3, 0), confirm (ConfirmAction3, 1, the post's number), save (PlayerSaveTask, 2, its type), the
     * asked update of an active post (ShowInfoCommand, 3, its type) and take down (EquipCommand, 4).
     */
    private void addPostCommands(Vector items) {
        selectedItem = selected = countdown = focusedObject = activeView = target;
        items.addElement(new MenuItem5("", new ActionCommand3(this)));
        items.addElement(new MenuItem5("", new ConfirmAction3(this)));
        items.addElement(new MenuItem5("", new PlayerSaveTask(this)));
        items.addElement(new MenuItem5("", new ShowInfoCommand(this)));
        items.addElement(new MenuItem5("", new EquipCommand(this)));
    }

    // The map's name on entry
    /** Shows the map's name over the player who entered it (LevelOpenAction): as showMessage. */
    public static void enterLevel(Creature hero, String info, int millis) {
        showMessage(hero, info, millis);
    }

    // Stopping the auto-run
    /**
     * Sets the auto-run's mode (SettingsAction.mode), which the leave notice (QuitAction2) sets to 1 (a countdown and
     * a restart when the player is held): 0 stops the auto-run (ExitCommand2).
     */
    public void setMode(int mode) {
        SettingsAction.mode = mode;
    }

    // Emptying a cell of the quick-slot bar
    /** The world under the name the bar menu's clear (SlotClearAction) reaches the bar by. */
    public GameCanvas board = this;

    /**
     * Sets a cell of the quick-slot bar's row that the panel's bar menu is on (mapIndex): -1 empties it
     * (SlotClearAction), another value puts that skill in it; the bar is kept in the record store.
     */
    public void setSlot(int slot, int value) {
        EffectSprite cell = UnitController.cells[mapIndex][slot];
        if (value < 0) {
            cell.reset();
        } else {
            cell.setSlot(value, cell.visible);
        }
        RecordStoreUtil.saveState();
    }

    // The world's commands on the selected player, the server's text question, and its parts under the panel tasks' names
    /** The creature the world's menu was last opened on (the one selected then), which the menu's commands act on. */
    public Creature current;
    /** The player, as the panel's list tasks read its id (the same object as player). */
    public UnitController settings = this.player;
    /** The board, as the index tasks select its cells (the same object as panel). */
    public Board selector = this.panel;

    /** Shows the world again, over what was open over it (ResumeTask). */
    public void resume() {
        onShow();
    }

    /** Answers the server's text question (SendAction2): op -32 with the question's code and kind, the text typed, yes. */
    public void send(int code, byte kind, String text) {
        network.send(code, kind, text, 1);
    }
    // The character panel's way back to the main menu
    /** The main menu (Parent), as the character panel reaches it from the world. */
    public Parent mainMenu = Parent.getInstance();
    /**
     * Clears what a round left on the world when its level starts again: the effects, the rising texts and the
     * selection (the creatures and the player stay, and the player is still in the game, unlike reset).
     */
    public void clearState() {
        effects.removeAllElements();
        floatingTexts.removeAllElements();
        target = null;
        activeId = -1;
    }
    /** The menu entries whose titles the panel's list rows draw (MenuItemView), by icon index. */
    public MenuEntry[] menuEntries = new MenuEntry[0];

    /** The world under the name the session tasks reach it by (the same object). */
    public GameCanvas scene = this;
    /** The creature the world's cursor is on: the one selected when the world's menu was last opened on it. */
    public Creature cursor;
    /** The board under the name the slot tasks reach its slots by (the same object as panel). */
    public Board menu = this.panel;
    /** The board under the name the grid tasks place units on it by (the same object as panel). */
    public Board grid = this.panel;

    /** Puts the camera at once on a map cell (CenterCameraAction): the cell comes to the middle of the screen. */
    public void setCursor(int col, int row) {
        moveTo(col * 16 + 8, row * 16 + 8);
        scrollX = targetX;
        scrollY = targetY;
    }

    /** Moves the board's cursor to a cell (RefreshAction6: the cell the player selected; -1 leaves it). */
    public void setSelection(int cell) {
        this.panel.refresh(cell);
    }

    /** The world's text field, which an editor's text is put back into. */
    public TextEditor textField;
    /** The picture drawn under a follower, at its frame's offset. */
    public static javax.microedition.lcdui.Image backBuffer;

    /** The connection opened: ConnectThread has sent the hello itself, and the login waits for the server's info. */
    public static void onConnected() {
    }

    /** The connection could not be opened: as a closed connection, the game goes back to the server list. */
    public void onDisconnected() {
        PacketHandler.getInstance().onDisconnected();
    }

    /** Buys from the merchant's option index of the level's shop (op 85); amount is the option's entry in the shop table. */
    public void buyItem(int amount, int index) {
        PacketSender.getInstance().sendByteRecycle(index);
    }

    /** Shows the potion helper's menu again (the entry of MenuThread2.buildMenu), its labels as they now stand. */
    public void reload() {
        ((MenuItem5) MenuThread2.buildMenu().elementAt(0)).action.execute();
    }

    /** The creatures' sounds, as a monster reaches them (the world itself). */
    public GameCanvas audio = this;

    /** Plays a creature's sound while the sound is on: the device's alert sound. */
    public void playSound(int soundId) {
        if (Sprite.soundOn) {
            javax.microedition.lcdui.AlertType.INFO.playSound(javax.microedition.lcdui.Display.getDisplay(AppMidlet.instance));
        }
    }

    /** Shows the tools menu again (MenuScreen state 2), with the labels that a helper's choice changed. */
    public void updateMenu() {
        new MenuScreen(2).execute();
    }

    /** The map's objects, as the posts' countdown marks reach them (the same list as actors). */
    public Vector mapObjects = this.actors;

    /** The monsters, as a monster that leaves for good takes itself off (the same list as actors). */
    public Vector monsters = this.actors;

    /** The creature of the id, as the skill marks find their target (as findCreature). */
    public Creature getActor(int id) {
        return findCreature(id);
    }

    /** The map's creatures, as the skill marks and the spawners reach them (the same list as actors). */
    public Vector entities = this.actors;
    public Vector pending = this.actors;

    // The bot's names for the world and its casts
    /** The world under the name the bot reaches its fight by (the same object). */
    public GameCanvas combat = this;

    /** Casts the player's skill on the creature with that id (the server plays it). */
    public void useSkill(int targetId, byte skill) {
        player.castSkill = skill;
        PacketSender.getInstance().sendFourFields((short) targetId, (byte) 0, skill, (short) 0);
    }

    /** Closes what is shown over the world: the world shows again. */
    public void close() {
        onShow();
    }

    /** A map has been loaded: the round starts on it. */
    public void onMapLoaded() {
        start();
    }
}
