/*
 * Stand-in for the game server, written for this project (the dorrara client).
 * It is not the real server: it keeps accounts, characters and the world's state in memory only and
 * knows just enough of the protocol for the client's jobs: log in, manage characters, walk between
 * generated maps, and the world's jobs that stubs/README.md lists.
 *
 * Plain Java 17, no dependencies. Start (single-file source launch):
 *     java stubs/server/GameServer.java [port]        (default port 31744)
 * Listens on loopback only. See stubs/README.md for the message ids and payloads.
 *
 * Wire format (as NetworkConnection / NetworkReader read and write it):
 *   frame = [tag:1][len:2, unsigned big-endian][payload:len]
 *   1. the client sends the hello -40 with an empty payload, in clear;
 *   2. the server answers -40 [B keyLen][keyLen bytes S], in clear, where S[0]=K[0], S[i]=K[i]^K[i-1];
 *   3. from then on every byte in both directions (tag, length, payload) is XORed with K[idx],
 *      idx running on across frames, one index per direction.
 */
import java.io.*;
import java.net.*;
import java.util.*;

public class GameServer {

    // ---- server -> client message ids (the client's PacketHandler must use the same ones) ----
    static final byte S_KEY         = -40; // [B keyLen][keyLen chained key bytes]; sent once, in clear (fixed by NetworkReader)
    static final byte S_SERVER_INFO = -1;  // U statusText                              reply to -1 [2]
    static final byte S_CHAR_LIST   = 1;   // B n, n x character (see writeChar)         reply to login 1, create 14, 13/2, 13/3
    static final byte S_TEXT        = 2;   // B kind (0 info, 1 error), U text           errors and notices, reply to register 39
    static final byte S_MAP_ENTER   = 12;  // S mapId, B zone, S x, S y (pixels), U mapName, S mapLen, mapLen bytes (TileMap2 format)
    static final byte S_PLAYER      = 13;  // player record (see writePlayer)            reply to 13 [1], sent before S_MAP_ENTER
    static final byte S_PREVIEW     = 62;  // B 0, S head, S body, S leg                 reply to 62 [0, S, I, I] before play
    static final byte S_ZONE_LIST   = -63; // B n, n x B zone                            reply to -63 with a zone that does not exist
    // prompts, sent in reply to a chat command of the player (see chat()):
    static final byte S_QUESTION    = 3;   // S code, B kind, U text     "/ask text"; the answer comes back as -32
    static final byte S_INVITE      = 4;   // S id, U text               "/invite text"; the answer comes back as -11
    static final byte S_OPEN_URL    = 5;   // U text, U url              "/url address"
    static final byte S_KICK        = 6;   // U text                     "/kick"
    static final byte S_ERROR       = 7;   // (empty)                    "/error"
    static final byte S_REPORT      = 8;   // U text                     "/report text"; the reply comes back as a chat line
    static final byte S_SCORE       = 9;   // I amount                   "/score n"
    static final byte S_TEXT_QUESTION = 125; // S code, B kind (2), U text  "/asktext text"; the text typed comes back as -32 [code, 2, text, 1]
    // the main menu's chat, player lists and clan (see the block "Chat, player lists, clans"):
    static final byte S_CHAT_LINE   = 52;  // B kind (0 public, 1 private), U partner, U line    a line to each player it is for
    static final byte S_NOTICE      = 53;  // U text                     "/notice text", to every player online
    static final byte S_CLAN_STATE  = 54;  // S clanId (-1 none), B role (0 leader, 1 deputy, 2 member)   after play and each change
    static final byte S_FRIENDS     = 55;  // player list (writePlayers) after play and each change
    // the map's creatures, started by the server (see the World block):
    static final byte S_CREATURE    = 40;  // S id, B kind (0 monster, 1 player), S type, S x, S y, I hp, I maxHp, U name
    static final byte S_MOVE        = 41;  // S id, S x, S y
    static final byte S_LEAVE       = 42;  // S id
    static final byte S_HIT         = 43;  // S caster, S target, B skill, I damage, I hp, I respawn ms (the others on the map see a cast)
    // the world's NPC, travel, server list and assets (see the NPC and asset handlers below):
    static final byte S_GATE        = 45;  // B gate, S n, n x [S map, S x, S y, U name]   "/gate"; a pick comes back as 79
    static final byte S_NPC_OPTIONS = 46;  // S map, B n, n x [B option, I price]          after S_MAP_ENTER on a map with an NPC
    static final byte S_QUEST_COUNT = 47;  // S slot, S id, U name                          a quest's counter moved
    static final byte S_SERVER_LIST = 48;  // U text, B n, n x [U host, S port, U name]     "/servers"
    static final byte S_WAIT        = 49;  // U text                                        "/wait"; cancelled by -32 [S player id, B -1, U "", B 1]
    // forging, market and mini-games (see the block "Screens" in Session):
    static final byte S_OPEN        = 69;  // B screen, B mode           "/forge n", "/combine", "/market", "/nodes": the screen to open
    static final byte S_COMBINE     = 75;  // S template, B 0, B 1: the item the combine made      reply to 62 [0, S 4, I 0, I 0] in game
    static final byte S_BAG         = 70;  // the bag: items and materials (see writeBag), before S_OPEN and after each change
    static final byte S_WHEEL       = 71;  // B n, n x [B layer, B type, S index, U label]   "/wheel": the wheel's prize grid
    static final byte S_CARDS       = 72;  // B cards, B n, n x U choice   "/cards n": the card pick's face-down cards
    static final byte S_NODES       = 73;  // U title, B n, n x [B kind, B state, B icon, U name]   "/nodes": the node panel
    // the character panel (bag, equipment, skills), sent at play before S_MAP_ENTER; replies to the panel's
    // requests go out under the request's own tag and carry the new lists (see Panel below):
    static final byte S_PANEL_BAG   = 56;  // bag lists (see writePanelBag)
    static final byte S_ITEM_TEMPLATES = 57; // S n, n x [S id, U label, B category, S kind, I price]
    static final byte S_SKILL_LEVELS = 58; // skill levels (see writeSkillLevels)
    // shops and the formation (see shop(), formation()):
    static final byte S_SHOP        = 63;  // B shopId, B n, n x [S itemId, B currency, I price, U name, S maxHeld]   "/shop n"
    static final byte S_SHOP_BAG    = 64;  // I gold, I gems, B n, n x [S template, S count] (the panel's bag by template)   reply to a buy 66 [2, 1, ..] and a town's cost 77 / -35
    static final byte S_FORMATION   = 65;  // B cols, B rows, rows x cols B recordId, B n, n x [S recordId, S slot, I amount]   "/formation", -52, -23
    static final byte S_TOWN        = 67;  // U name, I cost                                   "/town"
    // the countdown posts (see the block "Countdown posts" in Session):
    static final byte S_POST        = 120; // S id, B type, B number, S x, S y, U name, S stage (-1 none), B image, S seconds, B active   "/post name", and after each post command

    // ---- client -> server ops handled here (from PacketSender) ----
    static final byte C_HELLO = -40, C_PRELOGIN = -1, C_LOGIN = 1, C_REGISTER = 39, C_CHAR = 13, C_CREATE = 14,
            C_PREVIEW = 62, C_POSITION = 4, C_TELEPORT = 12, C_GATE = 79, C_CODE = 22, C_RETURN = 31, C_ZONE = -63,
            C_CHAT = -17, C_ANSWER = -32, C_INVITE_ANSWER = -11,
            C_PUBLIC = -18, C_PRIVATE = -5, C_NOTICE_READ = -24, C_LIST = 115, C_MEMBERS = 118, C_MEMBER_PAGE = -7,
            C_JOIN = -53, C_FOUND = 116, C_OWN_CLAN = 117, C_CLAN = 119, C_SLOGAN = -16, C_DONATE = -20, C_CLAN_LEAVE = 111,
            C_CLOSE = 110, C_KICK = 113, C_UNFRIEND = 112, C_OPTION = 121,
            C_TARGET = 5, C_CAST = 51, C_TEMPLATE = 100;
    // answered under the request's own tag:
    static final byte C_NPC_OPTION = 85, C_DIALOG = -64, C_ASSETS = -8, C_IMAGE = -51, C_QUIT = 104, C_LEAVE = 108,
            C_NPC_TEXT = 107, C_DECORATION = -48,
            C_FORGE = -68, C_FORGE_LEVEL = -69, C_SPIN = 87, C_CARD = -62, C_NODE = -66, C_DETAIL = -25;
    static final byte C_USE = 66, C_SEND = 86, C_TAKE_BACK = 61, C_UPGRADE = 36, C_GEAR = -22, C_BAR_RESET = -30;
    // the tools' helpers: a skill on several creatures at once (BotThread), the revive request (PlaybackThread)
    static final byte C_MULTI_CAST = 106;
    // the loader's action (LoaderThread): opened by its scroll (S_LOADER_ACTION, server-started), spent by 34
    static final byte S_LOADER_ACTION = 74, C_ACTION = 34;
    static final int LOADER_SCROLL = 25; // the item type that opens the loader's action
    static final byte C_SHOP_REQUEST = -103;
    static final byte C_TOWN_PAY = 77, C_TOWN_PAY2 = -35, C_FORMATION_SAVE = -52, C_UNIT = -23;

    static final String STATUS_TEXT = "stand-in-1"; // value the client stores in AppMidlet.statusText
    static final int MAX_CHARS = 3, MAP_COUNT = 40, HOME_MAP = 0, ZONES = 5;
    /** The last map of the map walker's chain (0, 3, 6, 9): larger than the others, its spawn is the walker's spot. */
    static final int CHAIN_END = 9;
    static final int FLOOR = 0, WALL = 1;           // tile ids used in the generated maps

    // ---- in-memory data, guarded by DB ----
    static final Object DB = new Object();
    static final Map<String, Account> accounts = new HashMap<>();
    static final Set<String> charNames = new HashSet<>();
    static int nextCharId = 1;
    /** The market's listings, shared by all sessions (guarded by DB), seeded with a merchant's goods. */
    static final List<Listing> market = new ArrayList<>();
    static int nextListingId = 1, nextItemId = 1000;
    static {
        // name, category, level, price, lowest offer, the class the item is made for
        String[][] goods = {{"Iron Sword", "1", "3", "40", "20", "0"}, {"Steel Sword", "1", "6", "90", "60", "0"}, {"Bronze Sword", "1", "1", "15", "5", "0"},
                {"Oak Bow", "1", "2", "30", "10", "1"}, {"Elm Bow", "1", "5", "70", "40", "1"}, {"Iron Shield", "4", "3", "35", "15", "0"},
                {"Leather Cap", "4", "1", "12", "6", "3"}, {"Silver Ring", "2", "4", "60", "30", "2"}, {"Gold Ring", "2", "7", "150", "100", "2"},
                {"Fire Staff", "3", "8", "120", "80", "2"}};
        int t = 10;
        for (String[] g : goods) {
            PanelItem it = new PanelItem(nextItemId++, t++, Integer.parseInt(g[1]), g[0]);
            it.level = Integer.parseInt(g[2]);
            it.cls = Integer.parseInt(g[5]);
            market.add(new Listing(nextListingId++, "Merchant", null, it, Integer.parseInt(g[3]), Integer.parseInt(g[4])));
        }
    }

    /** A listing of the market: the item, its seller, the price to buy it now and the lowest offer taken. */
    static class Listing {
        final int id, price, min;
        int ask;
        final String seller;
        final Char owner; // the seller's character, null for the merchant
        final PanelItem item;
        Listing(int id, String seller, Char owner, PanelItem item, int price, int min) {
            this.id = id; this.seller = seller; this.owner = owner; this.item = item; this.price = price; this.min = min; this.ask = price;
        }
    }

    static class Account {
        final String name, pass;
        final List<Char> chars = new ArrayList<>();
        final Set<Integer> friends = new LinkedHashSet<>(); // character ids
        Account(String name, String pass) { this.name = name; this.pass = pass; }
    }

    static class Char {
        int id, cls, gender, template, option, level = 1, mode, plays, gold = 100;
        String name;
        int head, body, leg;
        int map = HOME_MAP, x = -1, y = -1; // position in pixels, -1 = map spawn
        int clanId = -1, role = 2;          // the clan and the role in it (0 leader, 1 deputy, 2 member)
        boolean optionOn;                   // the option the main menu turns on and off
        int questPhase, questCount;          // the home NPC's quest: 0 offered, 2 under way, 1 ready to turn in, 3 done
        final List<PanelItem> bag = new ArrayList<>();      // the bag's items: the character panel's, the forging screens' and the market's
        boolean smithsKit;                  // the forging items and materials were given (at the first forging, market or game line)
        final List<Material> materials = new ArrayList<>();
        int gems = 5;
        /** The formation: record id on each cell (0 none), and the units kept back: record id -> amount. */
        byte[][] grid = new byte[FORMATION_ROWS][FORMATION_COLS];
        final Map<Integer, Integer> units = new TreeMap<>(Map.of(1, 2, 2, 2, 3, 2, 4, 2));
        long proceeds; // the market's takings of the character's sales, not yet collected
    }

    /**
     * A stack of forging material: id (below 128), kind (the forging mode it serves: 6 upgrade, 7 socket, 8 refine,
     * 9 and 10 the two halves of a fusion, 0 the level forge), grade (its strength in the forging rule) and amount.
     */
    static class Material {
        int id, kind, grade, amount;
        String name;
        Material(int id, int kind, int grade, int amount, String name) { this.id = id; this.kind = kind; this.grade = grade; this.amount = amount; this.name = name; }
    }

    static class Clan {
        int id, leader, level = 1;
        String name, slogan = "";
        long founded = System.currentTimeMillis(), funds, donations;
        boolean closed;                     // while closed nobody joins
        final List<Char> members = new ArrayList<>();
    }

    static final Map<Integer, Clan> clans = new LinkedHashMap<>();
    static int nextClanId = 1;
    static final List<Session> online = new ArrayList<>(); // sessions playing a character

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 31744;
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("stand-in game server on " + ss.getLocalSocketAddress());
        while (true) {
            Socket s = ss.accept();
            new Thread(new Session(s)).start();
        }
    }

    interface Body { void write(DataOutputStream o) throws IOException; }

    static class Session implements Runnable {
        final Socket sock;
        DataInputStream in;
        OutputStream out;
        byte[] key;        // null until the key has been sent
        int rIdx, sIdx;    // receive and send key positions
        Account account;   // after login
        Char ch;           // after play
        int zone = 1;
        boolean homeRequested;
        int prompts; // the number of the last prompt sent
        int targetId = -1; // the creature the player selected (op 5), -1 for none
        int shopId = -1;   // the shop last sent, -1 none
        int townId = -1;   // the town last sent, -1 none

        Session(Socket s) { sock = s; }

        public void run() {
            String who = String.valueOf(sock.getRemoteSocketAddress());
            System.out.println(who + " connected");
            try (sock) {
                in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
                out = new BufferedOutputStream(sock.getOutputStream());
                // 1. wait for the plain hello, 2. send the key in clear
                int tag = in.readByte(), len = in.readUnsignedShort();
                if (tag != C_HELLO || len != 0) { System.out.println(who + " no hello, closing"); return; }
                Random rnd = new Random();
                byte[] k = new byte[8 + rnd.nextInt(9)];
                rnd.nextBytes(k);
                byte[] p = new byte[1 + k.length];
                p[0] = (byte) k.length;
                p[1] = k[0];
                for (int i = 1; i < k.length; i++) p[1 + i] = (byte) (k[i] ^ k[i - 1]);
                writeFrame(S_KEY, p);
                key = k;
                // 3. encrypted frames
                while (true) {
                    byte t = dec(in.readByte());
                    int n = (dec(in.readByte()) & 255) << 8 | dec(in.readByte()) & 255;
                    byte[] b = new byte[n];
                    in.readFully(b);
                    for (int i = 0; i < n; i++) b[i] = dec(b[i]);
                    System.out.println(who + " <- op " + t + " (" + n + " bytes)");
                    try {
                        handle(t, new DataInputStream(new ByteArrayInputStream(b)));
                    } catch (EOFException e) {
                        System.out.println(who + " op " + t + ": payload too short, ignored");
                    }
                }
            } catch (EOFException | SocketException e) {
                System.out.println(who + " closed");
            } catch (IOException e) {
                System.out.println(who + " error: " + e);
            } finally {
                synchronized (DB) { online.remove(this); }
                leave();
            }
        }

        byte dec(byte v) { byte r = (byte) (key[rIdx] ^ v); rIdx = (rIdx + 1) % key.length; return r; }
        byte enc(byte v) { byte r = (byte) (key[sIdx] ^ v); sIdx = (sIdx + 1) % key.length; return r; }

        synchronized void writeFrame(byte tag, byte[] p) throws IOException {
            if (p.length > 65535) throw new IOException("payload too long for a short frame");
            byte[] f = new byte[3 + p.length];
            f[0] = tag; f[1] = (byte) (p.length >> 8); f[2] = (byte) p.length;
            System.arraycopy(p, 0, f, 3, p.length);
            if (key != null) for (int i = 0; i < f.length; i++) f[i] = enc(f[i]);
            out.write(f);
            out.flush();
        }

        void send(byte tag, Body body) throws IOException {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            body.write(new DataOutputStream(bo));
            writeFrame(tag, bo.toByteArray());
            System.out.println(sock.getRemoteSocketAddress() + " -> id " + tag + " (" + bo.size() + " bytes)");
        }

        void text(int kind, String s) throws IOException { send(S_TEXT, o -> { o.writeByte(kind); o.writeUTF(s); }); }

        void handle(byte op, DataInputStream d) throws IOException {
            switch (op) {
                case C_PRELOGIN -> {                       // -1 [B 2]
                    if (d.readByte() == 2) send(S_SERVER_INFO, o -> o.writeUTF(STATUS_TEXT));
                }
                case C_REGISTER -> {                       // 39: U user, U pass, U author, U version, U name
                    String user = d.readUTF().trim().toLowerCase(), pass = d.readUTF();
                    String err = null;
                    synchronized (DB) {
                        if (user.isEmpty() || pass.isEmpty()) err = "Name and password are required.";
                        else if (accounts.containsKey(user)) err = "The name " + user + " is taken.";
                        else accounts.put(user, new Account(user, pass));
                    }
                    if (err != null) text(1, err); else text(0, "Account " + user + " created. You can log in now.");
                }
                case C_LOGIN -> {                          // 1: U user, U pass, U host, U statusText, ... (rest not needed)
                    String user = d.readUTF().trim().toLowerCase(), pass = d.readUTF();
                    String err = null;
                    synchronized (DB) {
                        Account a = accounts.get(user);
                        if (a == null) err = "No account named " + user + ".";
                        else if (!a.pass.equals(pass)) err = "Wrong password.";
                        else {
                            account = a;
                            ch = null;
                            // characters marked for deletion (mode 1) are removed at the next login
                            a.chars.removeIf(c -> c.mode == 1 && charNames.remove(c.name.toLowerCase()));
                        }
                    }
                    if (err != null) text(1, err); else sendCharList();
                }
                case C_CREATE -> {                         // 14: U name, B class, B template, B gender, B option, B serverId
                    if (account == null) return;
                    String name = d.readUTF().trim();
                    Char c = new Char();
                    c.cls = d.readByte(); c.template = d.readByte(); c.gender = d.readByte(); c.option = d.readByte();
                    String err = null;
                    synchronized (DB) {
                        if (name.length() < 4 || name.length() > 15) err = "A name has 4 to 15 characters.";
                        else if (charNames.contains(name.toLowerCase())) err = "The name " + name + " is taken.";
                        else if (account.chars.size() >= MAX_CHARS) err = "All " + MAX_CHARS + " slots are in use.";
                        else {
                            c.id = nextCharId++;
                            c.name = name;
                            c.head = c.cls * 2 + c.gender; c.body = c.template; c.leg = c.option;
                            charNames.add(name.toLowerCase());
                            account.chars.add(c);
                        }
                    }
                    if (err != null) text(1, err); else sendCharList();
                }
                case C_CHAR -> {                           // 13: B op (1 play, 2 delete, 3 restore), I charId
                    if (account == null) return;
                    int sub = d.readByte(), id = d.readInt();
                    Char c;
                    synchronized (DB) { c = account.chars.stream().filter(x -> x.id == id).findFirst().orElse(null); }
                    if (c == null) { text(1, "No such character."); return; }
                    if (sub == 2) { c.mode = 1; sendCharList(); }
                    else if (sub == 3) { c.mode = 0; sendCharList(); }
                    else if (sub == 1) {
                        if (c.mode == 1) { text(1, c.name + " is marked for deletion."); return; }
                        ch = c;
                        c.plays++;
                        send(S_PLAYER, this::writePlayer);
                        synchronized (DB) { if (!online.contains(this)) online.add(this); }
                        sendClanState();
                        sendFriends();
                        sendPanel();
                        enterMap(c.map, c.x, c.y);
                    }
                }
                case C_PREVIEW -> {                        // 62 [B 0, S index, I padding, I extra] on the creation screen
                    if (ch != null) { market(d); return; }       // in game 62 is the market
                    if (d.readByte() != 0) return;
                    int index = d.readShort(), padding = d.readInt(), extra = d.readInt();
                    send(S_PREVIEW, o -> { o.writeByte(0); o.writeShort(index); o.writeShort(padding); o.writeShort(extra); });
                }
                case C_POSITION -> {                       // 4: S x, S y (pixels)
                    if (ch != null) { ch.x = d.readShort(); ch.y = d.readShort(); moved(); }
                }
                case C_TELEPORT -> {                       // 12: S mapId, S tileX, S tileY
                    if (ch == null) return;
                    int m = d.readShort(), tx = d.readShort(), ty = d.readShort();
                    if (validMap(m)) enterMap(m, tx * 16 + 8, ty * 16 + 8);
                    else enterMap(ch.map, ch.x, ch.y);     // unknown map (e.g. -500): stay, end the loading screen
                }
                case C_GATE -> {                           // 79: B gate index, S mapId
                    if (ch == null) return;
                    d.readByte();
                    int m = d.readShort();
                    if (validMap(m)) enterMap(m, -1, -1); else enterMap(ch.map, ch.x, ch.y);
                }
                case C_CODE -> {                           // 22: B code; 19 = go home (followed by 31)
                    if (ch != null && d.readByte() == 19) homeRequested = true;
                }
                case C_RETURN -> {                         // 31: empty; re-enter the current map, or home after 22 [19]
                    if (ch == null) return;
                    if (homeRequested) { homeRequested = false; enterMap(HOME_MAP, -1, -1); }
                    else enterMap(ch.map, ch.x, ch.y);
                }
                case C_ZONE -> {                           // -63: B zone
                    if (ch == null) return;
                    int z = d.readByte();
                    if (z >= 1 && z <= ZONES) { zone = z; enterMap(ch.map, ch.x, ch.y); }
                    else send(S_ZONE_LIST, o -> { o.writeByte(ZONES); for (int i = 1; i <= ZONES; i++) o.writeByte(i); });
                }
                case C_CHAT -> {                           // -17: B 0, U text
                    if (ch != null && d.readByte() == 0) chat(d.readUTF());
                }
                case C_ANSWER -> {                         // -32: S code, B kind, U text, B 1 (yes) / 0 (no)
                    int code = d.readShort();
                    int kind = d.readByte();
                    if (kind == -1) { d.readUTF(); cancelWait(code); return; }
                    if (kind == 1 && ch != null && (short) ch.id == (short) code) { revive(); return; }
                    if (kind == TEXT_KIND) { textAnswer(code, d.readUTF()); return; }
                    d.readUTF();
                    text(0, "Question " + code + ": " + (d.readByte() == 1 ? "yes" : "no") + ".");
                }
                case C_INVITE_ANSWER -> {                  // -11: B 1, S id, Z accepted
                    d.readByte();
                    int id = d.readShort();
                    text(0, "Invitation " + id + (d.readBoolean() ? " accepted." : " declined."));
                }
                case C_PUBLIC, C_PRIVATE, C_NOTICE_READ, C_LIST, C_MEMBERS, C_MEMBER_PAGE, C_JOIN, C_FOUND, C_OWN_CLAN,
                        C_CLAN, C_SLOGAN, C_DONATE, C_CLAN_LEAVE, C_CLOSE, C_KICK, C_UNFRIEND, C_OPTION -> {
                    if (ch != null) menuOp(op, d);
                }
                case C_TARGET -> { if (ch != null) targetId = d.readShort(); }
                case C_CAST -> { if (ch != null) cast(d); }
                case C_MULTI_CAST -> { if (ch != null) multiCast(d); }
                case C_TEMPLATE -> template(d);
                case C_NPC_OPTION -> npcOption(d.readByte());
                case C_DIALOG -> dialogState(d.readByte(), d.readShort());
                case C_NPC_TEXT -> npcText(d.readByte(), d.readUTF(), d.readUTF(), d.readUTF());
                case C_ASSETS -> assets(d.readByte(), d.readByte());
                case C_IMAGE -> image(d.readShort());
                case C_DECORATION -> decoration(d.readByte() & 255);
                case C_QUIT -> { System.out.println(sock.getRemoteSocketAddress() + " quits (104 [" + d.readByte() + "])"); sock.close(); }
                case C_LEAVE -> System.out.println(sock.getRemoteSocketAddress() + " leaves or returns (108 [" + d.readByte() + "])");
                case C_FORGE -> forge(d);
                case C_FORGE_LEVEL -> forgeLevel(d);
                case C_SPIN -> spin(d);
                case C_CARD -> card(d);
                case C_NODE -> node(d);
                case C_DETAIL -> { int a = d.readByte(), b = d.readByte(); if (isPostCommand(a, b)) postCommand(a, b); else itemCommand(a, b); }
                case C_USE -> {                            // 66: B 0 use an item, B 2 a shop's buy
                    int sub = d.readByte();
                    if (sub == 0) useItem(d.readShort()); else if (sub == 2 && ch != null) buy(d);
                }
                case C_SEND -> moveItem(d.readShort(), true);
                case C_TAKE_BACK -> moveItem(d.readShort(), false);
                case C_UPGRADE -> upgradeSkill(d.readByte());
                case C_GEAR -> gearItem(d.readShort(), d.readByte());
                case C_BAR_RESET -> { } // the bar's reset triple: nothing to answer
                case C_TOWN_PAY, C_TOWN_PAY2 -> { if (ch != null) payTown(d); }
                case C_SHOP_REQUEST -> { if (ch != null && d.readByte() == 0) payForShop(); }
                case C_FORMATION_SAVE -> { if (ch != null) saveFormation(d); }
                case C_UNIT -> { if (ch != null) unitCommand(d); }
                case C_ACTION -> { if (ch != null) spendAction(d.readByte(), d.readShort()); }
                default -> { } // not handled by the stand-in
            }
        }

        // The world's text question
        /** The kind of a question answered with a text. */
        static final int TEXT_KIND = 2;

        /** Asks the player a question to answer with a text (S_TEXT_QUESTION). */
        void askText(int code, String question) throws IOException {
            send(S_TEXT_QUESTION, o -> { o.writeShort(code); o.writeByte(TEXT_KIND); o.writeUTF(question); });
        }

        /** The text the player typed for a question: said back, with the name it was given by. */
        void textAnswer(int code, String answer) throws IOException {
            text(0, "Question " + code + " answered by " + (ch == null ? "?" : ch.name) + ": " + answer);
        }

        /** A chat line: "/ask", "/asktext", "/invite", "/url", "/kick", "/error", "/report", "/score" and "/zones" send that message; other lines are echoed. */
        void chat(String line) throws IOException {
            String cmd = line.startsWith("/") ? line.split(" ", 2)[0] : "";
            String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
            int n = ++prompts;
            switch (cmd) {
                case "/ask" -> send(S_QUESTION, o -> { o.writeShort(n); o.writeByte(0); o.writeUTF(rest); });
                case "/asktext" -> askText(n, rest);
                case "/invite" -> send(S_INVITE, o -> { o.writeShort(n); o.writeUTF(rest); });
                case "/url" -> send(S_OPEN_URL, o -> { o.writeUTF("Open " + rest + "?"); o.writeUTF(rest); });
                case "/kick" -> send(S_KICK, o -> o.writeUTF(ch.name + " was asked to leave."));
                case "/error" -> send(S_ERROR, o -> { });
                case "/report" -> send(S_REPORT, o -> o.writeUTF(rest));
                case "/friend" -> addFriend(rest.trim());
                case "/notice" -> { for (Session s : playing()) s.send(S_NOTICE, o -> o.writeUTF(rest)); }
                case "/shop" -> sendShop(rest.isBlank() ? 0 : Integer.parseInt(rest.trim()));
                case "/formation" -> sendFormation();
                case "/town" -> sendTown(rest.isBlank() ? 0 : Integer.parseInt(rest.trim()));
                case "/zones" -> send(S_ZONE_LIST, o -> { o.writeByte(ZONES); for (int i = 1; i <= ZONES; i++) o.writeByte(i); });
                case "/gate" -> sendGate();
                case "/post" -> putPost(rest.isBlank() ? "Post" : rest.trim());
                case "/wait" -> { waiting = true; send(S_WAIT, o -> o.writeUTF("Waiting for a place: " + rest)); }
                case "/servers" -> sendServerList();
                case "/score" -> {
                    int amount = Integer.parseInt(rest.trim());
                    send(S_SCORE, o -> o.writeInt(amount));
                }
                case "/forge", "/combine", "/market", "/wheel", "/cards", "/nodes" -> openScreen(cmd, rest.trim());
                default -> text(0, ch.name + ": " + line);
            }
        }

        // ---- Chat, player lists, clans (the main menu's jobs) ----

        void menuOp(byte op, DataInputStream d) throws IOException {
            switch (op) {
                case C_PUBLIC -> {                         // -18: U text, to the clan's players online (all players without a clan)
                    String line = ch.name + ": " + d.readUTF();
                    for (Session s : playing()) if (s.ch.clanId == ch.clanId) s.send(S_CHAT_LINE, o -> { o.writeByte(0); o.writeUTF(""); o.writeUTF(line); });
                }
                case C_PRIVATE -> {                        // -5: U partner, U text, to the partner only
                    String to = d.readUTF(), line = ch.name + ": " + d.readUTF();
                    Session p = playing().stream().filter(s -> s.ch.name.equalsIgnoreCase(to)).findFirst().orElse(null);
                    if (p == null) text(1, to + " is not online.");
                    else p.send(S_CHAT_LINE, o -> { o.writeByte(1); o.writeUTF(ch.name); o.writeUTF(line); });
                }
                case C_NOTICE_READ -> System.out.println(ch.name + " read a notice (" + d.readByte() + ")");
                case C_LIST -> { int mode = d.readByte(); sendList(C_LIST, mode, d.readByte()); }
                case C_MEMBERS -> { int id = d.readShort(); sendMembers(C_MEMBERS, id, d.readByte()); }
                case C_MEMBER_PAGE -> {                    // -7: B page, S clanId; page 0 = join the clan
                    int page = d.readByte(), id = d.readShort();
                    if (page == 0) joinClan(id); else sendMembers(C_MEMBER_PAGE, id, page);
                }
                case C_JOIN -> joinClan(d.readShort());        // -53: S clanId, from the clan list
                case C_FOUND -> {                          // 116: a player with no clan founds one and leads it
                    if (ch.clanId != -1) { text(1, "You are in a clan already."); return; }
                    Clan c = new Clan();
                    synchronized (DB) {
                        c.id = nextClanId++; c.name = ch.name + "'s clan"; c.leader = ch.id;
                        clans.put(c.id, c);
                        c.members.add(ch); ch.clanId = c.id; ch.role = 0;
                    }
                    sendClanState();
                    sendClan(C_FOUND, c);
                }
                case C_OWN_CLAN -> { d.readByte(); Clan c = clan(ch.clanId); if (c != null) sendClan(C_OWN_CLAN, c); }
                case C_CLAN -> {
                    Clan c = clan(d.readShort());
                    if (c == null) text(1, "No such clan."); else sendClan(C_CLAN, c);
                }
                case C_SLOGAN -> {                         // -16: U slogan, from the leader
                    String slogan = d.readUTF();
                    Clan c = clan(ch.clanId);
                    if (c == null || ch.role != 0) text(1, "Only a clan's leader sets its slogan.");
                    else synchronized (DB) { c.slogan = slogan; }
                }
                case C_DONATE -> {                         // -20: I amount of gold, to the player's clan
                    int amount = d.readInt();
                    Clan c = clan(ch.clanId);
                    if (c == null) text(1, "You are in no clan.");
                    else if (amount <= 0 || amount > ch.gold) text(1, "You can't give " + amount + " gold.");
                    else synchronized (DB) { ch.gold -= amount; c.funds += amount; c.donations++; }
                }
                case C_CLAN_LEAVE -> leaveClan(ch);            // 111: a member leaves the clan
                case C_CLOSE -> {                          // 110: the leader closes the clan to new members, or opens it
                    Clan c = clan(ch.clanId);
                    if (c != null && ch.role == 0) synchronized (DB) { c.closed = !c.closed; }
                }
                case C_KICK -> {                           // 113: I charId, by the leader or a deputy
                    int id = d.readInt();
                    Clan c = clan(ch.clanId);
                    Char t = c == null ? null : c.members.stream().filter(m -> m.id == id).findFirst().orElse(null);
                    if (t == null || ch.role > 1 || t == ch) { text(1, "You can't send that player away."); return; }
                    leaveClan(t);
                }
                case C_UNFRIEND -> {                       // 112: I charId
                    int id = d.readInt();
                    synchronized (DB) { account.friends.remove(id); }
                    sendFriends();
                }
                case C_OPTION -> ch.optionOn = d.readByte() == 5; // 121: B 5 on, 4 off
                default -> { }
            }
        }

        List<Session> playing() { synchronized (DB) { return new ArrayList<>(online); } }

        static Clan clan(int id) { synchronized (DB) { return clans.get(id); } }

        void joinClan(int id) throws IOException {
            Clan c = clan(id);
            String err = c == null ? "No such clan." : ch.clanId != -1 ? "You are in a clan already."
                    : c.closed ? c.name + " takes no new members." : null;
            if (err != null) { text(1, err); return; }
            synchronized (DB) { c.members.add(ch); ch.clanId = c.id; ch.role = 2; }
            sendClanState();
            text(0, "You joined " + c.name + ".");
        }

        /** The character leaves its clan; a leader who leaves hands the clan to the next member, the last one ends it. */
        void leaveClan(Char who) throws IOException {
            Clan c = clan(who.clanId);
            if (c == null) return;
            synchronized (DB) {
                c.members.remove(who);
                who.clanId = -1; who.role = 2;
                if (c.members.isEmpty()) clans.remove(c.id);
                else if (c.leader == who.id) { c.leader = c.members.get(0).id; c.members.get(0).role = 0; }
            }
            for (Session s : playing()) if (s.ch == who || c.members.contains(s.ch)) s.sendClanState();
        }

        void sendClanState() throws IOException {
            int id = ch.clanId, role = ch.role;
            send(S_CLAN_STATE, o -> { o.writeShort(id); o.writeByte(role); });
        }

        void addFriend(String name) throws IOException {
            Char f = null;
            synchronized (DB) {
                for (Account a : accounts.values()) for (Char c : a.chars) if (c.name.equalsIgnoreCase(name)) f = c;
                if (f != null && f != ch) account.friends.add(f.id);
            }
            if (f == null || f == ch) text(1, "No other character is named " + name + ".");
            else sendFriends();
        }

        void sendFriends() throws IOException {
            List<Char> list = new ArrayList<>();
            synchronized (DB) {
                for (Account a : accounts.values()) for (Char c : a.chars) if (account.friends.contains(c.id)) list.add(c);
            }
            send(S_FRIENDS, o -> writePlayers(o, list));
        }

        /** A player list, 10 to a page: 3 the ranking (all characters by level), 4 the players online, 7 those on this map, 5 the clans. */
        void sendList(byte tag, int mode, int page) throws IOException {
            List<Char> list = new ArrayList<>();
            List<Clan> clanList = new ArrayList<>();
            synchronized (DB) {
                if (mode == 3) { for (Account a : accounts.values()) list.addAll(a.chars); list.sort((x, y) -> y.level - x.level); }
                else if (mode == 4) for (Session s : online) list.add(s.ch);
                else if (mode == 7) { for (Session s : online) if (s.ch.map == ch.map) list.add(s.ch); }
                else if (mode == 5) clanList.addAll(clans.values());
            }
            if (mode == 5) {
                List<Clan> shown = page(clanList, page);
                send(tag, o -> { o.writeUTF("Clans"); o.writeByte(5); o.writeByte(shown.size()); for (Clan c : shown) writeClan(o, c); });
            } else {
                List<Char> shown = page(list, page);
                send(tag, o -> { o.writeUTF("Players"); o.writeByte(mode); writePlayers(o, shown); });
            }
        }

        void sendMembers(byte tag, int id, int page) throws IOException {
            Clan c = clan(id);
            if (c == null) { text(1, "No such clan."); return; }
            List<Char> shown;
            synchronized (DB) { shown = page(new ArrayList<>(c.members), page); }
            send(tag, o -> { o.writeUTF(c.name); o.writeByte(1); writePlayers(o, shown); });
        }

        static <T> List<T> page(List<T> all, int page) {
            int from = Math.min(all.size(), page * 10);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
        }

        // B n, n x [I id, U name, S level, S clanId, B role, S tileX, S tileY]
        static void writePlayers(DataOutputStream o, List<Char> list) throws IOException {
            o.writeByte(list.size());
            for (Char c : list) {
                o.writeInt(c.id); o.writeUTF(c.name); o.writeShort(c.level); o.writeShort(c.clanId); o.writeByte(c.role);
                o.writeShort(Math.max(c.x, 0) / 16); o.writeShort(Math.max(c.y, 0) / 16);
            }
        }

        void sendClan(byte tag, Clan c) throws IOException { send(tag, o -> writeClan(o, c)); }

        // S id, U name, U leader, B level, L founded, S members, L funds, L donations, U description, U slogan,
        // B badge (-1), Z with notes, U notes
        static void writeClan(DataOutputStream o, Clan c) throws IOException {
            synchronized (DB) {
                String leader = c.members.stream().filter(m -> m.id == c.leader).map(m -> m.name).findFirst().orElse("");
                o.writeShort(c.id); o.writeUTF(c.name); o.writeUTF(leader); o.writeByte(c.level); o.writeLong(c.founded);
                o.writeShort(c.members.size()); o.writeLong(c.funds); o.writeLong(c.donations);
                o.writeUTF(c.closed ? "closed" : "open"); o.writeUTF(c.slogan); o.writeByte(-1); o.writeBoolean(false); o.writeUTF("");
            }
        }

        // ---- Screens: forging, the combine screen, the market, the wheel, the card pick, the node panel ----

        /**
         * The smith's kit, given once: four items at the front of the character's bag (the one bag the panel shows too)
         * and the forging materials.
         */
        void fillBag() {
            Panel p = panel();
            synchronized (DB) {
                if (ch.smithsKit) return;
                ch.smithsKit = true;
                PanelItem[] kit = {new PanelItem(4, 4, 0, "Amulet"), new PanelItem(3, 3, 1, "Bow"), new PanelItem(2, 2, 4, "Shield"),
                        new PanelItem(1, 1, 1, "Sword")};
                for (PanelItem it : kit) {
                    it.cls = ch.cls; // made for the character's class
                    p.put(it, true);
                }
                ch.materials.add(new Material(11, 6, 1, 3, "Forge stone"));
                ch.materials.add(new Material(12, 6, 3, 2, "Great forge stone"));
                ch.materials.add(new Material(21, 7, 2, 2, "Socket drill"));
                ch.materials.add(new Material(31, 8, 2, 2, "Refining powder"));
                ch.materials.add(new Material(41, 9, 1, 2, "Fusion core"));
                ch.materials.add(new Material(42, 10, 1, 2, "Fusion shell"));
                ch.materials.add(new Material(2, 0, 2, 1, "Earth rune"));
                ch.materials.add(new Material(6, 0, 2, 1, "Fire rune"));
                ch.materials.add(new Material(9, 0, 2, 1, "Air rune"));
            }
        }

        /**
         * The bag: B n, n x [S id, S template, B category, B extra, S level, B size, U name, B class];
         * B m, m x [S id, B kind, S amount, S icon, U name]. Extra 1 marks an item with a free socket (the bow),
         * size is the template's size class (15 the bow's, 0 the others'). The items are those of the bag not worn;
         * the same bag follows as the character panel's lists (S_PANEL_BAG), with the counts, worn and locked items.
         */
        void sendBag() throws IOException {
            List<PanelItem> items = new ArrayList<>();
            List<Material> mats;
            synchronized (DB) { for (PanelItem it : ch.bag) if (!it.worn) items.add(it); mats = new ArrayList<>(ch.materials); }
            send(S_BAG, o -> {
                o.writeByte(items.size());
                for (PanelItem it : items) {
                    o.writeShort(it.id); o.writeShort(it.tpl); o.writeByte(it.category); o.writeByte(it.extra());
                    o.writeShort(it.level); o.writeByte(it.size()); o.writeUTF(it.name); o.writeByte(it.cls);
                }
                int n = 0;
                for (Material m : mats) if (m.amount > 0) n++;
                o.writeByte(n);
                for (Material m : mats) {
                    if (m.amount <= 0) continue;
                    o.writeShort(m.id); o.writeByte(m.kind); o.writeShort(m.amount); o.writeShort(100 + m.id); o.writeUTF(m.name);
                }
            });
            send(S_PANEL_BAG, this::writePanelBag);
        }

        /** "/forge n" opens the forging screen in mode n (0 upgrade .. 4 fusion), "/combine" the combine screen. */
        void openScreen(String cmd, String arg) throws IOException {
            fillBag();
            sendBag();
            switch (cmd) {
                case "/forge" -> {
                    int mode = arg.isEmpty() ? 0 : Integer.parseInt(arg);
                    if (mode < 0 || mode > 4) { text(1, "No such forge."); return; }
                    send(S_OPEN, o -> { o.writeByte(0); o.writeByte(mode); });
                }
                case "/combine" -> send(S_OPEN, o -> { o.writeByte(1); o.writeByte(0); });
                case "/wheel" -> sendWheel();
                case "/nodes" -> sendNodes();
                case "/market" -> {
                    sendOwnListings();
                    send(S_OPEN, o -> { o.writeByte(2); o.writeByte(0); });
                }
                case "/cards" -> {
                    int n = arg.isEmpty() ? 5 : Integer.parseInt(arg);
                    if (n != 5 && n != 7 && n != 9) { text(1, "The card pick deals 5, 7 or 9 cards."); return; }
                    cards = n;
                    sendCards();
                }
                default -> text(1, "Not open here.");
            }
        }

        PanelItem item(int id) {
            for (PanelItem it : ch.bag) if (it.id == id && !it.worn) return it;
            return null;
        }

        Material material(int id) {
            for (Material m : ch.materials) if (m.id == id && m.amount > 0) return m;
            return null;
        }

        /**
         * The forging rule: the materials placed must be in the bag and of the kind the forge takes; each placed
         * material is used up whatever comes of it. The forge succeeds when the materials' grades add up to at least
         * the level asked for (the item's level for the upgrade forges): the item then reaches the level after its own
         * (the level forge: the level chosen). A failure leaves the item as it was, the materials' cost spent.
         * Reply, under the request's tag: B 1 success / 0 failure, S item, S level, U text; the bag goes first.
         */
        void forgeWith(byte tag, int itemId, int[] ids, int[] kinds, int target) throws IOException {
            String err = null;
            int sum = 0;
            PanelItem it;
            synchronized (DB) {
                it = item(itemId);
                if (it == null) err = "That item is not in your bag.";
                for (int i = 0; err == null && i < ids.length; i++) {
                    Material m = material(ids[i]);
                    if (m == null) err = "A material placed is not in your bag.";
                    else if (m.kind != kinds[i]) err = m.name + " is not for this forge.";
                    else sum += m.grade;
                }
                if (err == null) {
                    for (int id : ids) material(id).amount--;
                }
            }
            if (err != null) { text(1, err); return; }
            int need = target < 0 ? it.level : target;
            boolean ok = sum >= need;
            if (ok) it.level = target < 0 ? it.level + 1 : target;
            int level = it.level;
            String msg = ok ? it.name + " is now level " + level + "." : "The forge failed: " + it.name + " stays level " + level + ".";
            sendBag();
            send(tag, o -> { o.writeByte(ok ? 1 : 0); o.writeShort(itemId); o.writeShort(level); o.writeUTF(msg); });
        }

        /** -68: B sub (1 upgrade, 2 socket, 3 refine), S item, S material, B held; or B 5, S item, S left, B held, S right, B held. */
        void forge(DataInputStream d) throws IOException {
            if (ch == null) return;
            int sub = d.readByte(), itemId = d.readShort();
            if (sub == 5) {
                int left = d.readShort(); d.readByte();
                int right = d.readShort(); d.readByte();
                forgeWith(C_FORGE, itemId, new int[]{left, right}, new int[]{9, 10}, -1);
            } else if (sub >= 1 && sub <= 3) {
                int mat = d.readShort(); d.readByte();
                forgeWith(C_FORGE, itemId, new int[]{mat}, new int[]{5 + sub}, -1);
            } else {
                text(1, "No such forge.");
            }
        }

        /** -69: S item, B level (1-15), B n, n x [S material, B held], B -1: the level forge. */
        void forgeLevel(DataInputStream d) throws IOException {
            if (ch == null) return;
            int itemId = d.readShort(), level = d.readByte(), n = d.readByte();
            int[] ids = new int[n], kinds = new int[n];
            for (int i = 0; i < n; i++) { ids[i] = d.readShort(); d.readByte(); }
            if (level < 1 || level > 15) { text(1, "No such level."); return; }
            forgeWith(C_FORGE_LEVEL, itemId, ids, kinds, level);
        }
        // ---- shops, towns and the formation ----

        /** S_SHOP: the stock of shop n (n mod the number of shops); the items are the character panel's templates. */
        void sendShop(int n) throws IOException {
            int id = Math.floorMod(n, SHOPS.length);
            shopId = id;
            ShopItem[] stock = SHOPS[id];
            send(S_SHOP, o -> {
                o.writeByte(id); o.writeByte(stock.length);
                for (ShopItem it : stock) { o.writeShort(it.tpl()); o.writeByte(it.currency()); o.writeInt(it.price()); o.writeUTF(it.name()); o.writeShort(MAX_HELD); }
            });
        }

        /**
         * 66 [B 2 (read by the dispatch), B kind, ...]: kind 1 [B index, S amount] buys the amount of the open shop's entry
         * into the panel's bag, refused when short of money or past the most held; kind 0 [S id] and kind 2 [B id] buy one
         * of the entry of that item id.
         */
        void buy(DataInputStream d) throws IOException {
            int kind = d.readByte();
            if (kind == 0 || kind == 2) { buyOne(kind == 0 ? d.readShort() : d.readByte() & 255); return; }
            if (kind != 1) return;
            buy(d.readByte(), d.readShort());
        }

        /** 66 [2, 0, S id] (ConfirmOrderCommand, DispatchTask) and 66 [2, 2, B id] (ItemAction3, a stock record's id): one of the open shop's entry of this item id, as a buy of 1. */
        void buyOne(int id) throws IOException {
            int index = -1;
            for (int i = 0; shopId >= 0 && i < SHOPS[shopId].length; i++) if (SHOPS[shopId][i].tpl() == id) index = i;
            buy(index, 1);
        }

        /** Buys the amount of the open shop's entry index into the panel's bag, by the shop's rules. */
        void buy(int index, int amount) throws IOException {
            if (shopId < 0 || index < 0 || index >= SHOPS[shopId].length || amount <= 0) { text(1, "Nothing to buy there."); return; }
            ShopItem it = SHOPS[shopId][index];
            long price = (long) it.price() * amount;
            Panel p = panel();
            synchronized (DB) {
                int held = heldOf(p, it.tpl());
                if (held + amount > MAX_HELD) { text(1, "You can hold at most " + MAX_HELD + " of " + it.name() + "."); return; }
                if (price > (it.currency() == 0 ? ch.gold : ch.gems)) { text(1, "Not enough " + (it.currency() == 0 ? "gold" : "gems") + " for " + amount + " " + it.name() + "."); return; }
                if (it.currency() == 0) ch.gold -= (int) price; else ch.gems -= (int) price;
                PanelItem stack = null;
                for (PanelItem b : p.bag) if (b.tpl == it.tpl() && !b.worn && b.template().category() == CAT_POTION) stack = b;
                if (stack != null) stack.count += amount;
                else if (it.tpl() == 104) p.add(it.tpl(), amount);
                else for (int i = 0; i < amount; i++) p.add(it.tpl(), 1);
            }
            sendShopBag();
        }

        /** The number of a template in the panel's bag. */
        static int heldOf(Panel p, int tpl) {
            int n = 0;
            for (PanelItem b : p.bag) if (b.tpl == tpl) n += b.count;
            return n;
        }

        /** S_SHOP_BAG (money and the bag by template), then the panel's own bag list. */
        void sendShopBag() throws IOException {
            Map<Integer, Integer> bag = new TreeMap<>();
            Panel p = panel();
            synchronized (DB) { for (PanelItem b : p.bag) bag.merge(b.tpl, b.count, Integer::sum); }
            int gold = ch.gold, gems = ch.gems;
            send(S_SHOP_BAG, o -> {
                o.writeInt(gold); o.writeInt(gems); o.writeByte(bag.size());
                for (Map.Entry<Integer, Integer> e : bag.entrySet()) { o.writeShort(e.getKey()); o.writeShort(e.getValue()); }
            });
            send(S_PANEL_BAG, this::writePanelBag);
        }

        /**
         * -103 [B 0] (the NPC's pay menu, DeductCostCommand): the home NPC's shop for the price of its option 1, which
         * the client took already; refused away from the NPC or when short. S_SHOP, then S_SHOP_BAG.
         */
        void payForShop() throws IOException {
            int price = NPC_PRICES[1];
            synchronized (DB) {
                if (ch.map != HOME_MAP) { text(1, "No shop here."); return; }
                if (ch.gold < price) { text(1, "Not enough gold."); sendShopBag(); return; }
                ch.gold -= price;
            }
            sendShop(0);
            sendShopBag();
        }

        /** S_TOWN: town n and its cost. */
        void sendTown(int n) throws IOException {
            int id = Math.floorMod(n, TOWN_COSTS.length);
            townId = id;
            send(S_TOWN, o -> { o.writeUTF("Town " + id); o.writeInt(TOWN_COSTS[id]); });
        }

        /** 77 / -35 [B 1]: pays the last town's cost; refused when short. */
        void payTown(DataInputStream d) throws IOException {
            d.readByte();
            if (townId < 0) { text(1, "No town to pay for."); return; }
            int cost = TOWN_COSTS[townId];
            synchronized (DB) {
                if (cost > ch.gold) { text(1, "Not enough gold for Town " + townId + "."); sendShopBag(); return; }
                ch.gold -= cost;
            }
            townId = -1;
            sendShopBag();
        }

        /** S_FORMATION: the character's grid as saved, and the units kept back (those it has, less those on the grid). */
        void sendFormation() throws IOException {
            byte[][] g; Map<Integer, Integer> kept;
            synchronized (DB) { g = ch.grid; kept = keptBack(g, ch.units); }
            send(S_FORMATION, o -> {
                o.writeByte(g[0].length); o.writeByte(g.length);
                for (byte[] row : g) o.write(row);
                o.writeByte(kept.size());
                int slot = 0;
                for (Map.Entry<Integer, Integer> e : kept.entrySet()) { o.writeShort(e.getKey()); o.writeShort(slot++); o.writeInt(e.getValue()); }
            });
        }

        /** The units not on the grid: id -> amount, or null when the grid holds a unit more often than the character has it. */
        static Map<Integer, Integer> keptBack(byte[][] g, Map<Integer, Integer> units) {
            Map<Integer, Integer> kept = new TreeMap<>(units);
            for (byte[] row : g)
                for (byte b : row)
                    if (b != 0) {
                        int left = kept.getOrDefault((int) b, 0) - 1;
                        if (left < 0) return null;
                        kept.put((int) b, left);
                    }
            kept.values().removeIf(v -> v == 0);
            return kept;
        }

        /**
         * -52 [B boardId, S cols, rows x cols B]: keeps the grid (at most 6 units on it, each a unit the character has)
         * and answers with S_FORMATION.
         */
        void saveFormation(DataInputStream d) throws IOException {
            d.readByte();
            int cols = d.readShort();
            byte[] rest = d.readAllBytes();
            if (cols <= 0 || rest.length == 0 || rest.length % cols != 0) { text(1, "A formation needs whole rows."); return; }
            byte[][] g = new byte[rest.length / cols][cols];
            int placed = 0;
            for (int r = 0; r < g.length; r++)
                for (int c = 0; c < cols; c++) {
                    g[r][c] = rest[r * cols + c];
                    if (g[r][c] != 0) placed++;
                }
            synchronized (DB) {
                if (placed > MAX_DEPLOYED) { text(1, "At most " + MAX_DEPLOYED + " units stand in a formation."); return; }
                if (keptBack(g, ch.units) == null) { text(1, "The formation holds units the character does not have."); return; }
                ch.grid = g;
            }
            sendFormation();
        }

        /**
         * -23 [B kind, S recordId, (kind 0: B flag)]: kind 0 lets one of the unit go from the ones kept back (refused
         * when every one of it stands in the formation); answers with S_FORMATION.
         */
        void unitCommand(DataInputStream d) throws IOException {
            int kind = d.readByte(), id = d.readShort();
            if (kind == 0) {
                d.readByte();
                synchronized (DB) {
                    Map<Integer, Integer> kept = keptBack(ch.grid, ch.units);
                    if (kept == null || kept.getOrDefault(id, 0) == 0) { text(1, "Unit " + id + " is not kept back."); return; }
                    ch.units.computeIfPresent(id, (k, v) -> v > 1 ? v - 1 : null);
                }
            }
            sendFormation();
        }

        /** The wheel's prizes: a forging material each, shown on the prize grid (layer 1) or hidden on the wheel (layer 0). */
        static final int[][] WHEEL = {{11, 1}, {12, 1}, {21, 1}, {31, 1}, {41, 1}, {42, 1}, {2, 1}, {6, 1}, {9, 0}, {12, 0}};
        final Random draw = new Random();
        int cards;            // the cards of the card pick's round, 0 before "/cards"
        int[] cardPrizes;     // the material behind each card, drawn when the round is dealt
        boolean cardPicked;   // a round allows one pick

        String materialName(int id) {
            for (Material m : ch.materials) if (m.id == id) return m.name;
            return "Material " + id;
        }

        /** Adds one of the material to the bag (a new stack at grade 1 when the bag has none). */
        void addMaterial(int id) {
            synchronized (DB) {
                for (Material m : ch.materials) if (m.id == id) { m.amount++; return; }
                ch.materials.add(new Material(id, 0, 1, 1, "Material " + id));
            }
        }

        /** "/wheel": S_WHEEL, B n, n x [B layer, B type (6 a material), S material, U name]; the grid opens with it. */
        void sendWheel() throws IOException {
            send(S_WHEEL, o -> {
                o.writeByte(WHEEL.length);
                for (int[] c : WHEEL) { o.writeByte(c[1]); o.writeByte(6); o.writeShort(c[0]); o.writeUTF(materialName(c[0])); }
            });
        }

        /**
         * 87: B cell, the ticket chosen on the grid. The server draws three cells of the wheel; their materials go into the
         * bag (S_BAG), and the reply under tag 87 is B 3, 3 x B cell. A cell that is no ticket (not on the grid) gets S_TEXT.
         */
        void spin(DataInputStream d) throws IOException {
            if (ch == null) return;
            int cell = d.readByte();
            if (cell < 0 || cell >= WHEEL.length || WHEEL[cell][1] != 1) { text(1, "That is no ticket."); return; }
            int[] won = new int[3];
            for (int i = 0; i < 3; i++) {
                won[i] = draw.nextInt(WHEEL.length);
                addMaterial(WHEEL[won[i]][0]);
            }
            sendBag();
            send(C_SPIN, o -> { o.writeByte(3); for (int w : won) o.writeByte(w); });
        }

        /** Deals a round: S_CARDS, B cards, B 1, U the pick's one choice; the material behind each card is drawn now. */
        void sendCards() throws IOException {
            cardPrizes = new int[cards];
            for (int i = 0; i < cards; i++) cardPrizes[i] = WHEEL[draw.nextInt(WHEEL.length)][0];
            cardPicked = false;
            int n = cards;
            send(S_CARDS, o -> { o.writeByte(n); o.writeByte(1); o.writeUTF("Turn this card"); });
        }

        /**
         * -62: B 1, B card: the pick; the card's material goes into the bag (S_BAG), and the reply under tag -62 is
         * B card, U prize, B 1, U the choice. A second pick in a round, or a card out of the round, gets S_TEXT.
         * B 2 alone: a new round (S_CARDS).
         */
        void card(DataInputStream d) throws IOException {
            if (ch == null || cards == 0) return;
            int action = d.readByte();
            if (action == 2) { sendCards(); return; }
            if (action != 1) return;
            int index = d.readByte();
            if (cardPicked) { text(1, "This round's card is already turned."); return; }
            if (index < 0 || index >= cards) { text(1, "No such card."); return; }
            cardPicked = true;
            int prize = cardPrizes[index];
            addMaterial(prize);
            String name = materialName(prize);
            sendBag();
            send(C_CARD, o -> { o.writeByte(index); o.writeUTF(name); o.writeByte(1); o.writeUTF("Turn this card"); });
        }

        /**
         * The node panel's eight nodes: kind 0 a stage to start, kind 2 or 3 a reward to take; state 0 open, 1 started,
         * 2 done. A stage's reward (the material) is the node's to take once the stage is started.
         */
        static final int[][] NODES = {{0, 11}, {2, 12}, {0, 21}, {3, 31}, {0, 41}, {2, 42}, {0, 2}, {3, 6}};
        int[] nodeStates;

        /** "/nodes": S_NODES, U title, B 8, 8 x [B kind, B state, B icon, U name]. */
        void sendNodes() throws IOException {
            if (nodeStates == null) nodeStates = new int[NODES.length];
            send(S_NODES, o -> {
                o.writeUTF("Trials");
                o.writeByte(NODES.length);
                for (int i = 0; i < NODES.length; i++) {
                    o.writeByte(NODES[i][0]); o.writeByte(nodeStates[i]); o.writeByte(i); o.writeUTF("Node " + (i + 1));
                }
            });
        }

        /**
         * -66: B action, B node. 1: the node's details; 3: starts a stage (kind 0) that is open; 2: takes the reward of a
         * node of kind 2 or 3 once the stage before it is started, the material going into the bag (S_BAG).
         * Reply under the request's tag: B node, B state, U text.
         */
        void node(DataInputStream d) throws IOException {
            if (ch == null || nodeStates == null) return;
            int action = d.readByte(), i = d.readByte();
            if (i < 0 || i >= NODES.length) { text(1, "No such node."); return; }
            int kind = NODES[i][0];
            String msg;
            if (action == 1) {
                msg = "Node " + (i + 1) + (kind == 0 ? ": a stage" : ": a reward of " + materialName(NODES[i][1])) + ", "
                        + new String[]{"open", "started", "done"}[nodeStates[i]] + ".";
            } else if (action == 3 && kind == 0 && nodeStates[i] == 0) {
                nodeStates[i] = 1;
                msg = "Node " + (i + 1) + " started.";
            } else if (action == 2 && kind != 0 && nodeStates[i] == 0 && nodeStates[i - 1] >= 1) {
                nodeStates[i] = 2;
                addMaterial(NODES[i][1]);
                sendBag();
                msg = "You take the " + materialName(NODES[i][1]) + ".";
            } else {
                text(1, "Node " + (i + 1) + " can't do that now.");
                return;
            }
            int state = nodeStates[i];
            send(C_NODE, o -> { o.writeByte(i); o.writeByte(state); o.writeUTF(msg); });
        }

        // ---- the market ----
        List<Listing> shown = new ArrayList<>(); // the result page last sent (tab 1), whose rows a purchase names
        int pages;

        /** A listing as the market's lists show it: S id, S template, B category, S level, I price, I lowest offer, U seller, U name, B size, B class. */
        static void writeListing(DataOutputStream o, Listing l) throws IOException {
            o.writeShort(l.id); o.writeShort(l.item.tpl); o.writeByte(l.item.category); o.writeShort(l.item.level);
            o.writeInt(l.ask); o.writeInt(l.min); o.writeUTF(l.seller); o.writeUTF(l.item.name); o.writeByte(0); o.writeByte(l.item.cls);
        }

        /** A tab of the market, under tag 62: B tab, B pages, B n, n x listing, L the takings to collect. Tab 1 the results, 4 and 5 the player's own. */
        void sendMarketTab(int tab, int pageCount) throws IOException {
            List<Listing> list;
            long takings;
            synchronized (DB) {
                if (tab == 1) list = new ArrayList<>(shown);
                else { list = new ArrayList<>(); for (Listing l : market) if (l.owner == ch) list.add(l); }
                takings = ch.proceeds;
            }
            send(C_PREVIEW, o -> {
                o.writeByte(tab); o.writeByte(pageCount); o.writeByte(list.size());
                for (Listing l : list) writeListing(o, l);
                o.writeLong(takings);
            });
        }

        /** The player's own listings, as tab 4 (takings and withdrawals by row) and tab 5 (new prices). */
        void sendOwnListings() throws IOException {
            sendMarketTab(4, 0);
            sendMarketTab(5, 0);
        }

        static final int PAGE = 4;
        static final Comparator<Listing>[] SORTS = new Comparator[]{
                Comparator.comparingInt((Listing l) -> l.ask),                        // 1 cheapest first
                Comparator.comparingInt((Listing l) -> l.ask).reversed(),             // 2 dearest first
                Comparator.comparingInt((Listing l) -> l.item.level).reversed(),      // 3 highest level first
                Comparator.comparing((Listing l) -> l.item.name),                     // 4 by name
                Comparator.comparingInt((Listing l) -> l.id).reversed()};             // 5 newest first

        /** The price band of a filter: 0 any, 1 under 50, 2 50 to 99, 3 100 and over. */
        static boolean inBand(int filter, int price) {
            return switch (filter) { case 1 -> price < 50; case 2 -> price >= 50 && price < 100; case 3 -> price >= 100; default -> true; };
        }

        /** Sorts the matches, keeps the page asked for (4 a page) and sends it as tab 1. */
        void sendResults(List<Listing> matches, int sort, int page) throws IOException {
            matches.sort(SORTS[Math.max(1, Math.min(5, sort)) - 1].thenComparingInt(l -> l.id));
            int count = (matches.size() + PAGE - 1) / PAGE;
            int from = Math.min(page * PAGE, matches.size());
            synchronized (DB) { shown = new ArrayList<>(matches.subList(from, Math.min(from + PAGE, matches.size()))); }
            pages = count;
            sendMarketTab(1, count);
        }

        /**
         * 62 in game: B 2 browse [B level, B type, B filter, B sort (1-5), B page]; B 7 search [U text]; B 0 sell
         * [S item, I price, I lowest offer]; B 3 buy [B how, S row]; B 4 withdraw [B row of the own list]; B 5 collect the
         * takings; B 6 offer or new price [B 1 offer / 2 price / 0 offer by row, S listing (row), I amount].
         */
        void market(DataInputStream d) throws IOException {
            fillBag();
            int sub = d.readByte();
            switch (sub) {
                case 2 -> {
                    int level = d.readByte(), type = d.readByte(), filter = d.readByte(), sort = d.readByte(), page = d.readByte();
                    List<Listing> matches = new ArrayList<>();
                    synchronized (DB) {
                        for (Listing l : market)
                            if ((type == 0 || l.item.category == type) && l.item.level >= level && inBand(filter, l.ask)) matches.add(l);
                    }
                    sendResults(matches, sort, page);
                }
                case 7 -> {
                    String text = d.readUTF().trim().toLowerCase();
                    List<Listing> matches = new ArrayList<>();
                    synchronized (DB) { for (Listing l : market) if (l.item.name.toLowerCase().contains(text)) matches.add(l); }
                    sendResults(matches, 1, 0);
                }
                case 0 -> {
                    int itemId = d.readShort(), price = d.readInt(), min = d.readInt();
                    if (itemId == 4 && price == 0 && min == 0) combine(); else sell(itemId, price, min);
                }
                case 3 -> { d.readByte(); buy(rowListing(d.readShort()), -1); }
                case 6 -> {
                    int how = d.readByte(), which = d.readShort(), amount = d.readInt();
                    if (how == 2) reprice(which, amount);
                    else buy(how == 0 ? rowListing(which) : listing(which), amount);
                }
                case 4 -> withdraw(d.readByte());
                case 5 -> collect();
                default -> { }
            }
        }

        /**
         * The combine screen's go (62 [0, S 4, I 0, I 0]; a sale at 0 is never taken): the item it holds, the bag's item
         * under id 0, is used up, and the item its template combines into goes into the bag.
         */
        void combine() throws IOException {
            PanelItem made = null;
            synchronized (DB) {
                PanelItem held = item(0);
                if (held != null) {
                    ch.bag.remove(held);
                    made = new PanelItem(panel().freeId(), RING, 2, "Ring"); // category 2, a ring
                    made.cls = held.cls;
                    made.level = held.level;
                    ch.bag.add(made);
                }
            }
            if (made == null) { text(1, "Nothing to combine."); return; }
            sendBag();
            send(S_COMBINE, o -> { o.writeShort(RING); o.writeByte(0); o.writeByte(1); });
        }

        Listing rowListing(int row) { synchronized (DB) { return row >= 0 && row < shown.size() ? shown.get(row) : null; } }

        Listing listing(int id) { synchronized (DB) { for (Listing l : market) if (l.id == id) return l; } return null; }

        /** Lists an item of the bag at a price and a lowest offer (the price at least the offer, both above 0). */
        void sell(int itemId, int price, int min) throws IOException {
            String err = null;
            synchronized (DB) {
                PanelItem it = item(itemId);
                if (it == null) err = "That item is not in your bag.";
                else if (it.locked) err = "The item is locked.";
                else if (min < 1 || price < min) err = "The price must be at least the lowest offer, and both above 0.";
                else {
                    ch.bag.remove(it);
                    market.add(new Listing(nextListingId++, ch.name, ch, it, price, min));
                }
            }
            if (err != null) { text(1, err); return; }
            sendBag();
            sendOwnListings();
            text(0, "Listed for " + price + ".");
        }

        /**
         * Buys a listing: at its price, or with an offer (amount) at least its lowest offer and below its price. The item
         * goes into the bag, the gold to the seller's takings, and the listing leaves the market.
         */
        void buy(Listing l, int amount) throws IOException {
            String err = null;
            int pay = amount < 0 ? (l == null ? 0 : l.ask) : amount;
            synchronized (DB) {
                if (l == null || !market.contains(l)) err = "That listing is gone.";
                else if (l.owner == ch) err = "That is your own listing.";
                else if (amount >= 0 && (amount < l.min || amount >= l.ask)) err = "An offer must be from " + l.min + " up to below " + l.ask + ".";
                else if (ch.gold < pay) err = "You have " + ch.gold + " gold; it costs " + pay + ".";
                else if (ch.bag.size() >= BAG_SIZE) err = "The bag is full.";
                else {
                    market.remove(l);
                    shown.remove(l);
                    ch.gold -= pay;
                    if (l.owner != null) l.owner.proceeds += pay;
                    panel().put(l.item, false);
                }
            }
            if (err != null) { text(1, err); return; }
            sendBag();
            sendMarketTab(1, pages);
            text(0, "You bought the " + l.item.name + " for " + pay + ".");
        }

        void reprice(int id, int price) throws IOException {
            Listing l = listing(id);
            if (l == null || l.owner != ch || price < l.min) { text(1, "That price can't be set."); return; }
            synchronized (DB) { l.ask = price; }
            sendOwnListings();
            text(0, "The price is now " + price + ".");
        }

        void withdraw(int row) throws IOException {
            Listing l = null;
            synchronized (DB) {
                List<Listing> own = new ArrayList<>();
                for (Listing x : market) if (x.owner == ch) own.add(x);
                if (row >= 0 && row < own.size()) { l = own.get(row); market.remove(l); panel().put(l.item, false); }
            }
            if (l == null) { text(1, "No such listing."); return; }
            sendBag();
            sendOwnListings();
            text(0, "The " + l.item.name + " is back in your bag.");
        }

        void collect() throws IOException {
            long got;
            synchronized (DB) { got = ch.proceeds; ch.gold += got; ch.proceeds = 0; }
            sendOwnListings();
            text(0, got > 0 ? "You collect " + got + " gold." : "There is nothing to collect.");
        }

        void sendCharList() throws IOException {
            List<Char> list;
            synchronized (DB) { list = new ArrayList<>(account.chars); }
            send(S_CHAR_LIST, o -> { o.writeByte(list.size()); for (Char c : list) writeChar(o, c); });
        }

        // I id, U name, B class, B gender, S level, B mode (0 normal, 1 marked for deletion),
        // S counter (times played), B icon (-1 none), S head, S body, S leg
        static void writeChar(DataOutputStream o, Char c) throws IOException {
            o.writeInt(c.id); o.writeUTF(c.name); o.writeByte(c.cls); o.writeByte(c.gender);
            o.writeShort(c.level); o.writeByte(c.mode); o.writeShort(c.plays); o.writeByte(-1);
            o.writeShort(c.head); o.writeShort(c.body); o.writeShort(c.leg);
        }

        // I id, U name, B class, B gender, S level, I hp, I maxHp, I mp, I maxMp, I gold, I gems, S head, S body, S leg
        void writePlayer(DataOutputStream o) throws IOException {
            int maxHp = 100 + 20 * ch.level, maxMp = 50 + 10 * ch.level;
            o.writeInt(ch.id); o.writeUTF(ch.name); o.writeByte(ch.cls); o.writeByte(ch.gender); o.writeShort(ch.level);
            o.writeInt(maxHp); o.writeInt(maxHp); o.writeInt(maxMp); o.writeInt(maxMp);
            o.writeInt(ch.gold); o.writeInt(ch.gems);
            o.writeShort(ch.head); o.writeShort(ch.body); o.writeShort(ch.leg);
        }

        // Moves the character to map m at pixel (x, y), or to the map's spawn when that spot is not floor.
        void enterMap(int m, int x, int y) throws IOException {
            byte[] map = buildMap(m);
            int w = map[0] & 255, h = map[1] & 255;
            if (x < 0 || y < 0 || x / 16 >= w || y / 16 >= h || map[2 + (y / 16) * w + x / 16] != FLOOR) {
                x = 2 * 16 + 8; y = (h / 2) * 16 + 8;
                if (m == CHAIN_END) { x = 27 * 16 + 8; y = 15 * 16 + 8; }
            }
            ch.map = m; ch.x = x; ch.y = y;
            int px = x, py = y, z = zone;
            send(S_MAP_ENTER, o -> {
                o.writeShort(m); o.writeByte(z); o.writeShort(px); o.writeShort(py); o.writeUTF("Map " + m);
                o.writeShort(map.length); o.write(map);
            });
            join(m);
            entered(m);
        }

        // ---- Countdown posts ----
        /**
         * A post the player put on the map: its id, cell and name, and while active the time its countdown ends. Ids start at 100, and the one kind of post is type 100, so that a post's
         * command is never an item's (the item ids are below 100).
         */
        static class Post {
            int id, map, x, y;
            String name;
            boolean active;
            long endsAt;
        }

        static final int POST_SECONDS = 60, FIRST_POST = 100, POST_TYPE = 100;
        final Map<Integer, Post> posts = new LinkedHashMap<>();

        /** "/post name": a post on the cell right of the player, not started. */
        void putPost(String name) throws IOException {
            Post p = new Post();
            p.id = FIRST_POST + posts.size();
            p.map = ch.map; p.x = (ch.x / 16 + 1) * 16; p.y = (ch.y / 16) * 16;
            p.name = name;
            posts.put(p.id, p);
            sendPost(p);
        }

        /** True for a post command, -25 [B code 0 to 4, B post id, type or number]: a value of 100 or more. */
        boolean isPostCommand(int code, int value) {
            return code >= 0 && code <= 4 && value >= FIRST_POST;
        }

        /**
         * A post command: 0 starts the post's countdown (its sign shown), 4 takes it down (stopped,
         * its sign gone), each answered with the post; 1 (the post's number) and 2 (its type) are logged, as what
         * they ask can't be told from the client.
         */
        void postCommand(int code, int value) throws IOException {
            Post p = posts.get(value);
            if (p == null || p.map != ch.map || code == 1 || code == 2 || code == 3) {
                System.out.println(sock.getRemoteSocketAddress() + " post command " + code + " [" + value + "]");
                return;
            }
            p.active = code == 0;
            if (p.active) p.endsAt = System.currentTimeMillis() + POST_SECONDS * 1000L;
            sendPost(p);
        }

        /** The post's state (S_POST); its number is its id. */
        void sendPost(Post p) throws IOException {
            int left = p.active ? (int) Math.max(0, (p.endsAt - System.currentTimeMillis()) / 1000L) : 0;
            send(S_POST, o -> {
                o.writeShort(p.id); o.writeByte(POST_TYPE); o.writeByte(p.id); o.writeShort(p.x); o.writeShort(p.y);
                o.writeUTF(p.name); o.writeShort(p.active ? 0 : -1); o.writeByte(0); o.writeShort(left); o.writeByte(p.active ? 1 : 0);
            });
        }

        // ---- the world's NPC (on the home map), its quest, travel lists, the server list and the assets ----
        static final int QUEST_SLOT = 1, QUEST_MAP = 1, QUEST_GOAL = 1, QUEST_REWARD = 50, TRAVEL_PRICE = 10;
        static final int ASSET_VERSION = 1;
        boolean waiting; // the player waits for a place ("/wait") until it is cancelled

        /** -32 with kind -1: the player (by id) cancels the wait. */
        void cancelWait(int id) throws IOException {
            if (ch == null || (short) ch.id != (short) id) { text(1, "No such player."); return; }
            text(0, waiting ? "Waiting cancelled." : "Nothing to cancel.");
            waiting = false;
        }
        // the NPC's options by index: 0 talk (its quest), 1 travel (a destination list, for a price), 2 the news list,
        // 3 the guide (a link), 4 a letter (a form: to whom, what), which the NPC keeps for the player, 5 the smith
        // (the forging screen, as "/forge 0"), 6 the market (as "/market"), 7 its shop (S_SHOP, shop 0)
        static final int[] NPC_PRICES = {0, TRAVEL_PRICE, 0, 0, 0, 0, 0, 0};
        static final int LETTER_ITEM = 1;
        final List<String> letters = new ArrayList<>();

        /** After a map is entered: the NPC's options on the home map; a visit that the quest counts. */
        void entered(int m) throws IOException {
            if (isMerchantMap(m)) sendMerchant(m);
            if (m == HOME_MAP) {
                send(S_NPC_OPTIONS, o -> {
                    o.writeShort(m); o.writeByte(NPC_PRICES.length);
                    for (int i = 0; i < NPC_PRICES.length; i++) { o.writeByte(i); o.writeInt(NPC_PRICES[i]); }
                });
            }
            if (m == QUEST_MAP && ch.questPhase == 2 && ch.questCount < QUEST_GOAL) {
                ch.questCount++;
                if (ch.questCount >= QUEST_GOAL) ch.questPhase = 1;
                send(S_QUEST_COUNT, o -> { o.writeShort(QUEST_SLOT); o.writeShort(QUEST_MAP); o.writeUTF("Map " + QUEST_MAP); });
            }
        }

        /** 85: the player picked the NPC's option of that index (only on the home map); a price is paid first. */
        void npcOption(int index) throws IOException {
            if (ch != null && isMerchantMap(ch.map)) { sell(index); return; }
            if (ch == null || ch.map != HOME_MAP || index < 0 || index >= NPC_PRICES.length) return;
            if (ch.gold < NPC_PRICES[index]) { text(1, "Not enough gold."); return; }
            ch.gold -= NPC_PRICES[index];
            switch (index) {
                case 0 -> send(C_NPC_OPTION, o -> { o.writeByte(0); writeQuest(o); o.writeShort(5 * 16 + 8); o.writeShort(5 * 16 + 8); });
                case 1 -> send(C_NPC_OPTION, o -> {
                    o.writeByte(1); o.writeShort(3);
                    for (int m = 1; m <= 3; m++) { o.writeShort(m); o.writeShort(3); o.writeShort(3); o.writeUTF("Map " + m); }
                });
                case 3 -> send(C_NPC_OPTION, o -> { o.writeByte(3); o.writeUTF("http://sv.gameserver.example/guide"); o.writeUTF("guide"); });
                case 4 -> send(C_NPC_OPTION, o -> { o.writeByte(4); o.writeShort(LETTER_ITEM); o.writeUTF("Letter"); });
                case 5 -> openScreen("/forge", "0");
                case 6 -> openScreen("/market", "");
                case 7 -> sendShop(0);
                default -> send(C_NPC_OPTION, o -> {
                    o.writeByte(2); o.writeByte(1); o.writeUTF("News");
                    o.writeByte(1); o.writeUTF(ch.name); o.writeUTF("Gold " + ch.gold + ", quest " + ch.questPhase); o.writeUTF("News"); o.writeByte(0);
                });
            }
        }

        /**
         * The quest's script as its phase has it: S slot, B tag, B kind 0, B phase, S npc, S npc, U fallback,
         * U closing, U suffix, the offer's lines (the last one is the question), the turn-in's lines, the counter.
         */
        void writeQuest(DataOutputStream o) throws IOException {
            o.writeShort(QUEST_SLOT); o.writeByte(0); o.writeByte(0); o.writeByte(ch.questPhase);
            o.writeShort(-1); o.writeShort(-1);
            o.writeUTF("#Come back when you have seen map " + QUEST_MAP + ".");
            o.writeUTF("Map " + QUEST_MAP + " seen");
            o.writeUTF("Reward: " + QUEST_REWARD + " gold");
            o.writeByte(3); o.writeUTF("#Hello, " + ch.name + "."); o.writeUTF("#Map " + QUEST_MAP + " needs a visitor.");
            o.writeUTF("Will you go to map " + QUEST_MAP + "?");
            o.writeByte(2); o.writeUTF("#You went there. Thank you."); o.writeUTF("#Here is your reward.");
            o.writeByte(1); o.writeShort(QUEST_MAP); o.writeShort(ch.questCount); o.writeShort(QUEST_GOAL);
        }

        /** -64: B 0 the quest was accepted, B 1 the turn-in's lines were read to the end; the phase goes back. */
        void dialogState(int kind, int slot) throws IOException {
            if (ch == null || slot != QUEST_SLOT) return;
            if (kind == 0 && ch.questPhase == 0) ch.questPhase = 2;
            else if (kind == 1 && ch.questPhase == 1) { ch.questPhase = 3; ch.gold += QUEST_REWARD; }
            int phase = ch.questPhase;
            send(C_DIALOG, o -> { o.writeShort(QUEST_SLOT); o.writeByte(phase); });
        }

        /** 107: text fields that the player filled in for an NPC: B item, U label, U name, U value; a letter is kept. */
        void npcText(int item, String label, String name, String value) throws IOException {
            if (item != LETTER_ITEM || name.isEmpty()) { text(1, "The NPC can't take that."); return; }
            letters.add(name + ": " + value);
            text(0, label + " " + letters.size() + " to " + name + " kept: " + value);
        }

        /** "/gate": the choices of the gate the player stands at: the maps next to this one. */
        void sendGate() throws IOException {
            List<Integer> to = new ArrayList<>();
            if (validMap(ch.map + 1)) to.add(ch.map + 1);
            if (validMap(ch.map - 1)) to.add(ch.map - 1);
            send(S_GATE, o -> {
                o.writeByte(0); o.writeShort(to.size());
                for (int m : to) { o.writeShort(m); o.writeShort(2); o.writeShort(2); o.writeUTF("Map " + m); }
            });
        }

        /** "/servers": this server's list of servers (this server under two names), which the client keeps. */
        void sendServerList() throws IOException {
            int port = sock.getLocalPort();
            send(S_SERVER_LIST, o -> {
                o.writeUTF("This server moves. Keep its new list?");
                o.writeByte(2);
                for (int i = 1; i <= 2; i++) { o.writeUTF("sv.gameserver.example"); o.writeShort(port); o.writeUTF("Stand-in " + i); }
            });
        }

        /** -8: the client's asset version of a kind (2 sprites, 3 index); an older one gets this server's data. */
        void assets(int kind, int version) throws IOException {
            if (version == ASSET_VERSION || kind != 2 && kind != 3) return;
            byte[] png = png(20, 20, 0x3060c0);
            send(C_ASSETS, o -> {
                o.writeByte(kind); o.writeByte(ASSET_VERSION);
                if (kind == 2) { // the image is split: the sprite's name is its head, its one frame the rest
                    int cut = png.length / 2;
                    o.writeShort(0);
                    o.writeByte(1);
                    o.writeShort(cut); o.write(png, 0, cut);
                    o.writeByte(1); o.writeShort(png.length - cut); o.write(png, cut, png.length - cut);
                } else {
                    o.writeShort(4); o.writeInt(ASSET_VERSION);
                }
            });
        }

        /** -51: the image of that id, made when asked: 18 by 18, and taller (three frames) for ids from 1000. */
        void image(int id) throws IOException {
            byte[] png = png(18, id >= 1000 ? 54 : 18, id * 0x9e3779 & 0xffffff);
            send(C_IMAGE, o -> { o.writeShort(id); o.writeShort(png.length); o.write(png); });
        }

        /**
         * -48: a map decoration's picture, made when asked: 16 wide and 16 times (id mod 3 + 1) high, standing on its
         * cell (offset 0, 16 - height), in the ImageLoader format: S n, PNG; S 6, B offsetX, B offsetY, 4 bytes.
         */
        void decoration(int id) throws IOException {
            int h = 16 * (id % 3 + 1);
            byte[] png = png(16, h, id * 0x51f15e & 0xffffff);
            send(C_DECORATION, o -> {
                o.writeByte(id);
                o.writeShort(2 + png.length + 2 + 6);
                o.writeShort(png.length); o.write(png);
                o.writeShort(6); o.writeByte(0); o.writeByte(16 - h); o.writeInt(0);
            });
        }

        /** A plain image of that size and colour, as PNG bytes. */
        static byte[] png(int w, int h, int rgb) throws IOException {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", bo);
            return bo.toByteArray();
        }
        // ---- the map's creatures: players shown to each other, monsters, casts ----

        /** Sends a message to this session, dropping it when the connection is gone (world updates from other threads). */
        void post(byte tag, Body body) {
            try { send(tag, body); } catch (IOException e) { System.out.println("lost a world message: " + e); }
        }

        /** Puts the character on map m of the world: it is shown the map's creatures, and the others are shown it. */
        void join(int m) {
            leave();
            World w = World.of(m);
            synchronized (World.class) {
                targetId = -1;
                for (Mob mob : w.mobs) if (mob.alive()) post(S_CREATURE, o -> writeMob(o, mob));
                for (Session other : w.players) post(S_CREATURE, o -> writePlayerCreature(o, other.ch));
                w.broadcast(this, S_CREATURE, o -> writePlayerCreature(o, ch));
                w.players.add(this);
            }
        }

        /** Takes the character off its map; the others see it leave. */
        void leave() {
            synchronized (World.class) {
                for (World w : World.maps.values()) {
                    if (w.players.remove(this)) w.broadcast(this, S_LEAVE, o -> o.writeShort(ch.id));
                }
            }
        }

        /** The character stands on a new cell (op 4): the others on the map see it walk there. */
        void moved() {
            synchronized (World.class) {
                World w = World.maps.get(ch.map);
                if (w != null && w.players.contains(this)) w.broadcast(this, S_MOVE, o -> { o.writeShort(ch.id); o.writeShort(ch.x); o.writeShort(ch.y); });
            }
        }

        /**
         * A cast (51: B 1, S id, B 0, B skill, S 0). The id is the target, or the caster's own for a cast that the
         * client sent without a target of its own: then the creature selected with op 5 is hit. The server works out
         * the damage from its own state (see World.damage); the caster gets the hit under 51, the others under 43.
         */
        // ---- the tools' helpers ----

        /**
         * 106: B skill, B n, n x S creature id: the skill hits each live creature listed on the player's map, by the
         * damage rule of a cast; each hit comes back under 106 in the cast's layout, and the others on the map see it.
         */
        void multiCast(DataInputStream d) throws IOException {
            int skill = d.readByte(), n = d.readByte();
            for (int i = 0; i < n; i++) {
                int id = d.readShort();
                synchronized (World.class) {
                    World w = World.maps.get(ch.map);
                    Mob mob = w == null ? null : w.mob(id);
                    if (mob == null || !mob.alive()) continue;
                    int damage = World.damage(ch.level, skill, mob);
                    mob.hp = Math.max(0, mob.hp - damage);
                    if (mob.hp == 0) mob.respawnAt = System.currentTimeMillis() + World.RESPAWN_MS;
                    Body hit = o -> { o.writeShort(ch.id); o.writeShort(mob.id); o.writeByte(skill); o.writeInt(damage); o.writeInt(mob.hp); o.writeInt(World.RESPAWN_MS); };
                    post(C_MULTI_CAST, hit);
                    w.broadcast(this, S_HIT, hit);
                }
            }
        }

        /** -32 [S own id, B 1, U "", B 1]: the fallen player is revived where it stands; its record comes back, HP full. */
        void revive() throws IOException {
            System.out.println(sock.getRemoteSocketAddress() + " " + ch.name + " revived");
            send(C_ANSWER, this::writePlayer);
        }

        /**
         * The merchant of the towns that the go-home key leads to (maps 23 and 31): its options are its stock, each for
         * its template's price (S_NPC_OPTIONS); the items' order is the one the buying helpers name (option 6 the
         * loader's scroll, 10 the flask that ServerListThread keeps 5 of).
         */
        static final int[] MERCHANT_STOCK = {93, 94, 95, 96, 84, 123, LOADER_SCROLL, 20, 104, 103, 29};

        static boolean isMerchantMap(int m) { return m == 23 || m == 31; }

        void sendMerchant(int m) throws IOException {
            send(S_NPC_OPTIONS, o -> {
                o.writeShort(m); o.writeByte(MERCHANT_STOCK.length);
                for (int i = 0; i < MERCHANT_STOCK.length; i++) { o.writeByte(i); o.writeInt(templateOf(MERCHANT_STOCK[i]).price()); }
            });
        }

        static PanelTemplate templateOf(int tpl) {
            for (PanelTemplate t : PANEL_TEMPLATES) if (t.id() == tpl) return t;
            return null;
        }

        /**
         * 85 [B option] on the merchant's map: one of the item of that option for its price; it goes on the bag's stack
         * of that type (a new stack, or a new piece of gear, when there is room). The bag comes back (S_PANEL_BAG).
         */
        void sell(int index) throws IOException {
            if (index < 0 || index >= MERCHANT_STOCK.length) { text(1, "The merchant has nothing there."); return; }
            PanelTemplate t = templateOf(MERCHANT_STOCK[index]);
            Panel p = panel();
            String err = null;
            synchronized (DB) {
                PanelItem stack = null;
                for (PanelItem b : p.bag) if (b.tpl == t.id() && t.category() == CAT_POTION) stack = b;
                if (ch.gold < t.price()) err = "Not enough gold: " + t.label() + " costs " + t.price() + ".";
                else if (stack == null && p.bag.size() >= BAG_SIZE) err = "The bag is full.";
                else {
                    ch.gold -= t.price();
                    if (stack != null) stack.count++; else p.add(t.id(), 1);
                }
            }
            if (err != null) text(1, err);
            send(S_PANEL_BAG, this::writePanelBag);
        }

        int action;          // the loader's action that is open, 0 none
        static int nextAction = 1;

        /** The loader's scroll was used: a new action is open, and the client is told its id (S_LOADER_ACTION). */
        void openAction() throws IOException {
            int id;
            synchronized (DB) { id = action = nextAction++; }
            send(S_LOADER_ACTION, o -> o.writeShort(id));
        }

        /**
         * 34 [B kind, S action]: the loader asks for a load of that kind (0 to 3) under its open action; the action is
         * spent (answer 34 [S 0]) and the server says what it did. Another id, or a kind out of range, is refused.
         */
        void spendAction(int kind, int id) throws IOException {
            boolean ok;
            synchronized (DB) { ok = id != 0 && id == action && kind >= 0 && kind <= 3; if (ok) action = 0; }
            if (!ok) { text(1, "No such action: " + id + "."); return; }
            send(C_ACTION, o -> o.writeShort(0));
            text(0, "Action " + id + ": load of kind " + kind + " done.");
        }

        void cast(DataInputStream d) throws IOException {
            d.readByte();
            int id = d.readShort();
            d.readByte();
            int skill = d.readByte();
            synchronized (World.class) {
                World w = World.maps.get(ch.map);
                if (w == null) return;
                Mob mob = w.mob(id == ch.id ? targetId : id);
                if (mob == null || !mob.alive()) return;
                int damage = World.damage(ch.level, skill, mob);
                mob.hp = Math.max(0, mob.hp - damage);
                if (mob.hp == 0) mob.respawnAt = System.currentTimeMillis() + World.RESPAWN_MS;
                Body hit = o -> { o.writeShort(ch.id); o.writeShort(mob.id); o.writeByte(skill); o.writeInt(damage); o.writeInt(mob.hp); o.writeInt(World.RESPAWN_MS); };
                post(C_CAST, hit);
                w.broadcast(this, S_HIT, hit);
            }
        }

        /** A creature template (100: B 0, S type): its name, step and frame size, for the placeholder art. */
        void template(DataInputStream d) throws IOException {
            if (d.readByte() != 0) return;
            int type = d.readShort();
            post(C_TEMPLATE, o -> {
                o.writeByte(0); o.writeShort(type); o.writeUTF(World.MOB_NAMES[type % World.MOB_NAMES.length] + " " + type);
                o.writeByte(0); o.writeByte(2 + type % 2); o.writeByte(16); o.writeByte(16); o.writeByte(20); o.writeByte(8); o.writeByte(20);
            });
        }

        // ---- the character panel: bag, equipment, storage, gold and skills (the state is in Panel) ----

        /** At play: the item templates, the bag and the skills. */
        void sendPanel() throws IOException {
            send(S_ITEM_TEMPLATES, o -> {
                o.writeShort(PANEL_TEMPLATES.length);
                for (PanelTemplate t : PANEL_TEMPLATES) { o.writeShort(t.id); o.writeUTF(t.label); o.writeByte(t.category); o.writeShort(t.kind); o.writeInt(t.price); }
            });
            send(S_PANEL_BAG, this::writePanelBag);
            send(S_SKILL_LEVELS, this::writeSkillLevels);
        }

        Panel panel() {
            synchronized (DB) { return PANELS.computeIfAbsent(ch.id, k -> new Panel(ch)); }
        }

        /** -25 [B a, B b]: a sub-command 11/13/14/15 on item b, else the details of item a (b is the character). */
        void itemCommand(int a, int b) throws IOException {
            if (ch == null) return;
            Panel p = panel();
            if (a == 11 || a == 13 || a == 14 || a == 15) {
                PanelItem it = p.find(p.bag, b);
                String err = it == null ? "No such item." : null;
                if (err == null) switch (a) {
                    case 11 -> err = p.equip(it);
                    case 13 -> err = p.unequip(it);
                    case 14 -> it.locked = !it.locked;
                    default -> err = p.sell(it, ch);
                }
                if (err != null) text(1, err);
                send(C_DETAIL, o -> { o.writeByte(a); writePanelBag(o); });
            } else {
                PanelItem it = p.find(p.bag, a);
                if (it == null) it = p.find(p.storage, a);
                String details = null;
                if (it != null) {
                    PanelTemplate t = it.template();
                    details = it.name + " x" + it.count + (t.category != CAT_POTION ? ", level " + it.level : "") + (it.worn ? ", worn" : "")
                            + (it.locked ? ", locked" : "") + ", worth " + t.price + " gold" + (t.heal > 0 ? ", heals " + t.heal : "");
                }
                if (details == null) return; // not an item the stand-in keeps (a shop's or a market's): no answer
                String text = details;
                int id = a;
                send(C_DETAIL, o -> { o.writeByte(0); o.writeByte(id); o.writeUTF(text); });
            }
        }

        /**
         * 66 [B 0, S type]: uses an item of that type (template) from the bag: a potion is drunk (one fewer), a piece
         * of gear is put on; the loader's scroll opens an action besides (see openAction). A type that is not in the
         * bag gets no answer.
         */
        void useItem(int type) throws IOException {
            if (ch == null) return;
            Panel p = panel();
            PanelItem it = null;
            synchronized (DB) { for (PanelItem b : p.bag) if (b.tpl == type && (it == null || it.worn)) it = b; }
            if (it == null) return;
            String err = it.template().category == CAT_GEAR ? p.equip(it) : p.take(it, 1);
            if (err != null) text(1, err);
            send(C_USE, o -> { o.writeByte(0); writePanelBag(o); });
            if (err == null && type == LOADER_SCROLL) openAction();
        }


        /** 86 [S id]: the bag's item goes to storage; 61 [S id]: the stored item comes back to the bag. */
        void moveItem(int id, boolean toStorage) throws IOException {
            if (ch == null) return;
            Panel p = panel();
            String err;
            synchronized (DB) {
                List<PanelItem> from = toStorage ? p.bag : p.storage, to = toStorage ? p.storage : p.bag;
                PanelItem it = p.find(from, id);
                err = it == null ? "No such item." : it.worn ? "Take it off first." : to == p.bag && p.bag.size() >= BAG_SIZE ? "The bag is full." : null;
                if (err == null) { from.remove(it); to.add(it); }
            }
            if (err != null) text(1, err);
            send(toStorage ? C_SEND : C_TAKE_BACK, this::writePanelBag);
        }

        /** -22 [S id, B kind]: a gear set's cell: kind 1 puts the item on, kind 0 uses it. */
        void gearItem(int id, int kind) throws IOException {
            if (ch == null) return;
            Panel p = panel();
            PanelItem it = p.find(p.bag, id);
            String err = it == null ? "No such item." : kind == 1 ? p.equip(it) : p.take(it, 1);
            if (err != null) text(1, err);
            send(C_GEAR, this::writePanelBag);
        }

        /** 36 [B skill]: learns or raises the skill a level, for its cost in gold; without the gold it is refused. */
        void upgradeSkill(int skill) throws IOException {
            if (ch == null) return;
            Panel p = panel();
            String err;
            synchronized (DB) {
                if (skill < 0 || skill >= SKILLS) err = "No such skill.";
                else if (p.skills[skill] >= MAX_SKILL_LEVEL) err = "The skill is at its highest level.";
                else if (ch.gold < skillCost(p.skills[skill])) err = "Not enough gold: " + skillCost(p.skills[skill]) + " needed.";
                else { ch.gold -= skillCost(p.skills[skill]); p.skills[skill]++; err = null; }
            }
            boolean ok = err == null;
            send(C_UPGRADE, o -> { o.writeByte(ok ? 1 : 0); writeSkillLevels(o); });
            if (err != null) text(1, err);
        }

        // I gold, B n, n x [B id, S template, S count, B flags (1 worn, 2 locked), S level, B category, B extra, B size, U name, B class],
        // B m, m x [B id, S template, S count] (storage)
        void writePanelBag(DataOutputStream o) throws IOException {
            Panel p = panel();
            synchronized (DB) {
                o.writeInt(ch.gold);
                o.writeByte(p.bag.size());
                for (PanelItem it : p.bag) {
                    o.writeByte(it.id); o.writeShort(it.tpl); o.writeShort(it.count); o.writeByte((it.worn ? 1 : 0) | (it.locked ? 2 : 0));
                    o.writeShort(it.level); o.writeByte(it.category); o.writeByte(it.extra()); o.writeByte(it.size()); o.writeUTF(it.name);
                    o.writeByte(it.cls);
                }
                o.writeByte(p.storage.size());
                for (PanelItem it : p.storage) { o.writeByte(it.id); o.writeShort(it.tpl); o.writeShort(it.count); }
            }
        }

        // B status (1 = may learn), I gold, B n, n x [B level, I cost of the next level (-1 at the highest)]
        void writeSkillLevels(DataOutputStream o) throws IOException {
            Panel p = panel();
            synchronized (DB) {
                o.writeByte(1);
                o.writeInt(ch.gold);
                o.writeByte(SKILLS);
                for (int lv : p.skills) { o.writeByte(lv); o.writeInt(lv >= MAX_SKILL_LEVEL ? -1 : skillCost(lv)); }
            }
        }

    }

    static void writeMob(DataOutputStream o, Mob m) throws IOException {
        o.writeShort(m.id); o.writeByte(m.kind); o.writeShort(m.type); o.writeShort(m.x); o.writeShort(m.y);
        o.writeInt(m.hp); o.writeInt(m.maxHp); o.writeUTF(m.name);
    }

    static void writePlayerCreature(DataOutputStream o, Char c) throws IOException {
        int maxHp = 100 + 20 * c.level;
        o.writeShort(c.id); o.writeByte(1); o.writeShort(0); o.writeShort(c.x); o.writeShort(c.y);
        o.writeInt(maxHp); o.writeInt(maxHp); o.writeUTF(c.name);
    }

    /** A monster of a map, kept in memory: it walks near its home cell on the world's timer and comes back after dying; its kind picks the client's class. */
    static class Mob {
        int id, kind, type, x, y, homeX, homeY, hp, maxHp;
        long respawnAt;
        String name;
        boolean alive() { return hp > 0; }
    }

    /**
     * The creatures of one map: its monsters (made when the map is first entered) and the sessions on it. All of it is
     * guarded by World.class. A timer moves each live monster a cell every MOVE_MS and brings the dead back at home.
     */
    static class World {
        static final Map<Integer, World> maps = new HashMap<>();
        static final String[] MOB_NAMES = {"Slime", "Bat", "Wolf", "Crab"};
        static final int MOBS = 3, MOVE_MS = 1500, RESPAWN_MS = 4000, RANGE = 3;
        static int nextMobId = 30000;
        final int map;
        final byte[] tiles;
        final List<Mob> mobs = new ArrayList<>();
        final Set<Session> players = new LinkedHashSet<>();
        final Random rnd;

        World(int map) {
            this.map = map;
            this.tiles = buildMap(map);
            this.rnd = new Random(map);
            int w = tiles[0] & 255, h = tiles[1] & 255;
            for (int i = 0; i < MOBS; i++) {
                Mob m = new Mob();
                m.id = nextMobId++;
                // map 0 has plain monsters (kind 0); on the others the second is template-driven (kind 2) and the
                // third has a look of its own (kinds 3 to 13, by map; kind 7 draws the type 39 it names itself)
                m.kind = map == 0 || i == 0 ? 0 : i == 1 ? 2 : 3 + map % 11;
                m.type = m.kind == 7 ? 39 : (map + i) % 8;
                m.name = MOB_NAMES[m.type % MOB_NAMES.length];
                m.maxHp = m.hp = 60 + 20 * i + 10 * map;
                // home cells along the middle row, to the right of the spawn point
                int cx = Math.min(w - 3, 6 + 4 * i), cy = h / 2 + (i % 2 == 0 ? -2 : 2);
                if (!floor(cx, cy)) cy = h / 2;
                m.homeX = m.x = cx * 16 + 8; m.homeY = m.y = cy * 16 + 8;
                mobs.add(m);
            }
        }

        static synchronized World of(int map) {
            if (TIMER.getState() == Thread.State.NEW) TIMER.start();
            return maps.computeIfAbsent(map, World::new);
        }

        boolean floor(int cx, int cy) {
            int w = tiles[0] & 255, h = tiles[1] & 255;
            return cx >= 0 && cy >= 0 && cx < w && cy < h && tiles[2 + cy * w + cx] == FLOOR;
        }

        Mob mob(int id) { for (Mob m : mobs) if (m.id == id) return m; return null; }

        /** Sends a message to every session on the map but one (null: to all). */
        void broadcast(Session except, byte tag, Body body) {
            for (Session s : players) if (s != except) s.post(tag, body);
        }

        /** The damage rule: 8 + 2 per caster level + 5 per skill id, a tenth more against a monster at full HP. */
        static int damage(int level, int skill, Mob target) {
            int d = 8 + 2 * level + 5 * Math.max(0, skill);
            return target.hp == target.maxHp ? d + d / 10 : d;
        }

        /** One step of the world: each live monster may walk a cell (within RANGE of home, on floor, off the players), the dead come back. */
        void step(long now) {
            for (Mob m : mobs) {
                if (!m.alive()) {
                    if (now >= m.respawnAt) {
                        m.hp = m.maxHp; m.x = m.homeX; m.y = m.homeY;
                        broadcast(null, S_CREATURE, o -> writeMob(o, m));
                    }
                    continue;
                }
                if (players.isEmpty() || rnd.nextInt(3) == 0) continue;
                int dir = rnd.nextInt(4);
                int nx = m.x + (dir == 2 ? -16 : dir == 3 ? 16 : 0), ny = m.y + (dir == 1 ? -16 : dir == 0 ? 16 : 0);
                if (!floor(nx / 16, ny / 16) || Math.abs(nx - m.homeX) > RANGE * 16 || Math.abs(ny - m.homeY) > RANGE * 16) continue;
                boolean taken = false;
                for (Session s : players) taken |= s.ch.x / 16 == nx / 16 && s.ch.y / 16 == ny / 16;
                for (Mob o : mobs) taken |= o != m && o.alive() && o.x / 16 == nx / 16 && o.y / 16 == ny / 16;
                if (taken) continue;
                m.x = nx; m.y = ny;
                broadcast(null, S_MOVE, o -> { o.writeShort(m.id); o.writeShort(m.x); o.writeShort(m.y); });
            }
        }

        static final Thread TIMER = new Thread(() -> {
            while (true) {
                try { Thread.sleep(MOVE_MS); } catch (InterruptedException e) { return; }
                synchronized (World.class) {
                    long now = System.currentTimeMillis();
                    for (World w : maps.values()) w.step(now);
                }
            }
        }, "world");
        static { TIMER.setDaemon(true); }
    }

    // ---- the character panel's state, per character id ----
    static final int CAT_GEAR = 1, CAT_POTION = 2, BAG_SIZE = 16, SKILLS = 8, MAX_SKILL_LEVEL = 9;
    static final int OLD_RING = 0, RING = 105; // the combine screen's item (held under id 0) and the one it makes
    static final Map<Integer, Panel> PANELS = new HashMap<>();

    /**
     * An item template of the character panel (sent at play; its id is the item's type, below 124, the client's counts
     * are by type): the kind is the gear slot (3 weapon, 4 armour, 5 helmet) or 20 for a potion or other item that is
     * used up. The smith's and the market's items have none (see PanelItem.template).
     */
    record PanelTemplate(int id, String label, int category, int kind, int price, int heal) { }

    static final PanelTemplate[] PANEL_TEMPLATES = {
        new PanelTemplate(101, "Sword", CAT_GEAR, 3, 40, 0), new PanelTemplate(102, "Armour", CAT_GEAR, 4, 60, 0),
        new PanelTemplate(103, "Helmet", CAT_GEAR, 5, 30, 0), new PanelTemplate(104, "Red potion", CAT_POTION, 20, 10, 50),
        // the tools' helpers' items, by the types they use: HP potions 93 and 94, MP potions 95 and 96, the item
        // helper's 84 and 123, the loader's scroll 25 (it opens an action), the kept potion 29, the start ticket 20
        new PanelTemplate(93, "Small HP potion", CAT_POTION, 20, 3, 30), new PanelTemplate(94, "HP potion", CAT_POTION, 20, 5, 60),
        new PanelTemplate(95, "Small MP potion", CAT_POTION, 20, 3, 0), new PanelTemplate(96, "MP potion", CAT_POTION, 20, 5, 0),
        new PanelTemplate(84, "Herb", CAT_POTION, 20, 2, 10), new PanelTemplate(123, "Elixir", CAT_POTION, 20, 4, 20),
        new PanelTemplate(LOADER_SCROLL, "Loader scroll", CAT_POTION, 20, 10, 0), new PanelTemplate(29, "Flask", CAT_POTION, 20, 2, 20),
        new PanelTemplate(20, "Ticket", CAT_POTION, 20, 10, 0),
        new PanelTemplate(OLD_RING, "Old ring", 0, 0, 20, 0), new PanelTemplate(RING, "Ring", 0, 0, 40, 0),
    };

    /** Gold that raising a skill from this level costs. */
    static int skillCost(int level) { return 50 * (level + 1); }

    /**
     * An item of a character's bag (one list, Char.bag, that the character panel, the forging screens and the market
     * all use), of its storage or of a market listing: its id (a byte on the panel's wire), template, count (a potion
     * stack), worn and locked, and the forging screens' and the market's category (1 weapon, 2 ring, 3 staff, 4 armour,
     * 0 other), level and name, and the character class (0-4) it is made for.
     */
    static class PanelItem {
        int id, tpl, count = 1, category, level = 1, cls;
        boolean worn, locked;
        String name;

        /** An item of a panel template: named by the template's label, its category by the gear kind. */
        PanelItem(int id, int tpl, int count) {
            this(id, tpl, 0, null);
            this.count = count;
            PanelTemplate t = template();
            this.name = t.label;
            this.category = t.kind == 3 ? 1 : t.kind == 4 || t.kind == 5 ? 4 : 0;
        }

        PanelItem(int id, int tpl, int category, String name) { this.id = id; this.tpl = tpl; this.category = category; this.name = name; }

        /**
         * Its panel template, else one made from the item (the smith's and the market's items): of category 0, neither
         * gear to wear nor a potion, its kind the size class (15 the bow's, 0 the others'), worth 20 gold a level.
         */
        PanelTemplate template() {
            for (PanelTemplate t : PANEL_TEMPLATES) if (t.id == tpl) return t;
            return new PanelTemplate(tpl, name, 0, tpl == 3 ? 15 : 0, 20 * level, 0);
        }

        /** 1 for an item with a free socket (the bow's template), else 0. */
        int extra() { return tpl == 3 ? 1 : 0; }

        /** The template's kind: the gear slot of a panel template, the size class of the others. */
        int size() { return template().kind; }
    }

    /**
     * A character's bag (the same list as Char.bag), storage and skill levels; a new character's bag holds a sword, an
     * armour, 3 potions and the old ring, under id 0, that the combine screen holds.
     */
    static class Panel {
        final List<PanelItem> bag, storage = new ArrayList<>();
        final int[] skills = new int[SKILLS];
        final int cls; // the character's class, which its new items are made for

        Panel(Char c) {
            bag = c.bag;
            cls = c.cls;
            synchronized (DB) {
                if (bag.isEmpty()) {
                    add(101, 1); add(102, 1); add(104, 3);
                    PanelItem ring = new PanelItem(0, OLD_RING, 2, "Old ring"); // category 2, a ring
                    ring.cls = cls;
                    bag.add(ring);
                }
            }
        }

        void add(int tpl, int count) { PanelItem it = new PanelItem(freeId(), tpl, count); it.cls = cls; bag.add(it); }

        /**
         * Puts an item into the bag (at its end, or at its front), keeping its id where that is free and a byte the
         * panel's requests can name, else under a free id.
         */
        void put(PanelItem it, boolean front) {
            synchronized (DB) {
                if (it.id < 1 || it.id > 127 || (it.id >= 11 && it.id <= 15) || find(bag, it.id) != null || find(storage, it.id) != null) it.id = freeId();
                it.worn = false;
                if (front) bag.add(0, it); else bag.add(it);
            }
        }

        /** The lowest id from 20 up that neither the bag nor the storage uses (11, 13, 14 and 15 are sub-commands of -25). */
        int freeId() {
            int id = 20;
            while (find(bag, id) != null || find(storage, id) != null) id++;
            return id;
        }

        PanelItem find(List<PanelItem> list, int id) {
            synchronized (DB) { for (PanelItem it : list) if (it.id == id) return it; }
            return null;
        }

        /** Puts the gear on; a worn piece of the same kind comes off. */
        String equip(PanelItem it) {
            synchronized (DB) {
                if (it.template().category != CAT_GEAR) return "That can't be worn.";
                for (PanelItem o : bag) if (o.worn && o.template().kind == it.template().kind) o.worn = false;
                it.worn = true;
            }
            return null;
        }

        String unequip(PanelItem it) {
            synchronized (DB) {
                if (!it.worn) return "The item is not worn.";
                it.worn = false;
            }
            return null;
        }

        /** Takes n of a potion (the drink); the last one empties the slot. */
        String take(PanelItem it, int n) {
            synchronized (DB) {
                if (it.template().category != CAT_POTION) return "That can't be used.";
                it.count -= n;
                if (it.count <= 0) bag.remove(it);
            }
            return null;
        }

        /** Sells one of the item for half its worth. */
        String sell(PanelItem it, Char c) {
            synchronized (DB) {
                if (it.worn || it.locked) return it.worn ? "Take it off first." : "The item is locked.";
                c.gold += it.template().price / 2;
                if (--it.count <= 0) bag.remove(it);
            }
            return null;
        }
    }

    static boolean validMap(int m) { return m >= 0 && m < MAP_COUNT; }

    static final int DECORATION = 7; // the picture id of the home map's one decoration
    // ---- shops, towns and formations ----
    record ShopItem(int tpl, int currency, int price, String name) { }
    static final int MAX_HELD = 999, MAX_DEPLOYED = 6, FORMATION_COLS = 5, FORMATION_ROWS = 3;
    /** The stock of each shop: the panel template sold, currency (0 gold, 1 gems), price, name. */
    static final ShopItem[][] SHOPS = {
        { new ShopItem(104, 0, 20, "Red potion"), new ShopItem(103, 0, 30, "Helmet"), new ShopItem(101, 0, 150, "Sword"), new ShopItem(102, 1, 2, "Armour") },
        { new ShopItem(104, 0, 5, "Red potion"), new ShopItem(101, 0, 60, "Sword"), new ShopItem(103, 1, 3, "Helmet") },
    };
    static final int[] TOWN_COSTS = { 30, 500 };

    /*
     * A generated map in the byte format TileMap2.loadLevel(id, bytes) reads:
     * u8 w, u8 h, w*h tiles; rect blocks until 255; single cells until 255; map sprites until 255;
     * u8 wrap; u8 pointCount, pointCount x [u8 x, u8 y, u16 little-endian n, u8 a, u8 b]; u8 npcCount (3 bytes each).
     * Walls round the edge and a few pillars; gate points lead to map m+1 (right) and m-1 (left):
     * n = destination map, a/b = destination tile x/y.
     */
    static byte[] buildMap(int m) {
        int w = m == CHAIN_END ? 32 : 20 + (m % 4) * 2, h = m == CHAIN_END ? 20 : 15 + (m % 3) * 2;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(w); b.write(h);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                b.write(x == 0 || y == 0 || x == w - 1 || y == h - 1 || (x % 6 == 3 && y % 5 == 2) ? WALL : FLOOR);
        b.write(255); // no rect blocks
        b.write(255); // no single cells
        if (m == HOME_MAP) { b.write(4); b.write(4); b.write(DECORATION); } // a decoration: tile x, tile y, picture id
        b.write(255); // end of the map sprites
        b.write(0);   // no wrap-around
        List<int[]> pts = new ArrayList<>(); // x, y, destination map, destination tile x, y
        if (m + 1 < MAP_COUNT) { pts.add(new int[]{w - 2, 2, m + 1, 2, 2}); pts.add(new int[]{w - 2, 3, m + 1, 2, 2}); }
        if (m > 0) { pts.add(new int[]{1, h - 4, m - 1, 17, 2}); pts.add(new int[]{1, h - 3, m - 1, 17, 2}); }
        b.write(pts.size());
        for (int[] p : pts) { b.write(p[0]); b.write(p[1]); b.write(p[2] & 255); b.write(p[2] >> 8); b.write(p[3]); b.write(p[4]); }
        b.write(0);   // no NPCs
        return b.toByteArray();
    }
}
