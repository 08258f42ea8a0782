package dorrara;

import java.util.Hashtable;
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
    // The in-game main menu
    /** The main menu opens on the world's left soft key. */
    public GameCanvas() {
        this.leftItem = new MenuItem5("", new SaveAction4(this));
    }

    /** The help text the main menu shows; it is hidden, so nothing fills it. */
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

    // The world's own menus: NPC options and dialogue, travel, server lists, links, logout and quit
    /** The name of the map the player travels to (shown while it loads), and the text of the gate the player chose. */
    public static String levelName;
    public static String message;
    /** The map that the loading screen asks for again while it waits after a gate's choice and after "go home"; -1 for none. */
    public int effectSource = -1;
    public int sparkleSource = -1;
    /** The pause and the overlay that leaving for another map clears. */
    public static boolean overlayShown;
    public static boolean overlayPending;
    public static boolean isPaused;
    public static boolean isMenuShown;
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
     * home map, the map's reload, logout and quit.
     */
    public void openWorldMenu() {
        Vector items = new Vector();
        if (GameAssets.currentLevel() != null) {
            items.addElement(new MenuItem5("", new MenuPopulator(this)));
        }
        if (mapId != 0) {
            items.addElement(new MenuItem5("", new GoHomeTask(this)));
        }
        items.addElement(new MenuItem5("", new ResumeGameAction(this)));
        items.addElement(new MenuItem5("", new ExitHandler(this)));
        items.addElement(new MenuItem5("", new QuitAction(this)));
        Game.menu.setItems(items, 3);
    }

    /** The world's right soft key, which opens the world's menu. */
    public MenuItem5 worldMenuKey() {
        return new MenuItem5("", new WorldMenuTask(this));
    }

    /** Opens the world's menu. */
    private static final class WorldMenuTask implements Task {
        private final GameCanvas world;

        WorldMenuTask(GameCanvas world) {
            this.world = world;
        }

        public void execute() {
            world.openWorldMenu();
        }
    }

    /** Asks to be sent home (op 22, code 19), then waits for the home map on the loading screen (ResetSettingsAction). */
    private static final class GoHomeTask implements Task {
        private final GameCanvas world;

        GoHomeTask(GameCanvas world) {
            this.world = world;
        }

        public void execute() {
            PacketSender.getInstance().sendCodeTimed(19);
            new ResetSettingsAction(world).execute();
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
}
