package dorrara;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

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
    /** The character panel's lists, sent at play: the bag (see GameState2.loadBag), the item templates, the skill levels. */
    public static final byte PANEL_BAG = 56;
    public static final byte ITEM_TEMPLATES = 57;
    public static final byte SKILL_LEVELS = 58;
    /**
     * The answers to the panel's requests, under the request's tag: an item's details or a sub-command (-25: B 0, B id,
     * U text; or B sub, the bag), a use (66: B 0, the bag), a send to storage (86), a take-back (61) and a
     * gear set's cell (-22): the bag; a skill raised (36: B done, the skill levels).
     */
    public static final byte ITEM_COMMAND = -25;
    public static final byte USE_ITEM = 66;
    public static final byte SEND_ITEM = 86;
    public static final byte TAKE_BACK = 61;
    public static final byte GEAR_ITEM = -22;
    public static final byte UPGRADE_SKILL = 36;
    /** A chat line: B kind (0 the clan's or public tab, 1 private), U partner (the private tab's title), U line. */
    public static final byte CHAT_LINE = 52;
    /** A notice of the server: U text; it opens the notice screen. */
    public static final byte NOTICE = 53;
    /** The player's clan: S clan id (-1: none), B role (0 leader). */
    public static final byte CLAN_STATE = 54;
    /** The player's friends: a player list (see readPlayers). */
    public static final byte FRIENDS = 55;
    /** The answers that are player lists (U title, B mode, then readPlayers or the clans): lists, members, member pages. */
    public static final byte LIST = 115;
    public static final byte MEMBERS = 118;
    public static final byte MEMBER_PAGE = -7;
    /** The answers that are a clan card (see readClan): the clan just founded, the player's own clan, a clan by id. */
    public static final byte FOUNDED = 116;
    public static final byte OWN_CLAN = 117;
    public static final byte CLAN = 119;
    /** A creature of the map (server-started): S id, B kind (0 monster, 1 player, 2-14 see GameCanvas.newCreature), S type, S x, S y, I hp, I maxHp, U name. */
    public static final byte CREATURE = 40;
    /** A creature of the map walks to a place (server-started): S id, S x, S y. */
    public static final byte CREATURE_MOVE = 41;
    /** A creature leaves the map (server-started): S id. */
    public static final byte CREATURE_LEAVE = 42;
    /** A hit on a creature, in reply to the cast (51) or seen by the others on the map (43): S caster, S target, B skill, I damage, I hp, I respawn ms. */
    public static final byte CAST = 51;
    public static final byte HIT = 43;
    /** A creature template, in reply to 100 [0, S type]: B 0, S type, U label, B frameType, B speed, B width, B height, B stride, B offsetX, B offsetY. */
    public static final byte TEMPLATE = 100;
    /** A gate's choices: B gate, S n, n x [S map, S x, S y, U name]; a pick goes through the gate (op 79). */
    public static final byte GATE = 45;
    /** The options of the map's NPC: S level, B n, n x [B option, I price]; the world's menu offers them. */
    public static final byte NPC_OPTIONS = 46;
    /** A quest's counter moved: S slot, S id, U name. */
    public static final byte QUEST_COUNT = 47;
    /**
     * The server list the server pushes as it moves: U text, B n, n x [U host, S port, U name]. Yes keeps it for the
     * next start (StringTableWriter), no only goes back to the server list (CleanupTask); both end the session.
     */
    public static final byte SERVER_LIST = 48;
    /** The server holds the player waiting: U text; the player may cancel it (op -32 with the player's id and kind -1). */
    /** The answer to a map decoration's request (op -48): B id, S length, the picture (ImageLoader.load). */
    public static final byte DECORATION = -48;
    public static final byte WAIT = 49;
    /**
     * The answer to an NPC option (op 85): B kind, then a dialogue script (0), a destination list (1), list rows (2)
     * an entry that carries a link (3: U link, U value) or a form of two text fields (4: S item, U label).
     */
    public static final byte NPC_OPTION = 85;
    /** The answer to a dialogue's state (op -64): S slot, B phase. */
    public static final byte DIALOG = -64;
    /** The answer to the version check (op -8): B kind (2 sprites, 3 index), B version, the data of that kind. */
    public static final byte ASSETS = -8;
    /** The answer to an image request (op -51): S id, S length, the image's bytes. */
    public static final byte IMAGE = -51;
    /** Opens a screen: B screen (0 forging, 1 combine), B mode (the forging mode 0-4). */
    public static final byte OPEN_SCREEN = 69;
    /** The bag: B n, n x [S id, S template, B category, B extra, S level, B size, U name, B class]; B m, m x [S id, B kind, S amount, S icon, U name]. */
    public static final byte BAG = 70;
    /** The forging result, under the request's tag (-68, -69): B 1 success / 0 failure, S item, S level, U text. */
    public static final byte FORGE = -68;
    public static final byte FORGE_LEVEL = -69;
    /** The combine's result: S code, B x (0: an item of template code; else y of the sprite code), B y. */
    public static final byte COMBINE = 75;
    /** A shop opens: B shop id, B n, n x [S item id, B currency (0 gold, 1 gems), I price, U name, S most held]. */
    public static final byte SHOP = 63;
    /** The player's money and bag after a buy: I gold, I gems, B n, n x [S template, S count]. */
    public static final byte SHOP_BAG = 64;
    /** The character's formation: B cols, B rows, rows x cols record ids, B n, n x [S record id, S slot, I amount]. */
    public static final byte FORMATION = 65;
    /** A town whose cost may be paid: U name, I cost. */
    public static final byte TOWN = 67;
    /** The wheel's prize grid: B n, n x [B layer (1 on the grid), B type, S index, U label]; the grid opens with it. */
    public static final byte WHEEL = 71;
    /** The card pick's round: B cards (5, 7 or 9), B n, n x U choice; the cards are dealt with it. */
    public static final byte CARDS = 72;
    /** The wheel's draw, under the request's tag: B n, n x B cell. */
    public static final byte SPIN = 87;
    /** The card turned, under the request's tag: B card, U prize, B n, n x U choice. */
    public static final byte CARD = -62;
    /** The node panel: U title, B n, n x [B kind, B state, B icon, U name]; the panel opens over the world with it. */
    public static final byte NODES = 73;
    /** A node's answer, under the request's tag: B node, B state, U text (shown in the detail panel). */
    public static final byte NODE = -66;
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
            case REVIVED:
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
                Game.world.optionCode = map; // the world map marks the point of this map
                in.readByte();
                MapEntered entered = new MapEntered(in.readShort(), in.readShort());
                GameCanvas.levelName = in.readUTF(); // the map's name, as a destination picked names it
                GameAssets.levelNames.put(new Integer(map), GameCanvas.levelName);
                byte[] bytes = new byte[in.readShort()];
                in.readFully(bytes);
                Game.loader.schedule(map, entered, bytes);
                break;
            }
            case PREVIEW: {
                if (Game.inGame) {
                    loadMarketTab(in); // in game 62 is the market
                    break;
                }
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
            case PANEL_BAG:
            case SEND_ITEM:
            case TAKE_BACK:
            case GEAR_ITEM:
                GameState2.loadBag(in);
                break;
            case ITEM_TEMPLATES:
                GameState2.loadTemplates(in);
                break;
            case SKILL_LEVELS:
                GameState2.loadSkills(in);
                break;
            case ITEM_COMMAND:
                if (in.readByte() == 0) {
                    GameState2.loadDetails(in);
                } else {
                    GameState2.loadBag(in);
                }
                break;
            case USE_ITEM:
                if (in.readByte() == 0) {
                    GameState2.loadBag(in);
                }
                break;
            case UPGRADE_SKILL:
                in.readByte();
                Game.closeMenu(); // the wait text of the request
                GameState2.loadSkills(in);
                break;
            case CHAT_LINE: {
                byte kind = in.readByte();
                String partner = in.readUTF();
                String line = in.readUTF();
                // a public line goes to the tab the main menu's clan group opens, titled as that group
                MenuScreen4.getInstance().addItem(line, kind == 1 ? partner : Parent.getItems(Parent.getInstance())[6][0]);
                GameCanvas.messageHistory.addElement(new ScrollingMessage(line));
                break;
            }
            case NOTICE: {
                String text = in.readUTF();
                MessageScreen.getInstance().setText(text);
                MessageScreen.getInstance().onShow();
                break;
            }
            case CLAN_STATE:
                Game.world.player.clanId = in.readShort();
                Game.world.player.role = in.readByte();
                Parent.getInstance().buildMenu();
                break;
            case FRIENDS:
                ListScreen.getInstance().items = readPlayers(in);
                break;
            case LIST:
            case MEMBERS:
            case MEMBER_PAGE: {
                String title = in.readUTF();
                int mode = in.readByte();
                Game.closeMenu();
                ListScreen.getInstance().setItems(mode == 5 ? readClans(in) : readPlayers(in), mode, title);
                ListScreen.getInstance().onShow();
                break;
            }
            case FOUNDED:
            case OWN_CLAN:
            case CLAN:
                Game.closeMenu();
                TextPanel.getInstance().loadCell(readClan(in));
                TextPanel.getInstance().onShow();
                break;
            case CREATURE: {
                int id = in.readShort();
                int kind = in.readByte();
                int type = in.readShort();
                int x = in.readShort();
                int y = in.readShort();
                int hp = in.readInt();
                Game.world.putCreature(id, kind, type, x, y, hp, in.readInt(), in.readUTF());
                break;
            }
            case CREATURE_MOVE: {
                Creature c = Game.world.findCreature(in.readShort());
                short x = in.readShort();
                short y = in.readShort();
                if (c != null) {
                    c.setDestination(x, y);
                }
                break;
            }
            case CREATURE_LEAVE:
                Game.world.removeCreature(in.readShort());
                break;
            case CAST:
            case MULTI_CAST:
            case HIT: {
                int caster = in.readShort();
                int target = in.readShort();
                int skill = in.readByte();
                int damage = in.readInt();
                Game.world.showHit(caster, target, skill, damage, in.readInt(), in.readInt());
                break;
            }
            case TEMPLATE: {
                in.readByte();
                int type = in.readShort();
                SpriteFrame frame = GameAssets.actors[type] != null ? GameAssets.actors[type] : (GameAssets.actors[type] = new SpriteFrame());
                frame.setFields(-1, in.readUTF(), in.readByte(), in.readByte(), in.readByte(), in.readByte(), in.readByte(),
                        in.readByte(), in.readByte(), (byte) 0, (byte) 0);
                if (frame.image == null) {
                    frame.image = GameAssets.actorStrip(type, frame.frameHeight, frame.frameStride);
                }
                frame.syncNames();
                break;
            }
            case GATE:
            case NPC_OPTIONS:
            case QUEST_COUNT:
            case SERVER_LIST:
            case WAIT:
            case NPC_OPTION:
            case DIALOG:
            case ASSETS:
            case IMAGE:
            case DECORATION:
                handleWorldMessage(msg);
                break;
            case OPEN_SCREEN:
                openScreen(in.readByte(), in.readByte());
                break;
            case POST:
                Game.world.putPost(in.readShort(), in.readByte(), in.readByte(), in.readShort(), in.readShort(), in.readUTF(),
                        in.readShort(), in.readByte(), in.readShort(), in.readBoolean());
                break;
            case BAG:
                loadBag(in);
                break;
            case FORGE:
            case FORGE_LEVEL: {
                boolean success = in.readByte() == 1;
                short item = in.readShort();
                short level = in.readShort();
                ItemListScreen.getInstance().showResult(success, item, level, in.readUTF());
                break;
            }
            case COMBINE:
                if (Game.screen instanceof GameState) {
                    ((GameState) Game.screen).onSwipe(in.readShort(), in.readByte(), in.readByte());
                }
                break;
            case SHOP:
                Game.closeMenu();
                Board.getInstance().loadShop(msg);
                break;
            case SHOP_BAG:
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
            case WHEEL:
                loadWheel(in);
                break;
            case CARDS:
                Game.closeMenu();
                ItemMenuScreen.getInstance().reset();
                ItemMenuScreen.getInstance().loadItems(msg);
                ItemMenuScreen.getInstance().onShow();
                break;
            case SPIN: {
                byte[] cells = new byte[in.readByte()];
                in.readFully(cells);
                SpinScreen.resultIndices = cells;
                SpinScreen.getInstance().startSpin();
                break;
            }
            case CARD: {
                byte card = in.readByte();
                String prize = in.readUTF();
                String[] texts = new String[in.readByte()];
                for (int i = 0; i < texts.length; ++i) {
                    texts[i] = in.readUTF();
                }
                ItemMenuScreen.getInstance().selectItem(card, prize, texts);
                break;
            }
            case NODES:
                loadNodes(in);
                break;
            case LOADER_ACTION:
            case ACTION_DONE:
                Game.world.player.pendingActionId = in.readShort();
                break;
            case NODE: {
                MenuScreen5 panel = MenuScreen5.getInstance();
                int node = in.readByte();
                ((MenuItem6) panel.items.elementAt(node)).state = in.readByte();
                panel.setLines(in.readUTF());
                break;
            }
            case TEXT_QUESTION:
                askText(in.readShort(), in.readByte(), in.readUTF());
                break;
            default:
                break;
        }
    }

    /** The node panel's nodes, each at its fixed place, then the panel over the world. */
    private static void loadNodes(DataInputStream in) throws IOException {
        Game.closeMenu();
        MenuScreen5 panel = MenuScreen5.getInstance();
        panel.reset();
        panel.label = in.readUTF();
        int n = in.readByte();
        for (int i = 0; i < n; ++i) {
            MenuItem6 node = new MenuItem6();
            node.kind = in.readByte();
            node.state = in.readByte();
            node.iconId = in.readByte();
            node.name = in.readUTF();
            node.x = panel.itemX[i];
            node.y = panel.itemY[i];
            panel.items.addElement(node);
        }
        panel.onEnter(Game.world);
    }

    /** Adds an item template (its size class, its icon, its name) where the game data has none for the id. */
    static void addTemplate(short id, int size, String name) {
        if (GameAssets.findMonsterById(id) != null) {
            return;
        }
        StatusData template = new StatusData();
        template.index = id;
        template.sizeX = (short) size;
        template.startY = id;
        template.iconId = id;
        template.label = name;
        template.cells = new short[10];
        int known = GameAssets.monsters.size() > 0 ? ((StatusData[]) GameAssets.monsters.elementAt(0)).length : 0;
        StatusData[] rows = new StatusData[known + 1];
        if (known > 0) {
            System.arraycopy(GameAssets.monsters.elementAt(0), 0, rows, 0, known);
        }
        rows[known] = template;
        GameAssets.monsters.removeAllElements();
        GameAssets.monsters.addElement(rows);
    }

    /**
     * A tab of the market: B tab, B pages, B n, n x [S id, S template, B category, S level, I price, I lowest offer,
     * U seller, U name, B size, B class], L the takings. Each listing is a GameItem: its price in maxBonus, its lowest offer in
     * durationSeconds (the range an offer must fall in), its seller in name, the character class it is made for in variant.
     */
    private static void loadMarketTab(DataInputStream in) throws IOException {
        MenuScreen2 market = MenuScreen2.getInstance(); // made first: it makes the tabs' lists
        int tab = in.readByte();
        MenuScreen2.levelCounts[tab] = in.readByte();
        Vector listings = new Vector();
        int n = in.readByte();
        for (int i = 0; i < n; ++i) {
            GameItem listing = new GameItem();
            listing.cost = in.readShort();
            listing.templateId = in.readShort();
            listing.category = in.readByte();
            listing.level = in.readShort();
            listing.maxBonus = in.readInt();
            listing.durationSeconds = in.readInt();
            listing.name = in.readUTF();
            String itemName = in.readUTF();
            addTemplate(listing.templateId, in.readByte(), itemName);
            listing.variant = in.readByte();
            listing.min = listing.durationSeconds - 1;
            listing.max = Integer.MAX_VALUE;
            listings.addElement(listing);
        }
        MenuScreen2.categories.setElementAt(listings, tab);
        MenuScreen2.TotalPoint = in.readLong();
        market.updateSoftKeys();
    }

    /** The wheel's prize grid: its cells, then the grid over the world. */
    private static void loadWheel(DataInputStream in) throws IOException {
        Game.closeMenu();
        GridScreen grid = GridScreen.getInstance();
        grid.reset();
        int n = in.readByte();
        for (int i = 0; i < n; ++i) {
            RenderableSlot cell = new RenderableSlot();
            cell.layer = in.readByte();
            cell.type = in.readByte();
            cell.index = in.readShort();
            cell.label = in.readUTF();
            GridScreen.cells.addElement(cell);
        }
        grid.overlay = Game.world;
        grid.onShow();
    }

    /** Runs the opener of the screen: the forging screen's five (one a mode) or the combine screen's. */
    private static void openScreen(int screen, int mode) {
        Game.closeMenu();
        if (screen == 0) {
            Task[] openers = {new ResetFormCommand(Game.world), new OptionsApplyAction(Game.world), new ConnectCommand(Game.world),
                    new StartGameAction(Game.world), new ScreenOpenAction(Game.world)};
            openers[mode].execute();
        } else if (screen == 1) {
            new StartAction(Game.world).execute();
        } else if (screen == 2) {
            MenuScreen2 market = MenuScreen2.getInstance();
            market.onEnter(Game.world);
            market.reset();
        }
    }

    /**
     * The bag: the items not worn into Sprite.inventory (the character panel's bag too), an item already held staying
     * the same object, with their templates (size class, icon) where the game data has none; the forging materials
     * into UnitController.queued, with their catalogue entries (kind, name, icon).
     */
    private static void loadBag(DataInputStream in) throws IOException {
        Vector old = new Vector();
        for (int i = 0; i < Sprite.inventory.size(); ++i) {
            old.addElement(Sprite.inventory.elementAt(i));
        }
        for (int i = 0; i < GameState2.equipment.size(); ++i) {
            old.addElement(GameState2.equipment.elementAt(i));
        }
        Vector items = new Vector();
        int n = in.readByte();
        for (int i = 0; i < n; ++i) {
            GameItem item = GameState2.kept(old, in.readShort());
            item.templateId = in.readShort();
            byte category = in.readByte();
            byte extra = in.readByte();
            short level = in.readShort();
            byte size = in.readByte();
            GameState2.setForging(item, level, category, extra, size, in.readUTF());
            item.variant = in.readByte();
            items.addElement(item);
        }
        Sprite.inventory.removeAllElements();
        for (int i = 0; i < items.size(); ++i) {
            Sprite.inventory.addElement(items.elementAt(i));
        }
        UnitController.queued.removeAllElements();
        int m = in.readByte();
        for (int i = 0; i < m; ++i) {
            EntityRecord record = new EntityRecord(in.readShort());
            GameConfig entry = new GameConfig();
            entry.state = in.readByte();
            record.amount = in.readShort();
            entry.spawnX = in.readShort();
            entry.playerName = in.readUTF();
            GameAssets.monsterConfigs.put(new Short(record.recordId), entry);
            UnitController.queued.addElement(record);
        }
        if (Game.screen == ItemListScreen.getInstance()) {
            ItemListScreen.getInstance().refreshEntries();
        }
    }

    /** B n, n x [I id, U name, S level, S clan id, B role, S x, S y]: the players of a list (the map cell where each is). */
    private static java.util.Vector readPlayers(DataInputStream in) throws IOException {
        java.util.Vector list = new java.util.Vector();
        for (int n = in.readByte(); n > 0; --n) {
            Sprite p = new Sprite();
            p.itemId = in.readInt();
            p.name = in.readUTF();
            p.level = in.readShort();
            p.clanId = in.readShort();
            p.typeId = (byte) p.clanId; // the member pages ask for the clan by it
            p.role = in.readByte();
            p.locX = in.readShort();
            p.locY = in.readShort();
            p.effects = new java.util.Vector();
            list.addElement(p);
        }
        return list;
    }

    /** B n, n x clan card: the clans of the clan list. */
    private static java.util.Vector readClans(DataInputStream in) throws IOException {
        java.util.Vector list = new java.util.Vector();
        for (int n = in.readByte(); n > 0; --n) {
            list.addElement(readClan(in));
        }
        return list;
    }

    /**
     * A clan card: S id, U name, U leader, B level, L founded (ms), S members, L funds, L donations, U description,
     * U slogan, B badge (-1: none), Z with notes, U notes.
     */
    private static CellData readClan(DataInputStream in) throws IOException {
        CellData c = new CellData();
        c.width = in.readShort();
        c.name = in.readUTF();
        c.title = in.readUTF();
        c.level = in.readByte();
        c.startTime = in.readLong();
        c.height = in.readShort();
        c.sizeBytes = in.readLong();
        c.endTime = in.readLong();
        c.description = in.readUTF();
        c.url = in.readUTF();
        c.flags = in.readByte();
        c.visible = in.readBoolean();
        c.path = in.readUTF();
        return c;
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

    /** The world's messages: NPC options, dialogues and quests, travel lists, the server list push and the assets. */
    private void handleWorldMessage(DataBuffer msg) throws IOException {
        DataInputStream in = msg.getDataIn();
        switch (msg.tag) {
            case GATE: {
                int gate = in.readByte();
                readPlaces(gate, in);
                break;
            }
            case NPC_OPTIONS: {
                Integer level = new Integer(in.readShort());
                IntTables table = new IntTables();
                int n = in.readByte();
                table.firstTable = new int[n];
                table.fourthTable = new int[n];
                for (int i = 0; i < n; ++i) {
                    table.firstTable[i] = in.readByte();
                    table.fourthTable[i] = in.readInt();
                }
                GameAssets.levelTables.put(level, table);
                break;
            }
            case QUEST_COUNT: {
                int slot = in.readShort();
                int id = in.readShort();
                Game.world.countQuest(slot, id, in.readUTF());
                break;
            }
            case SERVER_LIST: {
                String text = in.readUTF();
                int n = in.readByte();
                String[] hosts = new String[n];
                short[] ports = new short[n];
                String[] names = new String[n];
                for (int i = 0; i < n; ++i) {
                    hosts[i] = in.readUTF();
                    ports[i] = in.readShort();
                    names[i] = in.readUTF();
                }
                Game.showConfirm(text, new StringTableWriter(Game.world, hosts, ports, names), new CleanupTask(Game.world));
                break;
            }
            case WAIT:
                Game.showConfirm(in.readUTF(), new ResetAction7(Game.world), new ClearSessionCommand(Game.world));
                break;
            case NPC_OPTION: {
                int kind = in.readByte();
                if (kind == 0) {
                    DialogScript script = readScript(in);
                    int x = in.readShort();
                    Game.world.startDialog(script, x, in.readShort());
                } else if (kind == 1) {
                    readPlaces(-1, in);
                } else if (kind == 3) {
                    String link = in.readUTF();
                    new ActionCommand2(Game.world, link, in.readUTF()).execute();
                } else if (kind == 4) {
                    int item = in.readShort();
                    NpcForm.getInstance().open(Game.world, item, in.readUTF());
                } else {
                    ListMenu.getInstance().loadRows(msg);
                    ListMenu.getInstance().onEnter(Game.world);
                }
                break;
            }
            case DIALOG: {
                DialogScript script = (DialogScript) GameCanvas.quests.get(new Integer(in.readShort()));
                byte phase = in.readByte();
                if (script != null) {
                    script.phase = phase;
                }
                break;
            }
            case ASSETS: {
                byte kind = in.readByte();
                byte version = in.readByte();
                if (kind == 2) {
                    byte[] base = new byte[in.readShort()];
                    in.readFully(base);
                    byte[][] names = new byte[in.readByte()][];
                    byte[][][] data = new byte[names.length][][];
                    for (int i = 0; i < names.length; ++i) {
                        in.readFully(names[i] = new byte[in.readShort()]);
                        data[i] = new byte[in.readByte()][];
                        for (int j = 0; j < data[i].length; ++j) {
                            in.readFully(data[i][j] = new byte[in.readShort()]);
                        }
                    }
                    SpriteStore.save(version, base, names, data);
                } else {
                    byte[] index = new byte[in.readShort()];
                    in.readFully(index);
                    SpriteStore.saveIndex(version, index);
                }
                break;
            }
            case DECORATION: {
                int id = in.readByte() & 0xff;
                byte[] bytes = new byte[in.readShort()];
                in.readFully(bytes);
                GameAssets.getSkill(id).load(bytes, 0);
                break;
            }
            case IMAGE: {
                ImageSlot slot = (ImageSlot) SpriteStore.cache.get(String.valueOf(in.readShort()));
                byte[] bytes = new byte[in.readShort()];
                in.readFully(bytes);
                if (slot != null) {
                    slot.image = javax.microedition.lcdui.Image.createImage(bytes, 0, bytes.length);
                    slot.pending = false;
                }
                break;
            }
            default:
                break;
        }
    }

    /** Reads a list of places (S n, n x [S map, S x, S y, U name]) and shows it as the world's menu. */
    private static void readPlaces(int gate, DataInputStream in) throws IOException {
        int n = in.readShort();
        short[] data = new short[n * 3];
        String[] names = new String[n];
        for (int i = 0; i < n; ++i) {
            data[i * 3] = in.readShort();
            data[i * 3 + 1] = in.readShort();
            data[i * 3 + 2] = in.readShort();
            names[i] = in.readUTF();
        }
        Game.world.showPlaces(gate, data, names);
    }

    /**
     * Reads an NPC's dialogue script: S slot, B tag, B kind, B phase, S nodeId, S nodeIdAlt, U fallback, U closing,
     * U suffix, B n, n x U first lines, B n, n x U second lines, B n, n x [S id, S progress, S limit].
     */
    private static DialogScript readScript(DataInputStream in) throws IOException {
        DialogScript script = new DialogScript(in.readShort());
        script.tag = in.readByte();
        script.kind = in.readByte();
        script.phase = in.readByte();
        script.nodeId = in.readShort();
        script.nodeIdAlt = in.readShort();
        script.fallbackText = in.readUTF();
        script.closingText = in.readUTF();
        script.suffix = in.readUTF();
        for (int i = in.readByte(); i > 0; --i) {
            script.firstLines.addElement(in.readUTF());
        }
        for (int i = in.readByte(); i > 0; --i) {
            script.secondLines.addElement(in.readUTF());
        }
        int n = in.readByte();
        short[] ids = new short[n];
        short[] progress = new short[n];
        short[] limits = new short[n];
        for (int i = 0; i < n; ++i) {
            ids[i] = in.readShort();
            progress[i] = in.readShort();
            limits[i] = in.readShort();
        }
        script.idsA = script.ids = ids;
        script.progress = script.counters = progress;
        script.limits = script.maxCounters = limits;
        return script;
    }
    // The tools' helpers
    /** 106: a hit of the skill that the fighting helper (BotThread) cast on several creatures; the cast's layout. */
    public static final byte MULTI_CAST = 106;
    /** -32: the player revived at the revive helper's request (PlaybackThread); the player's record, HP full. */
    public static final byte REVIVED = -32;
    // The countdown posts
    /** 120: a countdown post (GameCanvas.putPost): S id, B type, B number, S x, S y, U name, S stage, B image, S seconds, Z active. */
    public static final byte POST = 120;

    // The world's text question
    /** A question the player answers with a text: S code, B kind, U text; the answer goes back as -32 (SendAction2). */
    public static final byte TEXT_QUESTION = 125;

    /** Opens the input dialog on the question's text; its command sends the text typed (SendAction2). */
    private static void askText(int code, byte kind, String text) {
        Game.inputDialog.start(text, new SendAction2(Game.world, code, kind), 0, 100, false);
        Game.dialog = Game.inputDialog;
    }

    /**
     * 74 (server-started): S action id, the action that the loader's item (type 25) opened; LoaderThread waits for it.
     * 34: the answer to the loader's request (op 34 [B kind, S action id]): S 0, the action is spent.
     */
    public static final byte LOADER_ACTION = 74;
    public static final byte ACTION_DONE = 34;
}
