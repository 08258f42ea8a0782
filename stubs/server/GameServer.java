/*
 * Stand-in for the game server, written for this project (the dorrara client).
 * It is not the real server: it keeps accounts and characters in memory only and knows just
 * enough of the protocol to log in, manage characters and walk between generated maps.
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
    // shops and the formation (see shop(), formation()):
    static final byte S_SHOP        = 63;  // B shopId, B n, n x [S itemId, B currency, I price, U name, S maxHeld]   "/shop n"
    static final byte S_BAG         = 64;  // I gold, I gems, B n, n x [S itemId, S count]    reply to a buy 66 [2, 1, ..] and a town's cost 77 / -35
    static final byte S_FORMATION   = 65;  // B cols, B rows, rows x cols B recordId, B n, n x [S recordId, S slot, I amount]   "/formation", -52, -23
    static final byte S_TOWN        = 67;  // U name, I cost                                   "/town"

    // ---- client -> server ops handled here (from PacketSender) ----
    static final byte C_HELLO = -40, C_PRELOGIN = -1, C_LOGIN = 1, C_REGISTER = 39, C_CHAR = 13, C_CREATE = 14,
            C_PREVIEW = 62, C_POSITION = 4, C_TELEPORT = 12, C_GATE = 79, C_CODE = 22, C_RETURN = 31, C_ZONE = -63,
            C_CHAT = -17, C_ANSWER = -32, C_INVITE_ANSWER = -11;
    static final byte C_BUY = 66, C_TOWN_PAY = 77, C_TOWN_PAY2 = -35, C_FORMATION_SAVE = -52, C_UNIT = -23;

    static final String STATUS_TEXT = "stand-in-1"; // value the client stores in AppMidlet.statusText
    static final int MAX_CHARS = 3, MAP_COUNT = 40, HOME_MAP = 0, ZONES = 5;
    static final int FLOOR = 0, WALL = 1;           // tile ids used in the generated maps

    // ---- in-memory data, guarded by DB ----
    static final Object DB = new Object();
    static final Map<String, Account> accounts = new HashMap<>();
    static final Set<String> charNames = new HashSet<>();
    static int nextCharId = 1;

    static class Account {
        final String name, pass;
        final List<Char> chars = new ArrayList<>();
        Account(String name, String pass) { this.name = name; this.pass = pass; }
    }

    static class Char {
        int id, cls, gender, template, option, level = 1, mode, plays, gold = 100;
        String name;
        int head, body, leg;
        int map = HOME_MAP, x = -1, y = -1; // position in pixels, -1 = map spawn
        int gems = 5;
        /** The bag: item id -> count. */
        final Map<Integer, Integer> bag = new TreeMap<>();
        /** The formation: record id on each cell (0 none), and the units kept back: record id -> amount. */
        byte[][] grid = new byte[FORMATION_ROWS][FORMATION_COLS];
        final Map<Integer, Integer> units = new TreeMap<>(Map.of(1, 2, 2, 2, 3, 2, 4, 2));
    }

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
            }
        }

        byte dec(byte v) { byte r = (byte) (key[rIdx] ^ v); rIdx = (rIdx + 1) % key.length; return r; }
        byte enc(byte v) { byte r = (byte) (key[sIdx] ^ v); sIdx = (sIdx + 1) % key.length; return r; }

        void writeFrame(byte tag, byte[] p) throws IOException {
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
                        enterMap(c.map, c.x, c.y);
                    }
                }
                case C_PREVIEW -> {                        // 62 [B 0, S index, I padding, I extra] on the creation screen
                    if (ch != null || d.readByte() != 0) return; // in game 62 is something else
                    int index = d.readShort(), padding = d.readInt(), extra = d.readInt();
                    send(S_PREVIEW, o -> { o.writeByte(0); o.writeShort(index); o.writeShort(padding); o.writeShort(extra); });
                }
                case C_POSITION -> {                       // 4: S x, S y (pixels)
                    if (ch != null) { ch.x = d.readShort(); ch.y = d.readShort(); }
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
                    int code = d.readShort(); d.readByte(); d.readUTF();
                    text(0, "Question " + code + ": " + (d.readByte() == 1 ? "yes" : "no") + ".");
                }
                case C_INVITE_ANSWER -> {                  // -11: B 1, S id, Z accepted
                    d.readByte();
                    int id = d.readShort();
                    text(0, "Invitation " + id + (d.readBoolean() ? " accepted." : " declined."));
                }
                case C_BUY -> { if (ch != null) buy(d); }
                case C_TOWN_PAY, C_TOWN_PAY2 -> { if (ch != null) payTown(d); }
                case C_FORMATION_SAVE -> { if (ch != null) saveFormation(d); }
                case C_UNIT -> { if (ch != null) unitCommand(d); }
                default -> { } // not handled by the stand-in
            }
        }

        /** A chat line: "/ask", "/invite", "/url", "/kick", "/error", "/report", "/score" and "/zones" send that message; other lines are echoed. */
        void chat(String line) throws IOException {
            String cmd = line.startsWith("/") ? line.split(" ", 2)[0] : "";
            String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
            int n = ++prompts;
            switch (cmd) {
                case "/ask" -> send(S_QUESTION, o -> { o.writeShort(n); o.writeByte(0); o.writeUTF(rest); });
                case "/invite" -> send(S_INVITE, o -> { o.writeShort(n); o.writeUTF(rest); });
                case "/url" -> send(S_OPEN_URL, o -> { o.writeUTF("Open " + rest + "?"); o.writeUTF(rest); });
                case "/kick" -> send(S_KICK, o -> o.writeUTF(ch.name + " was asked to leave."));
                case "/error" -> send(S_ERROR, o -> { });
                case "/report" -> send(S_REPORT, o -> o.writeUTF(rest));
                case "/shop" -> sendShop(rest.isBlank() ? 0 : Integer.parseInt(rest.trim()));
                case "/formation" -> sendFormation();
                case "/town" -> sendTown(rest.isBlank() ? 0 : Integer.parseInt(rest.trim()));
                case "/zones" -> send(S_ZONE_LIST, o -> { o.writeByte(ZONES); for (int i = 1; i <= ZONES; i++) o.writeByte(i); });
                case "/score" -> {
                    int amount = Integer.parseInt(rest.trim());
                    send(S_SCORE, o -> o.writeInt(amount));
                }
                default -> text(0, ch.name + ": " + line);
            }
        }

        // ---- shops, towns and the formation ----

        /** S_SHOP: the stock of shop n (n mod the number of shops). */
        void sendShop(int n) throws IOException {
            int id = Math.floorMod(n, SHOPS.length);
            shopId = id;
            Item[] stock = SHOPS[id];
            send(S_SHOP, o -> {
                o.writeByte(id); o.writeByte(stock.length);
                for (Item it : stock) { o.writeShort(it.id); o.writeByte(it.currency); o.writeInt(it.price); o.writeUTF(it.name); o.writeShort(MAX_HELD); }
            });
        }

        /** 66 [B 2, B 1, B index, S amount]: buys the amount of the open shop's entry; refused when short of money or past the most held. */
        void buy(DataInputStream d) throws IOException {
            if (d.readByte() != 2 || d.readByte() != 1) return;
            int index = d.readByte(), amount = d.readShort();
            if (shopId < 0 || index < 0 || index >= SHOPS[shopId].length || amount <= 0) { text(1, "Nothing to buy there."); return; }
            Item it = SHOPS[shopId][index];
            long price = (long) it.price * amount;
            synchronized (DB) {
                int held = ch.bag.getOrDefault((int) it.id, 0);
                if (held + amount > MAX_HELD) { text(1, "You can hold at most " + MAX_HELD + " of " + it.name + "."); return; }
                if (price > (it.currency == 0 ? ch.gold : ch.gems)) { text(1, "Not enough " + (it.currency == 0 ? "gold" : "gems") + " for " + amount + " " + it.name + "."); return; }
                if (it.currency == 0) ch.gold -= (int) price; else ch.gems -= (int) price;
                ch.bag.put((int) it.id, held + amount);
            }
            sendBag();
        }

        void sendBag() throws IOException {
            Map<Integer, Integer> bag;
            synchronized (DB) { bag = new TreeMap<>(ch.bag); }
            int gold = ch.gold, gems = ch.gems;
            send(S_BAG, o -> {
                o.writeInt(gold); o.writeInt(gems); o.writeByte(bag.size());
                for (Map.Entry<Integer, Integer> e : bag.entrySet()) { o.writeShort(e.getKey()); o.writeShort(e.getValue()); }
            });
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
                if (cost > ch.gold) { text(1, "Not enough gold for Town " + townId + "."); sendBag(); return; }
                ch.gold -= cost;
            }
            townId = -1;
            sendBag();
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

        /** -23 [B kind, S recordId, (kind 0: B flag)]: kind 0 releases one of the unit kept back; answers with S_FORMATION. */
        void unitCommand(DataInputStream d) throws IOException {
            int kind = d.readByte(), id = d.readShort();
            if (kind == 0) {
                d.readByte();
                synchronized (DB) { ch.units.computeIfPresent(id, (k, v) -> v > 1 ? v - 1 : null); }
            }
            sendFormation();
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
            }
            ch.map = m; ch.x = x; ch.y = y;
            int px = x, py = y, z = zone;
            send(S_MAP_ENTER, o -> {
                o.writeShort(m); o.writeByte(z); o.writeShort(px); o.writeShort(py); o.writeUTF("Map " + m);
                o.writeShort(map.length); o.write(map);
            });
        }
    }

    static boolean validMap(int m) { return m >= 0 && m < MAP_COUNT; }

    // ---- shops, towns and formations ----
    record Item(short id, int currency, int price, String name) { }
    static final int MAX_HELD = 999, MAX_DEPLOYED = 6, FORMATION_COLS = 5, FORMATION_ROWS = 3;
    /** The stock of each shop: item id, currency (0 gold, 1 gems), price, name. */
    static final Item[][] SHOPS = {
        { new Item((short) 10, 0, 20, "Red potion"), new Item((short) 11, 0, 30, "Blue potion"), new Item((short) 12, 0, 150, "Iron sword"), new Item((short) 13, 1, 2, "Wing") },
        { new Item((short) 20, 0, 5, "Arrow"), new Item((short) 21, 0, 60, "Bow"), new Item((short) 22, 1, 3, "Pet egg") },
    };
    static final int[] TOWN_COSTS = { 40, 500 };

    /*
     * A generated map in the byte format TileMap2.loadLevel(id, bytes) reads:
     * u8 w, u8 h, w*h tiles; rect blocks until 255; single cells until 255; map sprites until 255;
     * u8 wrap; u8 pointCount, pointCount x [u8 x, u8 y, u16 little-endian n, u8 a, u8 b]; u8 npcCount (3 bytes each).
     * Walls round the edge and a few pillars; gate points lead to map m+1 (right) and m-1 (left):
     * n = destination map, a/b = destination tile x/y.
     */
    static byte[] buildMap(int m) {
        int w = 20 + (m % 4) * 2, h = 15 + (m % 3) * 2;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(w); b.write(h);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                b.write(x == 0 || y == 0 || x == w - 1 || y == h - 1 || (x % 6 == 3 && y % 5 == 2) ? WALL : FLOOR);
        b.write(255); // no rect blocks
        b.write(255); // no single cells
        b.write(255); // no map sprites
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
