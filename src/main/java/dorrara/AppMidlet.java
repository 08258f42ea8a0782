/*
 * Runs the application as a MIDlet: the constructor publishes the instance, creates the Game
 * canvas, shows it and starts it. initialize then sets up the game, links networking, loads level
 * 0, shows the game screen and reads two text resources. Text constants live in a static table
 * that decodeStringTable fills when the class loads, and the public static fields declared after
 * it read from that table. Static helpers let other code fetch a URL as a string with httpGet, or
 * hand a URL to the platform and exit with openLink.
 */
package dorrara;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class AppMidlet extends MIDlet {
    private static Game game;
    public static AppMidlet instance;
    /**
     * Has fifteen slots, indexed 0 to 14; a packed table holding more entries would throw
     * ArrayIndexOutOfBoundsException while decoding.
     */
    private static final String[] stringTable = new String[15];

    static {
        decodeStringTable("", 57147, stringTable, 0);
        int dummySeed = 0x3EE40B26;
    }
    /**
     * Static initializers run in source order, so these reads happen after the static block has
     * filled stringTable; a null entry falls back to the empty string.
     */
    public static String appHost = stringTable[12] == null ? "" : stringTable[12];
    public static String appAuthor = stringTable[13] == null ? "" : stringTable[13];
    public static String appVersion = stringTable[14] == null ? "" : stringTable[14];
    public static String appName = stringTable[14] == null ? "" : stringTable[14];
    public static String message = "";
    public static boolean debugMode = false;
    public static int level = 72;
    public static String statusText = "";
    public static boolean ready = false;
    public static String sessionToken = "";
    public static String serverUrl = "";
    public static String lastError = "";

    public AppMidlet() {
        // Assigned first, so instance is already set when Game is built and started, and openLink
        // depends on it later.
        instance = this;
        game = new Game();
        Display.getDisplay(this).setCurrent(game);
        game.start();
        GameAssets.state.active = true;
    }

    /**
     * Needs the game created in the constructor; the network listener and the sender are both tied
     * to the same NetworkConnection singleton before actors are cleared and level 0 is loaded.
     */
    public final void initialize() {
        game.setup();
        game.sizeChanged(0, 0);
        GameAssets.loadHud();
        NetworkConnection.getInstance().setListener(PacketHandler.getInstance());
        PacketSender.getInstance().connection = NetworkConnection.getInstance();
        GameAssets.clearActors();
        TileMap2.loadLevel(0, null);
        GameScreen2.getInstance().onShow();
        Game.inGame = false;
        InputStream is;
        // Each byte is cast straight to a char, so the resource is read as single-byte text; if
        // the resource is missing or a read fails, appName keeps its earlier value.
        if (stringTable[0] != null && (is = this.getClass().getResourceAsStream(stringTable[0])) != null) {
            StringBuffer sb = new StringBuffer();
            try {
                int ch;
                while ((ch = is.read()) != -1) {
                    sb.append((char)ch);
                }
                appName = sb.toString().trim();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        InputStream is2;
        // Same pattern as above, replacing appVersion when the resource named by entry 1 exists.
        if (stringTable[1] != null && (is2 = this.getClass().getResourceAsStream(stringTable[1])) != null) {
            StringBuffer sb2 = new StringBuffer();
            try {
                int ch;
                while ((ch = is2.read()) != -1) {
                    sb2.append((char)ch);
                }
                appVersion = sb2.toString().trim();
            }
            catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Prints each value after a label taken from entries 2 to 5.
        System.out.println(stringTable[2] + appName);
        System.out.println(stringTable[3] + appVersion);
        System.out.println(stringTable[4] + appAuthor);
        System.out.println(stringTable[5] + appHost);
    }

    /**
     * Returns the body as a String, or null when the response code is not 200 or any IOException
     * occurs; the request method and two request properties come from entries 6 to 10, and entry
     * 11 names the encoding used to decode the body.
     */
    public static String httpGet(String url) {
        HttpConnection hc = null;
        InputStream stream = null;
        try {
            (hc = (HttpConnection)Connector.open(url)).setRequestMethod(stringTable[6]);
            hc.setRequestProperty(stringTable[7], stringTable[8]);
            hc.setRequestProperty(stringTable[9], stringTable[10]);
            if (hc.getResponseCode() != 200) {
                return null;
            }
            String result = "";
            stream = hc.openInputStream();
            int l;
            // getLength gives -1 when the length is unknown; otherwise a buffer of exactly that
            // size is filled, and the loop stops early if the stream ends first.
            if ((l = (int)hc.getLength()) != -1) {
                byte[] raw = new byte[l];
                // a single read may return only part of the body
                int offset = 0;
                while (offset < l) {
                    int count = stream.read(raw, offset, l - offset);
                    if (count < 0) {
                        break;
                    }
                    offset += count;
                }
                // An unsupported encoding name throws UnsupportedEncodingException, which is an
                // IOException, so that case also returns null.
                result = new String(raw, stringTable[11]);
            } else {
                // With no length known, the body is copied one byte at a time until the end of the
                // stream.
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int ch;
                while ((ch = stream.read()) != -1) {
                    body.write(ch);
                }
                result = new String(body.toByteArray(), stringTable[11]);
            }
            return result;
        }
        catch (IOException e) {
            return null;
        }
        finally {
            // Errors while closing are ignored, so they never replace the value already being
            // returned.
            try {
                if (stream != null) {
                    stream.close();
                }
                if (hc != null) {
                    hc.close();
                }
            }
            catch (IOException e) {
            }
        }
    }

    public void destroyApp(final boolean unconditional) {
    }

    public void pauseApp() {
    }

    public void startApp() {
    }

    public static void openLink(final String url) {
        try {
            // notifyDestroyed runs only if platformRequest returns normally; any exception is
            // swallowed and the application keeps running.
            AppMidlet.instance.platformRequest(url);
            AppMidlet.instance.notifyDestroyed();
        }
        catch (Exception ex) {}
    }

    /**
     * Maps codes 1 to 5 to themselves and every other code to 0.
     */
    private static int codeToValue(final int code) {
        switch (code) {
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
            default: {
                return 0;
            }
        }
    }

    // Unmasks the packed text, then splits it into entries that each start with their length.
    private static void decodeStringTable(final String encoded, final int key, final String[] target, final int offset) {
        final char[] charArray = encoded.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0: {
                    mask = 23349;
                    break;
                }
                case 1: {
                    mask = 21974;
                    break;
                }
                case 2: {
                    mask = 31450;
                    break;
                }
                case 3: {
                    mask = 4230;
                    break;
                }
                case 4: {
                    mask = 48627;
                    break;
                }
                case 5: {
                    mask = 46096;
                    break;
                }
                default: {
                    mask = 49112;
                    break;
                }
            }
            // The mask cycles through seven constants by position modulo 7 and is XORed with key,
            // so positions i and i+7 use the same mask.
            charArray[i] ^= (char)(key ^ mask);
        }
        int pos = 0;
        int slot = offset;
        // Each entry is a length char L followed by L chars; chars pos+1 to pos+L become
        // target[slot], so L = 3 puts the next length char at pos + 4.
        while (pos < charArray.length) {
            final char length = charArray[pos];
            target[slot] = new String(charArray, ++pos, length).intern();
            pos += length;
            ++slot;
        }
    }
}
