package dorrara;

import java.util.Hashtable;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The static images, tables and drawing helpers that the screens share. The game's art is not in this
 * tree: each image here is a blank placeholder made in code, in the size its callers cut from it (tiles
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
        cursorArrow = Image.createImage(8, 8);
        badgeSprite = new ImageStrip(Image.createImage(10, 30), 10, 10);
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

    /** The template of a monster or an item, by its id, as the server sent it. */
    public static StatusData findMonsterById(short id) {
        return (StatusData) StatusData.cache.get(new Short(id));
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
    // -- end --
}
