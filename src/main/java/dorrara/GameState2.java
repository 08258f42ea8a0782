package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The character panel: a paged grid screen with a cursor. Its pages are the bag, the worn items, the
 * quick-slot bar, the gear sets and the skills; each cell is drawn from the page's list, the centre key taps
 * the selected cell and the left soft key opens its menu. The panel's actions (the tasks that take it as
 * their owner) read its grid (columns, cursor, cell sizes, scroll) and its lists.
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
    /** The character's bag (GameItem): the static bag, as the server's last list set it. */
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
    /** The page's cells, one for each item (ElementRenderer: it draws the item and its tap is the cell's action); null where a cell draws itself. */
    public Vector cells = new Vector();
    /** The slots the list actions fill and send (getSlots). */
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
    /** The panel, as the actions that read its texts name it. */
    public static GameState2 texts;
    /** The text shown over the grid (the cursor's move hides it), and where. */
    public String message;
    public int messageX;
    public int messageY;

    public static GameState2 getInstance() {
        if (instance == null) {
            instance = texts = new GameState2();
        }
        return instance;
    }

    /**
     * The page ids: the bag, the worn items, the quick-slot bar, the gear sets and the skills (the main menu's own
     * entry opens page 6). The main menu's other page ids (4, 5, 31) show an empty grid: what they hold is not told.
     */
    public static final byte PAGE_BAG = 0;
    public static final byte PAGE_EQUIPMENT = 1;
    public static final byte PAGE_BAR = 2;
    public static final byte PAGE_GEAR = 3;
    public static final byte PAGE_SKILLS = 6;
    /** The pages the panel has while no page list was given (the main menu's own list). */
    public static final byte[] DEFAULT_PAGES = new byte[] {0, 1, 2, 3, 4, 5, 6, 31};
    /**
     * The bag (GameItem) and the worn items, as the server's last bag list gave them. The bag is Sprite.inventory,
     * the list the forging and market screens read: one bag of the character, its items the same objects there.
     */
    public static Vector bag = Sprite.inventory;
    public static Vector equipment = new Vector();
    /** How many skills the class has, as the server's skill list gave it. */
    public static int skillCount;

    public GameState2() {
        this.inventory = bag;
        this.leftItem = new MenuItem5("", new PanelKey(this, PanelKey.MENU));
        this.rightItem = new MenuItem5("", new PanelKey(this, PanelKey.CLOSE));
        this.centerItem = new MenuItem5("", new PanelKey(this, PanelKey.SELECT));
    }

    // page API
    /** Sets the panel up on a page: its index in the page list, whether the page list is given, and the pages. */
    public void setup(int page, boolean hasData, byte[] data) {
        this.hasData = hasData;
        this.data = data != null && data.length > 0 ? data : DEFAULT_PAGES;
        this.page = page >= 0 && page < this.data.length ? page : 0;
        this.cursor = this.selectedIndex = 0;
        this.scrollOffset = scrollY = 0;
        this.message = null;
        this.refresh();
    }

    /** Shows the panel (set up first with setup). */
    public void open() {
        if (this.data == null) {
            this.setup(0, false, DEFAULT_PAGES);
        }
        this.refresh();
        this.onShow();
    }

    @Override
    public void onShow() {
        current = this;
        owner = Game.world.player;
        super.onShow();
    }

    /** The id of the page shown (PAGE_BAG...). */
    public int pageId() {
        return this.data == null ? PAGE_BAG : this.data[this.page];
    }

    /** Builds the page's cells from the lists the server gave: the items of the bag or the worn ones, the skills, the bar, the gear sets. */
    public void refresh() {
        this.inventory = bag;
        this.items.removeAllElements();
        switch (this.pageId()) {
            case PAGE_BAG:
                copy(bag, this.items);
                break;
            case PAGE_EQUIPMENT:
                copy(equipment, this.items);
                break;
            case PAGE_SKILLS:
                for (int i = 0; i < skillCount; ++i) {
                    this.items.addElement(new Integer(i));
                }
                break;
            case PAGE_BAR:
                if (UnitController.cells == null) {
                    Game.world.player.loadCells();
                }
                for (int row = 0; row < UnitController.cells.length; ++row) {
                    for (int col = 0; col < UnitController.cells[row].length; ++col) {
                        this.items.addElement(UnitController.cells[row][col]);
                    }
                }
                break;
            case PAGE_GEAR:
                for (int row = 1; row <= 4; ++row) {
                    this.items.addElement(new Integer(row));
                }
                break;
            default:
                break;
        }
        this.count = this.items.size();
        this.cells.removeAllElements();
        for (int i = 0; i < this.count; ++i) {
            Object o = this.items.elementAt(i);
            this.cells.addElement(o instanceof GameItem ? new ElementRenderer(this, "", new ToggleFlagAction(this, (GameItem) o), i) : null);
        }
        this.updateSelection();
    }

    private static void copy(Vector from, Vector to) {
        for (int i = 0; i < from.size(); ++i) {
            to.addElement(from.elementAt(i));
        }
    }

    public static void refresh(GameState2 state) {
        state.refresh();
    }

    /** Shows the page of this index in the page list (-1: the page shown). */
    public void refresh(int page) {
        if (page >= 0 && this.data != null && page < this.data.length) {
            this.page = page;
            this.cursor = 0;
            this.message = null;
        }
        this.refresh();
    }

    /** The item under the cursor on the bag or equipment page, or null. */
    public GameItem selectedGameItem() {
        Object o = itemAt(this, this.cursor);
        return o instanceof GameItem ? (GameItem) o : null;
    }

    /** The panel's keys: the arrows move the cursor, * and # turn the page. */
    @Override
    public void handleKeys() {
        if (Game.isKeyPressed(4)) {
            this.moveSelection(-1);
        } else if (Game.isKeyPressed(6)) {
            this.moveSelection(1);
        } else if (Game.isKeyPressed(2)) {
            this.moveSelection(-this.columns);
        } else if (Game.isKeyPressed(8)) {
            this.moveSelection(this.columns);
        } else if (Game.isKeyPressed(10)) {
            this.refresh((this.page + this.data.length - 1) % this.data.length);
        } else if (Game.isKeyPressed(11)) {
            this.refresh((this.page + 1) % this.data.length);
        }
    }

    /** Runs the centre key on the selected cell: an item's details, then its description; a skill's texts; a bar cell's or gear set's choices. */
    public void select() {
        this.message = null;
        switch (this.pageId()) {
            case PAGE_BAG:
            case PAGE_EQUIPMENT: {
                if (this.selectedGameItem() != null) {
                    this.rowY = this.cursor / this.columns * this.cellHeight;
                    ((MenuItem5) this.cells.elementAt(this.cursor)).action.execute();
                }
                break;
            }
            case PAGE_SKILLS:
                if (this.cursor < this.count) {
                    String[] lines = Game.world.player.buildMenuItems(this.cursor);
                    String text = "";
                    for (int i = 0; lines != null && i < lines.length; ++i) {
                        text = text + lines[i] + "\n";
                    }
                    showText(this, text, 0, 0);
                }
                break;
            case PAGE_BAR:
                this.openMenu();
                break;
            case PAGE_GEAR:
                if (this.cursor < this.count) {
                    CellRecordStore.checkRow(this.cursor + 1);
                }
                break;
            default:
                break;
        }
    }

    /** Opens the menu of the selected cell: what can be done with the item, the skill or the bar cell. */
    public void openMenu() {
        Vector menu = new Vector();
        Board board = Board.getInstance();
        this.selectedSlot = this.cursor;
        switch (this.pageId()) {
            case PAGE_BAG: {
                GameItem item = this.selectedGameItem();
                if (item == null) {
                    return;
                }
                menu.addElement(new MenuItem5("", new ToggleFlagAction(this, item)));
                this.menuItem = new MenuItem5("", new ItemUseCommand(this, true));
                menu.addElement(new MenuItem5("", new UseItemCommand(this)));
                menu.addElement(new MenuItem5("", new ItemSyncTask(board, item)));
                menu.addElement(new MenuItem5("", new NavigateAction(board, item)));
                menu.addElement(new MenuItem5("", new WorldTask(board, item)));
                EntityRecord record = new EntityRecord(item.cost);
                record.slot = item.cost;
                menu.addElement(new MenuItem5("", new SendItemAction(board, record)));
                menu.addElement(new MenuItem5("", new MenuAction(itemInfo(item))));
                if (Sprite.storage.size() > 0) {
                    menu.addElement(new MenuItem5("", new ShowDialogTask(this)));
                }
                break;
            }
            case PAGE_EQUIPMENT: {
                GameItem item = this.selectedGameItem();
                if (item == null) {
                    return;
                }
                menu.addElement(new MenuItem5("", new ToggleFlagAction(this, item)));
                menu.addElement(new MenuItem5("", new SoundAction(board, item)));
                menu.addElement(new MenuItem5("", new MenuAction(itemInfo(item))));
                break;
            }
            case PAGE_SKILLS:
                if (this.cursor >= this.count) {
                    return;
                }
                board.slot = this.cursor;
                menu.addElement(new MenuItem5("", Sprite.skillLevels[this.cursor] > 0 ? (Task) new UpgradeAction(board) : new UpgradeCommand(board)));
                if (Sprite.skillLevels[this.cursor] > 0) {
                    for (int col = 0; col < 3; ++col) {
                        menu.addElement(new MenuItem5("", new SetValueAction(this, col, this.cursor, true)));
                    }
                }
                break;
            case PAGE_BAR: {
                GameCanvas.mapIndex = GameCanvas.cursorRow = this.cursor / this.columns;
                int col = this.cursor % this.columns;
                for (int skill = 0; skill < skillCount && col < 3; ++skill) {
                    if (Sprite.skillLevels[skill] > 0) {
                        menu.addElement(new MenuItem5("", new SetValueAction(this, col, skill, true)));
                    }
                }
                for (int i = 0; i < bag.size() && col >= 3; ++i) {
                    GameItem item = (GameItem) bag.elementAt(i);
                    if (item.getTemplate() != null && !GameItem.isEquipCategory(item.getTemplate().cells[9])) {
                        menu.addElement(new MenuItem5("", new MenuBuilder6(board, item.templateId)));
                    }
                }
                if (UnitController.cells[GameCanvas.mapIndex][col].state != -1) { // a filled cell may be emptied
                    menu.addElement(new MenuItem5("", new SlotClearAction(Game.world, col)));
                }
                copy(GameStateAction.buildMenu(), menu);
                break;
            }
            default:
                break;
        }
        if (menu.size() > 0) {
            GameItem cellItem = this.selectedGameItem();
            if (cellItem != null) {
                menu.addElement(new HighlightCellView(this, "", new GridCellPainter(this, cellItem, this.cursor), cellItem));
                menu.addElement(new MenuItem5("", new ItemActivateAction(this, cellItem, this.cursor, 0)));
                menu.addElement(new MenuItem5("", new GridCommand(this, this.cursor, this.cursor)));
                menu.addElement(new MenuItem5("", new CellRenderer(this, this.cursor)));
            }
            if (this.pageId() == PAGE_SKILLS) {
                menu.addElement(new MenuItem5("", new ItemAction4(this, Game.world.target != null ? Game.world.target : Game.world.player, this.cursor)));
            }
            Game.menu.setItems(menu, 3);
        }
    }

    /** The item as the gear sets keep it: worn gear is the set's piece (level 1), anything else its item to use (level 0). */
    public static ItemInfo2 itemInfo(GameItem item) {
        ItemInfo2 info = new ItemInfo2();
        StatusData template = item.getTemplate();
        info.slot = item.cost;
        info.level = (byte) (template != null && GameItem.isEquipCategory(template.cells[9]) ? 1 : 0);
        info.text = template != null && template.label != null ? template.label : "";
        return info;
    }

    // the server's lists
    /** The item templates: S n, n x [S id, U label, B category, S kind, I price]. */
    public static void loadTemplates(java.io.DataInputStream in) throws java.io.IOException {
        StatusData[] rows = new StatusData[in.readShort()];
        for (int i = 0; i < rows.length; ++i) {
            StatusData t = rows[i] = new StatusData();
            t.index = in.readShort();
            t.label = in.readUTF();
            t.cells[9] = in.readByte();
            t.sizeX = in.readShort();
            t.score = in.readInt();
            t.bonusType = -1;
            if (UnitController.catalog == null) {
                UnitController.catalog = new StatusData[Sprite.itemCounts.length];
            }
            if (t.index >= 0 && t.index < UnitController.catalog.length) {
                UnitController.catalog[t.index] = t; // the combine screen's result cell draws a template by it
            }
        }
        if (GameAssets.monsters.size() > 0 && GameAssets.monsters.elementAt(0) instanceof StatusData[]) {
            StatusData[] known = (StatusData[]) GameAssets.monsters.elementAt(0);
            Vector merged = new Vector();
            for (int i = 0; i < known.length; ++i) {
                boolean replaced = false;
                for (int j = 0; j < rows.length; ++j) {
                    replaced |= known[i] != null && known[i].index == rows[j].index;
                }
                if (!replaced) {
                    merged.addElement(known[i]);
                }
            }
            StatusData[] all = new StatusData[merged.size() + rows.length];
            merged.copyInto(all);
            System.arraycopy(rows, 0, all, merged.size(), rows.length);
            GameAssets.monsters.setElementAt(all, 0);
        } else {
            GameAssets.monsters.insertElementAt(rows, 0);
        }
    }

    /**
     * The bag: I gold, B n, n x [B id, S template, S count, B flags (1 worn, 2 locked), S level, B category, B extra,
     * B size, U name, B class], B m, m x [B id, S template, S count] (storage); the class is the character class the
     * item is made for (its variant). An item already held stays the same object (the
     * one the forging and market screens hold), with the details already asked for it.
     */
    public static void loadBag(java.io.DataInputStream in) throws java.io.IOException {
        Game.world.player.gold = in.readInt();
        Vector old = new Vector();
        copy(bag, old);
        copy(equipment, old);
        copy(Sprite.storage, old);
        bag.removeAllElements();
        equipment.removeAllElements();
        Sprite.storage.removeAllElements();
        Sprite.items.removeAllElements();
        for (int i = 0; i < Sprite.slotCounts.length; ++i) {
            Sprite.slotCounts[i] = 0;
        }
        for (int i = 0; i < Sprite.itemCounts.length; ++i) {
            Sprite.itemCounts[i] = 0;
        }
        for (int list = 0; list < 2; ++list) {
            int n = in.readByte();
            for (int i = 0; i < n; ++i) {
                GameItem item = kept(old, (short) (in.readByte() & 0xff));
                item.templateId = in.readShort();
                item.count = in.readShort();
                int flags = list == 0 ? in.readByte() : 0;
                item.locked = (flags & 2) != 0 ? 1 : 0;
                if (list == 0) {
                    setForging(item, in.readShort(), in.readByte(), in.readByte(), in.readByte(), in.readUTF());
                    item.variant = in.readByte();
                }
                if (list == 1) {
                    Sprite.storage.addElement(item);
                } else if ((flags & 1) != 0) {
                    equipment.addElement(item);
                } else {
                    bag.addElement(item);
                }
                if (list == 0) {
                    Sprite.items.addElement(itemInfo(item));
                    if (UnitController.catalog == null) {
                        UnitController.catalog = new StatusData[Sprite.itemCounts.length];
                    }
                    if (item.templateId >= 0 && item.templateId < UnitController.catalog.length && item.getTemplate() != null) {
                        UnitController.catalog[item.templateId] = item.getTemplate(); // the quick-slot bar draws an item by it
                    }
                    if (item.templateId >= 0 && item.templateId < Sprite.itemCounts.length) {
                        Sprite.itemCounts[item.templateId] += item.count; // the counts are by item type (the template)
                    }
                }
            }
        }
        for (int i = 0; i < bag.size() && i < Sprite.slotCounts.length; ++i) {
            Sprite.slotCounts[i] = ((GameItem) bag.elementAt(i)).count;
        }
        if (instance != null) {
            instance.refresh();
        }
    }

    /**
     * An item's details: B id, U text; the next tap on the item shows its description with them. The items asked
     * about are the panel's, the forging screen's and the market's (the id is a byte on the wire).
     */
    public static void loadDetails(java.io.DataInputStream in) throws java.io.IOException {
        int id = in.readByte() & 0xff;
        String text = in.readUTF();
        Vector all = new Vector();
        copy(bag, all);
        copy(Sprite.inventory, all);
        copy(equipment, all);
        copy(Sprite.storage, all);
        Vector[] others = {ItemListScreen.items, GameState.visibleItems};
        for (int i = 0; i < others.length; ++i) {
            if (others[i] != null) {
                copy(others[i], all);
            }
        }
        for (int i = 0; i < all.size(); ++i) {
            if (all.elementAt(i) instanceof GameItem) {
                GameItem item = (GameItem) all.elementAt(i);
                if ((item.cost & 0xff) == id) {
                    item.text = text;
                    item.hasSkills = true;
                }
            }
        }
    }

    /**
     * The skills: B status, I gold, B n, n x [B level, I cost of the next level (-1 at the highest)]. The first list
     * of a session loads the quick-slot bar.
     */
    public static void loadSkills(java.io.DataInputStream in) throws java.io.IOException {
        Game.world.player.status = in.readByte();
        Game.world.player.gold = in.readInt();
        skillCount = in.readByte();
        for (int i = 0; i < skillCount && i < Sprite.skillLevels.length; ++i) {
            int level = in.readByte();
            int cost = in.readInt();
            Sprite.skillLevels[i] = Sprite.levels[i] = level;
            if (level < SkillTable.upgradeCosts[i].length) {
                SkillTable.upgradeCosts[i][level] = cost < 0 ? Integer.MAX_VALUE : cost;
            }
        }
        if (UnitController.cells == null) {
            Game.world.player.loadCells(); // the bar, as it was kept for the player, once the skills are known
        }
        if (instance != null) {
            instance.refresh();
        }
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
        this.message = null;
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
    /** Opens the panel (the world's key). */
    public static void activate(GameState2 state) {
        state.open();
    }

    public static void activate(GameState2 state, GameItem item, int selected, int index, int param) {
        state.selectedItem = item;
        state.selectedIndex = selected;
    }

    public static void activateItem(GameState2 state, Object item, int index, int param) {
        state.selectedItem = item;
    }

    /** Uses the bag's item in this slot: the server is asked to use one of its type, as the quick-slot items are. */
    public void useSlot(int slot, boolean item) {
        this.selectedSlot = slot;
        if (slot >= 0 && slot < bag.size()) {
            Game.world.useItem(((GameItem) bag.elementAt(slot)).templateId);
        }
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

    /** Closes the panel: the world shows again. */
    public static void close(GameState2 state) {
        state.message = null;
        current = null;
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

    /** Draws the page's grid, the cursor, and the text shown over the grid; then the soft keys. */
    @Override
    public void paint(Graphics g) {
        Game.resetClip(g);
        this.width = this.columns * this.cellWidth;
        this.originX = (Game.screenWidth - this.width) / 2;
        int top = 24;
        g.setColor(0x202040);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        int rows = Math.max(2, (this.count + this.columns - 1) / this.columns);
        this.height = rows * this.cellHeight;
        for (int i = 0; i < rows * this.columns; ++i) {
            int x = this.originX + i % this.columns * this.cellWidth;
            int y = top + i / this.columns * this.cellHeight - scrollY;
            g.setColor(i < this.count ? 0x606090 : 0x404060);
            g.fillRect(x + 1, y + 1, this.cellWidth - 2, this.cellHeight - 2);
            Object cell = i < this.count ? this.items.elementAt(i) : null;
            if (cell instanceof EffectSprite) {
                ((EffectSprite) cell).draw(g, x + 1, y + 1);
            } else if (cell instanceof GameItem) {
                if (((GameItem) cell).getTemplate() != null) {
                    ((MenuItem5) this.cells.elementAt(i)).paint(g, x + this.cellWidth / 2, y + this.cellHeight / 2);
                    g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
                }
                if (((GameItem) cell).locked != 0) {
                    g.setColor(0xc0c040);
                    g.drawRect(x + 2, y + 2, this.cellWidth - 5, this.cellHeight - 5);
                }
            }
        }
        g.setColor(0xffffff);
        g.drawRect(this.originX + this.cursor % this.columns * this.cellWidth, top + this.cursor / this.columns * this.cellHeight - scrollY,
                this.cellWidth - 1, this.cellHeight - 1);
        BitmapFont font = BitmapFont.smallFontArray[0];
        for (int p = 0; this.data != null && p < this.data.length; ++p) {
            g.setColor(p == this.page ? 0xffffff : 0x808080);
            g.fillRect(4 + p * 10, 6, 8, 8);
        }
        if (this.message != null) {
            String[] lines = font.wrapText(this.message, Game.screenWidth - 20);
            int y = top + this.height + 8;
            for (int i = 0; i < lines.length; ++i) {
                font.drawText(g, lines[i], 10, y + i * 12, 0);
            }
        }
        super.paint(g);
    }

    /** The item of this id among the ones held before a new list (kept the same object), else a new item of this id. */
    static GameItem kept(Vector old, short id) {
        for (int i = 0; i < old.size(); ++i) {
            if (old.elementAt(i) instanceof GameItem && ((GameItem) old.elementAt(i)).cost == id) {
                return (GameItem) old.elementAt(i);
            }
        }
        GameItem item = new GameItem();
        item.cost = id;
        return item;
    }

    /**
     * Sets what the forging and market screens read of a bag item: its category, extra (a free socket), level and
     * name, with a template (size class) where none is known. A new level makes the next tap ask for its details again.
     */
    static void setForging(GameItem item, short level, byte category, byte extra, byte size, String name) {
        if (item.level != level) {
            item.hasSkills = false;
        }
        item.level = level;
        item.category = category;
        item.extraIndex = extra;
        item.name = name;
        PacketHandler.addTemplate(item.templateId, size, name);
    }
}
