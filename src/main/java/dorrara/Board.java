package dorrara;

/**
 * A quick-slot request of the player: the slot (skill) to use, whether the low-mana warning was
 * shown, and the cast itself. getInstance() is the one shared board, whose isDetailed() tells the
 * skill texts to show in full.
 */
public class Board extends BaseScreen3 {
    private static Board instance;
    /** The quick slot (the skill index) this request uses; also the skill an upgrade screen has selected. */
    public int slot;
    /** Set once the player was warned that the mana is too low; the next try then goes through. */
    public boolean warned;
    /** Whether the skill texts are shown in full. */
    public boolean detailed;

    public static Board getInstance() {
        if (instance == null) {
            instance = new Board();
        }
        return instance;
    }

    public boolean isDetailed() {
        return this.detailed;
    }

    /** Casts the skill: on the target when onTarget is set, else on the caster. */
    public void use(Creature caster, Creature target, byte skill, boolean onTarget) {
        PacketSender.getInstance().sendFourFields((short) (onTarget ? target.id : caster.id), (byte) 0, skill, (short) 0);
    }
    /** The items laid out on the board (GameItem). */
    public java.util.Vector items = new java.util.Vector();
    /** The id of the board whose grid sendShortGrid sends, and the selection that the grid holds. */
    public static byte boardId;
    public static short selectionId;

    /** The grid is laid out in cells of this many pixels; the tasks place their texts at a cell's corner. */
    public static final int CELL = 18;
    /** The kinds of grid a board shows (mode): the formation of the player's units, a shop, a town's cost. */
    public static final int MODE_FORMATION = 0;
    public static final int MODE_SHOP = 1;
    public static final int MODE_TOWN = 2;
    /** At most this many units stand deployed together (SpawnAction2). */
    public static int MAX_TOTAL = 6;
    /** The kind of grid shown; see MODE_*. */
    public static int mode;
    /** The modes of the tabs and the tab shown: 21 the formation's consumables, 22 a shop's buying, 23 its selling. */
    public static int[] modes = {21, 22, 23};
    public static int modeIndex;
    public static int[] tabModes = {0, 1};
    public static int currentTab;
    public static int[] flags = modes;
    public static int[] isPreview = modes;
    /** The board shown, or null. */
    public static Board current;
    /** The scroll of the list, its target and its most. */
    public static int maxScroll;
    public static int scrollPos;
    public static int scrollTarget;
    public static int gridOffset;
    /** The player's level and the category the slots take (SlotFillAction). */
    public static int playerLevel;
    public static int currentCategory;
    public static int selectedQuality;
    /** The units a submit needs at least (SubmitAction). */
    public static int requiredCount = 5;
    /** The kind of entry the board lists (SelectItemCommand3). */
    public static int targetKind;
    public static int lastMode;
    public static boolean paused;
    /** The text last shown at a cell, and the board's notice. */
    public static String hint;
    public static ItemInfo2 info = new ItemInfo2();
    public static ItemInfo2 context = info;

    /** The grid: its columns and rows, the cell size, the size of the panel and of its visible part. */
    public int columns = 5;
    public int rows = 3;
    public int cellWidth = CELL;
    public int cellHeight = CELL;
    public int cellSize = CELL;
    public int width = CELL;
    public int height = CELL;
    public int viewWidth = 5 * CELL;
    public int viewHeight = 3 * CELL;
    public int rowHeight = CELL;
    public int rowY;
    public int itemCount;
    public int page;
    /** The cell under the cursor, under its other names; refresh() keeps them equal. */
    public int selectedIndex;
    public int cursor;
    public int selected;
    public int selectedRow;
    public int index;
    public int scrollOffset;
    /** The board's name (a town's), its cost, and the amount a room pays. */
    public String name = "";
    public int cost;
    public int amount;
    public int lastUser;
    public boolean locked;
    public boolean pending;
    public boolean playing;
    public boolean finished;
    public int moveCount;
    public int turn = 1;
    public int skillId;
    public int count;
    public Object controller;
    public Object lastMove;
    public Object target;
    public Object selectedSprite;
    public ItemInfo2 activeItem;
    public UnitController player;
    /** The board itself under the names its tasks reach its parts by. */
    public Board panel = this;
    public Board list = this;
    public Board view = this;
    /** Run when a submit is done, and by the refresh key. */
    public Task handler;
    public MenuItem5 refreshItem;
    public MenuItem5 menu;
    public Game hud = Game.canvas;
    /** The lists the board holds. */
    public java.util.Vector entries = new java.util.Vector();
    public java.util.Vector cart = new java.util.Vector();
    public java.util.Vector bag = new java.util.Vector();
    public java.util.Vector records = new java.util.Vector();
    /** The units deployed (up to 6) and the ones kept back. */
    public java.util.Vector activeRecords = new java.util.Vector();
    public java.util.Vector storedRecords = new java.util.Vector();
    public java.util.Vector pendingEntries = new java.util.Vector();
    public java.util.Vector selectedEntries = new java.util.Vector();
    public java.util.Vector entities = activeRecords;
    public java.util.Vector tiles = this.entries;
    public java.util.Vector selection = new java.util.Vector();
    public java.util.Vector players = new java.util.Vector();
    public java.util.Vector queue = new java.util.Vector();
    public java.util.Vector positions = new java.util.Vector();
    public java.util.Vector removedSlots = new java.util.Vector();
    public java.util.Vector inventory = this.cart;
    public java.util.Vector effects = new java.util.Vector();
    /** The formation: the record id standing on each cell (0 none), row by row. */
    public byte[][] grid = new byte[3][5];
    /** The slots a submit sends, and the one selected (-1 none). */
    private GameItem[] slotItems = new GameItem[5];
    private int selectedSlot = -1;

    /** The board as a task's owner names it. */
    public static Board current() {
        return current;
    }

    /** Shows the board: the world stays drawn behind it. */
    @Override
    public void onShow() {
        super.onShow();
        current = this;
        refresh();
    }

    /** Closes the board and goes back to the world. */
    public void dismiss() {
        if (current == this) {
            current = null;
        }
        Game.closeMenu();
        Game.world.onShow();
    }

    /**
     * Opens a shop: B shop id, B n, n x [S item id, B currency (0 gold, 1 second currency), I price, U name, S stock].
     * Each entry is both the shop's GameConfig (Game.state.items) and the stock record that buying checks
     * (UnitController.palettes).
     */
    public final void loadShop(DataBuffer msg) throws java.io.IOException {
        java.io.DataInputStream in = msg.getDataIn();
        boardId = in.readByte();
        int n = in.readByte();
        java.util.Vector stock = new java.util.Vector();
        RecordHeader[] palettes = new RecordHeader[n];
        for (int i = 0; i < n; ++i) {
            GameConfig c = new GameConfig();
            c.id = c.itemId = c.viewHeight = in.readShort();
            c.currency = c.facing = in.readByte();
            c.price = (short) (c.seed = in.readInt());
            c.name = c.playerName = in.readUTF();
            RecordHeader h = palettes[i] = new RecordHeader();
            h.name = c.name;
            h.height = c.id;
            h.max = c.stock = in.readShort();
            if (c.id >= 0 && c.id < GameAssets.npcTable.length) {
                GameAssets.npcTable[c.id] = c;
            }
            stock.addElement(c);
        }
        Game.world.items = stock;
        Game.world.shopItems = new java.util.Vector();
        for (int i = 0; i < stock.size(); ++i) {
            Game.world.shopItems.addElement(shopItem((GameConfig) stock.elementAt(i)));
        }
        UnitController.palettes = palettes;
        this.items = stock;
        this.cart.removeAllElements();
        open(MODE_SHOP, 4, (n + 3) / 4);
    }

    /**
     * The formation of the character: B cols, B rows, rows x cols record ids (0 none), then the units kept:
     * B n, n x [S record id, S slot, I amount].
     */
    public final void loadFormation(DataBuffer msg) throws java.io.IOException {
        java.io.DataInputStream in = msg.getDataIn();
        int cols = in.readByte();
        int rowCount = in.readByte();
        this.grid = new byte[rowCount][cols];
        this.activeRecords.removeAllElements();
        this.selectedEntries.removeAllElements();
        for (int r = 0; r < rowCount; ++r) {
            in.readFully(this.grid[r]);
            this.selectedEntries.addElement(this.grid[r]);
            for (int c = 0; c < cols; ++c) {
                if (this.grid[r][c] != 0) {
                    EntityRecord unit = new EntityRecord(this.grid[r][c]);
                    unit.amount = 1;
                    this.activeRecords.addElement(unit);
                }
            }
        }
        this.storedRecords.removeAllElements();
        for (int i = in.readByte(); i > 0; --i) {
            EntityRecord unit = new EntityRecord(in.readShort());
            unit.slot = in.readShort();
            unit.amount = in.readInt();
            this.storedRecords.addElement(unit);
        }
        this.records = this.storedRecords;
        selectionId = (short) cols;
        open(MODE_FORMATION, cols, rowCount);
    }

    /**
     * The player's money and bag after a buy: I gold, I gems, B n, n x [S template, S count] into the counts by item
     * type (Sprite.itemCounts, as the panel's bag fills them); the shop's held counts follow.
     */
    public static void loadBag(DataBuffer msg) throws java.io.IOException {
        java.io.DataInputStream in = msg.getDataIn();
        UnitController p = Game.world.player;
        p.gold = in.readInt();
        p.gems = in.readInt();
        for (int i = in.readByte(); i > 0; --i) {
            int id = in.readShort();
            int n = in.readShort();
            if (id >= 0 && id < p.itemCounts.length) {
                p.itemCounts[id] = n;
            }
        }
        for (int i = 0; UnitController.palettes != null && i < UnitController.palettes.length; ++i) {
            UnitController.palettes[i].used = ItemBag.countOf(UnitController.palettes[i].height);
        }
        Game.closeDialog();
    }

    /** A town whose cost may be paid (ShowCityAction): U name, I cost. */
    public final void loadTown(DataBuffer msg) throws java.io.IOException {
        java.io.DataInputStream in = msg.getDataIn();
        this.name = in.readUTF();
        this.cost = in.readInt();
        Game.world.player.city = this.name;
        open(MODE_TOWN, 1, 1);
    }

    private void open(int kind, int cols, int rowCount) {
        mode = kind;
        modeIndex = kind == MODE_SHOP ? 1 : 0;
        this.columns = cols;
        this.rows = rowCount < 1 ? 1 : rowCount;
        this.itemCount = cols * this.rows;
        this.selectedIndex = 0;
        this.player = Game.world.player;
        this.handler = new RefreshTask2(this);
        this.refreshItem = new MenuItem5("", this.handler);
        if (kind == MODE_SHOP) {
            this.centerItem = new MenuItem5("", new TileSelectAction2(this));
            this.leftItem = new MenuItem5("", new BuyAction(this));
        } else if (kind == MODE_TOWN) {
            this.centerItem = new MenuItem5("", new ShowCityAction(this));
            this.leftItem = this.centerItem;
        } else {
            this.centerItem = new MenuItem5("", new PlaceAction(this));
            this.leftItem = new MenuItem5("", new SaveGameTask(this, this.grid));
        }
        this.rightItem = new MenuItem5("", new ExitAction3(this));
        this.menu = this.rightItem;
        Game.closeDialog();
        onShow();
    }

    /** A shop entry as the item tasks take it: its id (cost and itemId), template and name. */
    private static GameItem shopItem(GameConfig c) {
        GameItem item = new GameItem();
        item.cost = item.itemId = item.templateId = c.id;
        item.name = c.name;
        return item;
    }

    private static MenuItem5 entry(Task task) {
        return new MenuItem5("", task);
    }

    /**
     * The board's menu ('*'): the actions on the cell under the cursor for the board's kind (some in the row kinds
     * that draw the cell's item or unit).
     * On a formation cell where a unit stands, the unit's two orders follow (ActionTask, ForwardCommand: op -67 [S unit, B 0 or 1]).
     */
    public final java.util.Vector buildMenu() {
        java.util.Vector v = new java.util.Vector();
        int cell = this.selectedIndex;
        int x = cell % this.columns * CELL;
        int y = cell / this.columns * CELL;
        if (mode == MODE_SHOP && cell < this.items.size()) {
            GameConfig c = (GameConfig) this.items.elementAt(cell);
            GameItem item = shopItem(c);
            v.addElement(new ItemIconWidget(this, "", new ShopAction(this, item), cell, cell));
            v.addElement(new MenuItemRenderer(this, "", new UnitAction(this), cell, cell / this.columns));
            v.addElement(new DrawableItem(this, "", new LabelCommand(this, c, cell), c));
            v.addElement(entry(new TileLabelTask(this, c, cell)));
            v.addElement(new ItemRenderer(this, "", new SessionMenuTask(this, item), item));
            v.addElement(entry(new SetValueAction2(this, item)));
            v.addElement(entry(new MessageDispatcher(this, item)));
            v.addElement(entry(new ItemUseTask(this, item)));
            v.addElement(entry(new DrawItemAction(this, item)));
            v.addElement(entry(new CellDrawAction(this, item, cell)));
            v.addElement(entry(new PlaceCellAction(this, item, cell)));
            v.addElement(entry(new PageRemoveAction(this, c.id)));
            v.addElement(entry(new ItemCommand(this, Game.world.player, cell)));
            v.addElement(entry(new GridMoveCommand(this)));
            v.addElement(entry(new ShowDialogAction2(this, cell)));
            v.addElement(entry(new ConfirmOrderCommand(this, item)));
            v.addElement(entry(new DispatchTask(this, Game.world.shopItems, cell, Game.world.shopItems.elementAt(cell))));
            java.util.Vector records = new java.util.Vector();
            for (int i = 0; i < UnitController.palettes.length; ++i) {
                records.addElement(UnitController.palettes[i]);
            }
            v.addElement(entry(new ItemAction3(this, records, cell, records.elementAt(cell))));
        } else if (mode == MODE_FORMATION) {
            byte standing = this.grid[y / CELL][x / CELL];
            EntityRecord unit = standing != 0 ? new EntityRecord(standing)
                    : this.storedRecords.size() > 0 ? (EntityRecord) this.storedRecords.elementAt(0) : new EntityRecord();
            RecordHeader header = new RecordHeader();
            header.height = unit.recordId;
            v.addElement(new ItemLabel(this, "", new SpawnAction(this, unit, 0, (byte) 1), unit, cell, new GameConfig()));
            v.addElement(entry(new UnitOrderCommand(this, header, x, y)));
            v.addElement(entry(new MoveAction2(this, unit, cell)));
            v.addElement(entry(new ItemAction2(this, unit.recordId, x, y)));
        }
        if (mode == MODE_FORMATION && this.grid[y / CELL][x / CELL] != 0) {
            EntityRecord standing = new EntityRecord(this.grid[y / CELL][x / CELL]);
            v.addElement(entry(new ActionTask(this, standing)));
            v.addElement(entry(new ForwardCommand(this, standing)));
        }
        return v;
    }

    /** The units deployed, counted by their amounts; with all set, the ones kept back too. */
    public final int getTotal(boolean all) {
        int total = 0;
        for (int i = 0; i < this.activeRecords.size(); ++i) {
            total += ((EntityRecord) this.activeRecords.elementAt(i)).amount;
        }
        if (all) {
            for (int i = 0; i < this.storedRecords.size(); ++i) {
                total += ((EntityRecord) this.storedRecords.elementAt(i)).amount;
            }
        }
        return total;
    }

    /** The slots filled (all) or the units deployed. */
    public final int count(boolean slots) {
        if (!slots) {
            return getTotal(false);
        }
        int n = 0;
        for (int i = 0; i < this.slotItems.length; ++i) {
            if (this.slotItems[i] != null) {
                ++n;
            }
        }
        return n + this.activeRecords.size();
    }

    /** Stands the unit on the cell at (x, y) in pixels of the grid; it leaves the cell it stood on. */
    public final void moveTo(short recordId, int x, int y) {
        int row = y / CELL;
        int col = x / CELL;
        if (row < 0 || row >= this.grid.length || col < 0 || col >= this.columns) {
            return;
        }
        boolean taken = false;
        for (int r = 0; r < this.grid.length && !taken; ++r) {
            for (int c = 0; c < this.grid[r].length && !taken; ++c) {
                if (this.grid[r][c] == (byte) recordId) {
                    this.grid[r][c] = 0; // one unit moves: its twins stay
                    taken = true;
                }
            }
        }
        this.grid[row][col] = (byte) recordId;
        this.lastMove = new EntityRecord(recordId);
        ++this.moveCount;
    }

    /** Uses the unit's item at the cell: the unit is taken off the grid there. */
    public final void useOn(short recordId, int x, int y) {
        int row = y / CELL;
        int col = x / CELL;
        if (row >= 0 && row < this.grid.length && col >= 0 && col < this.columns && this.grid[row][col] == (byte) recordId) {
            this.grid[row][col] = 0;
        }
    }

    public final void placeAt(short recordId, int x, int y) {
        moveTo(recordId, x, y);
    }

    public final void primaryItemAction(short recordId, int x, int y) {
        moveTo(recordId, x, y);
    }

    public final void secondaryItemAction(short recordId, int x, int y) {
        useOn(recordId, x, y);
    }

    public static void moveUnit(Board board, EntityRecord unit, int x, int y) {
        if (unit != null) {
            board.moveTo(unit.recordId, x, y);
        }
    }

    /** The i-th unit deployed, or null. */
    public static EntityRecord getUnit(Board board, int i) {
        return i < board.activeRecords.size() ? (EntityRecord) board.activeRecords.elementAt(i) : null;
    }

    /** An item used by the player at a cell: it goes to the cell's slot. */
    public static void useItem(Board board, GameItem item, UnitController user, int x, int y) {
        int slot = y / CELL * board.columns + x / CELL;
        if (slot >= 0 && slot < board.slotItems.length) {
            board.slotItems[slot] = item;
        }
    }

    /** Takes the pending entry into the units kept back. */
    public static void applyEntry(Board board, EntityRecord entry) {
        board.pendingEntries.removeElement(entry);
        applyRecord(board, entry);
    }

    public static void applyRecord(Board board, EntityRecord entry) {
        for (int i = 0; i < board.storedRecords.size(); ++i) {
            EntityRecord kept = (EntityRecord) board.storedRecords.elementAt(i);
            if (kept.recordId == entry.recordId) {
                kept.amount += entry.amount;
                return;
            }
        }
        board.storedRecords.addElement(entry);
    }

    /** Counts the records again and keeps the cursor inside the grid. */
    public static void recalc(Board board) {
        board.itemCount = Math.max(board.itemCount, board.records.size());
        board.refresh();
    }

    /** The slots of the board (a submit's). */
    public static GameItem[] slotsOf(Board board) {
        return board.slotItems;
    }

    public static GameItem[] getSlots(Board board) {
        return board.slotItems;
    }

    public static GameItem[] slots(Board board) {
        return board.slotItems;
    }

    public static int getSelected(Board board) {
        return board.selectedSlot;
    }

    public static void setSelected(Board board, int slot) {
        board.selectedSlot = slot;
    }

    public static void setSelection(Board board, Object selection) {
        board.selection.removeAllElements();
        if (selection != null) {
            board.selection.addElement(selection);
        }
    }

    public static void setTarget(Board board, Object target) {
        board.target = target;
    }

    /** True while a dialog or a list is open over the board, so its cells take no key. */
    public static boolean isBusy(Board board) {
        return Game.dialog != null || Game.activeList != null;
    }

    public static boolean isLocked(Board board) {
        return board.locked || isBusy(board);
    }

    /** The number held of the stock entry i (bought so far). */
    public static int countOf(int i) {
        return UnitController.palettes == null || i >= UnitController.palettes.length ? 0 : UnitController.palettes[i].used;
    }

    /** Keeps the cursor's names equal and inside the grid. */
    public void refresh() {
        if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }
        if (this.selectedIndex >= this.columns * this.rows) {
            this.selectedIndex = this.columns * this.rows - 1;
        }
        this.cursor = this.selected = this.index = this.selectedIndex;
        this.selectedRow = this.selectedIndex / this.columns;
        this.rowY = this.selectedRow * this.rowHeight;
    }

    public void refresh(int cell) {
        if (cell >= 0) {
            this.selectedIndex = cell;
        }
        refresh();
    }

    public static void refresh(Board board) {
        board.refresh();
    }

    public void redraw() {
        refresh();
    }

    public void repaint() {
        refresh();
    }

    public void refreshMenu() {
        refresh();
    }

    public void prepare() {
        this.scrollOffset = 0;
        refresh();
    }

    public void resetView() {
        this.selectedIndex = 0;
        this.scrollOffset = 0;
        refresh();
    }

    public void reset() {
        this.cart.removeAllElements();
        this.selection.removeAllElements();
        this.detailed = false;
        resetView();
    }

    public void release() {
        this.entries.removeAllElements();
        this.effects.removeAllElements();
    }

    public void leaveGame() {
        this.playing = false;
        dismiss();
    }

    public void setState(int state) {
        this.locked = state != 1;
        refresh();
    }

    /** Puts the item in the first free slot. */
    public void placeItem(GameItem item) {
        for (int i = 0; i < this.slotItems.length; ++i) {
            if (this.slotItems[i] == null) {
                this.slotItems[i] = item;
                return;
            }
        }
    }

    /** Selects an item, or the slot of a record (item null). */
    public void selectItem(GameItem item, short slot) {
        if (item != null) {
            placeItem(item);
        } else if (slot >= 0 && slot < this.slotItems.length) {
            this.slotItems[slot] = null;
        }
    }

    public void applyItem(GameItem item, short slot, int value, boolean add) {
        if (slot >= 0 && slot < this.slotItems.length) {
            this.slotItems[slot] = add ? item : null;
        }
    }

    public void applyValue(GameItem item, short slot, int value, boolean add) {
        applyItem(item, slot, value, add);
    }

    /** A unit's quick slot used from the board. */
    public void useSlot(int slot, boolean force) {
        this.slot = slot;
        this.warned = force;
    }

    public static void back(Board board) {
        board.dismiss();
    }

    public static void exit(Board board) {
        board.dismiss();
    }

    public static void flushBoard(Board board) {
        board.cart.removeAllElements();
        board.refresh();
    }

    public static void apply(Board board) {
        board.refresh();
    }

    public static void select(Board board) {
        current = board;
        board.refresh();
    }

    /** Shows a text at the cell whose corner is (x, y) of the grid. */
    public static void showTextAt(Board board, String text, int x, int y) {
        hint = text;
        Game.showMessage(text);
    }

    public static void showTip(Board board, String text, int x, int y) {
        showTextAt(board, text, x, y);
    }

    public static void showHint(Board board, String text, int x, int y) {
        showTextAt(board, text, x, y);
    }

    public static void showMessage(Board board, String text, int x, int y) {
        showTextAt(board, text, x, y);
    }

    public static void showTooltip(Board board, String text, int x, int y) {
        showTextAt(board, text, x, y);
    }

    public static void showNotice(Board board, String text, int x, int y) {
        showTextAt(board, text, x, y);
    }

    public static void showItem(Board board, String text, int x, int y) {
        showTextAt(board, text, x, y);
    }

    /** Draw requests of the cell tasks: the text at the cell is noted, the board paints it. */
    public static void drawItemAt(Board board, String text, int x, int y) {
        hint = text;
    }

    public static void drawItem(Board board, String text, int x, int y) {
        drawItemAt(board, text, x, y);
    }

    public static void drawLabel(Board board, String text, int x, int y) {
        drawItemAt(board, text, x, y);
    }

    public static void drawText(Board board, String text, int x, int y) {
        drawItemAt(board, text, x, y);
    }

    public static void drawIcon(Board board, String text, int x, int y) {
        drawItemAt(board, text, x, y);
    }

    public static void placeCell(Board board, String text, int x, int y) {
        drawItemAt(board, text, x, y);
    }

    public static void drawCell(Board board, GameItem item, Object target, int x, int y) {
        drawItemAt(board, item == null ? null : item.getSummary(), x, y);
    }

    public static void drawTile(Board board, short tile, int x, int y) {
        board.drawTile(tile, x, y);
    }

    public void drawTile(short tile, int x, int y) {
        int cell = y / CELL * this.columns + x / CELL;
        if (cell >= 0 && cell < this.tiles.size()) {
            this.tiles.setElementAt(new Short(tile), cell);
        }
    }

    public static void placeTile(Board board, short tile, int x, int y) {
        board.drawTile(tile, x, y);
    }

    public static short getTile(Board board, int id) {
        return (short) id;
    }

    public static short tileFor(int id) {
        return (short) id;
    }

    public static String itemAt(Board board, int i) {
        return i < board.entries.size() ? String.valueOf(board.entries.elementAt(i)) : "";
    }

    public void drawEntity(PositionData entity, int x, int y) {
        hint = entity == null ? null : String.valueOf(entity.height);
    }

    /** The board's arrows move the cursor over the cells. */
    @Override
    public void handleKeys() {
        if (Game.keyPressed[10]) {
            Game.keyPressed[10] = false;
            Game.menu.setItems(buildMenu(), 3);
            return;
        }
        int before = this.selectedIndex;
        if (Game.keyPressed[4]) {
            Game.keyPressed[4] = false;
            --this.selectedIndex;
        } else if (Game.keyPressed[6]) {
            Game.keyPressed[6] = false;
            ++this.selectedIndex;
        } else if (Game.keyPressed[2]) {
            Game.keyPressed[2] = false;
            this.selectedIndex -= this.columns;
        } else if (Game.keyPressed[8]) {
            Game.keyPressed[8] = false;
            this.selectedIndex += this.columns;
        }
        if (before != this.selectedIndex) {
            if (this.selectedIndex < 0 || this.selectedIndex >= this.columns * this.rows) {
                this.selectedIndex = before;
            }
            refresh();
        }
    }

    /** The world, then the grid: a cell a square, the cursor's filled, each standing unit a dot. */
    @Override
    public void paint(javax.microedition.lcdui.Graphics g) {
        Game.world.paint(g);
        Game.drawOverlay(g);
        int x0 = Game.centerX - this.columns * CELL / 2;
        int y0 = Game.centerY - this.rows * CELL / 2;
        for (int i = 0; i < this.columns * this.rows; ++i) {
            int x = x0 + i % this.columns * CELL;
            int y = y0 + i / this.columns * CELL;
            g.setColor(i == this.selectedIndex ? 0xE0C060 : 0x403020);
            g.fillRect(x + 1, y + 1, CELL - 2, CELL - 2);
            if (mode == MODE_FORMATION && i / this.columns < this.grid.length && this.grid[i / this.columns][i % this.columns] != 0) {
                g.setColor(0x60A0E0);
                g.fillRect(x + 5, y + 5, CELL - 10, CELL - 10);
            }
        }
        super.paint(g);
    }
    /** True for '0'..'9' (the font digit that leads a line of text). */
    public static boolean isDigit(char c) {
        return GameState.isDigit(c);
    }

    /** Selects the cell. */
    public void select(int cell) {
        refresh(cell);
    }

    /** The level a setting was last sent for (SettingUpdater). */
    public int level;
    /** The board's status line. */
    public String status;
    /** The state of each of the board's slots (0 free, 1 taken), as the slot tasks set them. */
    public byte[] slotStates = new byte[5];

    /** The board's state (its status line): the board itself. */
    public static Board getState() {
        return getInstance();
    }

    /** Switches the kind of grid shown (see MODE_*), as open does, and keeps the cursor in it. */
    public void setMode(int kind) {
        mode = kind;
        modeIndex = kind == MODE_SHOP ? 1 : 0;
        refresh();
    }

    /** Sets the state of a slot (out of range: nothing). */
    public void setSlotState(int slot, int state) {
        if (slot >= 0 && slot < this.slotStates.length) {
            this.slotStates[slot] = (byte) state;
        }
    }

    /** The item of a slot takes a state (CloseAction2): as setSlotState. */
    public void updateItem(int slot, int state) {
        setSlotState(slot, state);
    }

    /** Stands a unit on the cell at (x, y) in pixels of the grid (CommandAction): as placeAt. */
    public final void applyAt(int x, int y, short recordId) {
        placeAt(recordId, x, y);
    }
}
