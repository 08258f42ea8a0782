/*
 * Drives a two-page in-game panel and a separate paused mode picker, both drawn over the running
 * world. While not paused, keys in `update` move a row index (`menuIndex`) within a page
 * (`phase`); that index decides which text field takes keystrokes through `isAllowed` and which
 * `MenuItem5` sits in the left and right soft-key slots. While paused, left and right input cycles
 * the shared `GameCanvas.selectedMode` and `refreshModeDetails` rebuilds the wrapped hint text and
 * soft keys. The static helpers serve as soft-key targets: they validate the two numeric fields,
 * fill `Game.menu`, toggle option flags, or start the world through `setMode`.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PlayScreen extends BaseScreen3 {
    /**
     * Scene size read from the two text fields by `applyInputs` and `setMode`. It is static, so
     * the last value outlives each screen and seeds the fields of the next one.
     */
    public static int sceneWidth;
    public static int sceneHeight;
    /**
     * Start time in tenths of a second, set by `setMode`.
     */
    public static int tickTime;
    /**
     * Selected row on the current page; row 0 is the header, where left and right switch pages
     * instead of acting on a row.
     */
    private int menuIndex;
    /**
     * Current page of the unpaused panel; `update` and `paint` branch on it.
     */
    private int phase;
    private int cursorIndex;
    private boolean highlighted;
    /**
     * Frames left of the left arrow's nudge; `paint` counts it down to zero.
     */
    private int shakeLeft;
    private int shakeRight;
    /**
     * Header caption; `update` sets it from `stringTable` on every unpaused call, and `paint`
     * draws it.
     */
    private static String statusText;
    private TextEditor fieldA;
    private TextEditor fieldB;
    /**
     * Flag toggled on page 0 by `toggleOption`; `paint` draws an extra badge on the row at
     * `centerY + 23` while it is set.
     */
    public boolean showHelp;
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;
    private boolean flagD;
    /**
     * When set, `update` and `paint` show the mode picker instead of the pages, and `onPause`
     * stops easing the scroll and ticking the fields.
     */
    public boolean paused;
    public boolean pendingA;
    public boolean pendingB;
    public boolean pendingC;
    private MenuItem5 optionsMenu;
    private MenuItem5 levelMenu;
    private MenuItem5 mainMenu;
    private MenuItem5 infoMenu;
    /**
     * Target and eased scroll positions for the item strip on page 1. `update` sets `scrollX`,
     * `onPause` moves `scrollOffset` toward it, and `paint` shifts the strip by `-scrollOffset`.
     */
    private static int scrollX;
    private static int scrollOffset;
    private static int scrollVelocity;
    private static int scrollDelta;
    /**
     * Largest allowed scroll, from the slot count, so the last slots can be scrolled into view.
     */
    private static int scrollLimit;
    public static boolean debugOverlay;
    private String[] itemLabels;
    private String[] levelNames;
    private String[] hintLines;
    public byte levelIndex;
    /**
     * Sprite indexes for the three cells drawn on page 1: `yOffsets` fills the top row and
     * `xOffsets` the bottom row. A value of -1 leaves a cell empty.
     */
    public int[] xOffsets;
    public int[] yOffsets;

    /**
     * Holds all UI text by index. It is sized for 39 entries, and indexes 0 through 38 are read
     * below.
     */
    private static final String[] stringTable = new String[39];

    /**
     * Resets the rows through `onHide` and puts `mainMenu` back in the left slot. The outgoing
     * left item's label is restored first, so a label that was changed elsewhere does not stay on
     * that shared item.
     */
    @Override
    public final void onShow() {
        onHide();
        leftItem.label = stringTable[0];
        leftItem = mainMenu;
        paused = false;
        super.onShow();
    }

    /**
     * Returns the panel to the header row of page 0 with neither field taking input. The two
     * fields' `phase` and `savedPhase` get `centerX` and rows 50 and 25 above `centerY`, which
     * matches the label rows painted at `centerY - 45` and `centerY - 20`.
     */
    @Override
    public final void onHide() {
        fieldB.phase = fieldA.phase = Game.centerX;
        fieldA.savedPhase = Game.centerY - 50;
        fieldB.savedPhase = Game.centerY - 25;
        menuIndex = 0;
        phase = 0;
        fieldA.active = false;
        fieldB.active = false;
        highlighted = true;
    }

    /**
     * The static block has already run, so each text field starts with the current static scene
     * size, 85 on first use. The three cell arrays start as all -1, so page 1 draws no cell
     * sprites until something fills them.
     */
    public PlayScreen() {
        String[] labels = new String[5];
        labels[0] = stringTable[1];
        labels[1] = stringTable[2];
        labels[2] = stringTable[3];
        labels[3] = stringTable[4];
        labels[4] = stringTable[5];
        itemLabels = labels;
        String[] descriptions = new String[5];
        descriptions[0] = stringTable[6];
        descriptions[1] = stringTable[7];
        descriptions[2] = stringTable[8];
        descriptions[3] = stringTable[9];
        descriptions[4] = stringTable[10];
        levelNames = descriptions;
        int[] lowerIds = new int[3];
        lowerIds[0] = -1;
        lowerIds[1] = -1;
        lowerIds[2] = -1;
        xOffsets = lowerIds;
        int[] upperIds = new int[3];
        upperIds[0] = -1;
        upperIds[1] = -1;
        upperIds[2] = -1;
        yOffsets = upperIds;
        fieldA = new TextEditor();
        fieldA.counter = 30;
        fieldA.limit = 20;
        fieldA.active = false;
        fieldA.setInputMode(1);
        fieldA.setText(String.valueOf(sceneWidth));
        fieldB = new TextEditor();
        fieldB.counter = 30;
        fieldB.limit = 20;
        fieldB.active = false;
        fieldB.setInputMode(1);
        fieldB.setText(String.valueOf(sceneHeight));
        // Builds one soft key per role up front. `update` swaps these same instances into
        // `leftItem` as the row changes, so no new items are made per key press.
        mainMenu = new MenuItem5("", new ByteTaskRunner(this));
        leftItem = mainMenu;
        optionsMenu = new MenuItem5("", new CloseTask(this));
        levelMenu = new MenuItem5("", new FlagToggleAction2(this));
        infoMenu = new MenuItem5("", new CallbackTask2(this));
        centerItem = new MenuItem5(stringTable[11], new ReloadAction2(this));
        rightItem = null;
    }

    /**
     * Any parse failure is swallowed. Because `sceneWidth` is assigned first, a good width with
     * bad height text still updates the width and leaves the old height.
     */
    public final void applyInputs() {
        try {
            sceneWidth = Integer.parseInt(fieldA.getText());
            sceneHeight = Integer.parseInt(fieldB.getText());
        } catch (Exception e) {
        }
    }

    /**
     * Maps the mode to exactly one pending flag and to the two `GameCanvas` switches: 0 means
     * custom start only, 1 means extra only, 2 means both, and any other value clears both. The
     * chosen custom-start value is also kept in `lastCustomStart`.
     */
    public final void setMode(int modeType) {
        pendingA = false;
        pendingC = false;
        pendingB = false;
        if (modeType == 0) {
            pendingA = true;
            GameCanvas.customStart = true;
            GameCanvas.extraMode = false;
        } else if (modeType == 1) {
            pendingB = true;
            GameCanvas.customStart = false;
            GameCanvas.extraMode = true;
        } else if (modeType == 2) {
            pendingC = true;
            GameCanvas.customStart = true;
            GameCanvas.extraMode = true;
        } else {
            GameCanvas.customStart = false;
            GameCanvas.extraMode = false;
        }
        GameCanvas.lastCustomStart = GameCanvas.customStart;
        // Unlike `applyInputs`, these parses are unguarded, so non-numeric field text makes the
        // call throw before the world is started.
        sceneWidth = Integer.parseInt(fieldA.getText());
        sceneHeight = Integer.parseInt(fieldB.getText());
        // Both start stamps sit one second ahead: tickTime adds 10 tenths of a second, and
        // startSeconds adds one whole second.
        tickTime = ((int) (System.currentTimeMillis() / 100)) + 10;
        GameCanvas.startSeconds = ((int) (System.currentTimeMillis() / 1000)) + 1;
        Game.world.start();
        // Only in custom-start mode is the player's saved position taken from its `idX` and `idY`
        // after `Game.world.start()` has run.
        if (GameCanvas.customStart) {
            Game.world.player.savedX = Game.world.player.idX;
            Game.world.player.savedY = Game.world.player.idY;
        }
    }

    /**
     * Runs once per frame. The world ticks even while paused; scroll easing and the text fields'
     * own ticks run only while unpaused.
     */
    @Override
    public final void onPause() {
        Game.world.tick();
        if (!paused) {
            // ease the visible scroll offset toward the target position
            if (scrollOffset != scrollX) {
                // Moves a sixteenth of four times the gap, about a quarter, in fixed point, and
                // keeps the low four bits as a carried fraction. For example, with a target of 46
                // from 0: delta is 184, the offset moves by 11, and 8 is carried. The next step
                // has delta 140 and velocity 148, so the offset moves by 9 to 20 and 4 is carried.
                scrollDelta = scrollX - scrollOffset << 2;
                scrollVelocity += scrollDelta;
                scrollOffset += scrollVelocity >> 4;
                scrollVelocity &= 15;
            }
            // Once the ease is close, a target past either end of the strip is snapped to 0 or to
            // `scrollLimit`, so the strip settles inside its range.
            if (Math.abs(scrollX - scrollOffset) < 15 && scrollOffset < 0) {
                scrollX = 0;
            }
            if (Math.abs(scrollX - scrollOffset) < 10 && scrollOffset > scrollLimit) {
                scrollX = scrollLimit;
            }
            fieldA.tick();
            fieldB.tick();
        }
        super.onPause();
    }

    @Override
    public final void update() {
        if (paused) {
            boolean prevHit = false;
            boolean nextHit = false;
            // The two 75-by-30 boxes side by side above centre act as touch arrows. A press inside
            // one is turned into key 4 or key 6 and the pointer press is consumed, so the key
            // handling below serves touch and keys alike.
            if (Game.isPointerInside(Game.screenWidth / 2 - 75, Game.screenHeight / 2 - 80, 75, 30)) {
                prevHit = true;
            } else if (Game.isPointerInside(Game.screenWidth / 2, Game.screenHeight / 2 - 80, 75, 30)) {
                nextHit = true;
            }
            if (Game.pointerPressed) {
                if (prevHit) {
                    Game.keyPressed[4] = true;
                    Game.pointerPressed = false;
                } else if (nextHit) {
                    Game.keyPressed[6] = true;
                    Game.pointerPressed = false;
                }
            }
            if (Game.keyPressed[4]) {
                Game.keyPressed[4] = false;
                // Wraps around the five labels. Stepping back from 0 gives -1, which becomes 4,
                // and stepping forward from 4 gives 0.
                GameCanvas.selectedMode = (byte) (GameCanvas.selectedMode - 1);
                if (GameCanvas.selectedMode < 0) {
                    GameCanvas.selectedMode = (byte) (itemLabels.length - 1);
                }
                refreshModeDetails();
                shakeLeft = 5;
            } else if (Game.keyPressed[6]) {
                Game.keyPressed[6] = false;
                GameCanvas.selectedMode = (byte) (GameCanvas.selectedMode + 1);
                if (GameCanvas.selectedMode > itemLabels.length - 1) {
                    GameCanvas.selectedMode = (byte) 0;
                }
                refreshModeDetails();
                shakeRight = 5;
            }
        } else {
            // Each page clamps `menuIndex` to its own range: 0 to 4 on pages 0 and 2, and 0 to 1
            // on page 1. It also sets which soft key and which text field belong to the selected
            // row.
            switch (phase) {
                case 0:
                    statusText = stringTable[12];
                    if (Game.keyPressed[2]) {
                        menuIndex--;
                        if (menuIndex == 0) {
                            highlighted = true;
                            fieldA.active = false;
                            fieldB.active = false;
                            leftItem.label = stringTable[0];
                            leftItem = mainMenu;
                            rightItem = null;
                        }
                        if (menuIndex < 0) {
                            menuIndex = 0;
                        }
                    } else if (Game.keyPressed[8]) {
                        highlighted = false;
                        menuIndex++;
                        if (menuIndex > 4) {
                            menuIndex = 4;
                        }
                    }
                    // Rows 1 and 2 activate one text field each and show its renderer as the right
                    // soft key, so `isAllowed` sends keystrokes to that field. Rows 3 and 4 place
                    // the toggle or level item in the left slot.
                    if (menuIndex == 1) {
                        fieldA.active = true;
                        fieldB.active = false;
                        rightItem = fieldA.renderer;
                        break;
                    }
                    if (menuIndex == 2) {
                        fieldA.active = false;
                        fieldB.active = true;
                        rightItem = fieldB.renderer;
                        leftItem.label = stringTable[0];
                        leftItem = mainMenu;
                        break;
                    }
                    if (menuIndex == 3) {
                        fieldA.active = false;
                        fieldB.active = false;
                        leftItem.label = stringTable[0];
                        leftItem = optionsMenu;
                        break;
                    }
                    if (menuIndex == 4) {
                        fieldA.active = false;
                        fieldB.active = false;
                        leftItem.label = stringTable[0];
                        leftItem = levelMenu;
                    }
                    break;
                case 1:
                    statusText = stringTable[13];
                    // Each slot is 23 pixels wide and 114 pixels are visible before scrolling. For
                    // example, 8 slots give a limit of 70, and 4 slots give a negative value that
                    // is clamped to 0.
                    scrollLimit = (Game.world.player.itemSlotCount() * 23) - 114;
                    if (scrollLimit < 0) {
                        scrollLimit = 0;
                    }
                    if (Game.keyPressed[2]) {
                        menuIndex--;
                        if (menuIndex < 0) {
                            menuIndex = 0;
                        }
                        if (menuIndex == 0) {
                            highlighted = true;
                            leftItem = mainMenu;
                            leftItem.label = stringTable[0];
                            leftItem = mainMenu;
                        }
                    } else if (Game.keyPressed[8]) {
                        menuIndex++;
                        highlighted = false;
                        if (menuIndex > 1) {
                            menuIndex = 1;
                        }
                        if (menuIndex == 1) {
                            leftItem = infoMenu;
                            leftItem.label = "";
                        }
                    }
                    // On the item row, keys 4 and 6 move the cursor within 0 to slotCount-1. Key 5
                    // runs the current left item's action, which is `infoMenu` after moving down
                    // to this row.
                    if (menuIndex == 1) {
                        if (Game.keyPressed[4]) {
                            cursorIndex--;
                            if (cursorIndex < 0) {
                                cursorIndex = 0;
                            }
                            break;
                        }
                        if (Game.keyPressed[6]) {
                            cursorIndex++;
                            if (cursorIndex > Game.world.player.itemSlotCount() - 1) {
                                cursorIndex = Game.world.player.itemSlotCount() - 1;
                            }
                            break;
                        }
                        if (Game.keyPressed[5]) {
                            leftItem.action.execute();
                        }
                    }
                    break;
                case 2:
                    statusText = stringTable[14];
                    if (!Game.keyPressed[2]) {
                        if (Game.keyPressed[8]) {
                            highlighted = false;
                            menuIndex++;
                            if (menuIndex == 1) {
                                leftItem = optionsMenu;
                                leftItem.label = stringTable[0];
                            }
                            if (menuIndex > 4) {
                                menuIndex = 4;
                            }
                        }
                        break;
                    }
                    // Moving up from row 1 back to the header restores the main item. Its label is
                    // chosen from the two `GameCanvas` switches: one label when both are off, the
                    // other when either is on.
                    menuIndex--;
                    if (menuIndex == 0) {
                        highlighted = true;
                        if (!GameCanvas.customStart && !GameCanvas.extraMode) {
                            leftItem.label = stringTable[15];
                        } else {
                            leftItem.label = stringTable[16];
                        }
                        leftItem = mainMenu;
                    }
                    if (menuIndex < 0) {
                        menuIndex = 0;
                    }
                    break;
                default:
                    break;
            }
            // Only on the header row do left and right change pages. The cycle covers pages 0 and
            // 1 and wraps: 0 back gives 1, and 1 forward gives 0.
            if (menuIndex == 0) {
                if (Game.keyPressed[4]) {
                    phase--;
                    shakeLeft = 5;
                    if (phase < 0) {
                        phase = 1;
                    }
                } else if (Game.keyPressed[6]) {
                    phase++;
                    shakeRight = 5;
                    if (phase > 1) {
                        phase = 0;
                    }
                }
            }
            if (phase == 1 && menuIndex == 1) {
                // Centres the cursor's slot, whose left edge is at cursor*23, in the view. For
                // example, cursor 5 gives 115 - 57 = 58, and with 8 slots cursor 7 gives 104,
                // which is clamped to the limit of 70. Leaving the item row resets the target, the
                // eased offset and the cursor together.
                if ((scrollX = cursorIndex % Game.world.player.itemSlotCount() * 23 - 57) < 0) {
                    scrollX = 0;
                }
                if (scrollX > scrollLimit) {
                    scrollX = scrollLimit;
                }
            } else {
                scrollX = 0;
                scrollOffset = 0;
                cursorIndex = 0;
            }
        }
        super.update();
    }

    /**
     * The active field sees the key first, and a key it consumes is reported as allowed. At most
     * one field is checked, with fieldA first, and anything not consumed goes to the base class.
     */
    @Override
    public final boolean isAllowed(int keyCode) {
        if (fieldA.active) {
            if (fieldA.handleKey(keyCode)) {
                return true;
            }
        } else if (fieldB.active && fieldB.handleKey(keyCode)) {
            return true;
        }
        return super.isAllowed(keyCode);
    }

    /**
     * Wraps the selected mode's description to 135 pixels for `paint` and installs fresh soft-key
     * items for the picker. It must run before the first paused paint, because `hintLines` is read
     * there.
     */
    public final void refreshModeDetails() {
        hintLines = BitmapFont.smallFontArray[0].wrapText(levelNames[GameCanvas.selectedMode], 135);
        leftItem = new MenuItem5(stringTable[0], new UpdateSceneAction(this));
        rightItem = new MenuItem5(stringTable[11], new LevelMenuAction(this));
        centerItem = new MenuItem5("", new NoOpAction4(this));
    }

    @Override
    public final void paint(Graphics g) {
        // The world is drawn first, so both the picker and the panel overlay it. The arrow nudges
        // decay one pixel per frame before drawing, which gives offsets 4, 3, 2, 1, 0 after a
        // nudge of 5.
        Game.world.paint(g);
        if (shakeLeft > 0) {
            shakeLeft--;
        }
        if (shakeRight > 0) {
            shakeRight--;
        }
        if (paused) {
            GameAssets.drawBanner(g, (Game.screenWidth / 2) - 80, (Game.screenHeight / 2) - 80, 160, 160);
            g.drawImage(GameAssets.cursorArrow, ((Game.screenWidth / 2) - 65) - shakeLeft, (Game.screenHeight / 2) - 66, 3);
            // Draws the same 11-by-7 arrow region with transform 2, which is MIDP's mirror,
            // centred by anchor 3, so the right arrow is the left one flipped.
            g.drawRegion(GameAssets.cursorArrow, 0, 0, 11, 7, 2, ((Game.screenWidth / 2) + 65) + shakeRight,
                    (Game.screenHeight / 2) - 66, 3);
            BitmapFont.smallFontArray[0].drawText(g, itemLabels[GameCanvas.selectedMode], Game.screenWidth / 2,
                    (Game.screenHeight / 2) - 73, 2);
            for (int i = 0; i < hintLines.length; i++) {
                BitmapFont.smallFontArray[0].drawText(g, hintLines[i], (Game.screenWidth / 2) - 72,
                        ((Game.screenHeight / 2) - 50) + (i * menuItemHeight), 0);
            }
            super.paint(g);
            return;
        }
        // Draws the header relative to the panel's top-left corner. The page bodies below position
        // everything from `Game.centerX` and `Game.centerY` instead.
        g.translate(Game.centerX - 70, Game.centerY - 80);
        GameAssets.drawBanner(g, 2, 2, 140, 145);
        g.drawImage(GameAssets.cursorArrow, 13 - shakeLeft, 16, 3);
        g.drawRegion(GameAssets.cursorArrow, 0, 0, 11, 7, 2, 127 + shakeRight, 17, 3);
        g.setColor(7961465);
        // The two overlapping rectangles make a frame with trimmed corners around the caption box.
        // The inner fill then changes colour depending on whether the header row is selected.
        g.fillRect(27, 8, 88, 16);
        g.fillRect(26, 9, 90, 14);
        if (highlighted) {
            g.setColor(30611);
        } else {
            g.setColor(2368548);
        }
        g.fillRect(27, 9, 88, 14);
        BitmapFont.smallFontArray[0].drawText(g, statusText, 72, 9, 2);
        Game.resetClip(g);
        switch (phase) {
            case 0:
                BitmapFont.smallFontArray[0].drawText(g, stringTable[17], Game.centerX - 60, Game.centerY - 45, 0);
                BitmapFont.smallFontArray[0].drawText(g, stringTable[18], Game.centerX - 60, Game.centerY - 20, 0);
                BitmapFont.smallFontArray[0].drawText(g, stringTable[19], Game.centerX + 45, Game.centerY - 45, 1);
                BitmapFont.smallFontArray[0].drawText(g, stringTable[19], Game.centerX + 45, Game.centerY - 20, 1);
                g.setColor(16777215);
                g.fillRect(Game.centerX - 65, Game.centerY + 5, 135, 1);
                BitmapFont.smallFontArray[0].drawText(g, stringTable[20], Game.centerX - 60, Game.centerY + 15, 0);
                // Row badges use frame 1 when the row is selected and 0 otherwise. Frame 2 is
                // drawn on top while the matching flag is set.
                GameAssets.badgeSprite.draw(menuIndex == 3 ? 1 : 0, Game.centerX + 30, Game.centerY + 23, 0, 3, g);
                BitmapFont.smallFontArray[0].drawText(g, stringTable[21], Game.centerX - 60, Game.centerY + 35, 0);
                GameAssets.badgeSprite.draw(menuIndex == 4 ? 1 : 0, Game.centerX + 30, Game.centerY + 43, 0, 3, g);
                if (showHelp) {
                    GameAssets.badgeSprite.draw(2, Game.centerX + 30, Game.centerY + 23, 0, 3, g);
                }
                if (debugOverlay) {
                    GameAssets.badgeSprite.draw(2, Game.centerX + 30, Game.centerY + 43, 0, 3, g);
                }
                fieldA.paint(g);
                Game.resetClip(g);
                fieldB.paint(g);
                break;
            case 1:
                BitmapFont.smallFontArray[0].drawText(g, stringTable[22], Game.centerX - 15, Game.centerY - 50, 0);
                g.setColor(16777215);
                g.drawRect(Game.centerX - 50, Game.centerY - 35, 17, 17);
                g.drawRect(Game.centerX - 8, Game.centerY - 35, 17, 17);
                g.drawRect(Game.centerX + 35, Game.centerY - 35, 17, 17);
                BitmapFont.smallFontArray[0].drawText(g, stringTable[23], Game.centerX - 15, Game.centerY - 8, 0);
                g.setColor(16777215);
                g.drawRect(Game.centerX - 50, Game.centerY + 7, 17, 17);
                g.drawRect(Game.centerX - 8, Game.centerY + 7, 17, 17);
                g.drawRect(Game.centerX + 35, Game.centerY + 7, 17, 17);
                g.fillRect(Game.centerX - 65, Game.centerY + 33, 135, 1);
                // Clips the strip to a 125-by-26 window and shifts it left by the eased offset.
                // Slot i is centred at i*23 + 11 from the window's left edge, with its count drawn
                // near the slot's right side.
                g.setClip(Game.centerX - 60, Game.centerY + 35, 125, 26);
                g.translate(-scrollOffset, 0);
                for (int i = 0; i < Game.world.player.itemSlotCount(); i++) {
                    SpriteStore.sheet.draw(i, i * 23 + 11 + Game.centerX - 60, Game.centerY + 48, 0, 3, g);
                    g.drawImage(GameAssets.skyImage, i * 23 + 11 + Game.centerX - 60, Game.centerY + 48, 3);
                    BitmapFont.fontArray[1].drawText(g, String.valueOf(Sprite.itemCounts[i]),
                            i * 23 + 23 - 4 + Game.centerX - 60, Game.centerY + 48 + 5, 1);
                }
                // The cursor frame is drawn on ticks whose last digit is 4 to 9, so it blinks,
                // visible six frames out of ten.
                if (menuIndex == 1 && Game.tick % 10 > 3) {
                    g.setColor(16388369);
                    g.drawRect(cursorIndex * 23 + Game.centerX - 60, Game.centerY + 38, 21, 21);
                }
                Game.resetClip(g);
                // The three cell columns line up with the outlined boxes drawn above. Top-row
                // sprites come from `yOffsets` and bottom-row sprites from `xOffsets`.
                int[] columnX = {Game.centerX - 51, Game.centerX - 9, Game.centerX + 34};
                if (yOffsets != null) {
                    for (int i = 0; i < yOffsets.length; i++) {
                        if (yOffsets[i] != -1) {
                            SpriteStore.sheet.draw(yOffsets[i], columnX[i], Game.centerY - 36, 0, 0, g);
                        }
                    }
                }
                if (xOffsets != null) {
                    for (int i = 0; i < xOffsets.length; i++) {
                        if (xOffsets[i] != -1) {
                            SpriteStore.sheet.draw(xOffsets[i], columnX[i], Game.centerY + 6, 0, 0, g);
                        }
                    }
                }
                break;
            case 2:
                // Each of the four option rows shows a selection badge for rows 1 to 4. A set
                // `flagA` to `flagD` adds frame 2 on top.
                BitmapFont.smallFontArray[0].drawText(g, stringTable[24], Game.centerX - 60, Game.centerY - 45, 0);
                GameAssets.badgeSprite.draw(menuIndex == 1 ? 1 : 0, Game.centerX + 30, Game.centerY - 38, 0, 3, g);
                if (flagA) {
                    GameAssets.badgeSprite.draw(2, Game.centerX + 30, Game.centerY - 38, 0, 3, g);
                }
                BitmapFont.smallFontArray[0].drawText(g, stringTable[25], Game.centerX - 60, Game.centerY - 25, 0);
                GameAssets.badgeSprite.draw(menuIndex == 2 ? 1 : 0, Game.centerX + 30, Game.centerY - 18, 0, 3, g);
                if (flagB) {
                    GameAssets.badgeSprite.draw(2, Game.centerX + 30, Game.centerY - 18, 0, 3, g);
                }
                BitmapFont.smallFontArray[0].drawText(g, stringTable[26], Game.centerX - 60, Game.centerY - 5, 0);
                GameAssets.badgeSprite.draw(menuIndex == 3 ? 1 : 0, Game.centerX + 30, Game.centerY + 2, 0, 3, g);
                if (flagC) {
                    GameAssets.badgeSprite.draw(2, Game.centerX + 30, Game.centerY + 2, 0, 3, g);
                }
                BitmapFont.smallFontArray[0].drawText(g, stringTable[27], Game.centerX - 60, Game.centerY + 15, 0);
                GameAssets.badgeSprite.draw(menuIndex == 4 ? 1 : 0, Game.centerX + 30, Game.centerY + 22, 0, 3, g);
                if (flagD) {
                    GameAssets.badgeSprite.draw(2, Game.centerX + 30, Game.centerY + 22, 0, 3, g);
                }
                break;
            default:
                break;
        }
        super.paint(g);
    }

    /**
     * Rebuilds a table of qualifying cursor positions for each class on every call. Classes 0, 1,
     * 3 and 4 accept slots 4 and 5; class 2 accepts 4 to 7. The player's `classId` must lie in 0
     * to 4, or the lookup throws.
     */
    private boolean isOnTarget() {
        byte[][] targetSlots = new byte[5][];
        byte[] firstSlots = new byte[2];
        firstSlots[0] = 4;
        firstSlots[1] = 5;
        targetSlots[0] = firstSlots;
        byte[] secondSlots = new byte[2];
        secondSlots[0] = 4;
        secondSlots[1] = 5;
        targetSlots[1] = secondSlots;
        byte[] thirdSlots = new byte[4];
        thirdSlots[0] = 4;
        thirdSlots[1] = 5;
        thirdSlots[2] = 6;
        thirdSlots[3] = 7;
        targetSlots[2] = thirdSlots;
        byte[] fourthSlots = new byte[2];
        fourthSlots[0] = 4;
        fourthSlots[1] = 5;
        targetSlots[3] = fourthSlots;
        byte[] fifthSlots = new byte[2];
        fifthSlots[0] = 4;
        fifthSlots[1] = 5;
        targetSlots[4] = fifthSlots;
        for (int i = 0; i < targetSlots[Game.world.player.classId].length; i++) {
            if (cursorIndex == targetSlots[Game.world.player.classId][i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Offers three choices whose labels end in 1, 3 and 5, from 1 + 2i. Each choice carries its
     * index, the slot and the target flag into its `CellSetTask`.
     */
    private void buildLevelList(int slot, boolean onTarget) {
        Vector vector = new Vector();
        for (int i = 0; i < 3; i++) {
            vector.addElement(new MenuItem5(stringTable[28] + (1 + (i << 1)), new CellSetTask(this, onTarget, i, slot)));
        }
        Game.menu.setItems(vector, 2);
    }

    /**
     * Opens the start menu only when both fields are non-empty and each parses to at most 100.
     * Text that will not parse reaches the catch and shows its own message.
     */
    public static void openLevelSelect(PlayScreen screen) {
        try {
            if (!screen.fieldA.getText().equals("") && !screen.fieldB.getText().equals("")) {
                if (Integer.parseInt(screen.fieldA.getText()) <= 100 && Integer.parseInt(screen.fieldB.getText()) <= 100) {
                    Vector vector = new Vector();
                    String[] options = new String[3];
                    options[0] = stringTable[30];
                    options[1] = stringTable[31];
                    options[2] = stringTable[32];
                    // Either `GameCanvas` mode switch adds a fourth entry. Each `CommandAction3`
                    // receives its position in the list.
                    if (GameCanvas.customStart || GameCanvas.extraMode) {
                        String[] extendedOptions = new String[4];
                        extendedOptions[0] = stringTable[30];
                        extendedOptions[1] = stringTable[31];
                        extendedOptions[2] = stringTable[32];
                        extendedOptions[3] = stringTable[33];
                        options = extendedOptions;
                    }
                    for (int i = 0; i < options.length; i++) {
                        vector.addElement(new MenuItem5(options[i], new CommandAction3(screen, i)));
                    }
                    Game.menu.setItems(vector, 2);
                } else {
                    Game.showMessage(stringTable[34]);
                }
            } else {
                Game.showMessage(stringTable[29]);
            }
        } catch (Exception e) {
            Game.showMessage(stringTable[35]);
        }
    }

    /**
     * On page 0 this toggles only `showHelp`. On page 2, the row picks a flag; row 4 acts as a
     * master that sets the other three to its new value.
     */
    public static void toggleOption(PlayScreen screen) {
        if (screen.phase == 0) {
            screen.showHelp = !screen.showHelp;
        } else if (screen.phase == 2) {
            switch (screen.menuIndex) {
                case 1:
                    screen.flagA = !screen.flagA;
                    break;
                case 2:
                    screen.flagB = !screen.flagB;
                    break;
                case 3:
                    screen.flagC = !screen.flagC;
                    break;
                case 4:
                    screen.flagD = !screen.flagD;
                    if (!screen.flagD) {
                        screen.flagA = false;
                        screen.flagB = false;
                        screen.flagC = false;
                        break;
                    } else {
                        screen.flagA = true;
                        screen.flagB = true;
                        screen.flagC = true;
                        break;
                    }
                default:
                    break;
            }
            // `flagD` is then recomputed as the AND of the other three, so it stays consistent
            // whichever row changed. For example, with A and B set, toggling C on sets D.
            if (screen.flagA && screen.flagB && screen.flagC) {
                screen.flagD = true;
            } else {
                screen.flagD = false;
            }
        }
    }

    /**
     * A count of -1 marks an empty slot and shows a message. A target slot whose skill entry, at
     * index `cursorIndex - 4`, is -1 counts as locked, and then nothing is shown at all.
     */
    public static void selectLevel(PlayScreen screen) {
        if (Sprite.itemCounts[screen.cursorIndex] == -1) {
            Game.showMessage(stringTable[36]);
            return;
        }
        new Vector();
        int locked = 0;
        boolean isOnTarget = screen.isOnTarget();
        if (isOnTarget) {
            locked = SkillTable.skillIds[Game.world.player.classId][screen.cursorIndex - 4] == -1 ? 1 : 0;
        }
        if (locked == 0) {
            // With a count of 0 or less, one message is shown. Class 2 is refused on slot 6 with
            // another, and every other case opens the three-choice list.
            if (Sprite.itemCounts[screen.cursorIndex] <= 0) {
                Game.showMessage(stringTable[38]);
            } else if (Game.world.player.classId != 2) {
                screen.buildLevelList(screen.cursorIndex, isOnTarget);
            } else if (screen.cursorIndex == 6) {
                Game.showMessage(stringTable[37]);
            } else {
                screen.buildLevelList(screen.cursorIndex, isOnTarget);
            }
        }
    }

    /**
     * Passes 1 to 5 through unchanged and maps any other value, including 0 and negatives, to 0.
     */
    private static int levelCodeFor(int mode) {
        switch (mode) {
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

    // XOR-decodes length-prefixed strings into the table
    private static void decodeStrings(String encoded, int width, String[] out, int startIndex) {
        char[] data = encoded.toCharArray();
        for (int i = 0; i < data.length; i++) {
            int mask;
            // The key cycles through seven constants by character position, each XORed with
            // `width`. So the same text decodes differently for a different `width`.
            switch (i % 7) {
                case 0:
                    mask = 14049;
                    break;
                case 1:
                    mask = 30365;
                    break;
                case 2:
                    mask = 52688;
                    break;
                case 3:
                    mask = 118;
                    break;
                case 4:
                    mask = 20919;
                    break;
                case 5:
                    mask = 33785;
                    break;
                default:
                    mask = 39814;
                    break;
            }
            data[i] = (char) (data[i] ^ ((char) (mask ^ width)));
        }
        int offset = 0;
        int stringIndex = startIndex;
        // After unmasking, each chunk's first char is its length. For example, the chars 2, 'h',
        // 'i' yield "hi" and move the offset by 3. Strings fill consecutive slots from
        // `startIndex`, so `out` must be large enough for every chunk.
        while (offset < data.length) {
            int len = data[offset];
            int chunkStart = offset + 1;
            out[stringIndex] = new String(data, chunkStart, len).intern();
            offset = chunkStart + len;
            stringIndex++;
        }
    }

    static {
        // Runs once at class load, before any constructor reads the table. The 85-by-85 defaults
        // become the initial text of the two fields.
        decodeStrings("", 11631, stringTable, 0);
        int value = 321158503;
        sceneWidth = 85;
        sceneHeight = 85;
        tickTime = 1;
        statusText = "";
    }
}
