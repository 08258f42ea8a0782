/*
 * Implements a single-line text box that is typed into on a phone keypad by multi-tap, or on a
 * QWERTY keyboard, and draws it into the rectangle held in the inherited phase, savedPhase,
 * counter and limit fields (x, y, width, height). handleKey sorts each key into backspace, direct
 * insertion (insertChar), multi-tap cycling (typeKey), case switching or caret movement. tick must
 * run once per frame: it ends a pending multi-tap when repeatTimer runs out, drives the caret
 * blink and turns pointer taps into focus and on-screen keyboard changes. Every edit keeps the
 * caret in view through updateScroll, and in input mode 2 it keeps a masked copy current through
 * updateMasked. lastKey, caseMode and pendingKey are static, so all editors share them.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class TextEditor extends ViewState {

    public boolean active;
    private boolean blinking;
    private boolean highlighted;

    /**
     * Index into blinkDelays. It is fixed at 2, so each multi-tap window lasts 11 ticks.
     */
    private static int mode;

    /**
     * Tick counts that a multi-tap key stays open for cycling. Both typeKey and the '-' handling
     * load repeatTimer from here.
     */
    private static final int[] blinkDelays;

    /**
     * Caret bar height in pixels, set from the small font's character height plus one. It is
     * static, so the most recently built editor sets it for all of them.
     */
    private static int cursorHeight;

    /**
     * Multi-tap layouts indexed by key code minus 48. typeKey uses lowerChars normally,
     * symbolChars in input modes 2 and 3, and alternateChars (17 entries, one per keyMap row) on
     * QWERTY devices.
     */
    private static String[] lowerChars;
    private static String[] symbolChars;
    private static String[] alternateChars;
    private String text;
    private String maskedText;
    private String displayText;
    /**
     * Insertion point within text, from 0 to text.length(). Characters are inserted before it.
     */
    private int caretPos;
    /**
     * Counts up once per tick. paint shows the caret while blinkCounter / 5 is even, giving 5
     * ticks on and 5 off.
     */
    private int blinkCounter;
    private int maxLength;
    /**
     * Horizontal text offset in pixels. It is never positive, because updateScroll clamps it.
     */
    private int scrollX;
    // -1984 marks that no multi-tap key is pending
    private static int lastKey;
    /**
     * Ticks left before the pending multi-tap key is committed. While it is non-zero the caret is
     * hidden and input mode 2 shows the last character unmasked.
     */
    private int repeatTimer;
    /**
     * Position within the current key's layout string. It is reset to 0 on every new key.
     */
    private int cycleIndex;
    /**
     * Ticks during which the caret stays solid after it moves, overriding the blink.
     */
    private int cursorHoldTimer;
    /**
     * Input mode: 0 uses multi-tap, 1 inserts key codes directly, 2 masks the displayed text, and
     * 2 or 3 restrict both the layout and direct insertion to letters and digits.
     */
    private int inputMode;
    /**
     * Becomes true once any key code from 65 to 122 arrives. From then on keys are inserted
     * directly instead of by multi-tap.
     */
    public static boolean pendingKey;
    private static int pendingKeyTimer;
    /**
     * 0 lowercase, 1 capitalise the next character only, 2 uppercase, 3 take the last character of
     * the key's layout string.
     */
    public static int caseMode;
    public static final String[] modeLabels;
    /**
     * Key code that steps caseMode. It is also stored in lastKey so that tick does not drop mode 1
     * straight away.
     */
    private static int caseKey;
    public MenuItem5 renderer;
    public BaseScreen3 host;
    private boolean restoreSize;
    /**
     * Rows of key codes that typeKey maps to row + 48 on QWERTY devices. For example, a code found
     * in row 5 is treated as key 53.
     */
    private static int[][] keyMap;
    private static final String[] stringTable = new String[39];

    static {
        // Fills stringTable first, because every layout and label below reads from it.
        decode("", 18216, stringTable, 0);
        int mask = 0x77255206;
        mode = 2;
        blinkDelays = new int[]{18, 14, 11, 9, 6, 4, 2};
        cursorHeight = 0;
        lowerChars = new String[]{
                stringTable[2],
                stringTable[3],
                stringTable[4],
                stringTable[5],
                stringTable[6],
                stringTable[7],
                stringTable[8],
                stringTable[9],
                stringTable[10],
                stringTable[11],
                stringTable[1],
                stringTable[12]
        };
        symbolChars = new String[]{
                stringTable[13],
                stringTable[14],
                stringTable[15],
                stringTable[16],
                stringTable[17],
                stringTable[7],
                stringTable[18],
                stringTable[9],
                stringTable[19],
                stringTable[20],
                stringTable[13],
                stringTable[13]
        };
        alternateChars = new String[]{
                stringTable[2],
                stringTable[21],
                stringTable[22],
                stringTable[23],
                stringTable[24],
                stringTable[25],
                stringTable[26],
                stringTable[27],
                stringTable[28],
                stringTable[29],
                stringTable[13],
                stringTable[13],
                stringTable[30],
                stringTable[31],
                stringTable[32],
                stringTable[33],
                stringTable[34]
        };
        lastKey = -1984;
        caseMode = 0;
        modeLabels = new String[]{stringTable[35], stringTable[36], stringTable[37], stringTable[38]};
        caseKey = 11;

        // key codes that stand for the digit row of the same index
        int[][] table = new int[17][];

        table[0] = new int[]{32, 48};

        table[1] = new int[]{49, 69};

        table[2] = new int[]{50, 84};

        table[3] = new int[]{51, 85};

        table[4] = new int[]{52, 68};

        table[5] = new int[]{53, 71};

        table[6] = new int[]{54, 74};

        table[7] = new int[]{55, 67};

        table[8] = new int[]{56, 66};

        table[9] = new int[]{57, 77};

        table[10] = new int[]{42, 128};

        table[11] = new int[]{35, 137};

        table[12] = new int[]{33, 113};

        table[13] = new int[]{63, 97};

        table[14] = new int[]{64, 121, 122};

        table[15] = new int[]{46, 111};

        table[16] = new int[]{44, 108};

        // Rows 10 to 16 map to codes 58 to 64, which index the extra entries of alternateChars.
        keyMap = table;
    }

    /**
     * Called by every constructor. It builds the soft-key item that wraps this editor in a
     * ForwardAction, and the item is only installed as the right item when a host screen is given.
     */
    private void initRenderer() {
        cursorHeight = BitmapFont.smallFontArray[0].getCharHeight() + 1;

        renderer = new MenuItem5(stringTable[0], new ForwardAction(this));

        if (host != null) {
            host.rightItem = renderer;
        }
    }

    public TextEditor(BaseScreen3 host) {
        blinking = false;
        highlighted = true;
        text = "";
        maskedText = "";
        displayText = "";
        caretPos = 0;
        blinkCounter = 0;
        maxLength = 500;
        scrollX = 0;
        repeatTimer = 0;
        cycleIndex = 0;
        cursorHoldTimer = 10;
        inputMode = 0;
        text = "";
        this.host = host;
        initRenderer();
    }

    public TextEditor() {
        blinking = false;
        highlighted = true;
        text = "";
        maskedText = "";
        displayText = "";
        caretPos = 0;
        blinkCounter = 0;
        maxLength = 500;
        scrollX = 0;
        repeatTimer = 0;
        cycleIndex = 0;
        cursorHoldTimer = 10;
        inputMode = 0;
        text = "";
        initRenderer();
    }

    /**
     * Also places the box: phase and savedPhase are its left and top, counter its width and limit
     * its height, as paint uses them.
     */
    public TextEditor(int phase, int savedPhase, int counter, int limit) {
        blinking = false;
        highlighted = true;
        text = "";
        maskedText = "";
        displayText = "";
        caretPos = 0;
        blinkCounter = 0;
        maxLength = 500;
        scrollX = 0;
        repeatTimer = 0;
        cycleIndex = 0;
        cursorHoldTimer = 10;
        inputMode = 0;
        text = "";
        initRenderer();
        this.phase = phase;
        this.savedPhase = savedPhase;
        this.counter = counter;
        this.limit = limit;
    }

    /**
     * Removes the character before the caret and cancels any pending multi-tap, so the next key
     * press starts a fresh character. Does nothing when the caret is at the start.
     */
    public final void backspace() {
        if (caretPos > 0 && text.length() > 0) {
            text = text.substring(0, caretPos - 1) + text.substring(caretPos, text.length());
            caretPos = caretPos - 1;
            lastKey = -1984;
            updateScroll();
            updateMasked();
        }
    }

    /**
     * Picks the string to show (the masked copy in mode 2), then adjusts scrollX so the caret
     * stays inside the box width held in counter.
     */
    public final void updateScroll() {
        if (inputMode == 2) {
            displayText = maskedText;
        } else {
            displayText = text;
        }

        // When the text is already scrolled left but its end would stop more than 17 px short of
        // the width, it is pulled back so the end sits 10 px from the right edge.
        if (scrollX < 0 && BitmapFont.fontSymbols.stringWidth(displayText) + scrollX < counter - 4 - 13) {
            scrollX = counter - 10 - BitmapFont.fontSymbols.stringWidth(displayText);
        }

        // If the caret is at or left of the left edge, the text is scrolled so the caret lands 40
        // px in. For example, a caret prefix 200 px wide gives scrollX = -160.
        if (scrollX + BitmapFont.fontSymbols.stringWidth(displayText.substring(0, caretPos)) <= 0) {
            scrollX = -BitmapFont.fontSymbols.stringWidth(displayText.substring(0, caretPos));
            scrollX = scrollX + 40;
        } else if (scrollX + BitmapFont.fontSymbols.stringWidth(displayText.substring(0, caretPos)) >= counter - 12) {
            scrollX = counter - 10 - BitmapFont.fontSymbols.stringWidth(displayText.substring(0, caretPos)) - 8;
        }

        // Short text never scrolls right of its home position.
        if (scrollX > 0) {
            scrollX = 0;
        }
    }


    /**
     * Multi-tap entry. Pressing the same key again while lastKey still holds it replaces the
     * character before the caret with the next one in that key's layout string. A different key
     * inserts that string's first character and advances the caret.
     */
    private void typeKey(int key) {
        String[] layout;
        if (Game.qwertyKeyboard) {
            layout = alternateChars;
        } else if (inputMode != 2 && inputMode != 3) {
            layout = lowerChars;
        } else {
            layout = symbolChars;
        }

        // QWERTY codes are looked up in keyMap and replaced by their row's digit code. Unmapped
        // keys are ignored and lastKey is left alone.
        if (Game.qwertyKeyboard) {
            int mapped = -1;
            search:
            for (int row = 0; row < keyMap.length; row++) {
                for (int col = 0; col < keyMap[row].length; col++) {
                    if (keyMap[row][col] == key) {
                        mapped = row + 48;
                        break search;
                    }
                }
            }

            key = mapped;
            if (mapped == -1) {
                return;
            }
        }

        String typed;

        // This branch relies on the previous press having inserted a character, so caretPos is at
        // least 1. For example, pressing key 50 twice quickly ends with layout[2].charAt(1) before
        // the caret.
        if (key == lastKey && layout[key - 48] != null) {
            cycleIndex = (cycleIndex + 1) % layout[key - 48].length();
            char ch = layout[key - 48].charAt(cycleIndex);

            if (caseMode == 0) {
                ch = Character.toLowerCase(ch);
            } else if (caseMode == 1) {
                ch = Character.toUpperCase(ch);
            } else if (caseMode == 2) {
                ch = Character.toUpperCase(ch);
            } else {
                // Mode 3 ignores cycling and always gives the layout string's last character.
                ch = layout[key - 48].charAt(layout[key - 48].length() - 1);
            }

            // Replaces the character just before the caret. The caret does not move.
            typed = text.substring(0, caretPos - 1) + ch;
            if (caretPos < text.length()) {
                typed += text.substring(caretPos, text.length());
            }

            text = typed;
            repeatTimer = blinkDelays[mode];
            updateMasked();
        } else if (text.length() < maxLength) {
            // A capitalise-once mode 1 falls back to lowercase when another key follows a
            // still-pending key. After the case key itself, tick clears lastKey first, so the
            // capital is kept for one character.
            if (caseMode == 1 && lastKey != -1984) {
                caseMode = 0;
            }

            cycleIndex = 0;

            // A null layout entry types the key code itself as a character.
            char ch = layout[key - 48] == null ? (char) key : layout[key - 48].charAt(cycleIndex);

            if (caseMode == 0) {
                ch = Character.toLowerCase(ch);
            } else if (caseMode == 1) {
                ch = Character.toUpperCase(ch);
            } else if (caseMode == 2) {
                ch = Character.toUpperCase(ch);
            } else {
                ch = layout[key - 48] == null ? (char) key : layout[key - 48].charAt(layout[key - 48].length() - 1);
            }

            typed = text.substring(0, caretPos) + ch;
            if (caretPos < text.length()) {
                typed += text.substring(caretPos, text.length());
            }

            text = typed;
            repeatTimer = blinkDelays[mode];
            caretPos += 1;

            updateMasked();
            updateScroll();
        } else {
            return;
        }

        lastKey = key;
    }

    /**
     * Inserts one character at the caret if there is room under maxLength. In modes 2 and 3 only
     * ASCII digits and letters are accepted.
     */
    private void insertChar(int ch) {
        if ((inputMode != 2 && inputMode != 3
                || ch >= 48 && ch <= 57
                || ch >= 65 && ch <= 90
                || ch >= 97 && ch <= 122) && text.length() < maxLength) {
            String inserted = text.substring(0, caretPos) + (char) ch;

            if (caretPos < text.length()) {
                inserted += text.substring(caretPos, text.length());
            }

            text = inserted;
            caretPos = caretPos + 1;
            updateMasked();
            updateScroll();
        }
    }


    /**
     * Same case step that handleKey applies to caseKey, for callers outside the key path, such as
     * a soft key.
     */
    public static void cycleCaseMode() {
        caseMode++;
        if (caseMode > 3) {
            caseMode = 0;
        }
        lastKey = caseKey;
        System.currentTimeMillis();
    }

    /**
     * Returns true when the key was consumed or the editor is inactive. It returns false for
     * unhandled keys, a caret move blocked at either end, and the '-' to '_' swap.
     */
    public final boolean handleKey(int key) {
        if (!active) {
            return true;
        }

        if (Game.qwertyKeyboard) {
            if (key == 8 || key == 127) {
                backspace();
                return true;
            }
        } else if (key == 8 || key == -8 || key == 204) {
            backspace();
            return true;
        }

        if (!Game.qwertyKeyboard && key >= 65 && key <= 122) {
            pendingKey = true;
            pendingKeyTimer = 0;
        }

        if (key >= 65 && key <= 122) {
            pendingKey = true;
            pendingKeyTimer = 0;
        }

        // Once letter keys have been seen on a keypad device, every printable code goes straight
        // in through insertChar.
        if (pendingKey && !Game.qwertyKeyboard) {
            if (key == 45) {
                // a quick second '-' turns the one just typed into '_'
                if (key == lastKey && repeatTimer < blinkDelays[mode]) {
                    String replaced = text.substring(0, caretPos - 1) + (char) 95;
                    if (caretPos < text.length()) {
                        replaced += text.substring(caretPos, text.length());
                    }
                    text = replaced;
                    displayText = text;
                    updateMasked();
                    updateScroll();
                    lastKey = -1984;
                    return false;
                }

                lastKey = 45;
                repeatTimer = blinkDelays[mode];
            }

            if (key >= 32) {
                insertChar(key);
                return true;
            }
        }

        // Steps caseMode through 0 to 3 and wraps around. repeatTimer 1 makes tick end the step on
        // the next frame.
        if (key == caseKey) {
            caseMode++;
            if (caseMode > 3) {
                caseMode = 0;
            }

            repeatTimer = 1;
            lastKey = key;
            return true;
        }

        // '*' and '#' become 58 and 59 so they index entries 10 and 11 of the keypad layouts.
        if (key == 42) {
            key = 58;
        }

        if (key == 35) {
            key = 59;
        }

        // In input mode 1 keys are inserted directly. Modes 0, 2 and 3 use multi-tap, and any
        // other mode drops the key.
        if (Game.qwertyKeyboard && key >= 48) {
            if (pendingKey) {
                insertChar(key);
                repeatTimer = 1;
            } else if (inputMode != 0 && inputMode != 2 && inputMode != 3) {
                if (inputMode == 1) {
                    insertChar(key);
                    repeatTimer = 1;
                }
            } else {
                typeKey(key);
            }
        } else {
            if (key >= 48 && key <= 59) {
                if (inputMode != 0 && inputMode != 2 && inputMode != 3) {
                    if (inputMode == 1) {
                        insertChar(key);
                        repeatTimer = 1;
                    }
                } else {
                    typeKey(key);
                }
                return true;
            }

            // Any non-character key ends multi-tap, so the next press of the same digit starts a
            // new character.
            cycleIndex = 0;
            lastKey = -1984;
            if (key == -3) {
                if (caretPos > 0) {
                    caretPos = caretPos - 1;
                    updateScroll();
                    cursorHoldTimer = 10;
                    return true;
                }
            } else if (key == -4) {
                if (caretPos < text.length()) {
                    caretPos = caretPos + 1;
                    updateScroll();
                    cursorHoldTimer = 10;
                    return true;
                }
            } else {
                if (key == -8) {
                    backspace();
                    return true;
                }
                // Unhandled keys are still remembered, so a following multi-tap of a different key
                // is not mistaken for a repeat.
                lastKey = key;
            }
        }

        return false;
    }

    /**
     * Fills the box in a light colour when active and highlighted, or a darker one when inactive,
     * then draws the border, the scrolled text centred vertically, and the caret.
     */
    public final void paint(Graphics g) {
        boolean isActive = this.active;

        if (inputMode == 2) {
            displayText = maskedText;
        } else {
            displayText = text;
        }

        if (isActive) {
            if (highlighted) {
                g.setColor(0xFFDB94);
                g.fillRect(phase + 1, savedPhase + 1, counter - 1, limit - 1);
                g.setColor(0x795000);
            }
        } else {
            g.setColor(0xB3914E);
            g.fillRect(phase + 1, savedPhase + 1, counter - 1, limit - 1);
            g.setColor(0x5B3F07);
        }

        g.drawRect(phase + 1, savedPhase + 1, counter - 2, limit - 2);
        // The clip keeps scrolled text inside the border, leaving a 3 px left margin.
        g.setClip(phase + 3, savedPhase + 1, counter - 8, limit - 4);
        g.setColor(0);
        BitmapFont.fontSymbols.drawText(g, displayText, 4 + scrollX + phase,
                savedPhase + (limit - BitmapFont.fontSymbols.getCharHeight()) / 2, 0);

        // The caret is hidden while a multi-tap character is still open. It is solid while
        // cursorHoldTimer runs, and otherwise blinks.
        if (this.active && repeatTimer == 0 && (cursorHoldTimer > 0 || blinkCounter / 5 % 2 == 0)) {
            g.setColor(0);
            g.fillRect(5 + scrollX + phase + BitmapFont.fontSymbols.stringWidth(displayText.substring(0, caretPos)) - 1,
                    savedPhase + (limit - cursorHeight) / 2 + 1, 1, cursorHeight);
        }
    }

    /**
     * Only input mode 2 keeps maskedText current. It is rebuilt as one stringTable[1] entry per
     * character of text.
     */
    private void updateMasked() {
        if (inputMode == 2) {
            maskedText = "";

            for (int index = 0; index < text.length(); index++) {
                maskedText = maskedText + stringTable[1];
            }

            // While a key is still pending, the character just typed shows in place of its mask
            // until tick commits it.
            if (repeatTimer > 0 && caretPos > 0) {
                maskedText = maskedText.substring(0, caretPos - 1) + text.charAt(caretPos - 1)
                        + maskedText.substring(caretPos, maskedText.length());
            }
        }
    }

    /**
     * Commits a pending multi-tap when repeatTimer reaches 0: it resets cycling, drops a
     * capitalise-once mode unless the case key was the last key, and re-masks the text.
     */
    public final void tick() {
        blinkCounter = blinkCounter + 1;
        if (repeatTimer > 0) {
            repeatTimer = repeatTimer - 1;
            if (repeatTimer == 0) {
                cycleIndex = 0;
                if (caseMode == 1 && lastKey != caseKey) {
                    caseMode = 0;
                }
                lastKey = -1984;
                updateMasked();
            }
        }

        if (cursorHoldTimer > 0) {
            cursorHoldTimer = cursorHoldTimer - 1;
        }

        // Handles a released pointer only when no other screen is shown and the menu is closed.
        if (Game.pointerReleased && (Game.screen == null || Game.screen == host)
                && !Game.menu.active
                && Game.isPointerInside(0, 0, Game.screenWidth, Game.screenHeight)) {
            if (Game.isPointerInside(phase, savedPhase, counter, limit)) {
                // A first tap only focuses the box. A second tap opens the on-screen keyboard and
                // makes this editor the panel that receives its keys.
                if (!active) {
                    active = true;
                    return;
                }
                Game.pointerReleased = false;
                if (!Game.keyboardVisible) {
                    restoreSize = true;
                    Game.keyboardVisible = true;
                    Game.canvas.sizeChanged(0, 0);
                }

                Game.panel = this;
                KeypadGridMenu.altLayout = true;
                return;
            }

            // A tap outside the box hides the keyboard only if this editor opened it, then removes
            // focus.
            if (restoreSize) {
                Game.pointerReleased = false;
                Game.keyboardVisible = false;
                Game.canvas.sizeChanged(0, 0);
                restoreSize = false;
            }

            active = false;
        }
    }

    public final String getText() {
        return text;
    }

    /**
     * Replaces the contents, puts the caret at the end and clears any pending multi-tap. A null
     * text is ignored.
     */
    public final void setText(String text) {
        if (text != null) {
            lastKey = -1984;
            repeatTimer = 0;
            cycleIndex = 0;
            this.text = text;
            displayText = text;
            updateMasked();
            caretPos = text.length();

            updateScroll();
        }
    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Rebuilds the mask so that switching into mode 2 takes effect straight away.
     */
    public final void setInputMode(int inputMode) {
        this.inputMode = inputMode;
        updateMasked();
    }

    private static int mapIndex(int value) {
        switch (value) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Unmasks raw by XOR-ing each char with seed and one of seven keys chosen by index % 7, then
     * splits the result into length-prefixed strings stored from out[start] onward.
     */
    private static void decode(String raw, int seed, String[] out, int start) {
        char[] buf = raw.toCharArray();

        for (int i = 0; i < buf.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 0xA35E;
                    break;
                case 1:
                    key = 0x175B;
                    break;
                case 2:
                    key = 0x1F4;
                    break;
                case 3:
                    key = 0x6111;
                    break;
                case 4:
                    key = 0xDF9D;
                    break;
                case 5:
                    key = 0x3812;
                    break;
                default:
                    key = 0x2EBF;
                    break;
            }

            buf[i] ^= seed ^ key;
        }

        // each entry is stored as a length char followed by its characters
        int offset = 0;
        int outIndex = start;

        while (offset < buf.length) {
            char len = buf[offset];
            offset++;
            out[outIndex] = new String(buf, offset, len).intern();
            offset += len;
            outIndex++;
        }
    }
    /** True while the input dialog that holds the text box is shown (Game sets it each frame). */
    public boolean visible;
}
