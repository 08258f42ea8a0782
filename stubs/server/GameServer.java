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
    // the map's creatures, started by the server (see the World block):
    static final byte S_CREATURE    = 40;  // S id, B kind (0 monster, 1 player), S type, S x, S y, I hp, I maxHp, U name
    static final byte S_MOVE        = 41;  // S id, S x, S y
    static final byte S_LEAVE       = 42;  // S id
    static final byte S_HIT         = 43;  // S caster, S target, B skill, I damage, I hp, I respawn ms (the others on the map see a cast)

    // ---- client -> server ops handled here (from PacketSender) ----
    static final byte C_HELLO = -40, C_PRELOGIN = -1, C_LOGIN = 1, C_REGISTER = 39, C_CHAR = 13, C_CREATE = 14,
            C_PREVIEW = 62, C_POSITION = 4, C_TELEPORT = 12, C_GATE = 79, C_CODE = 22, C_RETURN = 31, C_ZONE = -63,
            C_CHAT = -17, C_ANSWER = -32, C_INVITE_ANSWER = -11, C_TARGET = 5, C_CAST = 51, C_TEMPLATE = 100;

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
        int targetId = -1; // the creature the player selected (op 5), -1 for none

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
                        enterMap(c.map, c.x, c.y);
                    }
                }
                case C_PREVIEW -> {                        // 62 [B 0, S index, I padding, I extra] on the creation screen
                    if (ch != null || d.readByte() != 0) return; // in game 62 is something else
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
                    int code = d.readShort(); d.readByte(); d.readUTF();
                    text(0, "Question " + code + ": " + (d.readByte() == 1 ? "yes" : "no") + ".");
                }
                case C_INVITE_ANSWER -> {                  // -11: B 1, S id, Z accepted
                    d.readByte();
                    int id = d.readShort();
                    text(0, "Invitation " + id + (d.readBoolean() ? " accepted." : " declined."));
                }
                case C_TARGET -> { if (ch != null) targetId = d.readShort(); }
                case C_CAST -> { if (ch != null) cast(d); }
                case C_TEMPLATE -> template(d);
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
                case "/where" -> text(0, ch.name + " at " + ch.x + "," + ch.y + " on map " + ch.map);
                case "/zones" -> send(S_ZONE_LIST, o -> { o.writeByte(ZONES); for (int i = 1; i <= ZONES; i++) o.writeByte(i); });
                case "/score" -> {
                    int amount = Integer.parseInt(rest.trim());
                    send(S_SCORE, o -> o.writeInt(amount));
                }
                default -> text(0, ch.name + ": " + line);
            }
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
            o.writeInt(ch.gold); o.writeInt(0);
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
            join(m);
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

    static boolean validMap(int m) { return m >= 0 && m < MAP_COUNT; }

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
