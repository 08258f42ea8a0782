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
    // the main menu's chat, player lists and clan (see the block "Chat, player lists, clans"):
    static final byte S_CHAT_LINE   = 52;  // B kind (0 public, 1 private), U partner, U line    a line to each player it is for
    static final byte S_NOTICE      = 53;  // U text                     "/notice text", to every player online
    static final byte S_CLAN_STATE  = 54;  // S clanId (-1 none), B role (0 leader, 1 deputy, 2 member)   after play and each change
    static final byte S_FRIENDS     = 55;  // player list (writePlayers) after play and each change

    // ---- client -> server ops handled here (from PacketSender) ----
    static final byte C_HELLO = -40, C_PRELOGIN = -1, C_LOGIN = 1, C_REGISTER = 39, C_CHAR = 13, C_CREATE = 14,
            C_PREVIEW = 62, C_POSITION = 4, C_TELEPORT = 12, C_GATE = 79, C_CODE = 22, C_RETURN = 31, C_ZONE = -63,
            C_CHAT = -17, C_ANSWER = -32, C_INVITE_ANSWER = -11,
            C_PUBLIC = -18, C_PRIVATE = -5, C_NOTICE_READ = -24, C_LIST = 115, C_MEMBERS = 118, C_MEMBER_PAGE = -7,
            C_JOIN = -53, C_FOUND = 116, C_OWN_CLAN = 117, C_CLAN = 119, C_SLOGAN = -16, C_DONATE = -20, C_LEAVE = 111,
            C_CLOSE = 110, C_KICK = 113, C_UNFRIEND = 112, C_OPTION = 121;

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
                case C_PUBLIC, C_PRIVATE, C_NOTICE_READ, C_LIST, C_MEMBERS, C_MEMBER_PAGE, C_JOIN, C_FOUND, C_OWN_CLAN,
                        C_CLAN, C_SLOGAN, C_DONATE, C_LEAVE, C_CLOSE, C_KICK, C_UNFRIEND, C_OPTION -> {
                    if (ch != null) menuOp(op, d);
                }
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
                case "/friend" -> addFriend(rest.trim());
                case "/notice" -> { for (Session s : playing()) s.send(S_NOTICE, o -> o.writeUTF(rest)); }
                case "/zones" -> send(S_ZONE_LIST, o -> { o.writeByte(ZONES); for (int i = 1; i <= ZONES; i++) o.writeByte(i); });
                case "/score" -> {
                    int amount = Integer.parseInt(rest.trim());
                    send(S_SCORE, o -> o.writeInt(amount));
                }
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
                    if (page == 0) join(id); else sendMembers(C_MEMBER_PAGE, id, page);
                }
                case C_JOIN -> join(d.readShort());        // -53: S clanId, from the clan list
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
                case C_LEAVE -> leave(ch);                 // 111: a member leaves the clan
                case C_CLOSE -> {                          // 110: the leader closes the clan to new members, or opens it
                    Clan c = clan(ch.clanId);
                    if (c != null && ch.role == 0) synchronized (DB) { c.closed = !c.closed; }
                }
                case C_KICK -> {                           // 113: I charId, by the leader or a deputy
                    int id = d.readInt();
                    Clan c = clan(ch.clanId);
                    Char t = c == null ? null : c.members.stream().filter(m -> m.id == id).findFirst().orElse(null);
                    if (t == null || ch.role > 1 || t == ch) { text(1, "You can't send that player away."); return; }
                    leave(t);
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

        void join(int id) throws IOException {
            Clan c = clan(id);
            String err = c == null ? "No such clan." : ch.clanId != -1 ? "You are in a clan already."
                    : c.closed ? c.name + " takes no new members." : null;
            if (err != null) { text(1, err); return; }
            synchronized (DB) { c.members.add(ch); ch.clanId = c.id; ch.role = 2; }
            sendClanState();
            text(0, "You joined " + c.name + ".");
        }

        /** The character leaves its clan; a leader who leaves hands the clan to the next member, the last one ends it. */
        void leave(Char who) throws IOException {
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
