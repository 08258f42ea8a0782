package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The character panel: a paged grid screen with a cursor. Its pages are the bag, the equipment, the
 * skills and the quick-slot bar; each cell is drawn from the page's list, and the soft keys run the
 * action of the selected cell. The panel's actions (the tasks that take it as their owner) read its
 * grid (columns, cursor, cell sizes, scroll) and its lists.
 */
public class GameState2 extends BaseScreen3 {
    /** The one panel, and the one that is on the screen. */
    public static GameState2 instance;
    public static GameState2 current;
    /** The character whose panel this is (the world's player). */
    public static UnitController owner;

    // grid
    /** The grid: columns, the cursor cell, the size of a cell and of the grid, where it is drawn. */
    public int columns = 5;
    public int cursor;
    public int cellWidth = 18;
    public int cellHeight = 18;
    public int cellSize = 18;
    public int width;
    public int height;
    public int originX;
    public int rowY;
    public int listWidth;
    public int textAreaWidth;
    public int viewSize;
    /** The selected cell (the cell the soft keys act on), the number of cells, the first cell shown. */
    public int selectedIndex;
    public int count;
    public int scrollOffset;
    public int selectedSlot;
    public static int index;
    public static int scrollX;
    public static int scrollY;
    public static int scroll;
    public static int scrollTarget;
    public static int maxScroll;

    // lists
    /** The page's items (GameItem): the bag on the bag page, the skills on the skill page. */
    public Vector items = new Vector();
    /** The character's bag and its equipment (GameItem). */
    public Vector inventory = new Vector();
    public Vector entries = new Vector();
    public Vector records = new Vector();
    public Vector extras = new Vector();
    public Vector targetItems = new Vector();
    public Vector sourceItems = new Vector();
    public Vector activeItems = new Vector();
    public Vector selectedIds = new Vector();
    public Vector cart = new Vector();
    public Vector messages = new Vector();
    public Vector queue = new Vector();
    /** The cells of the current page (the quick-slot bar on its page). */
    public Object[] slots = new Object[10];

    // pages
    /** The page shown, and the pages this panel has (the page ids given to setup). */
    public int page;
    public boolean hasData;
    public byte[] data;
    public static byte[] modes = new byte[] {0};
    public static int modeIndex;
    public static byte[] ids = new byte[] {0};
    public static byte[] flags = new byte[] {0};
    public static int flagIndex;
    public static int cardIndex;
    public static int currentFrame;

    // state of the actions
    public int skillIndex;
    public int skillId;
    public boolean lowManaShown;
    public int targetId;
    public int code;
    public boolean locked;
    public boolean busy;
    public boolean finished;
    public boolean scrollPaused;
    public int pendingId;
    public int pendingFlag;
    public Object pendingLevel;
    public Object selectedItem;
    public MenuItem5 actionItem;
    public MenuItem5 menuItem;
    public MenuItem5 defaultMenu;
    public static MenuItem5 previousMenu;
    public static Object activeDialog;
    /** The panel's parts that other screens reach through it. */
    public GameState2 panel;
    public GameState2 screen;
    public GameState2 scene;
    public GameState2 view;
    public GameState2 content;
    public GameState2 renderer;
    public GameState2 overlay;
    public Task backTask;
    public Task task;
    public Object container;
    /** A running timer: what it is, when it started and how many minutes it lasts. */
    public GameItem activeTimer;
    public int linkedId = -1;
    public int linkedIndex;
    public String prefix = "";
    public static GameState2 texts = new GameState2();
    /** The text shown over the grid, where, and until when. */
    public String message;
    public int messageX;
    public int messageY;

    public static GameState2 getInstance() {
        if (instance == null) {
            instance = new GameState2();
        }
        return instance;
    }

    // page API
    /** Sets the panel up on a page: its id, whether the page list is given, and the pages. */
    public void setup(int page, boolean hasData, byte[] data) {
        this.page = page;
        this.hasData = hasData;
        this.data = data;
        this.cursor = this.selectedIndex = 0;
        this.scrollOffset = scrollY = 0;
        this.refresh();
    }

    /** Shows the panel. */
    public void open() {
        current = this;
        this.onShow();
    }

    @Override
    public void onShow() {
        current = this;
        super.onShow();
    }

    public void refresh() {
        this.count = this.items.size();
        this.updateSelection();
    }

    public static void refresh(GameState2 state) {
        state.refresh();
    }

    public void refresh(int page) {
        this.page = page;
        this.refresh();
    }

    // the grid
    public static Object[] getSlots(GameState2 state) {
        return state.slots;
    }

    public static int selectedIndex(GameState2 state) {
        return state.selectedIndex;
    }

    public static void setSelected(GameState2 state, int index) {
        state.selectedIndex = index;
    }

    public void setSelection(int index) {
        this.selectedIndex = index;
    }

    public static void setSelection(GameState2 state, Object item) {
        state.selectedItem = item;
    }

    public void moveSelection(int delta) {
        this.cursor += delta;
        this.updateSelection();
    }

    /** Keeps the cursor on a cell of the page and the selected index with it. */
    public void updateSelection() {
        if (this.cursor >= this.count) {
            this.cursor = this.count - 1;
        }
        if (this.cursor < 0) {
            this.cursor = 0;
        }
        this.selectedIndex = this.cursor;
    }

    public void selectCell(short id, int row, int col) {
        this.cursor = row * this.columns + col;
        this.selectedSlot = id;
        this.updateSelection();
    }

    public static Object itemInSlot(GameState2 state, int slot) {
        return slot >= 0 && slot < state.slots.length ? state.slots[slot] : null;
    }

    public static Object itemAt(GameState2 state, int index) {
        return index >= 0 && index < state.items.size() ? state.items.elementAt(index) : null;
    }

    public int countItems(boolean all) {
        return this.items.size();
    }

    public int checkCapacity(boolean all) {
        return this.inventory.size();
    }

    public static boolean isBusy(GameState2 state) {
        return state.busy;
    }

    public static boolean isLocked(GameState2 state) {
        return state.locked;
    }

    // texts over the grid
    public static void showMessage(GameState2 state, String text, int x, int y) {
        state.message = text;
        state.messageX = x;
        state.messageY = y;
    }

    public static void showText(GameState2 state, String text, int x, int y) {
        showMessage(state, text, x, y);
    }

    public static void showPopup(GameState2 state, String text, int x, int y) {
        showMessage(state, text, x, y);
    }

    public static void showTip(GameState2 state, String text, int x, int y) {
        showMessage(state, text, x, y);
    }

    public static void placeLabel(GameState2 state, String text, int x, int y) {
        showMessage(state, text, x, y);
    }

    public static void paintCell(GameState2 state, String text, int x, int y) {
        showMessage(state, text, x, y);
    }

    public void hideMessage() {
        this.message = null;
    }

    public static void drawItem(GameState2 state, GameItem item, int originX, int x, int y) {
        showMessage(state, item.getDescription(false), x, y);
    }

    public static void drawItem(GameState2 state, String text, int x, int y) {
        showMessage(state, text, x, y);
    }

    public static void placeItem(GameState2 state, Object item, int x, int y) {
        state.selectedItem = item;
        state.messageX = x;
        state.messageY = y;
    }

    public static void placeItem(GameState2 state, Object item, Object container, int x, int y) {
        placeItem(state, item, x, y);
    }

    public void placeRecord(short id, int x, int y) {
        this.selectedSlot = id;
    }

    public void placePosition(PositionData position, int x, int y) {
        this.selectedItem = position;
    }

    public void drawCell(PositionData position, int x, int y) {
    }

    // actions
    public static void activate(GameState2 state) {
        if (state.menuItem != null && state.menuItem.action != null) {
            state.menuItem.action.execute();
        }
    }

    public static void activate(GameState2 state, GameItem item, int selected, int index, int param) {
        state.selectedItem = item;
        state.selectedIndex = selected;
    }

    public static void activateItem(GameState2 state, Object item, int index, int param) {
        state.selectedItem = item;
    }

    public void useSlot(int slot, boolean item) {
        this.selectedSlot = slot;
    }

    public void handle(short code, int first, int second) {
        this.code = code;
    }

    public void cast(Object caster, Object target, byte skill, boolean onTarget) {
    }

    public static void removeEntry(GameState2 state, EntityRecord entry) {
        state.entries.removeElement(entry);
    }

    public static void proceed(GameState2 state) {
    }

    public static void close(GameState2 state) {
        Game.world.onShow();
    }

    public static void login(GameState2 state) {
    }

    public static void redraw(GameState2 state) {
        state.refresh();
    }

    public static void setMenu(GameState2 state, MenuItem5 menu) {
        state.menuItem = menu;
    }

    public void clear() {
        this.items.removeAllElements();
        this.refresh();
    }

    public void flush() {
    }

    public void run() {
    }

    public void save() {
    }

    public void reset() {
    }

    public void updateScreen() {
    }

    public void finishGame() {
        this.finished = true;
    }

    public void resetLevel() {
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
    }
}
