/*
 * Encodes client requests for the game server as binary packets and hands them to one shared
 * network connection. Each sender builds a DataBuffer tagged with a one-byte op code and writes
 * its fields in a fixed order through the buffer's data output: bytes, shorts, ints, booleans and
 * UTF strings. It then passes the buffer to connection.send and often closes it. Several op codes
 * (62, 66, 94, -57) start with a sub-command byte, and others are shared by two senders, so the
 * server can tell requests apart only by the layout. The single instance comes from getInstance,
 * and its connection must be assigned before any packet goes out. Write failures are mostly
 * swallowed, and where send sits after the try the packet still leaves with whatever was written.
 */
package dorrara;

import java.io.IOException;
import java.util.Vector;

/**
 * All senders are instance methods, so callers reach them through getInstance() and share the
 * connection and the runTicks guard.
 */
public final class PacketSender extends IntLookup {

    /**
     * Each sender dereferences this when it sends, so it must be set first. While it is null, send
     * throws NullPointerException. Most senders swallow that, but those that call send outside
     * their try, or catch only IOException, pass it on to the caller.
     */
    public NetworkConnection connection;
    /**
     * Created by the first getInstance call and reused after that; nothing in this class clears
     * it.
     */
    private static PacketSender instance;
    /**
     * One-shot guard for runTicks: set on its first call and never reset here, so every later call
     * returns at once.
     */
    private boolean started;

    /**
     * Lazy singleton: the first call builds the sender, and later calls return that same object
     * together with its connection.
     */
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /**
     * Factory used by most senders: the byte passed to DataBuffer is the op code that identifies
     * the request. A few senders further down call the DataBuffer constructor directly, which does
     * the same thing.
     */
    private static DataBuffer createPacket(byte b) {
        return new DataBuffer(b);
    }

    public final void sendBytePair(int a, int b) {
        // Op -25 carries two bytes. writeByte keeps only the low eight bits of each int, so a =
        // 300 arrives as 44. The wrappers send(int, short), sendCommand and setParams all end up
        // here.
        DataBuffer dos = createPacket((byte) -25);
        try {
            dos.getDataOut().writeByte(a);
            dos.getDataOut().writeByte(b);
            connection.send(dos);
        } catch (Exception e) {
        }
    }

    public final void sendBytePairAlt(int a, int b) {
        // Same two-byte layout as sendBytePair but under op 109, so the two requests differ only
        // in their op code.
        DataBuffer dos = createPacket((byte) 109);
        try {
            dos.getDataOut().writeByte(a);
            dos.getDataOut().writeByte(b);
            connection.send(dos);
        } catch (Exception e) {
        }
    }

    public final void sendOptionalByte(byte a, byte b) {
        DataBuffer dos = createPacket((byte) -62);
        try {
            dos.getDataOut().writeByte(a);
            // 100 is a sentinel for "no second byte": (1, 100) sends just [1], while (1, 5) sends
            // [1, 5]. The card-pick wrappers send and play rely on this.
            if (b != 100) {
                dos.getDataOut().writeByte(b);
            }
            connection.send(dos);
        } catch (Exception e) {
        }
    }

    public final void sendByte(byte b) {
        // Op 108 with one byte. Unlike most senders, a failure here prints its stack trace, and
        // the send is skipped because it follows the write inside the try.
        DataBuffer dos = createPacket((byte) 108);
        try {
            dos.getDataOut().writeByte(b);
            connection.send(dos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendCode(int code) {
        // Op 104 with the code cut to one byte.
        DataBuffer dos = createPacket((byte) 104);
        try {
            dos.getDataOut().writeByte(code);
            connection.send(dos);
        } catch (Exception e) {
        }
    }

    public final void sendThreeStrings(int mode, String s1, String s2, String s3) {
        // Op 107: a mode byte, then three strings written with writeUTF, each preceded by its own
        // length. A failure on any string skips the send, because the send is inside the try.
        DataBuffer dos = createPacket((byte) 107);
        try {
            dos.getDataOut().writeByte(mode);
            dos.getDataOut().writeUTF(s1);
            dos.getDataOut().writeUTF(s2);
            dos.getDataOut().writeUTF(s3);
            connection.send(dos);
        } catch (Exception e) {
        }
    }

    public final void sendFlaggedBytes(int a, int b) {
        // Op 94 starts with sub-command 0 and then two bytes. sendByteByteShort uses sub-command 1
        // on the same op and adds a short, so the leading byte tells the server how long the rest
        // is.
        DataBuffer dos = createPacket((byte) 94);
        try {
            dos.getDataOut().writeByte(0);
            dos.getDataOut().writeByte(a);
            dos.getDataOut().writeByte(b);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendByteByteShort(int a, int b, int c) {
        // Sub-command 1 of op 94: [1, a, b, S c], with c kept to its low 16 bits.
        DataBuffer dos = createPacket((byte) 94);
        try {
            dos.getDataOut().writeByte(1);
            dos.getDataOut().writeByte(a);
            dos.getDataOut().writeByte(b);
            dos.getDataOut().writeShort(c);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendItemUse(int a, int b, GameItem obj, short id, int amount, boolean flag) {
        // Op 92 layout: boolean flag, bytes a and b, one short, the int amount, then a source
        // byte. Example: with obj null, id 42 and amount 5 the payload is [flag, a, b, S 42, I 5,
        // 1].
        DataBuffer dos = createPacket((byte) 92);
        try {
            dos.getDataOut().writeBoolean(flag);
            dos.getDataOut().writeByte(a);
            dos.getDataOut().writeByte(b);
            // The short is the item's cost when an item is given, and the raw id otherwise; the
            // two cases are told apart by the trailing byte written below.
            if (obj != null) {
                dos.getDataOut().writeShort(obj.cost);
            } else {
                dos.getDataOut().writeShort(id);
            }
            dos.getDataOut().writeInt(amount);
            // The trailing byte is 0 when the short came from obj.cost and 1 when it came from id,
            // so the receiver knows how to read that short.
            if (obj != null) {
                dos.getDataOut().writeByte(0);
            } else {
                dos.getDataOut().writeByte(1);
            }
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendShortsAndBytes(int s1, int b1, int b2, int s2, int b3) {
        // The wire order differs from the parameter order: the payload is b1, b2, s1, s2, b3, so
        // the first parameter, a short, lands third.
        DataBuffer dos = createPacket((byte) 95);
        try {
            dos.getDataOut().writeByte(b1);
            dos.getDataOut().writeByte(b2);
            dos.getDataOut().writeShort(s1);
            dos.getDataOut().writeShort(s2);
            dos.getDataOut().writeByte(b3);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendShortWithCode(int code, int a) {
        // Op 100: a zero byte followed by the short a.
        DataBuffer dos = createPacket((byte) 100);
        try {
            dos.getDataOut().writeByte(0);
            dos.getDataOut().writeShort(a);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendShort(int a) {
        // Op 86 with one short. writeShort keeps the low 16 bits, so 70000 arrives as 4464.
        DataBuffer dos = createPacket((byte) 86);
        try {
            dos.getDataOut().writeShort(a);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendByteRecycle(int a) {
        // Op 85 with one byte; the buffer is closed after the send.
        DataBuffer dos = createPacket((byte) 85);
        try {
            dos.getDataOut().writeByte(a);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendEmpty() {
        // Op 82 has no payload, so the op code by itself is the whole request.
        DataBuffer dos = createPacket((byte) 82);
        try {
            connection.send(dos);
        } catch (Exception e) {
        }
    }

    public final void sendByteShort(byte b, int a) {
        // Op 79: byte b, then short a.
        DataBuffer dos = createPacket((byte) 79);
        try {
            dos.getDataOut().writeByte(b);
            dos.getDataOut().writeShort(a);
            connection.send(dos);
        } catch (Exception e) {
        }
    }

    public final void sendShortOnly(short s) {
        // Op 75 with a single short.
        DataBuffer dos = createPacket((byte) 75);
        try {
            dos.getDataOut().writeShort(s);
            connection.send(dos);
        } catch (Exception e) {
        }
    }

    public final void sendShortAndByte(short s, byte b) {
        // Op 76: the short, then the byte. A failure prints its stack trace instead of being
        // ignored.
        DataBuffer dos = createPacket((byte) 76);
        try {
            dos.getDataOut().writeShort(s);
            dos.getDataOut().writeByte(b);
            connection.send(dos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendByteOnly(int a) {
        // Op 72 with one byte taken from the low eight bits of a.
        DataBuffer dos = createPacket((byte) 72);
        try {
            dos.getDataOut().writeByte(a);
            connection.send(dos);
        } catch (Exception e) {
        }
    }

    public final void sendZeroByte(int a) {
        // Op 71 with a fixed single 0 byte; only IOException is caught here.
        DataBuffer dos = createPacket((byte) 71);
        try {
            dos.getDataOut().writeByte(0);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendByteFlush(int a) {
        // Op 77 with one byte; the buffer is closed after the send.
        DataBuffer dos = createPacket((byte) 77);
        try {
            dos.getDataOut().writeByte(a);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendLoginInfo(String token, String server, String version) {
        // While the app is not ready, or its status text is null or empty, the three arguments are
        // stored in AppMidlet's sessionToken, serverUrl and lastError fields and nothing is sent.
        if (!AppMidlet.ready || AppMidlet.statusText == null || AppMidlet.statusText.length() == 0) {
            AppMidlet.sessionToken = token;
            AppMidlet.serverUrl = server;
            AppMidlet.lastError = version;
            return;
        }
        // Op 1 payload: eight UTF strings (the three arguments, the status text, a system property
        // or an empty string, then the app's author, version and name), a 0 byte, the client code
        // as a short, the client-flag byte, and the selected-slot byte.
        DataBuffer dos = createPacket((byte) 1);
        try {
            dos.getDataOut().writeUTF(token);
            dos.getDataOut().writeUTF(server);
            dos.getDataOut().writeUTF(version);
            dos.getDataOut().writeUTF(AppMidlet.statusText);
            // The property key comes from the decoded table. When that slot is null, an empty
            // string is written in place of a System.getProperty result.
            dos.getDataOut().writeUTF(strings[0] == null ? "" : System.getProperty(strings[0]));
            AppMidlet.appAuthor.trim();
            dos.getDataOut().writeUTF(AppMidlet.appAuthor);
            dos.getDataOut().writeUTF(AppMidlet.appVersion);
            dos.getDataOut().writeUTF(AppMidlet.appName);
            dos.getDataOut().writeByte(0);
            dos.getDataOut().writeShort(Game.clientCode);
            // writeByte(255) puts 0xFF on the wire, which a signed reader sees as -1. A false flag
            // sends 0.
            dos.getDataOut().writeByte(Game.clientFlag ? 255 : 0);
            int activeSlot = GameScreen2.selected;
            // Checks the slot index against the upper end of the table. With bytes of length 3 and
            // selected 5 the byte sent is 0, instead of an array-index exception.
            dos.getDataOut().writeByte(GameScreen2.selected > GameScreen2.bytes.length - 1 ? 0 : GameScreen2.bytes[activeSlot]);
            connection.send(dos);
            dos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void sendPing() {
        // Op 67 with a fixed 1 byte.
        DataBuffer dos = createPacket((byte) 67);
        try {
            dos.getDataOut().writeByte(1);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendIntFlush(int a) {
        // Op 48 with one four-byte int.
        DataBuffer dos = createPacket((byte) 48);
        try {
            dos.getDataOut().writeInt(a);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendByteShortFlush(int s, int b) {
        // Op 49: the byte b goes first, even though the short s is the first parameter.
        DataBuffer dos = createPacket((byte) 49);
        try {
            dos.getDataOut().writeByte(b);
            dos.getDataOut().writeShort(s);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendZeroShort(int a) {
        // Op 66 sub-command 0 with a short. Op 66 is also used by sub-commands 2, 3, 4 and 5
        // below, and by sendShortByteFlush, which puts the caller's b in the sub-command position.
        DataBuffer dos = createPacket((byte) 66);
        try {
            dos.getDataOut().writeByte(0);
            dos.getDataOut().writeShort(a);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendShortByte(int s, int b) {
        // Op 101: the short s, then the byte b.
        DataBuffer dos = createPacket((byte) 101);
        try {
            dos.getDataOut().writeShort(s);
            dos.getDataOut().writeByte(b);
            connection.send(dos);
        } catch (Exception e) {
        }
    }

    public final void sendShortByteFlush(int s, int b) {
        // Here the caller's b fills op 66's sub-command slot, so b = 4 with s = 9 gives the same
        // bytes, [4, S 9], as sendZeroShortFlush(9).
        DataBuffer dos = createPacket((byte) 66);
        try {
            dos.getDataOut().writeByte(b);
            dos.getDataOut().writeShort(s);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendZeroShortFlush(int a) {
        // Op 66 sub-command 4, followed by the short a.
        DataBuffer dos = createPacket((byte) 66);
        try {
            dos.getDataOut().writeByte(4);
            dos.getDataOut().writeShort(a);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendOneShort(int a) {
        // Op 66 sub-command 3, followed by the short a.
        DataBuffer dos = createPacket((byte) 66);
        try {
            dos.getDataOut().writeByte(3);
            dos.getDataOut().writeShort(a);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendConditionalShort(short value, int condition, int extra) {
        // Op 66 sub-command 2. condition then picks the tail: 0 writes value as a short, 1 writes
        // value as a byte plus extra as a short, 2 writes value as a byte, and any other value
        // sends only the two header bytes. Example: value 7, condition 1, extra 500 gives [2, 1,
        // 7, S 500].
        DataBuffer dos = createPacket((byte) 66);
        try {
            dos.getDataOut().writeByte(2);
            dos.getDataOut().writeByte(condition);
            if (condition == 0) {
                dos.getDataOut().writeShort(value);
            } else if (condition == 1) {
                dos.getDataOut().writeByte(value);
                dos.getDataOut().writeShort(extra);
            } else if (condition == 2) {
                dos.getDataOut().writeByte(value);
            }
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendShortByteTimed(int s, byte b) {
        // Op 50: the byte b first, then the short s.
        DataBuffer dos = createPacket((byte) 50);
        try {
            dos.getDataOut().writeByte(b);
            dos.getDataOut().writeShort(s);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendBoundedPair(int x, int y) {
        // Sends only when the map does not wrap, isBlocked(x, y, 2) is false, and the cell lies
        // inside cellIndex. x and y are divided by 16 to get column and row. Example: x 40, y 33
        // on a 20-wide map gives cell 2*20+2 = 42, so the packet goes out only if cellIndex holds
        // more than 42 entries.
        if (!TileMap2.wrapAround && !TileMap2.isBlocked(x, y, 2) && ((y / 16) * TileMap2.mapWidth) + (x / 16) < TileMap2.cellIndex.length) {
            DataBuffer dos = createPacket((byte) 4);
            try {
                dos.getDataOut().writeShort(x);
                dos.getDataOut().writeShort(y);
            } catch (Exception x2) {
            }
            // The send is outside the try, so a failed write still sends the packet with whatever
            // was written.
            connection.send(dos);
            dos.close();
        }
    }

    public final void sendShortFlush(short s) {
        // Op 5 with one short; it is sent even if the write fails.
        DataBuffer dos = createPacket((byte) 5);
        try {
            dos.getDataOut().writeShort(s);
        } catch (Exception x) {
        }
        connection.send(dos);
        dos.close();
    }

    public final void sendShortByte2(short s, byte b) {
        // Op 9: the short, then the byte, sent after the try.
        DataBuffer dos = createPacket((byte) 9);
        try {
            dos.getDataOut().writeShort(s);
            dos.getDataOut().writeByte(b);
        } catch (Exception x) {
        }
        connection.send(dos);
        dos.close();
    }

    public final void sendVectorIds(byte mode, Vector vector) {
        // Op 106: the mode, the element count as a byte, then each Creature's id as a short. An
        // element that is not a Creature fails its cast inside the try, and the packet goes out
        // with only the ids before it.
        DataBuffer dos = createPacket((byte) 106);
        try {
            dos.getDataOut().writeByte(mode);
            dos.getDataOut().writeByte(vector.size());
            for (int i = 0; i < vector.size(); ++i) {
                Creature mover = (Creature)vector.elementAt(i);
                dos.getDataOut().writeShort(mover.id);
            }
        } catch (Exception x) {
        }
        connection.send(dos);
        dos.close();
    }

    public final void sendShortByteFlush3(short amount, byte slot) {
        // Op 6: the amount short, then the slot byte.
        DataBuffer dos = createPacket((byte) 6);
        try {
            dos.getDataOut().writeShort(amount);
            dos.getDataOut().writeByte(slot);
        } catch (Exception x) {
        }
        connection.send(dos);
        dos.close();
    }

    public final void sendFourFields(short shortA, byte byteA1, byte byteA2, short shortB) {
        // Op 51 sub-command 1: a short, two bytes, then a short. sendSkill fills these with its
        // id, kind, skill and extra, in that order.
        DataBuffer dos = createPacket((byte) 51);
        try {
            dos.getDataOut().writeByte(1);
            dos.getDataOut().writeShort(shortA);
            dos.getDataOut().writeByte(byteA1);
            dos.getDataOut().writeByte(byteA2);
            dos.getDataOut().writeShort(shortB);
        } catch (Exception x) {
        }
        connection.send(dos);
        dos.close();
    }

    public final void sendShortFlush2(short s) {
        // Op 7 with one short; it is sent even if the write fails.
        DataBuffer dos = createPacket((byte) 7);
        try {
            dos.getDataOut().writeShort(s);
        } catch (Exception x) {
        }
        connection.send(dos);
        dos.close();
    }

    public final void sendFlush() {
        // Op 11 with no payload and no try block, so an exception from send reaches the caller.
        DataBuffer dos = createPacket((byte) 11);
        connection.send(dos);
        dos.close();
    }

    public final void sendIntByte(int k, int b) {
        // Op 13: the byte b comes before the int k, although k is the first parameter. The buffer
        // itself is created inside the try.
        try {
            DataBuffer dos = createPacket((byte) 13);
            dos.getDataOut().writeByte(b);
            dos.getDataOut().writeInt(k);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendStringBytes(String s, int b1, int b2, int b3, int b4) {
        // Op 14: one UTF string, four bytes, then the selected-slot byte with the same upper-bound
        // guard as the login packet.
        DataBuffer dos = createPacket((byte) 14);
        try {
            dos.getDataOut().writeUTF(s);
            dos.getDataOut().writeByte(b1);
            dos.getDataOut().writeByte(b2);
            dos.getDataOut().writeByte(b3);
            dos.getDataOut().writeByte(b4);
            dos.getDataOut().writeByte(GameScreen2.selected > GameScreen2.bytes.length - 1 ? 0 : GameScreen2.bytes[GameScreen2.selected]);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendZeroFlush() {
        // Op -1 with a fixed 2 byte.
        DataBuffer dos = createPacket((byte) -1);
        try {
            dos.getDataOut().writeByte(2);
        } catch (Exception x) {
        }
        connection.send(dos);
        dos.close();
    }

    public final void sendByteShortDispatch(byte b, short s) {
        try {
            DataBuffer dos;
            // b picks the op: 3 sends op 18 and 4 sends op 19, each with only the short. 6 or 7
            // send op -41 with b and then the short. 14 sends op -65 with the short. Any other b
            // sends nothing.
            if (b == 3) {
                dos = createPacket((byte) 18);
                dos.getDataOut().writeShort(s);
                connection.send(dos);
                dos.close();
            } else if (b == 4) {
                dos = createPacket((byte) 19);
                dos.getDataOut().writeShort(s);
                connection.send(dos);
                dos.close();
            } else if (b == 7 || b == 6) {
                dos = createPacket((byte) -41);
                dos.getDataOut().writeByte(b);
                dos.getDataOut().writeShort(s);
                connection.send(dos);
                dos.close();
            } else if (b == 14) {
                dos = createPacket((byte) -65);
                dos.getDataOut().writeShort(s);
                connection.send(dos);
            }
        } catch (IOException iOException) {
        }
    }

    public final void flushEmpty() {
        // Op 88 with no payload. close comes after the try, so the buffer is closed even when send
        // throws.
        DataBuffer dos = createPacket((byte) 88);
        try {
            connection.send(dos);
        } catch (Exception x) {
        }
        dos.close();
    }

    public final void sendFlush2() {
        // Op 81 with no payload.
        DataBuffer dos = createPacket((byte) 81);
        try {
            connection.send(dos);
            dos.close();
        } catch (Exception x) {
        }
    }

    public final void sendShortPair(short a, short b) {
        // Op 21 with two shorts in parameter order.
        DataBuffer dos = createPacket((byte) 21);
        try {
            dos.getDataOut().writeShort(a);
            dos.getDataOut().writeShort(b);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendCodeTimed(int code) {
        // Codes 84 and 123 record the code as StatusOverlay's tick state and the current time as
        // its start, but only while the player is not busy. The packet goes out for every code.
        if ((code == 84 || code == 123) && !Game.world.player.isBusy()) {
            StatusOverlay.tickState = (byte)code;
            StatusOverlay.startTime = System.currentTimeMillis();
        }
        DataBuffer dos = createPacket((byte) 22);
        try {
            dos.getDataOut().writeByte(code);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendTriple(int code, int key, int value) {
        // The sparkle effect is aimed at the same three values and the player's pending action is
        // cleared before the packet is built, so both happen even if the send fails.
        SparkleEffect2.getInstance().setSource(code, key, value);
        Game.world.player.pendingAction = null;
        DataBuffer dos = createPacket((byte) 12);
        try {
            dos.getDataOut().writeShort(code);
            dos.getDataOut().writeShort(key);
            dos.getDataOut().writeShort(value);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendZeros(int b1, int b2, int b3) {
        // Shares op 12 with sendTriple but always writes the fixed shorts -500, 0, 0.
        DataBuffer dos = createPacket((byte) 12);
        try {
            dos.getDataOut().writeShort(-500);
            dos.getDataOut().writeShort(0);
            dos.getDataOut().writeShort(0);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendByteFlush2(int b) {
        // Op 23 with one byte; sendBytePairFlush sends two bytes under the same op.
        DataBuffer dos = createPacket((byte) 23);
        try {
            dos.getDataOut().writeByte(b);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendBytePairFlush(int a, int b) {
        // Op 23 with two bytes; the server has to tell this apart from sendByteFlush2 by the
        // length.
        DataBuffer dos = createPacket((byte) 23);
        try {
            dos.getDataOut().writeByte(a);
            dos.getDataOut().writeByte(b);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendItemShorts(Vector owned) {
        DataBuffer dos = createPacket((byte) 74);
        try {
            int total = 0;
            int index = 0;
            while (index < owned.size()) {
                GameConfig tmpl = (GameConfig)owned.elementAt(index);
                // The first pass adds up the counts, truncating to a short at each step, so a
                // total above 32767 wraps to a negative value.
                total = (short)(total + tmpl.count);
                ++index;
            }
            dos.getDataOut().writeShort(total);
            index = 0;
            // The second pass writes each itemId once per unit of its count, so the number of
            // shorts matches the total. Example: counts 2 and 1 with ids 7 and 9 give [S 3, S 7, S
            // 7, S 9].
            while (index < owned.size()) {
                GameConfig tmpl = (GameConfig)owned.elementAt(index);
                int count = 0;
                while (count < tmpl.count) {
                    dos.getDataOut().writeShort(tmpl.itemId);
                    ++count;
                }
                ++index;
            }
            connection.send(dos);
            dos.close();
        } catch (Exception y) {
            y.printStackTrace();
        }
    }

    public final void sendShortByteFlush2(byte b, short s) {
        // Op -76: the short first, then the byte, although b is the first parameter.
        DataBuffer dos = createPacket((byte) -76);
        try {
            dos.getDataOut().writeShort(s);
            dos.getDataOut().writeByte(b);
            connection.send(dos);
            dos.close();
        } catch (Exception y) {
        }
    }

    public final void sendShortByte2Zero() {
        DataBuffer dos = createPacket((byte) -76);
        try {
            // Same op -76 with only the short -10000 and no byte.
            dos.getDataOut().writeShort(-10000);
            connection.send(dos);
            dos.close();
        } catch (Exception x2) {
        }
    }

    public final void sendItemList(Vector items) {
        // Op 24: a count byte, then for each item its kind, the index of the entry GameAssets
        // finds for its template, a constant short 1, and an extra mode byte only for kind 3.
        DataBuffer dos = createPacket((byte) 24);
        try {
            dos.getDataOut().writeByte(items.size());
            int index = 0;
            while (index < items.size()) {
                GameItem item = (GameItem)items.elementAt(index);
                StatusData baseData = GameAssets.findMonsterById(item.templateId);
                dos.getDataOut().writeByte(item.kind);
                dos.getDataOut().writeShort(baseData.index);
                dos.getDataOut().writeShort(1);
                if (item.kind == 3) {
                    // A non-negative GameCanvas.selectedMode replaces the template's mode; a
                    // negative one falls back to baseData.mode.
                    if (GameCanvas.selectedMode >= 0) {
                        dos.getDataOut().writeByte(GameCanvas.selectedMode);
                    } else {
                        dos.getDataOut().writeByte(baseData.mode);
                    }
                }
                ++index;
            }
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendItemPairs(Vector slots) {
        // Also op 24, but every entry is tagged kind 4 and carries tier and power shorts. No mode
        // byte follows, because that only follows kind 3.
        DataBuffer dos = createPacket((byte) 24);
        try {
            dos.getDataOut().writeByte(slots.size());
            int index = 0;
            while (index < slots.size()) {
                GameItem slot = (GameItem)slots.elementAt(index);
                dos.getDataOut().writeByte(4);
                dos.getDataOut().writeShort(slot.tier);
                dos.getDataOut().writeShort(slot.power);
                ++index;
            }
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendUTF(String s) {
        // Op 27 with one UTF string.
        DataBuffer dos = createPacket((byte) 27);
        try {
            dos.getDataOut().writeUTF(s);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendEmptyFlush() {
        // Op 70 with no payload.
        DataBuffer dos = createPacket((byte) 70);
        try {
            connection.send(dos);
            dos.close();
        } catch (Exception x) {
        }
    }

    public final void sendShortFlush3(short s) {
        // Op 68 with one short.
        DataBuffer dos = createPacket((byte) 68);
        try {
            dos.getDataOut().writeShort(s);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendShortFlush4(short s) {
        // Op 69 with one short.
        DataBuffer dos = createPacket((byte) 69);
        try {
            dos.getDataOut().writeShort(s);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendShortFlush5(short s) {
        // Op 28 with one short.
        DataBuffer dos = createPacket((byte) 28);
        try {
            dos.getDataOut().writeShort(s);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendShortByteFlush4(short s, byte b) {
        // Op 78: the short, then the byte.
        DataBuffer dos = createPacket((byte) 78);
        try {
            dos.getDataOut().writeShort(s);
            dos.getDataOut().writeByte(b);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendShortFlush6(short s) {
        // Op 29 with one short.
        DataBuffer dos = createPacket((byte) 29);
        try {
            dos.getDataOut().writeShort(s);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendShortFlush7(short s) {
        // Op 61 with one short.
        DataBuffer dos = createPacket((byte) 61);
        try {
            dos.getDataOut().writeShort(s);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendNoFlush() {
        // Op 31 with no payload and no try, so an exception from send reaches the caller.
        DataBuffer dos = createPacket((byte) 31);
        connection.send(dos);
        dos.close();
    }

    public final void sendByteShortNoFlush(int b, int s) {
        // Op 34: the byte b, then the short s.
        DataBuffer dos = createPacket((byte) 34);
        try {
            dos.getDataOut().writeByte(b);
            dos.getDataOut().writeShort(s);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendByteOnly2(int b) {
        // Op 36 with one byte.
        DataBuffer dos = createPacket((byte) 36);
        try {
            dos.getDataOut().writeByte(b);
            connection.send(dos);
            dos.close();
        } catch (IOException iOException) {
        }
    }

    public final void sendTwoStrings(String s1, String s2) {
        // Op 39: the two arguments, then the app's author, version and name as UTF strings. The
        // two arguments are also printed to standard output between entries of the decoded table.
        DataBuffer dos = createPacket((byte) 39);
        try {
            dos.getDataOut().writeUTF(s1);
            dos.getDataOut().writeUTF(s2);
            AppMidlet.appAuthor.trim();
            dos.getDataOut().writeUTF(AppMidlet.appAuthor);
            dos.getDataOut().writeUTF(AppMidlet.appVersion);
            dos.getDataOut().writeUTF(AppMidlet.appName);
            System.out.println(strings[1] + s1 + strings[2] + s2);
        } catch (IOException ex) {
            System.out.println(strings[3] + ex.toString());
        }
        // Sent after the try, so an encoding failure still sends the strings written so far, after
        // printing the error with another table entry.
        connection.send(dos);
        dos.close();
    }

    public final void sendShortByteBool(short s, byte b, boolean flag) {
        // Op -11: the byte b, the short s, and the boolean only when b is 1.
        DataBuffer dos = createPacket((byte) -11);
        try {
            dos.getDataOut().writeByte(b);
            dos.getDataOut().writeShort(s);
            if (b == 1) {
                dos.getDataOut().writeBoolean(flag);
            }
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendTwoUTF(String s1, String s2) {
        // Op -5 with two UTF strings, sent after the try.
        DataBuffer dos = createPacket((byte) -5);
        try {
            dos.getDataOut().writeUTF(s1);
            dos.getDataOut().writeUTF(s2);
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendUTFOnly(String s) {
        // Op -6 with one UTF string.
        DataBuffer dos = createPacket((byte) -6);
        try {
            dos.getDataOut().writeUTF(s);
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendShortByteNoFlush(int s, byte b) {
        // Op -7: the byte first, then the short.
        DataBuffer dos = createPacket((byte) -7);
        try {
            dos.getDataOut().writeByte(b);
            dos.getDataOut().writeShort(s);
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendByteIntNoFlush(byte b1, int b2) {
        // Op -8: two bytes. b2 is an int, so only its low eight bits are written.
        DataBuffer dos = createPacket((byte) -8);
        try {
            dos.getDataOut().writeByte(b1);
            dos.getDataOut().writeByte(b2);
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendNoFlush2() {
        // Op -9 with no payload.
        DataBuffer dos = createPacket((byte) -9);
        connection.send(dos);
    }

    public final void sendShortUTF(short s, String st) {
        // Op -10: a short, then a UTF string.
        DataBuffer dos = createPacket((byte) -10);
        try {
            dos.getDataOut().writeShort(s);
            dos.getDataOut().writeUTF(st);
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendPreparedShort(int b) {
        // Game.prepareSend runs before the packet is built, here and in sendByteByteNoFlush.
        Game.prepareSend();
        DataBuffer dos = createPacket((byte) -12);
        try {
            dos.getDataOut().writeShort(b);
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendUTFNoFlush(String s) {
        // Op -13 with one UTF string.
        DataBuffer dos = createPacket((byte) -13);
        try {
            dos.getDataOut().writeUTF(s);
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendNoFlush3() {
        // Op -14 with no payload.
        DataBuffer dos = createPacket((byte) -14);
        connection.send(dos);
    }

    public final void sendNoFlush4() {
        // Op -15 with no payload.
        DataBuffer dos = createPacket((byte) -15);
        connection.send(dos);
    }

    public final void sendUTFFlush(String s) {
        // Op -16 with one UTF string.
        DataBuffer dos = createPacket((byte) -16);
        try {
            dos.getDataOut().writeUTF(s);
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendStringOrInt(String st, byte b, int a) {
        // Op -17: the kind byte picks the tail. 0 adds the UTF string, 2 adds the int, and any
        // other kind sends the byte alone.
        DataBuffer dos = createPacket((byte) -17);
        try {
            dos.getDataOut().writeByte(b);
            if (b == 0) {
                dos.getDataOut().writeUTF(st);
            } else if (b == 2) {
                dos.getDataOut().writeInt(a);
            }
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendUTFNoFlush2(String s2) {
        DataBuffer dos = createPacket((byte) -18);
        try {
            dos.getDataOut().writeUTF(s2);
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendByteByteNoFlush(int b1, int b2) {
        Game.prepareSend();
        // Op -19 with two bytes, after the same prepareSend step as sendPreparedShort.
        DataBuffer dos = createPacket((byte) -19);
        try {
            dos.getDataOut().writeByte(b1);
            dos.getDataOut().writeByte(b2);
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendIntOnly(int i) {
        // Op -20 with one four-byte int.
        DataBuffer dos = createPacket((byte) -20);
        try {
            dos.getDataOut().writeInt(i);
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendShortOnly2(int b) {
        // Op -21 with one short.
        DataBuffer dos = createPacket((byte) -21);
        try {
            dos.getDataOut().writeShort(b);
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendShortByteNoFlush2(short s, byte b) {
        // Op -22: the short, then the byte.
        DataBuffer dos = createPacket((byte) -22);
        try {
            dos.getDataOut().writeShort(s);
            dos.getDataOut().writeByte(b);
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendIntByteNoFlush(short s, int b, byte b2) {
        // Op -23: the byte b, the short s, then b2 only when b is 0.
        DataBuffer dos = createPacket((byte) -23);
        try {
            dos.getDataOut().writeByte(b);
            dos.getDataOut().writeShort(s);
            if (b == 0) {
                dos.getDataOut().writeByte(b2);
            }
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendZeroNoFlush(int b) {
        // Op -24 with a fixed 0 byte.
        DataBuffer dos = createPacket((byte) -24);
        try {
            dos.getDataOut().writeByte(0);
        } catch (Exception x) {
        }
        connection.send(dos);
    }

    public final void sendThreeBytesAndByte(int b1, int b2, int b3, byte b4) {
        // Op -27: four bytes in parameter order.
        DataBuffer dos = createPacket((byte) -27);
        try {
            dos.getDataOut().writeByte(b1);
            dos.getDataOut().writeByte(b2);
            dos.getDataOut().writeByte(b3);
            dos.getDataOut().writeByte(b4);
        } catch (Exception x) {
        }
        connection.send(dos);
    }

    public final void sendFlushString(String r) {
        // Op -28 with one UTF string. A write failure prints its stack trace, and the packet is
        // still sent.
        DataBuffer dos = createPacket((byte) -28);
        try {
            dos.getDataOut().writeUTF(r);
        } catch (IOException io) {
            io.printStackTrace();
        }
        connection.send(dos);
    }

    public final void sendShortByteInt(int s, byte b, int b2) {
        // Op -30: a short and then two bytes; b2 keeps only its low eight bits.
        DataBuffer dos = createPacket((byte) -30);
        try {
            dos.getDataOut().writeShort(s);
            dos.getDataOut().writeByte(b);
            dos.getDataOut().writeByte(b2);
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendShortByteUTF(int b, byte b2, String st) {
        DataBuffer dos = createPacket((byte) -31);
        try {
            dos.getDataOut().writeShort(b);
            dos.getDataOut().writeByte(b2);
            dos.getDataOut().writeUTF(st);
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendShortByteUTFInt(int s, byte b, String st, int a) {
        // Op -32: the code short, the kind byte, the UTF text, then the answer as one byte, so an
        // answer of 256 arrives as 0.
        DataBuffer dos = createPacket((byte) -32);
        try {
            dos.getDataOut().writeShort(s);
            dos.getDataOut().writeByte(b);
            dos.getDataOut().writeUTF(st);
            dos.getDataOut().writeByte(a);
        } catch (Exception x) {
        }
        connection.send(dos);
    }

    public final void sendBytesAndShort(int b1, int b2, short s) {
        DataBuffer dos = createPacket((byte) -33);
        try {
            // Coordinates go out as cell indices using integer division by 16: 40 becomes 2, and
            // -20 becomes -1 because Java division truncates toward zero.
            dos.getDataOut().writeByte(b1 / 16);
            dos.getDataOut().writeByte(b2 / 16);
            dos.getDataOut().writeShort(s);
        } catch (Exception x) {
        }
        connection.send(dos);
    }

    public final void sendZeroByteNoFlush(int b) {
        DataBuffer dos = createPacket((byte) -34);
        try {
            dos.getDataOut().writeByte(0);
        } catch (Exception x) {
        }
        connection.send(dos);
    }

    public final void sendByteNoFlush(int b) {
        DataBuffer dos = createPacket((byte) -35);
        try {
            dos.getDataOut().writeByte(b);
        } catch (Exception x) {
        }
        connection.send(dos);
    }

    public final void sendByteShortPair(int flag, Vector barriers) {
        DataBuffer dos = createPacket((byte) -36);
        try {
            dos.getDataOut().writeByte(flag);
            // Op -36: only a flag of 1 adds a count and each PositionData's width as a short. Any
            // other flag sends the flag byte alone.
            if (flag == 1) {
                dos.getDataOut().writeByte(barriers.size());
                int index = 0;
                while (index < barriers.size()) {
                    PositionData bar = (PositionData)barriers.elementAt(index);
                    dos.getDataOut().writeShort(bar.width);
                    ++index;
                }
            }
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendShortGrid0(Vector items, byte[] units) {
        // Op -61: the item count, each item's cost as a short, then every byte of units. The units
        // array has no length prefix, so its size has to be agreed with the receiver.
        DataBuffer dos = createPacket((byte) -61);
        try {
            dos.getDataOut().writeByte(items.size());
            int i = 0;
            while (i < items.size()) {
                GameItem item = (GameItem)items.elementAt(i);
                dos.getDataOut().writeShort(item.cost);
                ++i;
            }
            int j = 0;
            while (j < units.length) {
                dos.getDataOut().writeByte(units[j]);
                ++j;
            }
        } catch (IOException iOException) {
        }
        connection.send(dos);
    }

    public final void sendByteShortFlush2(int b) {
        // Op -37 with one byte.
        DataBuffer dos = createPacket((byte) -37);
        try {
            dos.getDataOut().writeByte(b);
        } catch (Exception x) {
        }
        connection.send(dos);
    }

    public final void sendByteFromShort2(short s, byte b) {
        // Op -45: the byte first, then the short.
        DataBuffer dos = createPacket((byte) -45);
        try {
            dos.getDataOut().writeByte(b);
            dos.getDataOut().writeShort(s);
        } catch (Exception x) {
        }
        connection.send(dos);
    }

    public final void sendByteTriple(int b1, int b2, int b3) {
        DataBuffer dos = new DataBuffer((byte) -48);
        try {
            // A first value of -1 is followed by b2 and b3. Any other first value is sent alone.
            if (b1 == -1) {
                dos.getDataOut().writeByte(b1);
                dos.getDataOut().writeByte(b2);
                dos.getDataOut().writeByte(b3);
            } else {
                dos.getDataOut().writeByte(b1);
            }
        } catch (Exception x) {
        }
        connection.send(dos);
    }

    public final void sendByteFromShort(short s2) {
        // Writes the short as a single byte, so only its low eight bits arrive: 258 arrives as 2.
        DataBuffer dos = new DataBuffer((byte) -49);
        try {
            dos.getDataOut().writeByte(s2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        connection.send(dos);
    }

    public final void sendShortGrid(short s2, short cols, byte[][] map) {
        // Op -52: the board id, cols as a short, then rows 0 to s2-1 of map, each row written in
        // full. Example: s2 = 2 with rows of 3 cells gives 6 bytes after the header.
        DataBuffer dos = new DataBuffer((byte) -52);
        try {
            dos.getDataOut().writeByte(Board.boardId);
            dos.getDataOut().writeShort(cols);
            int i = 0;
            // An s2 larger than the number of rows throws inside the try. The trace is printed,
            // and the rows written so far are still sent.
            while (i < s2) {
                int j = 0;
                while (j < map[i].length) {
                    dos.getDataOut().writeByte(map[i][j]);
                    ++j;
                }
                ++i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        connection.send(dos);
    }

    public final void sendShortIntBytes(short s2, int i, int j, int k) {
        // Op -68: the byte i before the short s2, then the short j and the byte k.
        DataBuffer dos = new DataBuffer((byte) -68);
        try {
            dos.getDataOut().writeByte(i);
            dos.getDataOut().writeShort(s2);
            dos.getDataOut().writeShort(j);
            dos.getDataOut().writeByte(k);
        } catch (Exception e) {
            e.printStackTrace();
        }
        connection.send(dos);
    }

    public final void sendByteShortPair2(int i, short s2) {
        // Shares op -52 with sendShortGrid but carries only a byte and a short.
        DataBuffer dos = new DataBuffer((byte) -52);
        try {
            dos.getDataOut().writeByte(i);
            dos.getDataOut().writeShort(s2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        connection.send(dos);
    }

    public void runTicks(int from, int to) {
        // Because the guard is set before the loop, even a range with from greater than to, which
        // sends nothing, uses up the one allowed run.
        if (started) {
            return;
        }
        started = true;
        int tick = from;
        // Sends op -51 once per tick from from to to inclusive, printing a table entry and
        // sleeping 60 ms each time on the calling thread. Example: 3 to 5 sends 3, 4 and 5 and
        // blocks for about 180 ms. An interrupt only cuts the current pause short.
        while (tick <= to) {
            sendShortOnly3((short)tick);
            System.out.println(strings[4]);
            try {
                Thread.sleep(60L);
            } catch (InterruptedException iEx) {
            }
            ++tick;
        }
    }

    public final void sendShortOnly3(short s2) {
        // Op -51 with one short; runTicks sends one of these per tick.
        DataBuffer dos = new DataBuffer((byte) -51);
        try {
            dos.getDataOut().writeShort(s2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        connection.send(dos);
    }

    public final void sendByteShortNoFlush3(int i, int j) {
        // Op -57: the byte i, then the short j. sendShortOnly4 uses the same op with -1 in the
        // byte position.
        DataBuffer dos = new DataBuffer((byte) -57);
        try {
            dos.getDataOut().writeByte(i);
            dos.getDataOut().writeShort(j);
        } catch (Exception e) {
            e.printStackTrace();
        }
        connection.send(dos);
    }

    public final void sendShortOnly4(int i) {
        DataBuffer dos = new DataBuffer((byte) -57);
        try {
            dos.getDataOut().writeByte(-1);
            dos.getDataOut().writeShort(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        connection.send(dos);
    }

    public final void sendByteByteNoFlush2(byte i, byte j) {
        // Op -59 with two bytes.
        DataBuffer dos = new DataBuffer((byte) -59);
        try {
            dos.getDataOut().writeByte(i);
            dos.getDataOut().writeByte(j);
        } catch (Exception e) {
            e.printStackTrace();
        }
        connection.send(dos);
    }

    public final void sendByteOnly3(int i) {
        // Op 87 with one byte, built with the DataBuffer constructor directly.
        DataBuffer dos = new DataBuffer((byte) 87);
        try {
            dos.getDataOut().writeByte(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        connection.send(dos);
    }

    public final void sendByteShortByte(int i, int j, int k) {
        // Op -64: a byte, a short, then a byte.
        DataBuffer dos = new DataBuffer((byte) -64);
        try {
            dos.getDataOut().writeByte(i);
            dos.getDataOut().writeShort(j);
            dos.getDataOut().writeByte(k);
        } catch (Exception e) {
            e.printStackTrace();
        }
        connection.send(dos);
    }

    public final void sendZeroFlush2() {
        // Op 66 sub-command 5, with no further data.
        DataBuffer dos = createPacket((byte) 66);
        try {
            dos.getDataOut().writeByte(5);
            connection.send(dos);
            dos.close();
        } catch (Exception x) {
        }
    }

    public final void sendByteBytePair(int b1, int b2) {
        // Op -66 writes b2 before b1, so the second argument leads on the wire.
        DataBuffer dos = createPacket((byte) -66);
        try {
            dos.getDataOut().writeByte(b2);
            dos.getDataOut().writeByte(b1);
            connection.send(dos);
        } catch (Exception x) {
        }
    }

    public final void sendShortByteFlush5(int i, byte j) {
        // Op -67: the short, then the byte.
        DataBuffer dos = createPacket((byte) -67);
        try {
            dos.getDataOut().writeShort(i);
            dos.getDataOut().writeByte(j);
            connection.send(dos);
        } catch (Exception x) {
        }
    }

    public final void sendParsedPairs(int a, Vector v1, int b, Vector v2, int c) {
        // Op -69: short a, byte b, then the pair count taken from v1. For each index, v1's string
        // is parsed as a short and v2's as a byte, and a -1 byte ends the list. Example: v1
        // {"10","20"} and v2 {"1","2"} give [S a, b, 2, S 10, 1, S 20, 2, -1].
        DataBuffer dos = createPacket((byte) -69);
        try {
            dos.getDataOut().writeShort(a);
            dos.getDataOut().writeByte(b);
            dos.getDataOut().writeByte(v1.size());
            int i = 0;
            while (i < v1.size()) {
                // A string that does not parse, or a v2 shorter than v1, throws inside the try
                // before the send, so nothing goes out.
                short val1 = Short.parseShort((String)v1.elementAt(i));
                dos.getDataOut().writeShort(val1);
                byte val2 = Byte.parseByte((String)v2.elementAt(i));
                dos.getDataOut().writeByte(val2);
                ++i;
            }
            dos.getDataOut().writeByte(-1);
            connection.send(dos);
        } catch (Exception x) {
        }
    }

    public final void sendIntPair(int a, int s, int i1, int i2) {
        // Op 62 sub-command 0: the short s and two ints. Op 62 also carries sub-commands 2 to 7 in
        // the senders below, and the first byte is what tells them apart.
        DataBuffer dos = createPacket((byte) 62);
        try {
            dos.getDataOut().writeByte(0);
            dos.getDataOut().writeShort(s);
            dos.getDataOut().writeInt(i1);
            dos.getDataOut().writeInt(i2);
            connection.send(dos);
        } catch (Exception x) {
        }
    }

    public final void sendByteShortOrder(int s, int b) {
        DataBuffer dos = createPacket((byte) 62);
        try {
            // Sub-command 3: the byte b, then the short s. sendSelection puts how into b and row
            // into s.
            dos.getDataOut().writeByte(3);
            dos.getDataOut().writeByte(b);
            dos.getDataOut().writeShort(s);
            connection.send(dos);
        } catch (Exception x) {
        }
    }

    public final void sendShortIntOrder(int s, int b, int a) {
        DataBuffer dos = createPacket((byte) 62);
        try {
            // Sub-command 6: the byte b, the short s, then the int a.
            dos.getDataOut().writeByte(6);
            dos.getDataOut().writeByte(b);
            dos.getDataOut().writeShort(s);
            dos.getDataOut().writeInt(a);
            connection.send(dos);
        } catch (Exception x) {
        }
    }

    public final void sendByteByteFlush(int b) {
        DataBuffer dos = createPacket((byte) 62);
        try {
            // Sub-command 4 with one further byte.
            dos.getDataOut().writeByte(4);
            dos.getDataOut().writeByte(b);
            connection.send(dos);
        } catch (Exception x) {
        }
    }

    public final void sendZeroByteFlush2() {
        DataBuffer dos = createPacket((byte) 62);
        try {
            // Sub-command 5 with nothing after it.
            dos.getDataOut().writeByte(5);
            connection.send(dos);
        } catch (Exception x) {
        }
    }

    public final void sendFiveBytes(int a, int b1, int b2, int b3, int b4) {
        DataBuffer dos = createPacket((byte) 62);
        try {
            // Sub-command 2 with five further bytes.
            dos.getDataOut().writeByte(2);
            dos.getDataOut().writeByte(a);
            dos.getDataOut().writeByte(b1);
            dos.getDataOut().writeByte(b2);
            dos.getDataOut().writeByte(b3);
            dos.getDataOut().writeByte(b4);
            connection.send(dos);
        } catch (Exception x) {
        }
    }

    public final void sendByteUTF(String st) {
        DataBuffer dos = createPacket((byte) 62);
        try {
            // Sub-command 7 with one UTF string.
            dos.getDataOut().writeByte(7);
            dos.getDataOut().writeUTF(st);
            connection.send(dos);
        } catch (Exception x) {
        }
    }

    /**
     * Maps 1 to 5 onto themselves and every other value, including 0 and negatives, onto 0; for
     * example 7 gives 0.
     */
    private static int clampLevel(int i) {
        switch (i) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
        }
        return 0;
    }

    /**
     * Five slots filled by the static initializer. Entries are read as a system-property key and
     * as console text.
     */
    private static final String[] strings = new String[5];

    static {
        // Runs once when the class loads, before any sender can read the table.
        decodeStrings("", 41461, strings, 0);
    }

    // Unpacks length-prefixed strings from the masked data into out, starting at index start.
    private static void decodeStrings(String data, int baseKey, String[] out, int start) {
        char[] chars = data.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // Each character's key cycles through seven constants by position modulo 7, so
            // characters 0, 7 and 14 share a key.
            switch (i % 7) {
                case 0: {
                    key = 8565;
                    break;
                }
                case 1: {
                    key = 56668;
                    break;
                }
                case 2: {
                    key = 56062;
                    break;
                }
                case 3: {
                    key = 43908;
                    break;
                }
                case 4: {
                    key = 63150;
                    break;
                }
                case 5: {
                    key = 2112;
                    break;
                }
                default: {
                    key = 55782;
                    break;
                }
            }
            // The character is XORed with baseKey combined with the position key. Applying the
            // same XOR again restores the value, so decoding and encoding are the same operation.
            chars[i] ^= baseKey ^ key;
            ++i;
        }
        // Second pass: each character at pos is read as the length of the next string. That many
        // characters become one interned entry of out, starting at index start, and pos then skips
        // past them.
        i = start;
        int pos = 0;
        while (pos < chars.length) {
            char size = chars[pos];
            pos++;
            out[i] = new String(chars, pos, size).intern();
            pos += size;
            ++i;
        }
    }
    // Senders that the callers name
    public final void sendRequest() {
        // Op 110 with no payload; this and the senders through op 121 below close the buffer after
        // sending.
        DataBuffer dos = createPacket((byte) 110);
        try {
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendReset() {
        // Op 111 with no payload.
        DataBuffer dos = createPacket((byte) 111);
        try {
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendId(int id) {
        // Op 112 with the id as a four-byte int.
        DataBuffer dos = createPacket((byte) 112);
        try {
            dos.getDataOut().writeInt(id);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendRemove(int id) {
        // Op 113 with the id as a four-byte int.
        DataBuffer dos = createPacket((byte) 113);
        try {
            dos.getDataOut().writeInt(id);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void requestMonsterInfo(short actorId) {
        // Op 114 with the actor id as a short.
        DataBuffer dos = createPacket((byte) 114);
        try {
            dos.getDataOut().writeShort(actorId);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void requestList(int mode, int page) {
        // Op 115: the mode byte, then the page byte.
        DataBuffer dos = createPacket((byte) 115);
        try {
            dos.getDataOut().writeByte(mode);
            dos.getDataOut().writeByte(page);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void requestInfo() {
        // Op 116 with no payload.
        DataBuffer dos = createPacket((byte) 116);
        try {
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void requestPage(int page) {
        // Op 117 with one page byte.
        DataBuffer dos = createPacket((byte) 117);
        try {
            dos.getDataOut().writeByte(page);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void requestMembers(int clanId, byte page) {
        // Op 118: the clan id as a short, then the page byte.
        DataBuffer dos = createPacket((byte) 118);
        try {
            dos.getDataOut().writeShort(clanId);
            dos.getDataOut().writeByte(page);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void requestDetails(int clanId) {
        // Op 119 with the clan id as a short.
        DataBuffer dos = createPacket((byte) 119);
        try {
            dos.getDataOut().writeShort(clanId);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void requestStatus() {
        // Op 120 with no payload.
        DataBuffer dos = createPacket((byte) 120);
        try {
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    public final void sendOption(int option) {
        // Op 121 with one option byte.
        DataBuffer dos = createPacket((byte) 121);
        try {
            dos.getDataOut().writeByte(option);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    /** The card pick's requests: op -62 with the action (1 pick, 2 new round) and, but for 100, the value. */
    public final void send(byte action, byte value) {
        this.sendOptionalByte(action, value);
    }

    /**
     * Identical to send(byte, byte): the same op -62 request under another name.
     */
    public final void play(byte action, byte value) {
        this.sendOptionalByte(action, value);
    }

    // The clan menu's codes
    /** A request of the clan menu: B id, B count, the codes (tag 122). */
    public final void sendCodes(int id, byte[] codes) {
        // The count keeps only the low eight bits, so 256 codes announce 0 while all 256 bytes
        // follow. A null array throws before the send, so nothing goes out.
        DataBuffer dos = createPacket((byte) 122);
        try {
            dos.getDataOut().writeByte(id);
            dos.getDataOut().writeByte(codes.length);
            dos.getDataOut().write(codes);
            connection.send(dos);
            dos.close();
        } catch (Exception e) {
        }
    }

    /** The market's purchase of a row of the list shown: 62 [B 3, B how, S row]. */
    public final void sendSelection(int row, int how) {
        this.sendByteShortOrder(row, how);
    }

    // The NPC dialogue's state
    /** Tells the NPC's script of a dialogue's state: kind 1 is a dialogue read to its end (op -64). */
    public final void sendDialogState(int kind, short slot, byte tag) {
        // kind, slot and tag fill the byte, short and byte slots of sendByteShortByte, in that
        // order.
        sendByteShortByte(kind, slot, tag);
    }

    /** Answers a server question (op -32): its code, the kind (-1 cancels), the text and the answer. */
    public final void send(int code, byte kind, String text, int answer) {
        // Passes straight to sendShortByteUTFInt, where the answer is cut to one byte.
        sendShortByteUTFInt(code, kind, text, answer);
    }
    /** The ids of a list, with a mode (-102: B mode, B n, n x S id): a room's players (LobbyAction 1), none (ConnectAction 0). */
    public final void sendIdList(int mode, Vector ids) {
        DataBuffer dos = createPacket((byte) -102);
        try {
            // A null list counts as empty, so only the mode and 0 are sent.
            int n = ids == null ? 0 : ids.size();
            dos.getDataOut().writeByte(mode);
            dos.getDataOut().writeByte(n);
            for (int i = 0; i < n; ++i) {
                Object o = ids.elementAt(i);
                // Each element becomes a short: a Creature gives its charId, a GameItem its cost,
                // and anything else is unboxed as an Integer. Any other type throws inside the
                // try, and the packet goes out with the ids written so far.
                dos.getDataOut().writeShort(o instanceof Creature ? ((Creature) o).charId : o instanceof GameItem ? ((GameItem) o).cost : ((Integer) o).intValue());
            }
        } catch (Exception x) {
        }
        connection.send(dos);
    }

    /** The items of a submit and the six amounts (-61). */
    public final void sendItemsAndBytes(Vector items, byte[] amounts) {
        // The amounts follow the costs with no count of their own, exactly as sendShortGrid0
        // writes them.
        sendShortGrid0(items, amounts);
    }

    /** A code and an id (-25). */
    public final void send(int code, short id) {
        // The short id is written by sendBytePair as one byte, so only its low eight bits arrive:
        // 300 arrives as 44.
        sendBytePair(code, id);
    }

    /**
     * Same request as send(int, short) under another name.
     */
    public final void sendCommand(int code, short id) {
        sendBytePair(code, id);
    }

    /** A session code of the board's menu (-100): B code. */
    public final void sendByteNoFlush2(int code) {
        // Op -100 with one byte, sent after the try.
        DataBuffer dos = createPacket((byte) -100);
        try {
            dos.getDataOut().writeByte(code);
        } catch (Exception e) {
        }
        connection.send(dos);
    }

    /** Asks the shop for an item (-101): S item id, B a, B b. */
    public final void requestItem(int item, int a, int b) {
        // a and b are written with writeByte, so only their low eight bits reach the shop request.
        DataBuffer dos = createPacket((byte) -101);
        try {
            dos.getDataOut().writeShort(item);
            dos.getDataOut().writeByte(a);
            dos.getDataOut().writeByte(b);
        } catch (Exception e) {
        }
        connection.send(dos);
    }

    /** Asks for a list (-103): B kind; 0 the NPC's shop (its answer is the shop, S_SHOP). */
    public final void sendRequest(int kind) {
        // The kind is cut to one byte; the packet is sent even if the write fails.
        DataBuffer dos = createPacket((byte) -103);
        try {
            dos.getDataOut().writeByte(kind);
        } catch (Exception e) {
        }
        connection.send(dos);
    }

    /** A countdown post's confirm (op -25, as the post's other commands): the code and the post's number. */
    public final void setParams(int code, int number) {
        // The number goes out as one byte through sendBytePair, so values above 255 keep only
        // their low eight bits.
        sendBytePair(code, number);
    }

    /** An amount for a target, as the board's amount task sends it (op 34 [B target, S amount]). */
    public final void sendAmount(int target, int amount) {
        // The target is written as a byte and the amount as a short, so amounts above 32767 wrap.
        sendByteShortNoFlush(target, amount);
    }

    /** Picks an entry of a list the server sent, with a mode (op -66, the shape of a list pick: index, mode). */
    public final void select(int index, int mode) {
        // sendByteBytePair writes its second argument first, so the wire holds the mode first and
        // then the index.
        sendByteBytePair(index, mode);
    }

    /** The same pick under the name ResumeAction calls it by (op -66). */
    public final void requestSelect(int index, int mode) {
        // Delegates to select, so its byte order is the same: mode first, then index.
        select(index, mode);
    }

    /** Asks for the upgrade of a skill (op 36 [B skill], as sendByteOnly2). */
    public final void sendUpgrade(int skill) {
        // Only the low eight bits of skill reach the packet.
        sendByteOnly2(skill);
    }

    /** Casts a skill on the creature with that id (op 51, as sendFourFields). */
    public final void sendSkill(int id, byte kind, byte skill, short extra) {
        // The int id is cast to a short before it reaches op 51, so ids above 32767 turn negative:
        // 40000 becomes -25536.
        sendFourFields((short) id, kind, skill, extra);
    }

    /** The settings' reset requests (as sendShortByteInt). */
    public final void sendAction(int s, byte b, int b2) {
        // s is written as a short, then b and the low eight bits of b2 as bytes, under op -30.
        sendShortByteInt(s, b, b2);
    }

    /** The settings' state request (as sendTriple). */
    public final void sendState(int code, int key, int value) {
        // Goes through sendTriple, so the sparkle source is set and the player's pending action is
        // cleared along with the packet.
        sendTriple(code, key, value);
    }
}
