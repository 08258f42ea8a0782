package dorrara;

import java.util.Hashtable;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The static images, tables and drawing helpers that the screens share. Each image here is a blank
 * picture made in code, in the size its callers cut from it (tiles
 * get a flat colour by their index so that a map can be seen).
 */
public final class GameAssets {
    public static ToggleState state = new ToggleState();
    public static Image tileSheet;
    public static Image minimapTiles;
    public static Image logoImage;
    public static Image titleImage;
    public static Image stripImage;
    public static Image gaugeImage;
    public static Image cursorArrow;
    /** The check box: frame 0 empty, 1 chosen, 2 ticked. */
    public static ImageStrip badgeSprite;
    /** The sprite frames of each kind of actor, loaded as the maps need them. */
    public static SpriteFrame[] actors = new SpriteFrame[256];
    /** Images of the map cells, by size, made by loadCellImages. */
    private static Hashtable cellImages = new Hashtable();
    private static final int TILE_COUNT = 256;
    /** The shop layers of the current map, by kind. */
    private static Hashtable shops = new Hashtable();

    /** Makes the images that the screens draw around the map. */
    public static void loadHud() {
        logoImage = Image.createImage(120, 40);
        titleImage = Image.createImage(25, 100);
        stripImage = Image.createImage(20, 4);
        gaugeImage = Image.createImage(5, 5);
        cursorArrow = Image.createImage(11, 8); // the screens cut an 11 x 7 arrow from it
        badgeSprite = new ImageStrip(Image.createImage(10, 30), 10, 10);
        BaseScreen2.background = Image.createImage(80, 20);
        minimapTiles = tileStrip(1);
    }

    public static void clearActors() {
        for (int i = 0; i < actors.length; ++i) {
            actors[i] = null;
        }
    }

    /** A strip of TILE_COUNT square tiles of the given size, each a flat colour made from its index. */
    private static Image tileStrip(int size) {
        Image image = Image.createImage(size, size * TILE_COUNT);
        Graphics g = image.getGraphics();
        for (int i = 0; i < TILE_COUNT; ++i) {
            g.setColor((i * 37 & 0x7f) << 16 | (i * 91 & 0x7f) + 0x40 << 8 | (i * 53 & 0x7f));
            g.fillRect(0, i * size, size, size);
        }
        return image;
    }

    /** Makes the tile sheet of a map. */
    public static void loadBackground(int level) {
        tileSheet = tileStrip(16);
        // the tile attributes: no tile blocks the way
        TileMap2.tileLookup = new int[TILE_COUNT];
    }

    /** Makes the tile sheet of one drawing mode: mode 0 is the 16-pixel sheet, each other mode a sheet of that many pixels. */
    public static void loadTile(int mode) {
        tileSheet = tileStrip(mode == 0 ? 16 : mode);
    }

    /** Makes the cell images of one size. */
    public static void loadCellImages(int size) {
        cellImages.put(new Integer(size), tileStrip(size));
    }

    /** Loads the tile sheets of a map: its background, then the sheet of the drawing mode. */
    public static void loadLevel(int level, int mode) {
        loadBackground(level);
        loadTile(mode);
    }

    /** Sets one cell of the current map. */
    public static void loadMapCell(int col, int row, int tile) {
        TileMap2.tiles[row * TileMap2.mapWidth + col] = (short) tile;
    }

    /** Forgets the actors of the map that is left. */
    public static void resetAll() {
        clearActors();
    }

    /** Forgets the shop layers of the map that is left; they are made again as the new map asks for them. */
    public static void loadShops() {
        shops.clear();
    }

    public static void resetCache() {
        cellImages.clear();
    }

    public static void clearTiles() {
        tileSheet = null;
    }

    /** Draws a framed panel. */
    public static void drawPanel(Graphics g, int x, int y, int w, int h) {
        g.setColor(0x102030);
        g.fillRect(x, y, w, h);
        g.setColor(0x8090a0);
        g.drawRect(x, y, w - 1, h - 1);
    }

    /** Builds one image from the two parts of a packed image: the base bytes, then the part that completes them. */
    public static Image joinImage(byte[] part, byte[] base) {
        byte[] data = new byte[base.length + part.length];
        System.arraycopy(base, 0, data, 0, base.length);
        System.arraycopy(part, 0, data, base.length, part.length);
        return Image.createImage(data, 0, data.length);
    }
    // menus: the screens' frames, the template lookup and the random helper
    /** The badge and light icons, 11 pixels a cell down the strip. */
    public static Image lightImage = Image.createImage(11, 11 * 16);
    /** The loaded template tables: element 0 is the StatusData[] of the item templates. */
    public static Vector monsters = new Vector();

    /** The template whose index is id, or null. */
    public static StatusData findMonsterById(short id) {
        if (monsters.size() == 0 || !(monsters.elementAt(0) instanceof StatusData[])) {
            return null;
        }
        StatusData[] rows = (StatusData[]) monsters.elementAt(0);
        for (int i = 0; i < rows.length; ++i) {
            if (rows[i] != null && rows[i].index == id) {
                return rows[i];
            }
        }
        return null;
    }

    /** A number from 0 to n - 1. */
    public static int randomInt(int n) {
        return n <= 0 ? 0 : (Game.random.nextInt() & 0x7fffffff) % n;
    }

    /** Draws the frame around the selected row or cell. */
    public static void drawFrame(Graphics g, int x, int y, int w, int h) {
        g.setColor(0xf0c040);
        g.drawRect(x, y, w - 1, h - 1);
        g.drawRect(x + 1, y + 1, w - 3, h - 3);
    }

    /** Draws a panel with a title bar of titleHeight pixels; with divider, a line under the bar, offset pixels lower. */
    public static void drawScrollBox(Graphics g, int x, int y, int w, int h, int titleHeight, String title, boolean divider, int offset) {
        drawPanel(g, x, y, w, h);
        g.setColor(0x203850);
        g.fillRect(x + 1, y + 1, w - 2, titleHeight - 1);
        if (title != null) {
            BitmapFont.fontBold.drawText(g, title, x + w / 2, y + 2, 2);
        }
        if (divider) {
            g.setColor(0x8090a0);
            g.drawLine(x + 1, y + titleHeight + offset, x + w - 2, y + titleHeight + offset);
        }
    }

    /** Draws the pulsing highlight around a cell: its inset follows frame, one step each delay frames. */
    public static void drawCell(Graphics g, int x, int y, int w, int h, int frame, int delay, int color) {
        int inset = delay > 0 ? frame / delay % 3 : 0;
        g.setColor(color);
        g.drawRect(x + inset, y + inset, w - 1 - 2 * inset, h - 1 - 2 * inset);
    }
    // world: the play screen's pictures, the effect strips and the monster templates
    /** The frame drawn over each quick-slot item on the play screen (a blank placeholder). */
    public static Image skyImage = Image.createImage(20, 20);
    /** The strip of each effect type, made as it is first asked for. */
    private static Image[] effectImages = new Image[SpriteEffect2.typeTable[0].length];
    /** The monster templates the server sent, by id (Short). */
    public static Hashtable monsterConfigs = new Hashtable();

    /** The template of the monster with this id, or null if the server has not sent it. */
    public static GameConfig findMonster(short id) {
        return (GameConfig) monsterConfigs.get(new Short(id));
    }

    /** The frame strip of an effect type: 16 frames of the type's size, one under the other (a blank placeholder). */
    public static Image getTileImage(int type) {
        if (type < 0 || type >= effectImages.length) {
            return null;
        }
        if (effectImages[type] == null) {
            effectImages[type] = Image.createImage(SpriteEffect2.typeTable[0][type], SpriteEffect2.typeTable[1][type] * 16);
        }
        return effectImages[type];
    }

    /** Draws a banner: a framed panel with a lighter band along its top. */
    public static void drawBanner(Graphics g, int x, int y, int w, int h) {
        drawPanel(g, x, y, w, h);
        g.setColor(0x304868);
        g.fillRect(x + 1, y + 1, w - 2, 12);
    }
    // sprites: the map sprites' pictures and the random range
    /** The shadow drawn under the creatures (a blank placeholder). */
    public static Image bgImage = Image.createImage(16, 8);
    /** The mark drawn under a mounted character (a blank placeholder). */
    public static Image overlayImage = Image.createImage(16, 8);
    /** The flame strip of the map torches, 24 by 24 a frame (a blank placeholder). */
    public static Image mapImage = Image.createImage(24, 24 * 5);
    /** The three marks of a countdown post: idle, running, running with its object (blank placeholders). */
    public static Image[] digitImages = {Image.createImage(32, 32), Image.createImage(32, 32), Image.createImage(32, 32)};
    /** The strip of each AnimatedSprite10 effect type, made as it is first asked for. */
    private static Image[] effectStrips = new Image[AnimatedSprite10.TYPE_COUNT];

    /** A number from min to max - 1. */
    public static int randomInt(int min, int max) {
        return min + randomInt(max - min);
    }

    /** The frame strip of an AnimatedSprite10 effect type, its frames one under the other (a blank placeholder). */
    public static Image getCellImage(int type) {
        if (type < 0 || type >= effectStrips.length) {
            return null;
        }
        if (effectStrips[type] == null) {
            int w = AnimatedSprite10.rowBase[type] > 0 ? AnimatedSprite10.rowBase[type] : 16;
            int h = AnimatedSprite10.colScale[type] > 0 ? AnimatedSprite10.colScale[type] : 16;
            // the strip has room for 16 frames, the most a caller cuts
            effectStrips[type] = Image.createImage(w, h * Math.max(AnimatedSprite10.frames[type].length, 16));
        }
        return effectStrips[type];
    }
    // threads: the chat screen's tab icons and border colours
    /** The tab icons: 0 the selected tab's corner (18x19), 1 and 2 the tab marks (blank placeholders). */
    public static Image[] iconSet = {Image.createImage(18, 19), Image.createImage(18, 19), Image.createImage(18, 19)};
    /** The frame colours from the outer edge inwards. */
    public static int[] gradientColors = {0x8090a0, 0x506070, 0x304050};
    // sprites: the map decorations (MapSprite)
    /** The picture of each map decoration, by id (Integer); its frameCount holds the id to ask the server for. */
    private static Hashtable decorations = new Hashtable();

    /** The picture of map decoration id; an empty one (no image yet) the first time it is asked for. */
    public static ImageLoader getSkill(int id) {
        ImageLoader entry = (ImageLoader) decorations.get(new Integer(id));
        if (entry == null) {
            entry = new ImageLoader();
            entry.frameCount = (short) id;
            decorations.put(new Integer(id), entry);
        }
        return entry;
    }

    /** How far the decoration's picture is drawn below its cell. */
    public static int getSkillLevel(int id) {
        return getSkill(id).offsetY;
    }

    /** The height of the decoration's picture. */
    public static int getSkillHeight(int id) {
        return getSkill(id).height;
    }
    // The images that come packed in a sprite's data
    /** The image encoded (PNG) in the bytes. */
    public static Image createImageFromBytes(byte[] data) {
        return Image.createImage(data, 0, data.length);
    }
    // The part pictures (TileMap) by kind and id
    /** The picture of part kind (0-4, the rows of ResourcePack.fileNames) and id, loaded the first time it is asked for. */
    public static TileMap getShop(int kind, int id) {
        Integer key = new Integer(kind << 16 | id & 0xffff);
        TileMap map = (TileMap) shops.get(key);
        if (map == null) {
            map = new TileMap(kind, id);
            shops.put(key, map);
        }
        return map;
    }
    /**
     * Draws the stand-in of a part picture (TileMap of this kind) whose image is not loaded: a small mark in the
     * kind's colour at x; the callers give no y, so it sits on the clip's top row, lower by the direction and frame.
     */
    public static void drawTile(Graphics g, int x, int direction, int frame, int kind) {
        g.setColor((kind * 37 & 0x7f) << 16 | (kind * 91 & 0x7f) + 0x40 << 8 | (kind * 53 & 0x7f));
        g.fillRect(x - 2, g.getClipY() + direction + frame, 4, 4);
    }
    // The level menus' tables, the option names and the book entries
    /** The shop table of each level (IntTables), by level id. */
    public static Hashtable levelTables = new Hashtable();
    /** The option names: Parent's 17 map points, the level menus' entries. */
    public static String[] menuOptions = new String[17];
    /** The book entries (Info), each on a page. */
    public static Vector items = new Vector();

    /** The shop table of the level the player is on, or null. */
    public static IntTables currentLevel() {
        return (IntTables) levelTables.get(new Integer(TileMap2.currentLevel));
    }
    // The item texts' tables
    /** A text for each of the five classes (GameScreen.grid's rows), added to the item texts. */
    public static String[] helpTexts = new String[5];

    /** The ten stat values of an item: its template's stat cells (slot and type pick no other column here). */
    public static int[] buildColumn(byte slot, short templateId, short type) {
        int[] column = new int[10];
        StatusData template = findMonsterById(templateId);
        if (template != null) {
            for (int i = 0; i < column.length && i < template.cells.length; ++i) {
                column[i] = template.cells[i];
            }
        }
        return column;
    }
    // The zone list
    /** The frame of one cell of the zone list. */
    public static Image tileImage = Image.createImage(16, 16);
    // The tables of TileMap
    /** One signed byte of a table. */
    public static int readByte(java.io.DataInputStream in) throws java.io.IOException {
        return in.readByte();
    }
    // The forging, market and mini-game screens' pictures
    /** The card faces of the card pick: 0 face down, 1 face up. */
    public static Image[] arrowImages = {Image.createImage(24, 32), Image.createImage(24, 32)};
    /** The frame of one socket on the market's detail panel. */
    public static Image slotImage = Image.createImage(18, 18);
    /** The gem kind of each socket value from 10 on. */
    public static byte[] soundData = new byte[32];

    /** Draws the icon of a material or an item: a small box with the icon's number. */
    public static void drawIcon(Graphics g, short icon, int x, int y) {
        g.setColor(0x607080);
        g.fillRect(x - 8, y - 8, 16, 16);
        BitmapFont.fontDigits.drawText(g, String.valueOf(icon), x, y - 4, 2);
    }

    /** Draws the icon of a material, centred on x, y. */
    public static void drawTextLine(Graphics g, short icon, int x, int y) {
        drawIcon(g, icon, x, y);
    }

    /** Draws the gem that fills a socket. */
    public static void drawSlotItem(Graphics g, byte kind, int x, int y) {
        g.setColor(gradientColors[(kind & 0xff) % gradientColors.length]);
        g.fillRect(x - 5, y - 5, 10, 10);
    }

    /** Draws a text at x, y with the anchor of BitmapFont.drawText. */
    public static void drawText(Graphics g, String text, int x, int y, int anchor) {
        if (text != null) {
            BitmapFont.fontDigits.drawText(g, text, x, y, anchor);
        }
    }

    /** Draws a text centred on x, y. */
    public static void drawTextCentered(Graphics g, String text, int x, int y) {
        drawText(g, text, x, y - 4, 2);
    }

    // The in-game main menu
    /** Draws the box behind a menu's entries: a panel with a second, inner edge. */
    public static void drawBackdrop(Graphics g, int x, int y, int w, int h) {
        drawPanel(g, x, y, w, h);
        g.setColor(0x405060);
        g.drawRect(x + 2, y + 2, w - 5, h - 5);
    }

    // The creatures' placeholder art
    /**
     * A placeholder strip for a creature type: 32 frames of w by h, one colour made
     * from the type, each frame a body with a dark outline. It is at least 128 pixels each way, as the scenes and
     * bosses cut bigger parts from their type's image.
     */
    public static Image actorStrip(int type, int w, int h) {
        w = Math.max(w, 1);
        h = Math.max(h, 1);
        Image image = Image.createImage(Math.max(w, 128), Math.max(h * 32, 128));
        Graphics g = image.getGraphics();
        for (int i = 0; i < 32; ++i) {
            g.setColor(0x202020);
            g.fillRect(0, i * h, w, h);
            g.setColor(0xC04040 ^ (type * 0x2A5F31 & 0x3F3F3F));
            g.fillRect(1, i * h + 1 + (i & 1), w - 2, h - 2 - (i & 1));
        }
        return image;
    }

    // What the creatures and effects draw with and pick by chance
    /** The strips that the item drops, portraits and faces are cut from (none until their art is loaded). */
    public static ImageStrip faceSprite;
    public static ImageStrip portraitSprite;
    /** The images of the effects that have no strip of their own: blank placeholders, as the rest of the art. */
    public static Image hudImage = Image.createImage(16, 16);
    public static Image panelImage = Image.createImage(16, 16);
    public static Image shadowImage = Image.createImage(16, 8);
    private static Image effectImage;
    private static Image dialogImage;

    /** A random number from 0 up to n (not included). */
    public static int random(int n) {
        return randomInt(n);
    }

    /** One of the two values, by chance. */
    public static int pickOne(int a, int b) {
        return randomInt(2) == 0 ? a : b;
    }

    public static int manhattanDistance(int x1, int y1, int x2, int y2) {
        return Math.abs(x1 - x2) + Math.abs(y1 - y2);
    }

    /** True when the box from left1 to right1 and top1 to bottom1 overlaps the second box. */
    public static boolean rectsOverlap(int left1, int right1, int left2, int right2, int top1, int bottom1, int top2, int bottom2) {
        return left1 <= right2 && left2 <= right1 && top1 <= bottom2 && top2 <= bottom1;
    }

    /** The strip of an item picture by its index (the effect strip of that index, a placeholder). */
    public static Image getItemImage(int index) {
        return getCellImage(index);
    }

    /** The strip of the collect and spark effects: frames of 39 by 24 (a placeholder). */
    public static Image getEffectImage() {
        if (effectImage == null) {
            effectImage = Image.createImage(39, 24 * 8);
        }
        return effectImage;
    }

    public static Image getDialogImage() {
        if (dialogImage == null) {
            dialogImage = Image.createImage(39, 24 * 8);
        }
        return dialogImage;
    }

    /** The image with its background made see-through: the placeholder art has none, so it is the image itself. */
    public static Image toTransparent(Image image) {
        return image;
    }

    /** Draws the w by h region at (srcX, srcY) of an effect strip (getCellImage) at (x, y) with the anchor. */
    public static void drawCell(Graphics g, int strip, int srcX, int srcY, int w, int h, int x, int y, int anchor) {
        Image image = getCellImage(strip);
        if (image != null && srcX + w <= image.getWidth() && srcY + h <= image.getHeight() && w > 0 && h > 0) {
            g.drawRegion(image, srcX, srcY, w, h, 0, x, y, anchor);
        }
    }

    /** The shop entries by item id, as the shop's answer fills them (a GameConfig with its price and name). */
    public static GameConfig[] npcTable = new GameConfig[1000];
    /** The client's version text. */
    public static String versionText = "";

    /** The shop entry of an item id, or a blank one. */
    public static GameConfig findConfig(short id) {
        GameConfig c = id >= 0 && id < npcTable.length ? npcTable[id] : null;
        return c != null ? c : new GameConfig();
    }

    public static GameConfig getById(short id) {
        return findConfig(id);
    }

    /** The status data of an id (a monster's), or a blank one. */
    public static StatusData getStatInfo(short id) {
        StatusData d = findMonsterById(id);
        return d != null ? d : new StatusData();
    }

    public static StatusData findItem(short id) {
        return getStatInfo(id);
    }

    /** A panel of a cell's size at (x, y). */
    public static void drawPanel(Graphics g, int kind, int x, int y) {
        drawPanel(g, x, y, 18, 18);
    }

    /** A frame that blinks with the timer, in the colour. */
    public static void drawAnimatedFrame(Graphics g, int x, int y, int w, int h, int timer, int frames, int color) {
        if (frames <= 0 || timer % frames < frames / 2 + 1) {
            g.setColor(color);
            g.drawRect(x, y, w, h);
        }
    }

    public static void drawTextLine(Graphics g, String text, int x, int y) {
        drawText(g, text, x, y, 0);
    }

    /** An icon at (x, y). */
    public static void drawText(Graphics g, int icon, int x, int y, int anchor) {
        SpriteStore.drawSprite(g, (short) icon, x, y);
    }

    // The maps' names
    /** The name of each map the server sent (S_MAP_ENTER), by map id. */
    public static Hashtable levelNames = new Hashtable();

    /** The name of the map of this id, as the server last sent it; null for a map not entered yet. */
    public static String loadLevelInfo(int levelId) {
        return (String) levelNames.get(new Integer(levelId));
    }

    /** The framed panel of the class picker (GameScreen), 150 by 150 from (x, y). */
    public static void drawPanel(Graphics g, int x, int y) {
        drawPanel(g, x, y, 150, 150);
    }
}
