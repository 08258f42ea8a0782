/*
 * A six-tab list screen that keeps one shared item Vector per tab in the static categories list.
 * On tab 1 it switches between an option form and that form's result list. onHide lays out the
 * frame and detail panel, creates the soft-key commands and both scrollers, and resets focus, so
 * it must run before reset, update or paint touch the scrollers. update turns key flags and
 * pointer taps into moves between the tab header, list rows and the detail panel. onPause advances
 * the scroll and arrow animations, and paint layers the underlying screen, frame, header, form or
 * list, and panel. executeSelected sends the form through PacketSender, and static accessors let
 * action objects read and write the private state.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen2 extends BaseScreen3 {

    /**
     * One Vector per tab, indexed by tabIndex; every non-form list is read with elements cast to
     * GameItem. Tabs only ever read elements 0 to 5.
     */
    public static Vector categories;

    /**
     * Focused row, or -1 for none. On tab 1 while the form is shown it indexes the form's rows
     * rather than a list.
     */
    public int selectedIndex;
    /**
     * Focused line within descLines while the detail panel is open; it wraps at both ends in
     * update.
     */
    private int panelIndex;
    /**
     * suX, suY, suW and suH are the main frame rectangle, centred in onHide and capped at 320 by
     * 240.
     */
    private int suX;
    private int suY;
    private int suW;
    private int suH;
    /**
     * fXS, fYS, fWS and fHS are the detail panel rectangle, centred and capped at 200 by 180.
     */
    private int fXS;
    private int fYS;
    private int fWS;
    private int fHS;
    /**
     * Pixel offset that pushes the selected form row's arrows outward; onPause cycles it through
     * 5, 4, 3, 2, 1 and back to 5.
     */
    private int selectShift;
    /**
     * Current tab, from 0 to tabLabels.length - 1; moving past either end wraps to the other.
     */
    private int tabIndex;
    /**
     * Index into both optionNames and optionLevels, so those two arrays must stay the same length.
     */
    private int optionIndex;
    private int levelIndex;
    private int sortIndex;
    private int filterIndex;
    /**
     * Page chosen from the 16-entry page menu, so it ranges from 0 to 15 when set there.
     */
    private int pageNumber;
    private MenuItem5 backCommand;
    private MenuItem5 nextCommand;
    private MenuItem5 closeCommand;
    public BaseScreen3 iScr;
    /**
     * On tab 1, true shows the option form and false shows its results. executeSelected clears it,
     * and show and setActive set it.
     */
    private boolean fL;
    /**
     * While true, left and right keys change tab and down enters the list. Moving up past row 0
     * sets it again.
     */
    private boolean headerFocused;
    /**
     * Selects the form: 0 for the browse fields and 1 for the search row. It indexes itemLabels
     * and the value table built in paint.
     */
    private byte optionLevel;
    /**
     * Wrapped description shown in the panel. A line starting with a digit below 5 draws in that
     * small font with the digit removed.
     */
    private String[] descLines;
    public String searchText;
    public boolean panelVisible;
    /**
     * Negative offset for the left header arrow; onPause moves it back to 0 one step per tick
     * after a tab change.
     */
    private int leftSlide;
    /**
     * Positive offset for the right header arrow; onPause decays it from 5 to 0.
     */
    private int pageSlide;
    /**
     * Marker drawn on list rows whose item has durationSeconds above 0. It is loaded once in
     * onHide.
     */
    private Image taskImage;
    /**
     * One entry per slot of the shown item; -1 means an empty slot. It is null when the item has
     * no slots.
     */
    private byte[] descBytes;
    /**
     * Drawn at the frame's bottom right. While it is positive, tab 4 keeps its action even with an
     * empty list.
     */
    public static long TotalPoint;
    private ListScroller itemScroller;
    private ListScroller panelScroller;
    private static String[] tabLabels;
    public static short[] itemIds;
    public static short[] itemFlags;
    /**
     * Row labels per optionLevel: five browse-form rows, one search row, and an unused empty third
     * row.
     */
    private static String[][] itemLabels;
    private static String[] optionNames;
    /**
     * Value sent for each optionNames entry at the same index. 13 is skipped, so entries 13 to 18
     * send 14 to 19.
     */
    private static byte[] optionLevels;
    private static String[] sortNames;
    private static String[] filterNames;
    /**
     * Width of the widest browse-form label plus 5. It positions the value column in paint and in
     * the tab 0 tap test.
     */
    private static short scrollOffset;
    private static final String[] strings = new String[59];

    static {
        // The table has to be filled first, because every array built below reads entries from it.
        decodeStrings("", 21283, strings, 0);
        categories = new Vector();
        tabLabels = new String[]{
                strings[19],
                strings[20],
                strings[21],
                strings[22],
                strings[23],
                strings[24]
        };
        MenuScreen2.itemIds = new short[6];
        MenuScreen2.itemFlags = new short[6];
        MenuScreen2.itemLabels = new String[][]{
                {
                        strings[25],
                        strings[26],
                        strings[27],
                        strings[28],
                        strings[29]
                },
                {strings[30]},
                {
                }
        };
        MenuScreen2.optionNames = new String[]{
                strings[31],
                strings[32],
                strings[33],
                strings[34],
                strings[35],
                strings[36],
                strings[37],
                strings[38],
                strings[39],
                strings[40],
                strings[41],
                strings[42],
                strings[43],
                strings[44],
                strings[45],
                strings[46],
                strings[47],
                strings[48],
                strings[49]
        };
        MenuScreen2.optionLevels = new byte[]{
                0,
                1,
                2,
                3,
                4,
                5,
                6,
                7,
                8,
                9,
                10,
                11,
                12,
                14,
                15,
                16,
                17,
                18,
                19
        };
        MenuScreen2.sortNames = new String[]{
                strings[50],
                strings[51],
                strings[52],
                strings[53],
                strings[54]
        };
        MenuScreen2.filterNames = new String[]{
                strings[55],
                strings[56],
                strings[57],
                strings[58]
        };
        MenuScreen2.TotalPoint = 0L;
    }

    /**
     * Returns focus, form choices and scrolling to their starting state on tab 1. It dereferences
     * both scrollers, so onHide must have created them first.
     */
    public final void reset() {
        this.selectedIndex = -1;
        this.panelIndex = 0;
        this.tabIndex = 1;
        this.fL = true;
        // In Game.fFull mode focus starts in the list instead of on the tab header.
        this.headerFocused = !Game.fFull;
        this.optionIndex = 0;
        this.sortIndex = 0;
        this.filterIndex = 0;
        this.levelIndex = 1;
        this.panelVisible = false;
        this.descLines = (new String[]{""});
        this.itemScroller.reset();
        this.panelScroller.reset();
        this.updateSoftKeys();
    }

    /**
     * Only backCommand is created here. The scrollers and the other commands come from onHide, and
     * each construction appends six empty tab lists to the shared categories.
     */
    public MenuScreen2() {
        this.optionLevel = 0;
        this.optionIndex = 0;
        this.sortIndex = 0;
        this.filterIndex = 0;
        this.levelIndex = 1;
        this.pageNumber = 0;
        this.fL = true;
        this.descLines = (new String[]{""});
        this.searchText = ("");
        this.taskImage = null;
        // Empty-labelled command that tab 2 uses as its centre command.
        this.backCommand = (new MenuItem5("", new EmptyGameTask(this)));
        MenuScreen2.categories.addElement(new Vector());
        MenuScreen2.categories.addElement(new Vector());
        MenuScreen2.categories.addElement(new Vector());
        MenuScreen2.categories.addElement(new Vector());
        MenuScreen2.categories.addElement(new Vector());
        MenuScreen2.categories.addElement(new Vector());
    }

    @Override
    public final void onShow() {
        // The layout pass is repeated before the base call, so the geometry follows the current
        // screen size each time the screen is shown.
        this.onHide();
        super.onShow();
    }

    @Override
    public final void onEnter(BaseScreen3 iScr) {
        // The previous screen is kept so paint can draw it underneath and onPause can keep ticking
        // it.
        this.iScr = iScr;
        this.onHide();
        super.onEnter(iScr);
    }

    @Override
    public final void onHide() {
        // In fFull mode the search form's single row label is replaced.
        if (Game.fFull) {
            MenuScreen2.itemLabels[1][0] = strings[0];
        }
        // The icon is loaded once. If loading throws, a blank 12 by 12 mutable image takes its
        // place, so the row drawing always has an image.
        if (this.taskImage == null) {
            try {
                this.taskImage = Image.createImage(strings[1]);
            } catch (Exception ex) {}
            if (this.taskImage == null) {
                this.taskImage = Image.createImage(12, 12);
            }
        }
        // For a 240 by 320 screen: suW is 234, suH is 290 capped to 240, suX is 120 - 117 = 3, and
        // suY is 160 - 120 - 10 = 30.
        this.suW = Game.screenWidth - 6;
        this.suH = Game.screenHeight - 30;
        if (this.suW > 320) {
            this.suW = 320;
        }
        if (this.suH > 240) {
            this.suH = 240;
        }
        this.suX = Game.screenWidth / 2 - this.suW / 2;
        this.suY = Game.screenHeight / 2 - this.suH / 2 - 10;
        if (this.suY < 8) {
            this.suY = 8;
        }
        // For the same 240 by 320 screen: fWS is 200, fHS is 240 capped to 180, fXS is 120 - 100 =
        // 20, and fYS is 160 - 90 = 70.
        this.fWS = Game.screenWidth - 40;
        if (this.fWS > 200) {
            this.fWS = 200;
        }
        this.fHS = Game.screenHeight - 80;
        if (this.fHS > 180) {
            this.fHS = 180;
        }
        this.fXS = Game.screenWidth / 2 - this.fWS / 2;
        this.fYS = Game.screenHeight / 2 - this.fHS / 2;
        if (this.fYS < 5) {
            this.fYS = 5;
        }
        // widest label of the first option page sets the value column
        MenuScreen2.scrollOffset = 0;
        for (int n = 0; n < MenuScreen2.itemLabels[0].length; ++n) {
            if (MenuScreen2.scrollOffset < BitmapFont.smallFontArray[0].stringWidth(MenuScreen2.itemLabels[0][n])) {
                MenuScreen2.scrollOffset = (short) BitmapFont.smallFontArray[0].stringWidth(MenuScreen2.itemLabels[0][n]);
            }
        }
        // The 5 extra pixels keep the value column clear of the longest label.
        MenuScreen2.scrollOffset += 5;
        this.selectedIndex = -1;
        this.headerFocused = !Game.fFull;
        this.panelVisible = false;
        this.optionIndex = 0;
        this.sortIndex = 0;
        this.filterIndex = 0;
        this.levelIndex = 1;
        // In fFull mode the left command has no label but keeps its action, which taps in onPause
        // and update still run.
        if (Game.fFull) {
            this.leftItem = new MenuItem5("", new WorldUpdater(this));
        } else {
            this.leftItem = new MenuItem5(strings[2], new WorldUpdater(this));
        }
        this.rightItem = (new MenuItem5(strings[3], new ToggleCommand(this)));
        this.nextCommand = (new MenuItem5(strings[4], new ListRefreshAction(this)));
        this.closeCommand = (new MenuItem5(strings[5], new CommitTask(this)));
        (this.itemScroller = new ListScroller()).reset();
        (this.panelScroller = new ListScroller()).reset();
        this.updateSoftKeys();
        super.onHide();
        // In fFull mode the soft keys are set again after the base call, and the frame loses 10
        // pixels of height. suY was already centred on the taller frame, so only the drawn height
        // and hit tests shrink.
        if (Game.fFull) {
            this.updateSoftKeys();
            this.suH -= 10;
        }
    }

    public final void buildMenu(final Vector vector) {
        // Adds the two commands only while focus is in the list, and closes the detail panel at
        // the same time.
        if (!this.headerFocused) {
            this.panelVisible = false;
            vector.addElement(new MenuItem5(strings[6], new MenuOpenAction2(this)));
            vector.addElement(new MenuItem5(strings[7], new ExitCommand3(this)));
        }
    }

    public final void confirmItem(final int n, final GameItem gameItem) {
        // Buying one's own listing is refused by comparing the item's name with the player's name.
        // Otherwise a confirm dialog carries n to ConfirmAction.
        if (gameItem.name.equals(Game.session.player.name)) {
            Game.showMessage(strings[8]);
        } else {
            Game.showConfirm(strings[9], new ConfirmAction(this, n));
        }
    }

    public final void showDetails() {
        final Vector vector = (Vector) MenuScreen2.categories.elementAt(this.tabIndex);
        // Acts only when the list has focus (or in fFull mode) and the current tab's list is not
        // empty.
        if ((!this.headerFocused || Game.fFull) && vector.size() != 0) {
            this.panelIndex = 0;
            GameItem gameItem = null;
            // The first time an item is shown, a request carrying its cost and the player id is
            // sent. hasSkills is then set so the same item never sends again.
            if (this.selectedIndex >= 0 && this.selectedIndex < vector.size()
                    && !(gameItem = (GameItem) vector.elementAt(this.selectedIndex)).hasSkills) {
                gameItem.hasSkills = true;
                PacketSender.getInstance().sendBytePair(gameItem.cost, Game.session.player.id);
            }
            String[] array = new String[]{""};
            if (gameItem != null) {
                this.descBytes = null;
                // Slots start at -1 (empty). The first option whose isSolidOrDefault(false)
                // returns 3 fills the first attrA slots with soundData[value - 10]; for attrA 2
                // and value 12, slots 0 and 1 both get soundData[2]. Later slots stay empty.
                if (gameItem.attrB > 0) {
                    this.descBytes = new byte[gameItem.attrB];
                    for (int i = 0; i < gameItem.attrB; ++i) {
                        this.descBytes[i] = (byte) -1;
                    }
                    int n = 0;
                    for (int j = 0; j < gameItem.options.size(); ++j) {
                        final TileInfo tileInfo;
                        if ((tileInfo = (TileInfo) gameItem.options.elementAt(j)).isSolidOrDefault(false) == 3) {
                            for (int k = 0; k < gameItem.attrA; ++k) {
                                this.descBytes[n] = GameAssets.soundData[tileInfo.getValue() - 10];
                                n = (byte) (n + 1);
                            }
                            break;
                        }
                    }
                }
                // Wrapping at fWS - 10 leaves a margin inside the panel, since lines are drawn at
                // fXS + 4.
                array = BitmapFont.smallFontArray[0].wrapText(gameItem.getDescription(false), this.fWS - 10);
            }
            this.descLines = new String[]{""};
            this.descLines = array;
            this.panelVisible = true;
        }
    }

    public final void openSellDialog() {
        final Vector vector = (Vector) MenuScreen2.categories.elementAt(this.tabIndex);
        // Works only when a valid row of the current tab is focused. Restricted templates (cell 9)
        // and timed items are refused with a message.
        if (this.selectedIndex >= 0 && this.selectedIndex < vector.size()) {
            GameItem gameItem;
            if (GameItem.isRestricted((gameItem = (GameItem) vector.elementAt(this.selectedIndex)).getTemplate().cells[9])
                    || gameItem.durationMinutes > 0) {
                Game.showMessage(strings[10]);
                return;
            }
            final TextEditor textEditor;
            (textEditor = new TextEditor(10, 40, 120, BaseScreen3.barHeight)).setInputMode(3);
            textEditor.active = true;
            textEditor.setText(strings[11]);
            MenuScreen6.getInstance().centerItem = textEditor.renderer;
            final TextEditor textEditor2;
            (textEditor2 = new TextEditor(10, 75, 120, BaseScreen3.barHeight)).setInputMode(3);
            textEditor2.setText(strings[12]);
            // The 140 by 100 popup is centred horizontally and placed barHeight + 120 pixels above
            // the screen bottom. Its confirm command hands both editors and the item to
            // RangeCheckAction.
            MenuScreen6.getInstance().open(Game.centerX - 70, Game.screenHeight - BaseScreen3.barHeight - 120, 140, 100,
                    strings[13], new MenuItem5(strings[6], new RangeCheckAction(textEditor, textEditor2, gameItem)));
            // The overlay holds both editors before the popup is entered with this screen beneath
            // it.
            MenuScreen6.getInstance().overlay = new SwitchPanel(textEditor, textEditor2);
            MenuScreen6.getInstance().onEnter(this);
        }
    }

    public final void executeSelected() {
        // Clearing fL switches tab 1 from the form to its results, and the selection is dropped
        // before the request goes out.
        this.fL = false;
        this.selectedIndex = -1;
        if (this.optionLevel == 0) {
            // Sends the level, the mapped option value, the filter, the sort plus 1 and the page.
            // Sort 0 is sent as 1, and optionIndex 13 sends 14.
            PacketSender.getInstance().sendFiveBytes(this.levelIndex, MenuScreen2.optionLevels[this.optionIndex], this.filterIndex, this.sortIndex + 1, this.pageNumber);
        } else if (this.optionLevel == 1) {
            // The search form sends only the typed text.
            PacketSender.getInstance().sendByteUTF(this.searchText);
        }
    }

    public final void handleSelect() {
        // Input is ignored while the MenuScreen6 popup is the current screen.
        if (Game.screen != MenuScreen6.getInstance()) {
            if (this.tabIndex == 1) {
                // With results shown, fFull mode gets a one-entry menu holding closeCommand; other
                // modes open the detail panel.
                if (!this.fL) {
                    if (Game.fFull) {
                        final Vector vector;
                        (vector = new Vector()).addElement(this.closeCommand);
                        Game.menu.show(vector, 2);
                        return;
                    }
                    this.showDetails();
                    return;
                }
                final Vector vector = new Vector();
                if (this.optionLevel == 0) {
                    // Each browse row opens its own chooser. Rows 0, 2 and 3 list the names of
                    // their array, row 1 asks for typed input, and row 4 offers pages 0 to 15. The
                    // select method below writes a chosen index into the field matching
                    // selectedIndex.
                    switch (this.selectedIndex) {
                        case 0: {
                            for (int i = 0; i < MenuScreen2.optionNames.length; ++i) {
                                vector.addElement(new MenuItem5(MenuScreen2.optionNames[i], new ActionTrigger2(this)));
                            }
                            Game.menu.show(vector, 2);
                            return;
                        }
                        case 1: {
                            Game.inputDialog.start(strings[16], new SubmitInputAction(this), 3, 3, true);
                            Game.dialog = Game.inputDialog;
                            return;
                        }
                        case 2: {
                            for (int j = 0; j < MenuScreen2.sortNames.length; ++j) {
                                vector.addElement(new MenuItem5(MenuScreen2.sortNames[j], new RefreshAction10(this)));
                            }
                            Game.menu.show(vector, 2);
                            return;
                        }
                        case 3: {
                            for (int k = 0; k < MenuScreen2.filterNames.length; ++k) {
                                vector.addElement(new MenuItem5(MenuScreen2.filterNames[k], new CallbackTask(this)));
                            }
                            Game.menu.show(vector, 2);
                            return;
                        }
                        case 4: {
                            for (int l = 0; l < 16; ++l) {
                                vector.addElement(new MenuItem5(strings[17] + l, new OptionTask(this)));
                            }
                            Game.menu.show(vector, 2);
                            break;
                        }
                        default:
                            break;
                    }
                    return;
                }
                // The single search row opens a text input handled by ConnectAction3.
                if (this.optionLevel == 1 && this.selectedIndex > -1) {
                    Game.inputDialog.start(strings[15], new ConnectAction3(this), 0, 25, true);
                    Game.dialog = Game.inputDialog;
                    return;
                }
            } else {
                if (Game.fFull) {
                    final Vector vector;
                    (vector = new Vector()).addElement(this.closeCommand);
                    Game.menu.show(vector, 2);
                    return;
                }
                this.showDetails();
            }
        }
    }

    public static void refreshUnlockedItems() {
        // Replaces tab 3's list with a new vector. updateSoftKeys calls this whenever tab 3 is
        // current, so the list is rebuilt each time.
        MenuScreen2.categories.setElementAt(GameItem.getUnlockedItems(), 3);
    }

    public final boolean hasSelectedTimedItem() {
        // True only on tab 0, or on tab 1 showing results, when a row inside the list has focus
        // and its item's durationSeconds is above 0.
        if (this.tabIndex == 0) {
            if (((Vector) MenuScreen2.categories.elementAt(this.tabIndex)).size() > 0 && !this.headerFocused
                    && this.selectedIndex < ((Vector) MenuScreen2.categories.elementAt(this.tabIndex)).size()) {
                if (this.selectedIndex < 0) {
                    return false;
                }
                if (((GameItem) ((Vector) MenuScreen2.categories.elementAt(this.tabIndex)).elementAt(this.selectedIndex)).durationSeconds > 0) {
                    return true;
                }
            }
        } else if (this.tabIndex == 1 && !this.fL && ((Vector) MenuScreen2.categories.elementAt(this.tabIndex)).size() > 0
                && !this.headerFocused && this.selectedIndex < ((Vector) MenuScreen2.categories.elementAt(this.tabIndex)).size()) {
            if (this.selectedIndex < 0) {
                return false;
            }
            if (((GameItem) ((Vector) MenuScreen2.categories.elementAt(this.tabIndex)).elementAt(this.selectedIndex)).durationSeconds > 0) {
                return true;
            }
        }
        return false;
    }

    public final void updateSoftKeys() {
        // Picks the centre command for the current tab. Branches that match nothing leave the
        // previous command in place.
        if (this.tabIndex == 3) {
            MenuScreen2.refreshUnlockedItems();
        }
        if (this.tabIndex == 0) {
            // On tab 0 a focused timed item takes precedence over the focus and list checks below.
            if (this.hasSelectedTimedItem()) {
                this.centerItem = new MenuItem5(strings[4], new CommitTask(this));
                return;
            }
            if (this.headerFocused) {
                this.centerItem = new MenuItem5("", new NoOpAction5(this));
                return;
            }
            // An empty tab 0 list with focus in the list keeps whatever centre command was set
            // before.
            if (((Vector) MenuScreen2.categories.elementAt(this.tabIndex)).size() > 0) {
                this.centerItem = new MenuItem5(strings[18], new SelectItemAction2(this));
                return;
            }
        } else {
            if (this.tabIndex == 1) {
                this.centerItem = new MenuItem5(strings[4], new ContextMenuBuilder(this));
                return;
            }
            if (this.tabIndex == 2) {
                this.centerItem = this.backCommand;
                return;
            }
            if (this.tabIndex == 3) {
                this.centerItem = this.nextCommand;
                return;
            }
            if (this.tabIndex == 4) {
                final Vector vector;
                // Tab 4 shows an inert command only when its list is empty and TotalPoint is not
                // positive. Otherwise TaskBatch receives the list itself.
                if ((vector = (Vector) MenuScreen2.categories.elementAt(this.tabIndex)).size() <= 0 && MenuScreen2.TotalPoint <= 0L) {
                    this.centerItem = new MenuItem5("", new EmptyGameTask(this));
                    return;
                }
                this.centerItem = new MenuItem5(strings[4], new TaskBatch(this, vector));
                return;
            }
            if (this.tabIndex == 5) {
                // Tab 5 stays inert while its list is empty or the header has focus.
                if (((Vector) MenuScreen2.categories.elementAt(this.tabIndex)).size() == 0 || this.headerFocused) {
                    this.centerItem = new MenuItem5("", new NoOpTask2(this));
                    return;
                }
                this.centerItem = new MenuItem5(strings[4], new MenuBuilder3(this));
            }
        }
    }

    public final void refreshPanel() {
        // Rebuilds the panel contents from the current selection only if the panel is already
        // open.
        if (this.panelVisible) {
            this.showDetails();
        }
    }

    @Override
    public final void onPause() {
        // The underlying screen keeps getting its ticks while this screen is shown over it.
        if (this.iScr != null) {
            this.iScr.onPause();
        }
        // Starting from 0, this gives 5 on the first tick, then 4, 3, 2, 1, and 5 again, because 1
        // drops to 0 and is reset in the same call.
        if (this.selectShift > 0) {
            --this.selectShift;
        }
        if (this.selectShift <= 0) {
            this.selectShift = 5;
        }
        if (this.leftSlide < 0) {
            ++this.leftSlide;
        }
        if (this.pageSlide > 0) {
            this.pageSlide -= 1;
        }
        // Scrolling is frozen while a dialog or menu is open. The panel scroller drives
        // panelIndex; otherwise the item scroller drives selectedIndex.
        if (Game.dialog == null && !Game.menu.active) {
            if (this.panelVisible) {
                final ToggleState step;
                if ((step = this.panelScroller.step()).enabled || step.active) {
                    this.panelIndex = step.selection;
                }
                this.panelScroller.animate();
            } else {
                final ToggleState step2;
                if ((step2 = this.itemScroller.step()).enabled || step2.active) {
                    this.selectedIndex = step2.selection;
                }
                // A tap in the list area below the header strip is consumed and runs the left
                // command, but only when the scroller reports a selection.
                if (Game.isPointerIn(this.suX, this.suY + 30, this.suW, this.suH - 30) && Game.pointerTapped) {
                    Game.pointerTapped = false;
                    if (step2.selection != -1 && this.leftItem != null) {
                        this.leftItem.action.execute();
                    }
                }
                this.itemScroller.animate();
            }
        }
        super.onPause();
    }

    @Override
    public final void update() {
        if (this.headerFocused) {
            // Each key flag is cleared once handled, so the same press is not acted on again on
            // the next update.
            if (Game.keyPressed[4]) {
                Game.keyPressed[4] = false;
                --this.tabIndex;
                if (this.tabIndex < 0) {
                    // Wraps from the first tab to the last. The list is reset to no selection and
                    // unscrolled.
                    this.tabIndex = MenuScreen2.tabLabels.length - 1;
                }
                this.leftSlide = -5;
                this.itemScroller.reset();
                this.selectedIndex = -1;
                this.updateSoftKeys();
            } else if (Game.keyPressed[6]) {
                Game.keyPressed[6] = false;
                ++this.tabIndex;
                if (this.tabIndex > MenuScreen2.tabLabels.length - 1) {
                    this.tabIndex = 0;
                }
                this.pageSlide = 5;
                this.itemScroller.reset();
                this.selectedIndex = -1;
                this.updateSoftKeys();
            }
            // Down from the header enters the list at row 0.
            if (Game.keyPressed[8]) {
                Game.keyPressed[8] = false;
                this.selectedIndex = 0;
                this.headerFocused = false;
                this.updateSoftKeys();
            }
        } else {
            final int size = ((Vector) MenuScreen2.categories.elementAt(this.tabIndex)).size();
            // On tab 1's form, rows are bounded by the current form's label count. With 5 browse
            // rows, moving down from row 4 goes to row 0, and moving up past row 0 returns to the
            // header.
            if (this.fL && this.tabIndex == 1) {
                if (Game.keyPressed[2]) {
                    Game.keyPressed[2] = false;
                    --this.selectedIndex;
                    if (this.selectedIndex <= -1) {
                        this.selectedIndex = -1;
                        this.headerFocused = true;
                        this.updateSoftKeys();
                    }
                    this.itemScroller.scrollTo(this.selectedIndex * this.itemScroller.itemSize);
                } else if (Game.keyPressed[8]) {
                    Game.keyPressed[8] = false;
                    ++this.selectedIndex;
                    if (this.selectedIndex > MenuScreen2.itemLabels[this.optionLevel].length - 1) {
                        this.selectedIndex = 0;
                    }
                    this.itemScroller.scrollTo(this.selectedIndex * this.itemScroller.itemSize);
                }
            } else if (!this.headerFocused) {
                if (Game.keyPressed[2]) {
                    Game.keyPressed[2] = false;
                    if (this.panelVisible) {
                        --this.panelIndex;
                        if (this.panelIndex < 0) {
                            // Panel lines wrap: moving up from the first line goes to the last.
                            this.panelIndex = this.descLines.length - 1;
                        }
                        this.panelScroller.scrollTo(this.panelIndex * this.panelScroller.itemSize);
                    } else {
                        --this.selectedIndex;
                        // Moving up past the first row hands focus back to the tab header.
                        if (this.selectedIndex <= -1) {
                            this.selectedIndex = -1;
                            this.headerFocused = true;
                        }
                        this.updateSoftKeys();
                        this.itemScroller.scrollTo(this.selectedIndex * this.itemScroller.itemSize);
                    }
                } else if (Game.keyPressed[8]) {
                    Game.keyPressed[8] = false;
                    if (this.panelVisible) {
                        ++this.panelIndex;
                        if (this.panelIndex > this.descLines.length - 1) {
                            this.panelIndex = 0;
                        }
                        this.panelScroller.scrollTo(this.panelIndex * this.panelScroller.itemSize);
                    } else {
                        ++this.selectedIndex;
                        // Moving down from the last row wraps to row 0. An empty list also yields
                        // 0, because size - 1 is -1.
                        if (this.selectedIndex > size - 1) {
                            this.selectedIndex = 0;
                        }
                        this.updateSoftKeys();
                        this.itemScroller.scrollTo(this.selectedIndex * this.itemScroller.itemSize);
                    }
                }
            }
        }
        super.update();
        // Pointer handling runs after the base update and only while no dialog, menu or panel is
        // open.
        if (Game.dialog == null && !Game.menu.active && !this.panelVisible) {
            switch (this.tabIndex) {
                case 0: {
                    // On tab 0, taps hit a 100-pixel-wide column at the value column's x that is
                    // four rows tall. With lineHeight 12 each row is 22 pixels, so a tap 50 pixels
                    // below suY + 30 gives row 2.
                    if (Game.pointerTapped && Game.isPointerIn(
                            (Game.screenWidth / 2 - 40 <= this.suX + 6 + MenuScreen2.scrollOffset)
                                    ? (this.suX + 6 + MenuScreen2.scrollOffset) : (Game.screenWidth / 2 - 40),
                            this.suY + 30, 100, 4 * (BaseScreen3.lineHeight + 10))) {
                        final int row = (Game.pointerY - (this.suY + 30)) / (BaseScreen3.lineHeight + 10);
                        Game.pointerTapped = false;
                        this.updateSoftKeys();
                        if (row >= 0 && row <= 3) {
                            this.selectedIndex = row;
                            if (this.leftItem != null) {
                                this.leftItem.action.execute();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // Any other tap moves focus into the list. Taps in the 25-pixel strip at the top of
            // the frame change tab: the left half goes back, and the right half (up to suW / 2
            // from centre) goes forward.
            if (Game.pointerTapped) {
                this.headerFocused = false;
                Game.pointerTapped = false;
                if (Game.pointerY >= this.suY && Game.pointerY <= this.suY + 25) {
                    if (Game.pointerX > this.suX && Game.pointerX < Game.screenWidth / 2) {
                        --this.tabIndex;
                        if (this.tabIndex < 0) {
                            this.tabIndex = MenuScreen2.tabLabels.length - 1;
                        }
                        this.leftSlide = -5;
                        this.itemScroller.reset();
                        this.selectedIndex = -1;
                        this.updateSoftKeys();
                    } else if (Game.pointerX < Game.screenWidth / 2 + this.suW / 2 && Game.pointerX > Game.screenWidth / 2) {
                        ++this.tabIndex;
                        if (this.tabIndex > MenuScreen2.tabLabels.length - 1) {
                            this.tabIndex = 0;
                        }
                        this.pageSlide = 5;
                        this.itemScroller.reset();
                        this.selectedIndex = -1;
                        this.updateSoftKeys();
                    }
                }
                // After a tap, a non-empty list with nothing selected selects row 0.
                if (((Vector) MenuScreen2.categories.elementAt(this.tabIndex)).size() > 0 && this.selectedIndex == -1) {
                    this.selectedIndex = 0;
                }
                this.updateSoftKeys();
            }
        }
    }

    private void drawCursor(final Graphics graphics, final int n, final int n2) {
        // One-pixel grey separator line, suW + 2 wide, at the given point.
        graphics.setColor(0x929292);
        graphics.fillRect(n, n2, this.suW + 2, 1);
    }

    @Override
    public final void paint(final Graphics graphics) {
        if (this.iScr != null) {
            // The previous screen is painted first so this frame overlays it.
            this.iScr.paint(graphics);
        }
        Game.resetClip(graphics);
        GameAssets.drawBackdrop(graphics, this.suX, this.suY, this.suW, this.suH);
        graphics.setColor(0x797B79);
        graphics.fillRect(Game.centerX - 51, this.suY + 7, 102, 22);
        // The header box is drawn in a different colour while it has focus.
        graphics.setColor(!this.headerFocused ? 0x242424 : 0x7793);
        graphics.fillRect(Game.centerX - 50, this.suY + 8, 100, 20);
        BitmapFont.smallFontArray[0].drawText(graphics, MenuScreen2.tabLabels[this.tabIndex], Game.screenWidth / 2, this.suY + 10, 2);
        graphics.drawImage(GameAssets.cursorArrow, Game.centerX - 40 + this.leftSlide, this.suY + 17, 3);
        // Transform 2 of drawRegion mirrors the arrow image for the right side. Both arrows are
        // centred by anchor 3, and each is offset by its slide value.
        graphics.drawRegion(GameAssets.cursorArrow, 0, 0, 11, 7, 2, Game.centerX + 40 + this.pageSlide, this.suY + 17, 3);
        BitmapFont.fontArray[0].drawText(graphics, MenuScreen2.TotalPoint + strings[14], this.suX + this.suW - 4, this.suY + this.suH - 12, 1);
        if (this.tabIndex == 1) {
            final int n2 = BaseScreen3.lineHeight + 10;
            final int n3 = this.suY + 40;
            if (this.fL) {
                // The scroller is always set up with the browse form's row count, while the loop
                // draws the current form's labels.
                this.itemScroller.setup(MenuScreen2.itemLabels[0].length, n2, this.suX + 6, this.suY + 40, this.suW, this.suH - 40, true, 0);
                this.itemScroller.applyClip(graphics, this.suX + 6, this.suY + 40, this.suW - 12, this.suH - 55);
                for (int i = 0; i < MenuScreen2.itemLabels[this.optionLevel].length; ++i) {
                    BitmapFont.smallFontArray[0].drawText(graphics, MenuScreen2.itemLabels[this.optionLevel][i], this.suX + 6, n3 + i * n2, 0);
                }
                // The value column: the browse form lists five current choices parallel to its
                // labels; the search form shows the typed text, or a placeholder while it is
                // empty.
                final String[][] array = new String[2][];
                array[0] = new String[]{
                        MenuScreen2.optionNames[this.optionIndex],
                        String.valueOf(this.levelIndex),
                        MenuScreen2.sortNames[this.sortIndex],
                        MenuScreen2.filterNames[this.filterIndex],
                        String.valueOf(this.pageNumber)
                };
                array[1] = new String[]{this.searchText.equals("") ? strings[15] : this.searchText};
                final String[][] array2 = array;
                // filter value is drawn in a font matching its level
                int n4 = this.filterIndex;
                // Filters 1 and 3 swap fonts; 0 and 2 use the font of their own index.
                if (this.filterIndex == 1) {
                    n4 = 3;
                } else if (this.filterIndex == 3) {
                    n4 = 1;
                }
                for (int j = 0; j < array2[this.optionLevel].length; ++j) {
                    // The column x is the larger of suX + 6 + scrollOffset and the screen centre
                    // minus 40. For suX 3, scrollOffset 60 and width 240, 69 loses to 80.
                    final int n5 = (Game.screenWidth / 2 - 40 <= this.suX + 6 + MenuScreen2.scrollOffset)
                            ? (this.suX + 6 + MenuScreen2.scrollOffset) : (Game.screenWidth / 2 - 40);
                    final int n6 = n3 + j * n2;
                    final String label = array2[this.optionLevel][j];
                    final BitmapFont bitmapFont = BitmapFont.smallFontArray[(j == 3) ? n4 : 0];
                    // Arrows sit at x and x + 100 with the value centred between them. The
                    // selected row's arrows shift outward by selectShift.
                    graphics.drawImage(GameAssets.cursorArrow, n5 + 100 + (this.selectedIndex == j ? this.selectShift : 0), n6 + 7, 3);
                    graphics.drawRegion(GameAssets.cursorArrow, 0, 0, 11, 7, 2, n5 - (this.selectedIndex == j ? this.selectShift : 0), n6 + 7, 3);
                    bitmapFont.drawText(graphics, label, n5 + 50, n6, 2);
                }
            } else {
                this.drawList(graphics, (Vector) MenuScreen2.categories.elementAt(1), true);
            }
        } else {
            this.drawList(graphics, (Vector) MenuScreen2.categories.elementAt(this.tabIndex), false);
        }
        if (this.panelVisible) {
            this.drawPanel(graphics);
        }
        super.paint(graphics);
    }

    private void drawList(final Graphics graphics, final Vector vector, final boolean activeList) {
        // Each row is three text lines tall plus 10 pixels.
        final int n = BaseScreen3.lineHeight * 3 + 10;
        this.itemScroller.setup(vector.size(), n, this.suX + 6, this.suY + 40, this.suW, this.suH - 40, true, 0);
        this.itemScroller.applyClip(graphics, this.suX + 6, this.suY + 40, this.suW - 12, this.suH - 55);
        int n2 = 0;
        for (int i = 0; i < vector.size(); ++i) {
            final GameItem gameItem = (GameItem) vector.elementAt(i);
            final int n3 = this.suY + 40 + i * n;
            final StatusData findMonsterById = GameAssets.findMonsterById(gameItem.templateId);
            // Rows are drawn only when they overlap the visible band, after subtracting the
            // scroller's currentX offset.
            if (n3 + n - this.itemScroller.currentX >= this.suY + 30 && n3 - this.itemScroller.currentX <= this.suY + this.suH) {
                if (this.selectedIndex == i) {
                    graphics.setColor(0x8885);
                    graphics.fillRect(this.suX - 1, n3 - 5, this.suW - 2, n);
                    // Records that the selected row was visible in this pass.
                    n2 = 1;
                }
                if (gameItem.durationSeconds > 0) {
                    graphics.drawImage(this.taskImage, this.suX + 12, n3 + 20, 0);
                }
                this.drawCursor(graphics, this.suX, n3 - 5);
                graphics.drawImage(GameAssets.tileImage, this.suX + 6, n3, 0);
                final String[] infoLines = gameItem.getInfoLines();
                for (int j = 0; j < infoLines.length; ++j) {
                    // a leading digit selects the font for the line
                    int n4 = (byte) (infoLines[j].charAt(0) - 48);
                    int n5 = 1;
                    // For example, "2abc" draws "abc" in small font 2. A line not starting with a
                    // digit is drawn whole in font 0, and digits 5 to 9 also fall back to font 0.
                    if (!Board.isDigit(infoLines[j].charAt(0))) {
                        n4 = 0;
                        n5 = 0;
                    }
                    BitmapFont.smallFontArray[(n4 >= 5) ? 0 : n4].drawText(graphics, infoLines[j].substring(n5), 30 + this.suX, n3 + j * BaseScreen3.lineHeight + 2, 0);
                }
                // The sprite comes from the record that findMonsterById returns for the item's
                // templateId.
                SpriteStore.drawSprite(graphics, findMonsterById.startY, 16 + this.suX, n3 + 8);
            }
        }
        // Closes the list with a separator under the last row.
        this.drawCursor(graphics, this.suX, this.suY + 40 + vector.size() * n - 5);
        if (n2 != 0 && (this.selectedIndex == 0 || this.selectedIndex == 1)) {
            Game.resetClip(graphics);
            vector.elementAt(this.selectedIndex);
        }
    }

    private void drawPanel(final Graphics graphics) {
        // The clip is reset so the panel can draw outside the list's clipped area.
        Game.resetClip(graphics);
        graphics.setColor(0xFFF640);
        // A 1-pixel yellow border is drawn around the panel's fill.
        graphics.fillRect(this.fXS - 1, this.fYS - 1, this.fWS + 2, this.fHS + 2);
        graphics.setColor(0x645F);
        graphics.fillRect(this.fXS, this.fYS, this.fWS, this.fHS);
        // Panel rows are lineHeight + 2 tall, and the scroller clips to the panel rectangle.
        this.panelScroller.setup(this.descLines.length, BaseScreen3.lineHeight + 2, this.fXS, this.fYS, this.fWS, this.fHS, true, 0);
        this.panelScroller.applyClip(graphics, this.fXS, this.fYS, this.fWS, this.fHS);
        int n = 0;
        for (int i = 0; i < this.descLines.length; ++i) {
            // slot row goes below the first description line
            if (i == 1 && this.descBytes != null && this.descBytes.length > 0) {
                // Slots sit 20 pixels apart starting at fXS + 12, so three slots are centred at
                // fXS + 12, + 32 and + 52. Empty (-1) slots show only the frame.
                for (int j = 0; j < this.descBytes.length; ++j) {
                    graphics.drawImage(GameAssets.slotImage, this.fXS + 12 + j * 20, this.fYS + 12 + n, 3);
                    if (this.descBytes[j] != -1) {
                        GameAssets.drawSlotItem(graphics, this.descBytes[j], this.fXS + 12 + j * 20, this.fYS + 12 + n);
                    }
                }
                // Every line after the slot row moves down 18 pixels.
                n += 18;
            }
            // Empty lines are skipped but still keep their row height.
            if (!this.descLines[i].equals("")) {
                int font = (byte) (this.descLines[i].charAt(0) - 48);
                int start = 1;
                if (!Board.isDigit(this.descLines[i].charAt(0))) {
                    font = 0;
                    start = 0;
                }
                BitmapFont.smallFontArray[(font >= 5) ? 0 : font].drawText(graphics, this.descLines[i].substring(start), this.fXS + 4,
                        this.fYS + 4 + i * (BaseScreen3.lineHeight + 2) + n, 0);
            }
        }
    }

    // accessors used by the screen's action classes
    public static int getTabIndex(MenuScreen2 screen) {
        return screen.tabIndex;
    }

    public static void setOptionIndex(MenuScreen2 screen, int value) {
        screen.optionIndex = value;
    }

    public static void setLevelIndex(MenuScreen2 screen, int value) {
        screen.levelIndex = value;
    }

    public static int getLevelIndex(MenuScreen2 screen) {
        return screen.levelIndex;
    }

    public static void setSortIndex(MenuScreen2 screen, int value) {
        screen.sortIndex = value;
    }

    public static void setFilterIndex(MenuScreen2 screen, int value) {
        screen.filterIndex = value;
    }

    public static void setPageNumber(MenuScreen2 screen, int value) {
        screen.pageNumber = value;
    }

    public static boolean isHeaderFocused(MenuScreen2 screen) {
        return screen.headerFocused;
    }

    public static boolean isFilterMode(MenuScreen2 screen) {
        return screen.fL;
    }

    public static byte getOptionLevel(MenuScreen2 screen) {
        return screen.optionLevel;
    }

    public static void setOptionLevel(MenuScreen2 screen, byte value) {
        screen.optionLevel = value;
    }

    public static void setFilterMode(MenuScreen2 screen, boolean value) {
        screen.fL = false;
    }

    /**
     * Maps 1 to 5 onto themselves and any other value to 0.
     */
    private static int levelFor(int value) {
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

    // Unpacks the string table: every char is XORed with the key and a position mask,
    // then the result is split into length-prefixed entries.
    private static void decodeStrings(String packed, int key, String[] out, int offset) {
        // The mask is chosen by position modulo 7 and combined with the key before each char is
        // XORed.
        char[] chars = packed.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 0xA90;
                    break;
                case 1:
                    mask = 0x1BF0;
                    break;
                case 2:
                    mask = 0xA315;
                    break;
                case 3:
                    mask = 0x7289;
                    break;
                case 4:
                    mask = 0x48C;
                    break;
                case 5:
                    mask = 0x397F;
                    break;
                default:
                    mask = 0xBCDA;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        // Each entry is one length char followed by that many chars. Entries are stored from
        // out[offset] onward and interned.
        int pos = 0;
        int index = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }

    // The market as its actions name its parts
    private static MenuScreen2 instance;
    /** The pages of each tab's list, and the page shown (counters and counts are the same array as levelIndexes). */
    public static int[] levelCounts = new int[6];
    public static int[] levelIndexes = new int[6];
    public static int[] counters = levelIndexes;
    public static int[] counts = levelIndexes;
    /** The listing an offer is for, and the listing whose price is changed. */
    public int pending = -1;
    public int id = -1;

    public static MenuScreen2 getInstance() {
        // Created lazily on first use; that construction also appends the six tab lists to
        // categories.
        return instance == null ? (instance = new MenuScreen2()) : instance;
    }

    /** Sets the value of the form's selected row to the entry chosen: the item type, the sort, the filter or the page. */
    public static void select(MenuScreen2 screen, int index) {
        // A negative index changes nothing and leaves the menu open.
        if (index < 0) {
            return;
        }
        // Only rows 0, 2, 3 and 4 map to a field. Row 1 (the level) is set through its input
        // dialog instead.
        switch (screen.selectedIndex) {
            case 0:
                screen.optionIndex = index;
                break;
            case 2:
                screen.sortIndex = index;
                break;
            case 3:
                screen.filterIndex = index;
                break;
            case 4:
                screen.pageNumber = index;
                break;
            default:
                break;
        }
        Game.closeMenu();
    }

    public static void refresh(MenuScreen2 screen, int index) {
        select(screen, index);
    }

    public static void applyOption(MenuScreen2 screen, int index) {
        select(screen, index);
    }

    /** Shows the form of the level: 0 the browse form, 1 the search form. */
    public static void show(MenuScreen2 screen, byte level) {
        // Opens the chosen form on tab 1 with focus in the rows area but no row selected, then
        // refreshes the soft keys.
        screen.optionLevel = level;
        screen.fL = true;
        screen.tabIndex = 1;
        screen.selectedIndex = -1;
        screen.headerFocused = false;
        screen.updateSoftKeys();
    }

    /** With active false, the form is shown again in place of the results. */
    public static void setActive(MenuScreen2 screen, boolean active) {
        // Passing true switches tab 1 to its result list.
        screen.fL = !active;
    }

    public static boolean isShowPanel(MenuScreen2 screen) {
        return screen.panelVisible;
    }

    /** True on the search tab while its form is shown. */
    public static boolean isInTab(MenuScreen2 screen) {
        return screen.tabIndex == 1 && screen.fL;
    }

    /** True while the player has items in the bag. */
    public final boolean hasItems() {
        // Reads the shared inventory in Sprite; it says nothing about this screen's own lists.
        return Sprite.inventory.size() > 0;
    }

    /** Sends the form: the browse form's type, level, filter, sort and page, or the search form's text. */
    public final void hide() {
        this.executeSelected();
    }

    public final void reloadItems() {
        // Sends the same request as hide and executeSelected.
        this.executeSelected();
    }

    public final void refresh() {
        // Only recomputes the centre command; lists and layout are untouched.
        this.updateSoftKeys();
    }

    /** Asks to confirm the listing's purchase: n 0 from the list, 1 at the price shown, 2 from the player's own list. */
    public final void handleItem(int n, GameItem item) {
        this.confirmItem(n, item);
    }

    public final void selectItem(int n, GameItem item) {
        // Same confirm path as handleItem.
        this.confirmItem(n, item);
    }

    public final void setItem(int n, GameItem item) {
        // Same confirm path as handleItem.
        this.confirmItem(n, item);
    }

    /** Opens the sale popup for the selected item of the bag. */
    public final void openItem() {
        this.openSellDialog();
    }

    public final void addCommands(Vector commands) {
        // Adds commands only while focus is in the list, as buildMenu requires.
        this.buildMenu(commands);
    }
}
