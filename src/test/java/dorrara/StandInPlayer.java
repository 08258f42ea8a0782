package dorrara;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A second player on the stand-in server, driven over its own socket in the client's wire format: it registers,
 * creates a character and plays it, then sends and reads messages (tests of what one player's action does to another).
 */
final class StandInPlayer implements AutoCloseable {
    private final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;
    private byte[] key;
    private int sendIndex;
    private int receiveIndex;
    /** The id of the character it plays. */
    final int id;

    /** A frame read: its tag and its payload. */
    static final class Frame {
        final byte tag;
        final DataInputStream data;

        Frame(byte tag, byte[] payload) {
            this.tag = tag;
            this.data = new DataInputStream(new ByteArrayInputStream(payload));
        }
    }

    interface Body {
        void write(DataOutputStream o) throws IOException;
    }

    /** Connects, registers the account and plays a new character of that name, up to its map. */
    StandInPlayer(String user, String character) throws IOException {
        socket = new Socket("127.0.0.1", 31744);
        socket.setSoTimeout(10000);
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
        out.write(new byte[] {-40, 0, 0});
        in.readByte();
        in.readUnsignedShort();
        byte[] chained = new byte[in.readByte()];
        in.readFully(chained);
        key = new byte[chained.length];
        key[0] = chained[0];
        for (int i = 1; i < key.length; ++i) {
            key[i] = (byte) (chained[i] ^ key[i - 1]);
        }
        send(39, o -> {
            o.writeUTF(user);
            o.writeUTF("secret");
            o.writeUTF("");
            o.writeUTF("");
            o.writeUTF("");
        });
        await(2);
        send(1, o -> {
            o.writeUTF(user);
            o.writeUTF("secret");
        });
        await(1);
        send(14, o -> {
            o.writeUTF(character);
            o.write(new byte[] {0, 0, 0, 0, 0});
        });
        Frame list = await(1);
        list.data.readByte();
        id = list.data.readInt();
        send(13, o -> {
            o.writeByte(1);
            o.writeInt(id);
        });
        await(12);
    }

    void send(int tag, Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        body.write(new DataOutputStream(bytes));
        byte[] p = bytes.toByteArray();
        byte[] f = new byte[3 + p.length];
        f[0] = (byte) tag;
        f[1] = (byte) (p.length >> 8);
        f[2] = (byte) p.length;
        System.arraycopy(p, 0, f, 3, p.length);
        for (int i = 0; i < f.length; ++i) {
            f[i] ^= key[sendIndex];
            sendIndex = (sendIndex + 1) % key.length;
        }
        out.write(f);
        out.flush();
    }

    private byte dec(byte b) {
        byte r = (byte) (b ^ key[receiveIndex]);
        receiveIndex = (receiveIndex + 1) % key.length;
        return r;
    }

    /** Reads the next frame. */
    Frame next() throws IOException {
        byte t = dec(in.readByte());
        int n = (dec(in.readByte()) & 255) << 8 | dec(in.readByte()) & 255;
        byte[] p = new byte[n];
        in.readFully(p);
        for (int i = 0; i < n; ++i) {
            p[i] = dec(p[i]);
        }
        return new Frame(t, p);
    }

    /** Reads frames until one of this tag comes, and returns it. */
    Frame await(int tag) throws IOException {
        while (true) {
            Frame f = next();
            if (f.tag == (byte) tag) {
                return f;
            }
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
