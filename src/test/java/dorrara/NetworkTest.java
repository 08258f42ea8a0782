package dorrara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** The client's framing and key exchange, against a peer on this machine that plays the server's part. */
public class NetworkTest {
    private static final byte[] KEY = {0x5A, (byte) 0xC3, 0x11};
    private int sendIndex;
    private int receiveIndex;

    private byte enc(int b) {
        byte r = (byte) (b ^ KEY[sendIndex]);
        sendIndex = (sendIndex + 1) % KEY.length;
        return r;
    }

    private int dec(byte b) {
        int r = (b ^ KEY[receiveIndex]) & 255;
        receiveIndex = (receiveIndex + 1) % KEY.length;
        return r;
    }

    /** A text message's payload: kind 0, then the text as writeUTF writes it. */
    private static byte[] text(String s) {
        byte[] p = new byte[3 + s.length()];
        p[2] = (byte) s.length();
        for (int i = 0; i < s.length(); ++i) {
            p[3 + i] = (byte) s.charAt(i);
        }
        return p;
    }

    @Test
    public void keyExchangeThenShortAndLongFramesBothWays() throws Exception {
        Emulator.start();
        Emulator.await("the loader's first run", () -> Game.loader != null && !Game.loader.soundPending);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            NetworkConnection.getInstance().connect("socket://127.0.0.1:" + server.getLocalPort());
            try (Socket peer = server.accept()) {
                DataInputStream in = new DataInputStream(peer.getInputStream());
                OutputStream out = peer.getOutputStream();
                byte[] hello = new byte[3];
                in.readFully(hello);
                assertArrayEquals(new byte[] {-40, 0, 0}, hello);
                // the key goes out in clear, chained: S[0] = K[0], S[i] = K[i] ^ K[i-1]
                out.write(new byte[] {-40, 0, 4, 3, KEY[0], (byte) (KEY[1] ^ KEY[0]), (byte) (KEY[2] ^ KEY[1])});
                PacketSender.getInstance().sendZeroFlush();
                byte[] frame = new byte[4];
                in.readFully(frame);
                assertArrayEquals(new int[] {255, 0, 1, 2}, new int[] {dec(frame[0]), dec(frame[1]), dec(frame[2]), dec(frame[3])});

                byte[] shortText = text("short");
                out.write(new byte[] {enc(PacketHandler.TEXT), enc(0), enc(shortText.length)});
                for (byte b : shortText) {
                    out.write(enc(b));
                }
                Emulator.await("the short frame's text", () -> "short".equals(ScrollableList.currentText));

                // a long frame: -128, the real tag, a 4-byte length whose last byte is decoded first
                byte[] longText = text("long");
                byte tag = enc(-128);
                byte realTag = enc(PacketHandler.TEXT);
                byte l3 = enc(longText.length);
                byte l2 = enc(0);
                byte l1 = enc(0);
                byte l0 = enc(0);
                out.write(new byte[] {tag, realTag, l0, l1, l2, l3});
                for (byte b : longText) {
                    out.write(enc(b));
                }
                Emulator.await("the long frame's text", () -> "long".equals(ScrollableList.currentText));
                assertEquals(true, NetworkConnection.getInstance().encrypted);
            }
        }
    }
}
