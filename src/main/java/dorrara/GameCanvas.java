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
    public UnitController player;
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
        TileMap2.drawTiles(g);
        TileMap2.drawObjects(g);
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
        Game.resetClip(g);
        if (Game.screen == this) {
            super.paint(g);
        }
    }
    // -- end --
}
