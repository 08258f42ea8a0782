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
    // the character panel (bag, equipment, skills), sent at play after S_PLAYER; replies to the panel's
    // requests go out under the request's own tag and carry the new lists (see Panel below):
    static final byte S_PANEL_BAG   = 56;  // bag lists (see writePanelBag)
    static final byte S_ITEM_TEMPLATES = 57; // S n, n x [S id, U label, B category, S kind, I price]
    static final byte S_SKILL_LEVELS = 58; // skill levels (see writeSkillLevels)

    // ---- client -> server ops handled here (from PacketSender) ----
    static final byte C_HELLO = -40, C_PRELOGIN = -1, C_LOGIN = 1, C_REGISTER = 39, C_CHAR = 13, C_CREATE = 14,
            C_PREVIEW = 62, C_POSITION = 4, C_TELEPORT = 12, C_GATE = 79, C_CODE = 22, C_RETURN = 31, C_ZONE = -63,
            C_CHAT = -17, C_ANSWER = -32, C_INVITE_ANSWER = -11;
    static final byte C_ITEM = -25, C_USE = 66, C_SEND = 86, C_TAKE_BACK = 61, C_UPGRADE = 36, C_GEAR = -22,
            C_BAR_RESET = -30;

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
                        sendPanel();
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
                case C_ITEM -> itemCommand(d.readByte(), d.readByte());
                case C_USE -> { if (d.readByte() == 0) useItem(d.readShort()); }
                case C_SEND -> moveItem(d.readShort(), true);
                case C_TAKE_BACK -> moveItem(d.readShort(), false);
                case C_UPGRADE -> upgradeSkill(d.readByte());
                case C_GEAR -> gearItem(d.readShort(), d.readByte());
                case C_BAR_RESET -> { } // the bar's reset triple: nothing to answer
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
            synchronized (DB) { return PANELS.computeIfAbsent(ch.id, k -> new Panel()); }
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
                send(C_ITEM, o -> { o.writeByte(a); writePanelBag(o); });
            } else {
                PanelItem it = p.find(p.bag, a);
                if (it == null) it = p.find(p.storage, a);
                if (it == null) { text(1, "No such item."); return; }
                PanelTemplate t = it.template();
                String details = t.label + " x" + it.count + (it.worn ? ", worn" : "") + (it.locked ? ", locked" : "")
                        + ", worth " + t.price + " gold" + (t.heal > 0 ? ", heals " + t.heal : "");
                int id = a;
                send(C_ITEM, o -> { o.writeByte(0); o.writeByte(id); o.writeUTF(details); });
            }
        }

        /** 66 [B 0, S id]: uses the item: a potion is drunk (one fewer), a piece of gear is put on. */
        void useItem(int id) throws IOException {
            if (ch == null) return;
            Panel p = panel();
            PanelItem it = p.find(p.bag, id);
            String err = it == null ? "No such item." : it.template().category == CAT_GEAR ? p.equip(it) : p.take(it, 1);
            if (err != null) text(1, err);
            send(C_USE, o -> { o.writeByte(0); writePanelBag(o); });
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

        // I gold, B n, n x [B id, S template, S count, B flags (1 worn, 2 locked)], B m, m x [B id, S template, S count] (storage)
        void writePanelBag(DataOutputStream o) throws IOException {
            Panel p = panel();
            synchronized (DB) {
                o.writeInt(ch.gold);
                o.writeByte(p.bag.size());
                for (PanelItem it : p.bag) { o.writeByte(it.id); o.writeShort(it.tpl); o.writeShort(it.count); o.writeByte((it.worn ? 1 : 0) | (it.locked ? 2 : 0)); }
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

    // ---- the character panel's state, per character id ----
    static final int CAT_GEAR = 1, CAT_POTION = 2, BAG_SIZE = 16, SKILLS = 8, MAX_SKILL_LEVEL = 9;
    static final Map<Integer, Panel> PANELS = new HashMap<>();

    /** An item template: the kind is the gear slot (3 weapon, 4 armour, 5 helmet) or 20 for a potion. */
    record PanelTemplate(int id, String label, int category, int kind, int price, int heal) { }

    static final PanelTemplate[] PANEL_TEMPLATES = {
        new PanelTemplate(1, "Sword", CAT_GEAR, 3, 40, 0), new PanelTemplate(2, "Armour", CAT_GEAR, 4, 60, 0),
        new PanelTemplate(3, "Helmet", CAT_GEAR, 5, 30, 0), new PanelTemplate(4, "Red potion", CAT_POTION, 20, 10, 50),
    };

    /** Gold that raising a skill from this level costs. */
    static int skillCost(int level) { return 50 * (level + 1); }

    static class PanelItem {
        final int id, tpl;
        int count;
        boolean worn, locked;
        PanelItem(int id, int tpl, int count) { this.id = id; this.tpl = tpl; this.count = count; }
        PanelTemplate template() { for (PanelTemplate t : PANEL_TEMPLATES) if (t.id == tpl) return t; throw new IllegalStateException(); }
    }

    /** A character's bag, storage and skill levels; a new character starts with a sword, an armour and 3 potions. */
    static class Panel {
        final List<PanelItem> bag = new ArrayList<>(), storage = new ArrayList<>();
        final int[] skills = new int[SKILLS];
        int nextId = 20; // item ids are bytes on the wire; 11, 13, 14 and 15 are sub-commands of -25

        Panel() { add(1, 1); add(2, 1); add(4, 3); }

        void add(int tpl, int count) { bag.add(new PanelItem(nextId++, tpl, count)); }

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
