/*
 * Runs a login screen with a user-name field, a password field and a remember row, drawn over the
 * game world while the camera target circles a fixed point. The constructor restores the remember
 * flag and, when it is set, both texts from a stored record that saveCredentials writes back in
 * the same layout. It then builds the soft-key items and lays out the fields. Each onPause call
 * moves the selection among three rows, gives the matching field focus and the right soft key, and
 * advances the orbit. login, register and connect read the field texts to start a LoginTask
 * thread, fill Game.menuList or send the credentials through PacketSender.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public final class LoginScreen extends BaseScreen3 {
    public TextEditor userField;
    public TextEditor passField;
    /**
     * Focused row, kept in 0..2 by onPause: 0 is the user field, 1 the password field and 2 the
     * row that shows altMenu.
     */
    public int selected;
    private int panelX;
    private int panelWidth;
    /**
     * Stored as the first value of the credentials record; when false, no texts are written or
     * read back.
     */
    private boolean remember;
    private MenuItem5 altMenu;
    private MenuItem5 mainMenu;
    /**
     * Shared by all instances; takes its default from the string table and is replaced by a stored
     * string when the constructor finds one.
     */
    public static String lastUser;
    private int offsetX;
    private int offsetY;
    /**
     * Orbit center (160, 160) and radius 128 feed updateOrbit; angle, pulse and fade all start at
     * 0.
     */
    private int baseX = 0x10e ^ 0x1ae;
    private int baseY = 0x358 ^ 0x3f8;
    private int radius = 0x363 ^ 0x3e3;
    private int angle = 46 - 46;
    private int pulse = 0x134 ^ 0x134;
    private int fade = 814 - 400 ^ 0x19e;
    private static final String[] strings;

    @Override
    public final void onHide() {
        // 110 / 2 is 55, so a centerX of 120 gives a panelX of 65. Both fields get panelX as phase
        // and 110 as counter. savedPhase is centerY - 13 for the user field and centerY + 23 for
        // the password field.
        this.panelWidth = 736 - 626;
        this.panelX = Game.centerX - this.panelWidth / (510 - 172 ^ 0x150);
        this.userField.counter = this.panelWidth;
        this.userField.savedPhase = Game.centerY - (0x113 ^ 0x11e);
        this.passField.savedPhase = Game.centerY + (785 - 762);
        this.passField.counter = this.panelWidth;
        this.userField.phase = this.panelX;
        this.passField.phase = this.panelX;
    }

    public LoginScreen() {
        this.userField = new TextEditor();
        // Both limits are menuItemHeight + 2; the user field starts active in input mode 3 and the
        // password field inactive in mode 2, matching selected = 0.
        this.userField.limit = BaseScreen3.menuItemHeight + (465 - 257 ^ 0xd2);
        this.userField.active = (0x36c ^ 0x36d) != 0;
        this.userField.setInputMode(0x1b3 ^ 0x1b0);
        this.userField.setText("");
        this.passField = new TextEditor();
        this.passField.limit = BaseScreen3.menuItemHeight + (0x349 ^ 0x34b);
        this.passField.active = 88 - 88 != 0;
        this.passField.setInputMode(684 - 682);
        this.passField.setText("");
        byte[] saved;

        // Record layout: a boolean, then the user and password UTF strings only when it is true. A
        // read failure is printed and leaves the texts set so far.
        if ((saved = RecordStoreUtil.readRecord(strings[(0x319 ^ 0x2b6) - (1192 - 761)])) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(saved);
            DataInputStream dataIn = new DataInputStream(byteStream);
            try {
                this.remember = dataIn.readBoolean();
                if (this.remember) {
                    this.userField.setText(dataIn.readUTF());
                    this.userField.updateScroll();
                    this.passField.setText(dataIn.readUTF());
                    this.passField.updateScroll();
                }
                dataIn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        this.onHide();
        // The main and back labels both switch on screenWidth > 200, so a 240-pixel screen gets
        // the first string and a 176-pixel one the second.
        this.mainMenu = new MenuItem5(Game.screenWidth > (0x1e7 ^ 0x12f)
                ? strings[984 - 350 - (1043 - 880) ^ (732 - 310 ^ 0x70)]
                : strings[(549 - 493 ^ 0x1a0) - (0x30d ^ 0x215) ^ (331 - 105 ^ 0x60)],
                new RunScreenTask(this));
        this.centerItem = this.mainMenu;
        this.altMenu = new MenuItem5(strings[(0x25a ^ 0x16c) - (1240 - 421)], new ToggleFlagAction2(this));
        MenuItem5 backItem = new MenuItem5(Game.screenWidth > (345 - 302 ^ 0xe3)
                ? strings[(532 - 477 ^ 0x14d) - (630 - 202 ^ 0x199) ^ (0x260 ^ 0x321)]
                : strings[836 - 234 ^ 8 ^ (1222 - 265 ^ 0x1ea)], new FlushAction2(this));

        if (Game.useMainMenu) {
            // Only a stored int of exactly 1 sets Game.storedFlag; other values leave it
            // unchanged.
            if (RecordStoreUtil.readInt(strings[(0xaf ^ 0x1c2) - (481 - 429 ^ 0x84) ^ (0x332 ^ 0x389)]) == (0x145 ^ 0x144)) {
                Game.storedFlag = (0x31 ^ 0x30) != 0;
            }
            this.leftItem = new MenuItem5(strings[(482 - 328 ^ 0x144) - (1253 - 782)], new MainMenuAction(this, backItem));
        } else {
            this.leftItem = new MenuItem5(strings[(797 - 362 ^ 0x1c8) - (0xc3 ^ 0xb7)], new ShowDialogAction(this, backItem));
        }
        this.rightItem = this.userField.renderer;
        String stored;
        lastUser = (stored = RecordStoreUtil.readString( strings[548 - 240 ^ 0x5e ^ (796 - 477 ^ 0x5d)])) == null ? lastUser : stored;
    }

    public final void login() {
        String user = this.userField.getText().toLowerCase().trim();
        String pass = this.passField.getText();
        // The name is lowercased and trimmed first. A match with one fixed name shows the app
        // name, version, author and level instead of logging in.
        if (user.equals(strings[(0x21b ^ 0x17d) - (751 - 287) ^ 1200 - 785])) {
            Game.showMessage(strings[589 - 148 ^ 0x11e ^ 621 - 448] + AppMidlet.appName + strings[(377 - 112 ^ 0x59) - (0x236 ^ 0x373)]
                    + AppMidlet.appVersion + strings[(0x2e1 ^ 0xec) - (587 - 475 ^ 0x28) ^ (822 - 407 ^ 0x26)] + AppMidlet.appAuthor
                    + strings[0x81 ^ 0x2c9 ^ (1059 - 53 ^ 0x1ab)] + AppMidlet.level);
        } else if (!user.equals("")) {
            // With a name but no password, focus moves to the password field (selected 1) and the
            // right soft key follows it; nothing is sent.
            if (pass.equals("")) {
                this.selected = 292 - 291;
                this.userField.active = (0x368 ^ 0x368) != 0;
                this.passField.active = (718 - 402 ^ 0x13d) != 0;
                this.rightItem = this.passField.renderer;
            } else {
                // The retry target is stored before the LoginTask thread starts, and the status
                // message is shown with its flag true.
                ConnectionRetry.setTarget(user, pass);
                new Thread(new LoginTask(this, user, pass)).start();
                Game.showMessage(strings[658 - 85 - (0x1bf ^ 0x2a) ^ 516 - 350], (0x3e2 ^ 0x3e3) != 0);
            }
        }
    }

    public final void register() {
        String user = this.userField.getText().toLowerCase().trim();
        String pass = this.passField.getText();
        // An empty name only shows a message. An empty password gets a list with one item running
        // ResetStateTask. A full pair gets a non-scrollable list quoting the name, with
        // TaskAction2 and RefreshAction7 items.
        if (user.equals("")) {
            Game.showMessage(strings[540 - 32 - (567 - 268) ^ (516 - 189 ^ 0x199)]);
        } else if (pass.equals("")) {
            Game.menuList.setText(strings[136 - 48 ^ 0xb2 ^ (477 - 453 ^ 0xe2)], null, new MenuItem5(
                    strings[629 - 312 - (379 - 79)], new ResetStateTask(this)), null);
            ScrollableList list = Game.menuList;
            Game.activeList = Game.menuList;
        } else {
            Game.menuList.scrollable = 918 - 918 != 0;
            Game.menuList.setText(strings[1552 - 976 - (1265 - 801) ^ (0xb ^ 0x69)] + user + strings[(0x303 ^ 0x3b8) - (297 - 129)],
                    new MenuItem5(strings[406 - 171 ^ 965 - 710], new TaskAction2(this)), null,
                    new MenuItem5(strings[586 - 123 - (0x2b9 ^ 0x311) ^ (0x1ca ^ 0x1f8)], new RefreshAction7(this)));
            Game.activeList = Game.menuList;
        }
    }

    public final void connect() {
        // Both branches show a message with its flag true, but only the disconnected one closes
        // the menu; the credentials are sent either way.
        if (!NetworkConnection.getInstance().connected) {
            Game.showMessage(strings[1074 - 249 ^ 0x15 ^ (0xb7 ^ 0x395)], (354 - 58 ^ 0x129) != 0);
            Game.closeMenu();
        } else {
            Game.showMessage(strings[698 - 386 - (821 - 772) ^ (466 - 133 ^ 0x5c)], (0x3af ^ 0x3ae) != 0);
        }
        // Unlike login, the name here is lowercased but not trimmed.
        PacketSender.getInstance().sendTwoStrings(this.userField.getText().toLowerCase(), this.passField.getText());
    }

    @Override
    public final boolean isAllowed(int keyCode) {
        // Keys go to the active field first, and true is returned only when that field handles the
        // key; otherwise super decides. While the user field is active, the password field never
        // sees the key.
        if (this.userField.active) {
            if (this.userField.handleKey(keyCode)) {
                return (0x264 ^ 0x265) != 0;
            }
        } else if (this.passField.active && this.passField.handleKey(keyCode)) {
            return 72 - 71 != 0;
        }
        return super.isAllowed(keyCode);
    }

    @Override
    public final void paint(Graphics g) {
        GameScreen2.getInstance();
        GameScreen2.drawWorld(g);
        Game.resetClip(g);
        PixelBanner.drawBanner(g);
        // Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, centering the logo 70 pixels above
        // centerY; the panel below it is 140 by 100 at centerX - 70, centerY - 35.
        g.drawImage(GameAssets.logoImage, Game.centerX, Game.centerY - (0x28 ^ 0x6e), 0x30c ^ 0x30f);
        GameAssets.drawPanel(g, Game.centerX - (900 - 830), Game.centerY - (0x1a2 ^ 0x190) + (74 - 66 ^ 7), 0x54 ^ 0xd8, 272 - 172);
        BitmapFont.smallFontArray[940 - 940].drawText(g, LoginScreen.strings[(0x1d9 ^ 0x3a1) - (696 - 352 ^ 0x1bc) ^ (561 - 349 ^ 0x157)],
                this.panelX + (120 - 115), Game.centerY - (0x3d9 ^ 0x3c3), 0x144 ^ 0x144);
        BitmapFont.smallFontArray[0xa0 ^ 0xa0].drawText(g, LoginScreen.strings[822 - 48 ^ 0x1a2 ^ 1140 - 440],
                this.panelX + (0x38b ^ 0x38e), Game.centerY + (0x2bd ^ 0x2b7), 0x44 ^ 0x44);
        this.userField.paint(g);
        // The clip is reset to the full screen after each field paints, so the drawing that
        // follows is not limited by the clip in place at that point.
        g.setClip(625 - 269 ^ 0x164, 0x57 ^ 0x57, Game.screenWidth, Game.screenHeight);
        this.passField.paint(g);
        g.setClip(222 - 161 ^ 0x3d, 256 - 167 ^ 0x59, Game.screenWidth, Game.screenHeight);
        // Selecting row 2 shows frame 1 instead of frame 0 at panelX + 12, centerY + 54; when
        // remember is set, frame 2 is drawn on the same spot.
        GameAssets.badgeSprite.draw(this.selected == (674 - 361 ^ 0x13b) ? 548 - 547 : 740 - 251 ^ 0x1e9, this.panelX + (323 - 322 ^ 0xd),
                Game.centerY + (0x397 ^ 0x3a1), 0x2ee ^ 0x2ee, 0x18c ^ 0x18f, g);
        if (this.remember) {
            GameAssets.badgeSprite.draw(430 - 271 ^ 0x9d, this.panelX + (674 - 662), Game.centerY + (776 - 722), 862 - 862, 0x396 ^ 0x395, g);
        }
        BitmapFont.smallFontArray[0x32b ^ 0x32b].drawText(g, LoginScreen.strings[1240 - 684 ^ 1058 - 493],
                this.panelX + (0x75 ^ 0x62), Game.centerY + (0x25b ^ 0x274), 863 - 863);
        // lastUser is appended to a fixed label and drawn with the digit font at panelX + 5,
        // centerY + 70.
        BitmapFont.fontDigits.drawText(g, LoginScreen.strings[(636 - 242 ^ 0x63) - (986 - 540) ^ (561 - 226 ^ 0x17e)] + lastUser,
                this.panelX + (632 - 333 ^ 0x12e), Game.centerY + (0x34d ^ 0x30b), 873 - 873);
        super.paint(g);
    }

    @Override
    public final void onShow() {
        super.onShow();
        this.onHide();
    }

    @Override
    public final void onPause() {
        this.userField.tick();
        this.passField.tick();
        // fade climbs by 1 up to 20 and then stops; only the call that brings it to 20 sets the
        // player's idX to 2 and idY to screenHeight - 40.
        if (this.fade < (240 - 81 ^ 0x8b)) {
            this.fade += 554 - 229 ^ 0x144;
            if (this.fade == (917 - 496 ^ 0x1b1)) {
                Game.world.player.idX = 0x200 ^ 0x202;
                Game.world.player.idY = (short) (Game.screenHeight - (591 - 551));
            }
        }
        // While key slot 2 is held, pulse rises by 1 and wraps at 52 back to 0, so it stays in
        // 0..51.
        if (Game.keyPressed[532 - 530]) {
            this.pulse += 338 - 252 ^ 0x57;
            if (this.pulse >= (0x75 ^ 0x41)) {
                this.pulse = 0x114 ^ 0x114;
            }
        }
        boolean what = (826 - 826) != 0;
        // Key codes 2 and 8 step the selection down and up with wraparound: 0 minus 1 becomes 2,
        // and 2 plus 1 becomes 0.
        if (Game.isKeyPressed(0x242 ^ 0x240)) {
            this.selected -= 465 - 464;
            if (this.selected < 0) {
                this.selected = 692 - 690;
            }
            what = (0x24a ^ 0x24b) != 0;
        } else if (Game.isKeyPressed(638 - 630)) {
            this.selected += 0x3af ^ 0x3ae;
            if (this.selected > (305 - 30 ^ 0x111)) {
                this.selected = 73 - 73;
            }
            what = (469 - 304 ^ 0xa4) != 0;
        }
        if (what) {
            // Rows 1 and 0 focus the password and user fields with mainMenu in the center. Row 2
            // clears both fields and the right item and shows altMenu.
            if (this.selected == (536 - 55 ^ 0x1e0)) {
                this.userField.active = (0x3d ^ 0x3d) != 0;
                this.passField.active = 134 - 133 != 0;
                this.centerItem = this.mainMenu;
            } else if (this.selected == 0) {
                this.userField.active = 190 - 189 != 0;
                this.passField.active = (0x84 ^ 0x84) != 0;
                this.centerItem = this.mainMenu;
            } else {
                this.userField.active = (0x198 ^ 0x198) != 0;
                this.passField.active = (0x144 ^ 0x144) != 0;
                this.rightItem = null;
                this.centerItem = this.altMenu;
            }
        }
        if (this.userField.active) {
            this.rightItem = this.userField.renderer;
        } else if (this.passField.active) {
            this.rightItem = this.passField.renderer;
        }
        this.updateOrbit();
        super.onPause();
    }

    public final void updateOrbit() {
        // angle wraps to 0 only after it passes 360, so it takes 361 values.
        this.angle += 574 - 573;
        if (this.angle > (0x184 ^ 0xec)) {
            this.angle = 32 - 32;
        }
        // Each offset is the TrigMath value times radius, shifted right by 10. For example, a
        // value of 512 gives 512 * 128 >> 10 = 64, so targetX becomes 160 + 64 = 224.
        this.offsetX = TrigMath.cos(this.angle) * this.radius >> 252 - 242;
        this.offsetY = TrigMath.sin(this.angle) * this.radius >> (46 - 36);
        GameCanvas.targetX = this.offsetX + this.baseX;
        GameCanvas.targetY = this.offsetY + this.baseY;
        Game.world.refresh();
    }

    public final void saveCredentials() {
        // Writes the layout the constructor reads: the remember flag, then both texts, untrimmed,
        // only when the flag is set. Any exception is printed and not rethrown.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);
        try {
            dataOut.writeBoolean(this.remember);
            if (this.remember) {
                dataOut.writeUTF(this.userField.getText());
                dataOut.writeUTF(this.passField.getText());
            }
            RecordStoreUtil.writeRecord(LoginScreen.strings[576 - 82 - (0x1f3 ^ 0x19c) ^ (1224 - 841)], byteOut.toByteArray());
            dataOut.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isRemembered(LoginScreen screen) {
        return screen.remember;
    }

    public static void setRemembered(LoginScreen screen, boolean value) {
        screen.remember = value;
    }

    static {
        decodeStrings7("",
                11395 - 15 - (0x32c ^ 0x311),
                strings = new String[(309 - 274 ^ 0x59) - (0x188 ^ 0x1b7) ^ (202 - 69 ^ 0xa2)],
                (412 - 91 ^ 0x185) - (358 - 45 ^ 0x1a8) ^ 277 - 226);
        int shifted = 18176 - 34 << (669 - 394 ^ 0x103) | 7671 - 828;
        lastUser = strings[731 - 292 ^ 0x129 ^ (728 - 291 ^ 0x130)];
    }

    private static int codeFor(int i) {
        switch (i) {
            case 1:
                return 0x381 ^ 0x380;
            case 2:
                return 0x159 ^ 0x15b;
            case 3:
                return 435 - 133 ^ 0x12d;
            case 4:
                return 0x2a8 ^ 0x2ac;
            case 5:
                return 362 - 139 ^ 0xda;
            default:
                return 120 - 120;
        }
    }

    // XOR-decodes the packed table; each entry is prefixed by its length.
    private static void decodeStrings7(String src, int key, String[] out, int offset) {
        // Each char is XORed with key ^ a mask chosen by its index modulo 7, so index 9 uses the
        // case-2 mask. The whole array is decoded before any entry is split off.
        char[] chars = src.toCharArray();

        for (int idx = 797 - 797; idx < chars.length; idx++) {
            int mask;
            switch (idx % (457 - 235 ^ 0xd9)) {
                case 0:
                    mask = 0x39f ^ 0x67da;
                    break;
                case 1:
                    mask = 59511 - 196;
                    break;
                case 2:
                    mask = 51194 - 89 ^0x179;
                    break;
                case 3:
                    mask = 0x2b6 ^ 0x1108;
                    break;
                case 4:
                    mask = 39993 - 657;
                    break;
                case 5:
                    mask = 34871 - 246 ^ 0x1d4;
                    break;
                default:
                    mask = 0x3a5 ^ 0xcc63;
                    break;
            }
            chars[idx] ^= (key ^ mask);
        }

        int idx = 0x26e ^ 0x26e;
        int outIdx = offset;
        // Each char read here gives a length, and the next len chars become one interned entry,
        // stored from out[offset] onward. A length that runs past the end throws, and out must
        // have room for every entry.
        while (idx < chars.length) {
            char len = chars[idx];
            idx++;
            out[outIdx] = new String(chars, idx, len).intern();
            idx += len;
            outIdx++;
        }
    }

    /** Goes on with the login the player confirmed: the connection to the chosen server opens and the login is sent. */
    public final void proceed() {
        // Game.enterGame runs before connect, which shows a status message, closes the menu when
        // not connected, and sends the credentials.
        Game.enterGame();
        connect();
    }
}
