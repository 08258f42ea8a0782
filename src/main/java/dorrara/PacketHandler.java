package dorrara;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Receives every message that the server sends (NetworkReader hands each one on, but the key message)
 * and the connection's events. The server's message ids are the stand-in server's (stubs/README.md).
 */
public final class PacketHandler {
    /** Server info: U statusText; the answer to -1 [2], which releases the held login. */
    public static final byte SERVER_INFO = -1;
    /** The account's characters: B n, n x [I id, U name, B class, B gender, S level, B mode, S counter, B icon, S head, S body, S leg]. */
    public static final byte CHAR_LIST = 1;
    /** A text to show: B kind (0 info, 1 error), U text. */
    public static final byte TEXT = 2;
    /** Enter a map: S mapId, B zone, S x, S y, U name, S length, the map's bytes. */
    public static final byte MAP_ENTER = 12;
    /** The player: I id, U name, B class, B gender, S level, I hp, I maxHp, I mp, I maxMp, I gold, I gems, S head, S body, S leg. */
    public static final byte PLAYER = 13;
    /** The look of the character being created: B 0, S head, S body, S leg. */
    public static final byte PREVIEW = 62;
    /** A question: S code, B kind, U text; the answer goes back as -32 (yes 1, no 0). */
    public static final byte QUESTION = 3;
    /** An invitation: S id, U text; the answer goes back as -11 (accept true, decline false). */
    public static final byte INVITE = 4;
    /** A link to open: U text, U url. */
    public static final byte OPEN_URL = 5;
    /** The server ends the session: U text; its command leaves the game. */
    public static final byte KICK = 6;
    /** The server's error notice (no payload). */
    public static final byte ERROR = 7;
    /** A prompt for a reply: U text; the reply goes back as a chat line. */
    public static final byte REPORT = 8;
    /** Score for the player: I amount. */
    public static final byte SCORE = 9;
    /** The zones of the server: B n, n x B zone. */
    public static final byte ZONE_LIST = -63;
    /** A shop opens: B shop id, B n, n x [S item id, B currency (0 gold, 1 gems), I price, U name, S most held]. */
    public static final byte SHOP = 63;
    /** The player's money and bag: I gold, I gems, B n, n x [S item id, S count]. */
    public static final byte BAG = 64;
    /** The character's formation: B cols, B rows, rows x cols record ids, B n, n x [S record id, S slot, I amount]. */
    public static final byte FORMATION = 65;
    /** A town whose cost may be paid: U name, I cost. */
    public static final byte TOWN = 67;
    private static PacketHandler instance;

    public static PacketHandler getInstance() {
        if (instance == null) {
            instance = new PacketHandler();
        }
        return instance;
    }

    public final void handlePacket(DataBuffer msg) throws IOException {
        synchronized (Game.class) {
            handle(msg);
        }
    }

    private void handle(DataBuffer msg) throws IOException {
        DataInputStream in = msg.getDataIn();
        switch (msg.tag) {
            case SERVER_INFO: {
                // a login sent before the server's info was held (sendLoginInfo kept its arguments): send it now
                boolean held = !AppMidlet.ready;
                AppMidlet.statusText = in.readUTF();
                AppMidlet.ready = true;
                if (held && AppMidlet.sessionToken.length() > 0) {
                    PacketSender.getInstance().sendLoginInfo(AppMidlet.sessionToken, AppMidlet.serverUrl, AppMidlet.lastError);
                }
                break;
            }
            case TEXT:
                in.readByte();
                Game.showMessage(in.readUTF());
                break;
            case CHAR_LIST: {
                UnitController[] chars = new UnitController[in.readByte()];
                for (int i = 0; i < chars.length; ++i) {
                    UnitController c = chars[i] = new UnitController();
                    c.id = in.readInt();
                    c.name = in.readUTF();
                    c.classId = in.readByte();
                    in.readByte();
                    c.startX = in.readShort();
                    c.mode = in.readByte();
                    c.speed = in.readShort();
                    c.frameIndex = in.readByte();
                    c.head = in.readShort();
                    c.body = in.readShort();
                    c.leg = in.readShort();
                }
                Game.closeMenu();
                ItemListScreen2.getInstance().setItems(chars);
                ItemListScreen2.getInstance().onShow();
                break;
            }
            case PLAYER: {
                UnitController p = Game.world.player;
                p.id = in.readInt();
                p.name = in.readUTF();
                p.classId = in.readByte();
                in.readByte();
                p.level = (byte) in.readShort();
                p.hp = in.readInt();
                p.maxHp = in.readInt();
                p.mp = in.readInt();
                p.maxMp = in.readInt();
                p.gold = in.readInt();
                p.gems = in.readInt();
                p.head = in.readShort();
                p.body = in.readShort();
                p.leg = in.readShort();
                break;
            }
            case MAP_ENTER: {
                int map = in.readShort();
                GameCanvas.mapId = (byte) map;
                in.readByte();
                MapEntered entered = new MapEntered(in.readShort(), in.readShort());
                in.readUTF();
                byte[] bytes = new byte[in.readShort()];
                in.readFully(bytes);
                Game.loader.schedule(map, entered, bytes);
                break;
            }
            case PREVIEW: {
                in.readByte();
                UnitController hero = GameScreen.getInstance().hero;
                hero.head = in.readShort();
                hero.body = in.readShort();
                hero.leg = in.readShort();
                break;
            }
            case ZONE_LIST:
                Game.closeMenu();
                LevelSelectScreen.getInstance().loadItems(msg);
                LevelSelectScreen.getInstance().onShow();
                break;
            case QUESTION: {
                int code = in.readShort();
                byte kind = in.readByte();
                String text = in.readUTF();
                Game.showConfirm(text, new SendMessageAction(this, code, kind, text), new SoundCommand(this, code, kind, text));
                break;
            }
            case INVITE: {
                short id = in.readShort();
                Game.showConfirm(in.readUTF(), new SoundTask(this, id), new DelayedAction(this, id));
                break;
            }
            case OPEN_URL: {
                String text = in.readUTF();
                Game.showConfirm(text, new OpenUrlAction(this, in.readUTF()));
                break;
            }
            case KICK:
                Game.menuList.setText(in.readUTF(), null, new MenuItem5("", new ExitAction(this)), null);
                Game.activeList = Game.menuList;
                break;
            case ERROR:
                new ErrorAction(this).execute();
                break;
            case REPORT: {
                String text = in.readUTF();
                Game.inputDialog.start(text, new ReportTask(this, text), 0, 100, false);
                Game.dialog = Game.inputDialog;
                break;
            }
            case SCORE:
                new AddScoreAction(this, in.readInt()).execute();
                break;
            case SHOP:
                Game.closeMenu();
                Board.getInstance().loadShop(msg);
                break;
            case BAG:
                Board.loadBag(msg);
                break;
            case FORMATION:
                Game.closeMenu();
                Board.getInstance().loadFormation(msg);
                break;
            case TOWN:
                Game.closeMenu();
                Board.getInstance().loadTown(msg);
                break;
            default:
                break;
        }
    }

    /** Runs on the loader thread once the map is loaded: the player stands at its place and the world shows. */
    private static final class MapEntered implements Task {
        private final int x;
        private final int y;

        MapEntered(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public void execute() {
            Game.world.player.idX = (short) this.x;
            Game.world.player.idY = (short) this.y;
            SparkleEffect2.getInstance().setSource(-1, 0, 0);
            Game.closeMenu();
            Game.world.start();
            Game.world.onShow();
        }
    }

    public final void onConnected() {
    }

    /** The connection closed: the game goes back to the server list. */
    public final void onDisconnected() {
        Game.inGame = false;
        Game.closeMenu();
        Game.closeDialog();
        GameScreen2.getInstance().onShow();
    }

    /** The server stopped answering: the same as a closed connection. */
    public final void onTimeout() {
        onDisconnected();
    }
}
