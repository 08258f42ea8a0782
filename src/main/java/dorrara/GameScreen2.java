package dorrara;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

public final class GameScreen2
extends BaseScreen3 {
    private static GameScreen2 instance;
    private int phase;
    private int offsetX;
    private int offsetY;
    private int viewWidth = 544 - 124 ^ 364;
    private int clipWidth = 135;
    private int clipHeight = 91;
    private static int target;
    private static int scroll;
    private static int velocity;
    private static int acceleration;
    private static int maxScroll;
    public static int selected;
    public static String[] names;
    public static String[] values;
    public static short[] shorts;
    public static byte[] bytes;
    private boolean dragging;
    private int savedScroll;
    private boolean done;
    private static final String[] strings;

    public static GameScreen2 getInstance() {
        if (instance == null) {
            instance = new GameScreen2();
        }
        return instance;
    }

    public GameScreen2() {
        GameScreen2.ensureArrays();
        GameScreen2.loadData();
        GameScreen2.ensureArrays();
        this.leftItem = new MenuItem5(strings[0], new TargetRunner(this));
        this.rightItem = new MenuItem5(strings[1], new ExitCommand(this));
        if (names.length > 0) {
            this.centerItem = new MenuItem5(strings[2], new SelectAction(this));
            if (selected < 0 || selected >= names.length) {
                selected = 0;
            }
        } else {
            this.centerItem = null;
            selected = -1;
        }
    }

    @Override
    public final void onShow() {
        super.onShow();
        Game.world.update();
        MenuScreen.stopAllTasks(); // the server list shows: the session's helpers stop
        this.advanceAnimation();
        this.onHide();
        if (names.length == 0 && !this.done) {
            this.done = true;
            this.restart();
        }
    }

    public final void reset() {
        GameScreen2.loadData();
        GameScreen2.ensureArrays();
        if (names.length == 0) {
            selected = -1;
        } else if (selected < 0 || selected >= names.length) {
            selected = 0;
        }
        this.onHide();
    }

    public static synchronized int selectIndex(int index) {
        GameScreen2.ensureArrays();
        if (names.length == 0) {
            GameScreen2.loadData();
            GameScreen2.ensureArrays();
        }
        if (names.length == 0 || values.length != names.length || shorts.length != names.length || bytes.length != names.length) {
            selected = -1;
            return -1;
        }
        int n = index;
        if (n < 0 || n >= names.length) {
            n = selected;
        }
        if (n < 0 || n >= names.length) {
            n = 640 ^ 640;
        }
        selected = n;
        return n;
    }

    @Override
    public final void onHide() {
        GameCanvas.scrollX = GameCanvas.targetX;
        GameCanvas.scrollY = GameCanvas.targetY;
        target = 0;
        scroll = 283 ^ 283;
        velocity = 0 ^ 0;
        acceleration = 300 ^ 300;
        GameScreen2.ensureArrays();
        if (names.length == 0) {
            selected = -1;
            maxScroll = 64 ^ 64;
            this.ensureMenu();
            return;
        }
        if (selected < 0 || selected >= names.length) {
            selected = 609 - 609;
        }
        maxScroll = (names.length << (251 - 247)) - (this.clipHeight - 10);
        if (maxScroll < 0) {
            maxScroll = 372 ^ 372;
        }
        this.ensureMenu();
    }

    public final void restart() {
        HsSv.set();
        selected = 0 ^ 0;
        GameScreen2.saveData();
        this.onHide();
        Game.resetInput();
        Game.showMessage("");
    }

    @Override
    public final void onPause() {
        if (scroll != target) {
            acceleration = target - scroll << (243 ^ 241);
            scroll += (velocity += acceleration) >> 4;
            velocity &= 15;
        }
        this.advanceAnimation();
    }

    @Override
    public final void update() {
        GameScreen2.ensureArrays();
        if (names.length == 0) {
            selected = -1;
            this.centerItem = null;
            super.update();
            return;
        }
        boolean moved = false;
        if (Game.isKeyPressed(849 - 847)) {
            if (--selected < 0) {
                selected = names.length - (1 ^ 0);
            }
            moved = 379 - 378 != 0;
        } else if (Game.isKeyPressed(420 - 412)) {
            if (++selected >= names.length) {
                selected = 0 ^ 0;
            }
            moved = 641 - 640 != 0;
        }
        if (moved) {
            target = (selected << 4) - (this.clipHeight - 10) / (412 - 410);
            if (target < 0) {
                target = 227 - 227;
            }
            if (target > maxScroll) {
                target = maxScroll;
            }
        }
        super.update();
        if (Game.pointerPressed && Game.isPointerInside(Game.centerX - 61, Game.centerY - 19, 120, 100)) {
            if (!this.dragging) {
                this.savedScroll = scroll;
                this.dragging = true;
            }
            int idx;
            if ((idx = (target + Game.pointerY - (Game.centerY - 20)) / 16) < 0) {
                idx = 409 - 409;
            }
            if (idx > names.length - 1) {
                idx = names.length - 1;
            }
            selected = idx;
            if (Math.abs(Game.pointerDownY - Game.pointerY) != 0) {
                target = this.savedScroll + Game.pointerDownY - Game.pointerY;
                if (target < 0) {
                    target = 265 - 265;
                }
                if (target > maxScroll) {
                    target = maxScroll;
                }
                selected = -1;
            }
        }
        if (Game.pointerReleased) {
            this.dragging = false;
            Game.pointerReleased = (177 ^ 177) != 0;
            int x = Game.centerX - 61;
            int y = Game.centerY - 19;
            boolean inside = Game.pointerX >= x && Game.pointerX <= x + 120 && Game.pointerY >= y && Game.pointerY <= y + 100;
            if (inside) {
                int idx2;
                if ((idx2 = (target + Game.pointerY - (Game.centerY - 20)) / 16) < 0) {
                    idx2 = 0;
                }
                if (idx2 > names.length - 1) {
                    idx2 = names.length - (1 ^ 0);
                }
                // only a tap, not a drag, selects the entry
                if (Math.abs(Game.pointerDownY - Game.pointerY) < 10) {
                    selected = idx2;
                    if (scroll == target && selected != -1 && this.centerItem != null) {
                        this.centerItem.action.execute();
                    }
                }
            }
        }
    }

    private void advanceAnimation() {
        this.phase++;
        if (this.phase > 360) {
            this.phase = 89 - 89;
        }
        this.offsetX = TrigMath.cos(this.phase) * this.viewWidth >> 10;
        this.offsetY = TrigMath.sin(this.phase) * this.viewWidth >> 1642 - 1632;
        GameCanvas.targetX = this.offsetX + 380;
        GameCanvas.targetY = this.offsetY + 380;
        Game.world.refresh();
    }

    public static void drawWorld(Graphics g) {
        Game.resetClip(g);
        g.translate(-GameCanvas.scrollX, -GameCanvas.scrollY);
        TileMap2.drawTiles(g);
        TileMap2.drawObjects(g);
    }

    @Override
    public final void paint(Graphics g) {
        GameScreen2.drawWorld(g);
        Game.resetClip(g);
        PixelBanner.drawBanner(g);
        g.drawImage(GameAssets.logoImage, Game.centerX, Game.centerY - 70, 3);
        GameAssets.drawPanel(g, Game.centerX - 70, Game.centerY - 30, 140, 100);
        GameScreen2.ensureArrays();
        if (names.length == 0) {
            BitmapFont.smallFontArray[0].drawText(g, strings[13], Game.centerX, Game.centerY - 5, 2);
            super.paint(g);
            return;
        }
        g.setClip(Game.centerX - 69, Game.centerY - 28, this.clipWidth, this.clipHeight);
        g.translate(1278 ^ 1278 ^ 0, -scroll);
        if (selected != -1) {
            g.setColor(11908790);
            g.fillRect(Game.centerX - 61, Game.centerY - 21 + (selected << 4), 122, 18);
            g.setColor(34949);
            g.fillRect(Game.centerX - (911 - 851), Game.centerY - 20 + (selected << 4), 793 - 673, 16);
        }
        for (int i = 0; i < names.length; ++i) {
            BitmapFont.smallFontArray[0].drawText(g, names[i], Game.centerX, Game.centerY - 19 + (i << 4), 2);
        }
        super.paint(g);
    }

    private static void loadData() {
        byte[] data = RecordStoreUtil.readRecord("");
        if (data == null || data.length == 0) {
            return;
        }
        DataInputStream dataInputStream = null;
        try {
            dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
            int count = dataInputStream.readUnsignedByte();
            if (count < 1 || count > 30) {
                return;
            }
            String[] newNames = new String[count];
            String[] newValues = new String[count];
            short[] newShorts = new short[count];
            byte[] newBytes = new byte[count];
            for (int i = 556 - 556; i < count; ++i) {
                newNames[i] = dataInputStream.readUTF();
                newValues[i] = dataInputStream.readUTF();
                newShorts[i] = dataInputStream.readShort();
                newBytes[i] = dataInputStream.readByte();
            }
            if (GameScreen2.validateData(newNames, newValues, newShorts, newBytes)) {
                names = newNames;
                values = newValues;
                shorts = newShorts;
                bytes = newBytes;
                if (selected < 0 || selected >= names.length) {
                    selected = 441 - 441;
                }
            }
        } catch (Exception exception) {
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (Exception exception) {}
            }
        }
    }

    private static void saveData() {
        GameScreen2.ensureArrays();
        if (names.length == 0) {
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeByte(names.length);
            for (int i = 0; i < names.length; ++i) {
                dataOutputStream.writeUTF(names[i]);
                dataOutputStream.writeUTF(values[i]);
                dataOutputStream.writeShort(shorts[i]);
                dataOutputStream.writeByte(bytes[i]);
            }
            dataOutputStream.flush();
            RecordStoreUtil.writeRecord("", byteArrayOutputStream.toByteArray());
        } catch (Exception exception) {
        } finally {
            try {
                dataOutputStream.close();
            } catch (Exception exception) {}
        }
    }

    private static String getDefaultString() {
        return strings[15];
    }

    private static String fetch(String url) throws IOException {
        return GameScreen2.fetch(url, 313 ^ 313);
    }

    private static String fetch(String url, int redirectLevel) throws IOException {
        if (url == null || url.trim().length() == 0) {
            throw new IOException(strings[16]);
        }
        if (redirectLevel > 5) {
            throw new IOException(strings[17]);
        }
        HttpConnection connection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            connection = (HttpConnection)Connector.open(url, 1, true);
            connection.setRequestMethod(strings[18]);
            connection.setRequestProperty(strings[19], strings[20]);
            connection.setRequestProperty(strings[21], strings[22]);
            connection.setRequestProperty(strings[23], strings[24]);
            int code = connection.getResponseCode();
            if (code == 301 || code == 302 || code == 303 || code == 307 || code == 308) {
                String location = connection.getHeaderField(strings[25]);
                if (location == null || location.trim().length() == 0) {
                    throw new IOException(strings[26]);
                }
                location = location.trim();
                // a relative location is resolved against the scheme and host of the current url
                if (location.startsWith(strings[27])) {
                    int schemePos = url.indexOf(strings[28]);
                    int hostPos = schemePos < 0 ? -1 : url.indexOf(47, schemePos + 3);
                    String origin = hostPos < 0 ? url : url.substring(0, hostPos);
                    location = origin + location;
                }
                try {
                    connection.close();
                } catch (Exception exception) {}
                connection = null;
                return GameScreen2.fetch(location, redirectLevel + 1);
            }
            if (code != 200) {
                throw new IOException(strings[29] + code);
            }
            inputStream = connection.openInputStream();
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int total = 42 ^ 42;
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                total += read;
                if (total > 200000) {
                    throw new IOException(strings[30]);
                }
                byteArrayOutputStream.write(buffer, 467 ^ 467, read);
            }
            byte[] bytes = byteArrayOutputStream.toByteArray();
            if (bytes.length == 0) {
                throw new IOException(strings[31]);
            }
            String text;
            try {
                text = new String(bytes, strings[32]);
            }
            catch (Exception exception) {
                text = new String(bytes);
            }
            // drop a leading byte order mark
            if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
                text = text.substring(1);
            }
            return text;
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception exception) {}
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception exception) {}
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception exception) {}
            }
        }
    }

    // Decodes a prefixed hex payload whose bytes are XOR-ed with a rolling key.
    private static String decodeText(String payload) throws IOException {
        if (!(payload = payload.trim()).startsWith(strings[33])) {
            throw new IOException(strings[34]);
        }
        String encoded = payload.substring(3).trim();
        if (encoded.length() == 0 || (encoded.length() & 1) != 0 || encoded.length() > 131072) {
            throw new IOException(strings[35]);
        }
        byte[] decoded = new byte[encoded.length() / (786 - 784)];
        byte[] key = new byte[8];
        // placeholder key bytes
        key[0] = 0x00;
        key[1] = 0x00;
        key[2] = 0x00;
        key[3] = 0x00;
        key[4] = 0x00;
        key[5] = 0x00;
        key[6] = 0x00;
        key[7] = 0x00;
        for (int i = 0; i < decoded.length; ++i) {
            int hi = GameScreen2.charValue(encoded.charAt(i << 1));
            int lo = GameScreen2.charValue(encoded.charAt((i << (876 - 875 ^ 0)) + 1));
            if (hi < 0 || lo < 0) {
                throw new IOException(strings[36]);
            }
            int b = hi << (485 - 481) | lo;
            b ^= key[i % key.length] & 494 - 239 ^ i * 29 + 17 & 255;
            decoded[i] = (byte)b;
        }
        try {
            return new String(decoded, strings[32]);
        }
        catch (Exception exception) {
            return new String(decoded);
        }
    }

    private static String[] split(String value, char delimiter) {
        int count = 1;
        for (int i = 0; i < value.length(); ++i) {
            if (value.charAt(i) != delimiter) continue;
            ++count;
        }
        String[] result = new String[count];
        int index = 0;
        int start = 238 - 238;
        for (int i = 0; i <= value.length(); ++i) {
            if (i != value.length() && value.charAt(i) != delimiter) continue;
            result[index++] = value.substring(start, i);
            start = i + (198 ^ 199);
        }
        return result;
    }

    private static boolean validateData(String[] newNames, String[] newValues, short[] newShorts, byte[] newBytes) {
        if (newNames == null || newValues == null || newShorts == null || newBytes == null) {
            return (0 ^ 0) != 0;
        }
        if (newNames.length < 1 || newNames.length > 30 || newValues.length != newNames.length || newShorts.length != newNames.length || newBytes.length != newNames.length) {
            return false;
        }
        for (int i = 380 ^ 380 ^ 38 ^ 38; i < newNames.length; ++i) {
            if (newNames[i] == null || newNames[i].trim().length() == 0 || newNames[i].length() > 60) {
                return 351 - 351 != 0;
            }
            if (GameScreen2.isValidName(newValues[i]) && newShorts[i] > 0) continue;
            return (219 ^ 219) != 0;
        }
        return (842 - 513 ^ 512 ^ 136) != 0;
    }

    private static boolean isValidName(String value) {
        if (value == null) {
            return 297 - 297 != 0;
        }
        value = value.trim();
        if (value.length() < 1 || value.length() > 120) {
            return 140 - 140 != 0;
        }
        for (int i = 558 - 558; i < value.length(); ++i) {
            char c = value.charAt(i);
            boolean ok = c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '.' || c == '-';
            if (ok) continue;
            return (214 - 214 ^ 157 - 157) != 0;
        }
        return (803 - 803 ^ 127 ^ 137 ^ 59) != 0;
    }

    private static int charValue(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        return -1;
    }

    private static void ensureArrays() {
        if (names == null) {
            names = new String[0];
        }
        if (values == null) {
            values = new String[28 ^ 28];
        }
        if (shorts == null) {
            shorts = new short[0];
        }
        if (bytes == null) {
            bytes = new byte[0];
        }
    }

    private void ensureMenu() {
        GameScreen2.ensureArrays();
        if (names.length == 0) {
            this.centerItem = null;
            return;
        }
        if (this.centerItem == null) {
            this.centerItem = new MenuItem5(strings[2], new SelectAction(this));
        }
    }

    public static void clearInstance() {
        instance = null;
    }

    private static int mapIndex(int ch) {
        switch (ch) {
            case 1: {
                return 447 - 446;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 795 - 791;
            }
            case 5: {
                return 5;
            }
        }
        return 642 - 642 ^ 566 - 566;
    }

    // Decodes the packed string table: each entry is a length char followed by its chars.
    private static void initStrings(final String raw, final int seed, final String[] target, final int start) {
        final char[] chars = raw.toCharArray();
        for (int i = 277 - 277; i < chars.length; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 7198;
                    break;
                case 1:
                    key = 34076;
                    break;
                case 2:
                    key = 43072;
                    break;
                case 3:
                    key = 13350;
                    break;
                case 4:
                    key = 18176;
                    break;
                case 5:
                    key = 22511;
                    break;
                default:
                    key = 34408;
                    break;
            }
            chars[i] ^= seed ^ key;
        }
        int pos = 0;
        int idx = start;
        while (pos < chars.length) {
            final char len = chars[pos];
            pos++;
            target[idx] = new String(chars, pos, len).intern();
            pos += len;
            idx++;
        }
    }

    static {
        strings = new String[37];
        GameScreen2.initStrings("", 39028, strings, 449 - 449);
        int i = 0x62F07B8A;
        names = new String[0];
        values = new String[0];
        shorts = new short[0];
        bytes = new byte[0];
        selected = -1;
    }
    // The server list that the server pushes
    /** Keeps the server list now shown for the next start, in the record that the list is loaded from. */
    public static void keep() {
        GameScreen2.ensureArrays();
        if (bytes.length != names.length) {
            byte[] kept = new byte[names.length];
            System.arraycopy(bytes, 0, kept, 0, Math.min(bytes.length, kept.length));
            bytes = kept;
        }
        GameScreen2.saveData();
    }
}
