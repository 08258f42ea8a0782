/*
 * Holds the current level's map as shared static state. loadLevel reads a level stream, from a
 * resource or from given bytes, into the base tile grid, overlay cells, map sprites, run-based
 * labels, per-cell property records and non-player sprites, then paints a one-pixel-per-cell
 * minimap image. drawTiles and drawObjects paint the visible window using Game.instance's view
 * bounds, while isBlocked and getCellInfo answer pixel-coordinate queries through cellIndex.
 * loadLevel must run before the drawing and query methods, since they read the arrays it
 * allocates, and tileLookup must already be filled in because loadLevel indexes it but nothing
 * here assigns it.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap2 {

    /**
     * Map size in cells; each is read as one byte from the stream, so 0 to 255.
     */
    public static int mapWidth, mapHeight;
    /**
     * Cell counts times 16 (a shift by 4), e.g. 30 cells gives 480 pixels.
     */
    public static int pixelWidth, pixelHeight;
    /**
     * MapSprite records from the level stream, emptied and refilled by each loadLevel.
     */
    public static Vector entities = new Vector();
    /**
     * One BouncingLabel per run of property points found by loadLevel.
     */
    public static Vector labels = new Vector();
    /**
     * Row-major base tile per cell at index y*mapWidth+x; 255 marks an empty cell that drawing
     * skips.
     */
    static short tiles[];
    /**
     * Parallel to tiles: either the tileLookup flags of the cell's tile, whose bit 2 isBlocked
     * tests, or 2000000000 plus an index into cellProperties for property cells.
     */
    public static int[] cellIndex;
    public static int[] tileLookup;
    public static Image mapImage;
    public static short currentLevel = 0;
    /**
     * Stays -1 until setMode assigns one of its mapped codes.
     */
    public static byte mode = -1;
    public static int phase = 0;
    /**
     * Overlay cells keyed by Integer(y*mapWidth+x); a later entry for the same cell replaces the
     * earlier one.
     */
    private static Hashtable cellObjects = new Hashtable();
    /**
     * Point3 records in the order the points are read, so entry i matches the 2000000000 + i value
     * written into cellIndex.
     */
    private static Vector cellProperties = new Vector();
    public static boolean wrapAround;
    /**
     * Shift between pixels and cells; 4 means 16-pixel cells, e.g. pixel x 37 is cell 2.
     */
    private static int tileShift = 4;
    /**
     * Filled by the static initialiser: slot 0 is the level resource prefix, 1 the label text, 2
     * the resource pack name, 3 and 4 the pieces of the load error message.
     */
    private static final String[] strings = new String[5];

    /**
     * XORs each char with key ^ a mask picked by position mod 7, then reads the result as
     * length-prefixed entries: the first char of each entry is its length and the following chars
     * are its text, interned and stored in consecutive target slots from start.
     */
    private static void decodeStrings(String encoded, int key, String[] target, int start) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch (pos % 7) {
                case 0: {
                    mask = 35030;
                    break;
                }
                case 1: {
                    mask = 680;
                    break;
                }
                case 2: {
                    mask = 31466;
                    break;
                }
                case 3: {
                    mask = 56634;
                    break;
                }
                case 4: {
                    mask = 42219;
                    break;
                }
                case 5: {
                    mask = 50868;
                    break;
                }
                default: {
                    mask = 39368;
                    break;
                }
            }
            int n = pos;
            chars[n] = (char) (chars[n] ^ (key ^ mask));
        }
        int pos = 0;
        int index = start;
        while (pos < chars.length) {
            char len = chars[pos];
            // ++pos steps past the length char; pos then jumps over the text so the next pass
            // reads the next length.
            target[index] = new String(chars, ++pos, len).intern();
            pos += len;
            ++index;
        }
    }

    static {
        // Runs at class load, so strings is filled before any method reads it.
        TileMap2.decodeStrings("", 38744, TileMap2.strings, 0);
        char[] source = "".toCharArray();
        int n = 0x35eb6dc8;
    }

    /**
     * Clears asset caches and cellProperties and empties the actor and effect lists, then puts the
     * player back first and its companion if any, and sets phase to 0. tiles and cellObjects are
     * left for loadLevel to replace.
     */
    public static void reset() {
        GameAssets.resetCache();
        GameAssets.clearTiles();
        GameAssets.resetAll();
        GameAssets.loadShops();
        cellProperties.removeAllElements();
        Game.instance.actors.removeAllElements();
        Game.instance.effects.removeAllElements();
        Game.instance.actors.addElement(Game.instance.player);
        if (Game.instance.player.companion != null) {
            Game.instance.actors.addElement(Game.instance.player.companion);
        }
        phase = 0;
    }

    /**
     * Stream order: width and height bytes, one tile byte per cell, overlay blocks, single
     * overlays, map sprites, wrap flag, property points, then non-player sprites; the minimap is
     * drawn last.
     */
    public static void loadLevel(int level, byte[] bytes) {
        try {
            // Old level state is dropped first; if the resource is missing the method returns with
            // tiles null, which drawTiles checks, and skips onMapLoaded and the touch map setup.
            GameAssets.tileSheet = null;
            GameAssets.loadBackground(level);
            tiles = null;
            mapImage = null;
            cellIndex = null;
            entities.removeAllElements();
            labels.removeAllElements();
            cellProperties.removeAllElements();
            currentLevel = (short) level;
            DataInputStream dis;
            if (bytes == null) {
                // The resource name is strings[0] followed by the level number.
                InputStream is = "".getClass().getResourceAsStream(strings[0] + level);
                if (is == null) {
                    return;
                }
                dis = new DataInputStream(is);
            } else {
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                dis = new DataInputStream(bais);
            }
            mapWidth = dis.read();
            mapHeight = dis.read();
            // A fixed shift by 4, independent of tileShift.
            pixelWidth = mapWidth << 4;
            pixelHeight = mapHeight << 4;
            tiles = new short[mapWidth * mapHeight];
            cellObjects.clear();
            cellIndex = new int[mapWidth * mapHeight];
            for (int i = 0; i < mapWidth * mapHeight; ++i) {
                tiles[i] = (short) dis.read();
                // 254 is treated the same as 255, an empty cell.
                if (tiles[i] == 254) {
                    tiles[i] = (short) 255;
                }
                // Empty cells and end of stream (-1) keep cellIndex at 0, so isBlocked reports
                // them open.
                if (tiles[i] == 255 || tiles[i] == -1) {
                    continue;
                }
                cellIndex[i] = tileLookup[tiles[i]];
            }
            // rectangular blocks of overlay cells, terminated by 255
            while (true) {
                int x1;
                // Each block is x, y, width, height, then width*height tile bytes row by row; a
                // 255 tile leaves that cell without an overlay.
                if ((x1 = dis.read()) == 255) {
                    break;
                }
                int y1 = dis.read();
                int width = dis.read();
                int height = dis.read();
                for (int i = y1; i < y1 + height; ++i) {
                    for (int j = x1; j < x1 + width; ++j) {
                        short tile;
                        if ((tile = (short) dis.read()) == 255) {
                            continue;
                        }
                        MapCell cell=new MapCell();
                        cell.y = (short) i;
                        cell.x = (short) j;
                        cell.tile = tile;
                        Integer key = new Integer(i * mapWidth + j);
                        cellObjects.put(key, cell);
                    }
                }
            }
            // single overlay cells, terminated by 255
            int x1;
            // Each entry is x, y, tile.
            while ((x1 = dis.read()) != 255) {
                int y1 = dis.read();
                short tile;
                if ((tile = (short) dis.read()) != 255) {
                    MapCell cell=new MapCell();
                    cell.y = (short) y1;
                    cell.x = (short) x1;
                    cell.tile = tile;
                    Integer key = new Integer(y1 * mapWidth + x1);
                    cellObjects.put(key, cell);
                }
            }
            Vector spriteData = new Vector();
            while (true) {
                int id;
                // Either 254 or 255 ends the sprite list; entries are id, y, x, with y before x
                // unlike the overlay entries.
                if ((id = dis.read()) == 254) {
                    id = 255;
                }
                if (id == 255) {
                    break;
                }
                int y2 = dis.read();
                int x2 = dis.read();
                spriteData.addElement(new MapSprite(id, y2, x2));
            }
            for (int i = 0; i < spriteData.size(); ++i) {
                entities.addElement(spriteData.elementAt(i));
            }
            wrapAround = dis.read() == 1;
            int pointCount = dis.read();
            Vector xPoints = new Vector();
            Vector yPoints = new Vector();
            // -1 means no run has been started yet.
            int state = -1;
            int xLineStart = -1;
            int yLineStart = -1;
            int lastY = 0;
            int lastX = 0;
            // A point extends the current run if it shares the start's column and is within one
            // row of the previous point, or shares the start's row with x at most one past the
            // previous x. Otherwise it closes the run. E.g. (5,3),(5,4),(5,5) then (9,2) on a
            // 30x30 map: the label gets textX=16*(5+5)/2=80 and textY=16*(3+5)/2=64, then linePad
            // 8 and textY+24, giving (88,88). A point equal to the run start and next to the
            // previous point joins no run, but its cell is still recorded.
            for (int i = 0; i < pointCount; ++i) {
                int x3 = dis.read();
                int y3 = dis.read();
                if (state == -1) {
                    xLineStart = x3;
                    yLineStart = y3;
                    state = 0;
                    xPoints.addElement(String.valueOf(x3));
                    yPoints.addElement(String.valueOf(y3));
                    lastX = x3;
                    lastY = y3;
                } else if (x3 == xLineStart && y3 != yLineStart && GameCanvas.abs(y3 - lastY) <= 1) {
                    xPoints.addElement(String.valueOf(x3));
                    yPoints.addElement(String.valueOf(y3));
                    lastX = x3;
                    lastY = y3;
                } else if (y3 == yLineStart && x3 != xLineStart && x3 - lastX <= 1) {
                    xPoints.addElement(String.valueOf(x3));
                    yPoints.addElement(String.valueOf(y3));
                    lastX = x3;
                    lastY = y3;
                } else if ((x3 != xLineStart && y3 != yLineStart) || GameCanvas.abs(y3 - lastY) > 1 || x3 - lastX > 1) {
                    // the current run of points ends here: place a label for it and start a new run
                    int xPos = minValue(xPoints);
                    int yPos = minValue(yPoints);
                    String tlStr = strings[1];
                    int textX;
                    int textY;
                    if (xPoints.size() > 1) {
                        textX = 16 * (xPos + maxValue(xPoints)) / 2;
                        textY = 16 * (yPos + maxValue(yPoints)) / 2;
                    } else {
                        textX = xPos << 4;
                        textY = yPos << 4;
                    }
                    int linePad = 0;
                    // Only maps of at least 20x20 cells shift labels: near the left or right three
                    // columns they move 32 pixels inward, near the top or bottom four rows 32
                    // pixels inward vertically.
                    if (mapWidth >= 20 && mapHeight >= 20) {
                        if (textX / 16 < 3) {
                            textX += 32;
                            textY -= 16;
                        } else if (textX / 16 >= mapWidth - 3) {
                            textX -= 32;
                            textY -= 16;
                        } else {
                            linePad = 8;
                        }
                        if (textY / 16 < 4) {
                            textY += 32;
                            linePad = 4;
                        } else if (textY / 16 > mapHeight - 4) {
                            textY -= 32;
                            linePad = -5;
                        } else {
                            textY += 24;
                        }
                    }
                    BouncingLabel bouncingLabel = new BouncingLabel(tlStr, textX + linePad, textY);
                    labels.addElement(bouncingLabel);
                    xPoints.removeAllElements();
                    yPoints.removeAllElements();
                    lastX = x3;
                    lastY = y3;
                    xLineStart = x3;
                    yLineStart = y3;
                    state = 0;
                    xPoints.addElement(String.valueOf(x3));
                    yPoints.addElement(String.valueOf(y3));
                }
                // Replaces the tile flags with 2000000000 + i; getCellInfo subtracts the same
                // constant to reach cellProperties entry i.
                cellIndex[y3 * mapWidth + x3] = i + 2000000000;
                int[] tmpId = new int[2];
                tmpId[0] = dis.read();
                tmpId[1] = dis.read();
                int[] array = tmpId;
                int n = 0;
                // little-endian 16-bit value
                for (int j = 1; j >= 0; --j) {
                    // E.g. bytes 0x34 then 0x12 give 0x1234 = 4660; the short cast makes values of
                    // 0x8000 and above negative.
                    n = (short) ((short) (n << 8) | 0xFF & array[j]);
                }
                // Java evaluates arguments left to right, so the first of the two reads becomes
                // the second argument.
                Point3 cellIndexEntry = new Point3(n, dis.read(), dis.read());
                cellProperties.addElement(cellIndexEntry);
            }
            // Labels the run still open after the loop; with no points, minValue returns its 10000
            // start and the label lands far outside the map. The vertical checks here use three
            // rows instead of four.
            int textY;
            String tlStr = strings[1];
            int xPos = minValue(xPoints);
            int yPos = minValue(yPoints);
            int textX;
            if (xPoints.size() > 1) {
                textX = 16 * (xPos + maxValue(xPoints)) / 2;
                textY = 16 * (yPos + maxValue(yPoints)) / 2;
            } else {
                textX = xPos << 4;
                textY = yPos << 4;
            }
            int linePad = 0;
            if (mapWidth >= 20 && mapHeight >= 20) {
                if (textX / 16 < 3) {
                    textX += 32;
                    textY -= 16;
                } else if (textX / 16 >= mapWidth - 3) {
                    textX -= 32;
                    textY -= 16;
                } else {
                    linePad = 8;
                }
                if (textY / 16 < 3) {
                    textY += 32;
                    linePad = 4;
                } else if (textY / 16 > mapHeight - 3) {
                    textY -= 32;
                    linePad = -5;
                } else {
                    textY += 24;
                }
            }
            BouncingLabel bouncingLabel2 = new BouncingLabel(tlStr, textX + linePad, textY);
            labels.addElement(bouncingLabel2);
            // Each sprite is three bytes passed to BaseSprite; with no Game.instance they are not
            // read, but the pack is still opened and closed.
            int spriteCount = dis.read();
            ResourcePack pack = new ResourcePack(strings[2], null);
            if (Game.instance != null) {
                for (int i = 0; i < spriteCount; ++i) {
                    BaseSprite nonPlayerSprite = new BaseSprite(dis.read(), dis.read(), dis.read(), pack);
                    // If the tracked target has this sprite's id, its position fields are copied
                    // from the new sprite.
                    if (GameCanvas.trackedTarget != null && GameCanvas.trackedTarget.targetId == nonPlayerSprite.id) {
                        GameCanvas.trackedTarget.idX = nonPlayerSprite.idX;
                        GameCanvas.trackedTarget.idY = nonPlayerSprite.idY;
                    }
                    Game.instance.actors.addElement(nonPlayerSprite);
                }
            }
            pack.close();
            ResourcePack.release();
            // One pixel per cell: the 1x1 source pixel at column 0, row tile of minimapTiles. An
            // overlay cell takes the place of the base tile.
            mapImage = Image.createImage(mapWidth, mapHeight);
            Graphics g = mapImage.getGraphics();
            for (int i = 0; i < mapWidth; ++i) {
                for (int j = 0; j < mapHeight; ++j) {
                    Integer key2 = new Integer(j * mapWidth + i);
                    if (cellObjects.get(key2) != null) {
                        MapCell cell2 = (MapCell) cellObjects.get(key2);
                        g.drawRegion(GameAssets.minimapTiles, 0, cell2.tile, 1, 1, 0, cell2.x, cell2.y, 0);
                        continue;
                    }
                    short tile;
                    if ((tile = tiles[j * mapWidth + i]) == 255) {
                        continue;
                    }
                    g.drawRegion(GameAssets.minimapTiles, 0, tile, 1, 1, 0, i, j, 0);
                }
            }
        } catch (Exception e) {
            new StringBuffer(strings[3]).append(level).append(strings[4]).append(e.toString()).toString();
            // Any exception during loading ends the application.
            AppMidlet.instance.notifyDestroyed();
        }
        if (Game.instance != null) {
            Game.instance.onMapLoaded();
        }
        // touchMap covers the visible cells capped at the map size, e.g. 15 view columns on a
        // 10-column map gives 10.
        if (Game.canvas.hasPointerEvents()) {
            int w = GameCanvas.viewCols;
            if (GameCanvas.viewCols > mapWidth) {
                w = mapWidth;
            }
            int h = GameCanvas.viewRows;
            if (GameCanvas.viewRows > mapHeight) {
                h = mapHeight;
            }
            GameCanvas.touchMap = new byte[w][h];
        }
    }

    /**
     * Parses each String entry as an int; the -10 start is returned for an empty list.
     */
    private static int maxValue(Vector value) {
        int min = -10;
        for (int i = 0; i < value.size(); ++i) {
            int chirtint = Integer.parseInt((String) value.elementAt(i));
            if (min < chirtint) {
                min = chirtint;
            }
        }
        return min;
    }

    /**
     * Same parsing as maxValue; an empty list returns the 10000 start.
     */
    private static int minValue(Vector value) {
        int min = 10000;
        for (int i = 0; i < value.size(); ++i) {
            int chirtint = Integer.parseInt((String) value.elementAt(i));
            if (min > chirtint) {
                min = chirtint;
            }
        }
        return min;
    }

    /**
     * Codes 0, 70 and 80 set mode 0, 3 to 10 set 1 to 8, and 202 sets 9; every other code leaves
     * mode unchanged.
     */
    public static void setMode(int mode) {
        switch (mode) {
            case 0:
                TileMap2.mode = (byte) 0;
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                TileMap2.mode = (byte) 1;
                return;
            case 4:
                TileMap2.mode = (byte) 2;
                return;
            case 5:
                TileMap2.mode = (byte) 3;
                return;
            case 6:
                TileMap2.mode = (byte) 4;
                return;
            case 7:
                TileMap2.mode = (byte) 5;
                return;
            case 8:
                TileMap2.mode = (byte) 6;
                return;
            case 9:
                TileMap2.mode = (byte) 7;
                return;
            case 10:
                TileMap2.mode = (byte) 8;
                return;
            case 11:
                return;
            case 70:
            case 80:
                TileMap2.mode = (byte) 0;
                break;
            case 100:
                return;
            case 101:
                return;
            case 102:
                return;
            case 110:
                return;
            case 111:
                return;
            case 112:
                return;
            case 202:
                TileMap2.mode = (byte) 9;
                return;
            default:
                break;
        }
    }

    public TileMap2() {
    }

    /**
     * Draws cells from viewLeft/viewTop up to but not including viewRight/viewBottom; tile t comes
     * from the 16x16 block at (0, t*16) of the tile sheet.
     */
    public static final void drawTiles(Graphics g) {
        if (tiles != null) {
            for (int i = Game.instance.viewLeft; i < Game.instance.viewRight; ++i) {
                for (int j = Game.instance.viewTop; j < Game.instance.viewBottom; ++j) {
                    short tileIndex;
                    if ((tileIndex = tiles[j * mapWidth + i]) == 255) {
                        continue;
                    }
                    g.drawRegion(GameAssets.tileSheet, 0, tileIndex << tileShift, 16, 16, 0, i << tileShift, j << tileShift, 0);
                }
            }
        }
    }

    /**
     * Visits every overlay cell and draws those in rows viewTop to viewBottom inclusive and one
     * column beyond each side of the view, using a fixed shift of 4.
     */
    public static final void drawObjects(Graphics g) {
        if (cellObjects.size() > 0) {
            Enumeration allObjects = cellObjects.keys();
            while (allObjects.hasMoreElements()) {
                Integer key = (Integer) allObjects.nextElement();
                MapCell cell;
                if ((cell = (MapCell) cellObjects.get(key)).y < Game.instance.viewTop || cell.y > Game.instance.viewBottom || cell.x < Game.instance.viewLeft - 1 || cell.x > Game.instance.viewRight + 1) {
                    continue;
                }
                g.drawRegion(GameAssets.tileSheet, 0, cell.tile << 4, 16, 16, 0, cell.x << 4, cell.y << 4, 0);
            }
        }
    }

    /**
     * Converts pixels to a flat cell index, e.g. x=40, y=20 on a 30-wide map gives 1*30+2=32; an
     * index outside cellIndex counts as blocked.
     */
    public static final boolean isBlocked(int x, int y, int height) {
        int tileID;
        if ((tileID = (y >> tileShift) * mapWidth + (x >> tileShift)) >= 0 && tileID < cellIndex.length) {
            return (cellIndex[tileID] & 2) == 2;
        }
        return true;
    }

    /**
     * Returns the Point3 for a property cell, or null for ordinary cells and for indexes outside
     * cellIndex.
     */
    public static final Point3 getCellInfo(int x, int y) {
        if ((y >> tileShift) * mapWidth + (x >> tileShift) < cellIndex.length && (y >> tileShift) * mapWidth + (x >> tileShift) >= 0) {
            return cellIndex[(y >> tileShift) * mapWidth + (x >> tileShift)] >= 2000000000
                    ? (Point3) cellProperties.elementAt(cellIndex[(y >> tileShift) * mapWidth + (x >> tileShift)] - 2000000000) : null;
        }
        return null;
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other size.
     */
    private static int scaleFor(int size) {
        switch (size) {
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
    // The map the server list shows behind it after a logout
    /** Loads a map (loadLevel): from its bytes, or with none the map the start screen shows behind the server list. */
    public static void load(int level, byte[] bytes) {
        loadLevel(level, bytes);
    }
}
