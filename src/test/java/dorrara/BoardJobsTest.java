package dorrara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

/** The board's jobs against the stand-in server: a shop and its buying, the formation of the units. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BoardJobsTest {

    @BeforeClass
    public static void enter() throws Exception {
        Emulator.enterWorld("trader", "merchant");
    }

    /** A chat line to the stand-in, which opens its shops, towns and the formation on such a line. */
    private static void say(String line) {
        Game.closeMenu();
        ScrollableList.currentText = "";
        PacketSender.getInstance().sendStringOrInt(line, (byte) 0, 0);
    }

    private static Board openShop(int shop) throws Exception {
        if (shop == 0) {
            Emulator.npc(7);
        } else {
            say("/shop " + shop);
        }
        Emulator.await("the shop", () -> Game.screen == Board.getInstance() && Board.mode == Board.MODE_SHOP
                && Game.state.items.size() == (shop == 0 ? 4 : 3));
        return Board.getInstance();
    }

    private static void moveTo(Board board, int cell) throws Exception {
        for (int i = 0; i < 16 && board.selectedIndex != cell; ++i) {
            Emulator.press(board.selectedIndex < cell ? ButtonName.RIGHT : ButtonName.LEFT);
        }
        assertEquals(cell, board.selectedIndex);
    }

    /** Left soft key on the shop's cell: the amount typed, then the centre key sends the buy. */
    private static void buy(Board shop, int cell, char amount) throws Exception {
        moveTo(shop, cell);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the amount dialog", () -> Game.dialog == Game.inputDialog);
        Emulator.type(amount);
        Emulator.press(ButtonName.SELECT);
    }

    @Test
    public void a0_theNpcsPayMenuTakesItsPriceAndOpensTheShop() throws Exception {
        // the world's right soft key, its last entry on the home map: the NPC's pay menu (MenuBuilder4), its first entry
        Emulator.await("the NPC's options", () -> GameAssets.currentLevel() != null);
        Emulator.await("the world", () -> Game.screen == Game.world && Game.canAct() && Game.world.rightItem != null);
        int gold = Game.world.player.gold;
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the world's menu", () -> Game.menu.active);
        int last = Game.menu.items.size() - 1;
        for (int i = 0; i < last; ++i) {
            Emulator.press(ButtonName.DOWN);
        }
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the pay menu", () -> Game.menu.active && Game.menu.items.size() == 3);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the price asked", () -> Game.activeList != null);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the shop", () -> Game.screen == Board.getInstance() && Board.mode == Board.MODE_SHOP);
        Emulator.await("the price paid", () -> Game.world.player.gold == gold - 10);
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the world again", () -> Game.screen == Game.world);
    }

    @Test
    public void a_twoItemsBoughtLandInTheBagAndABuyPastTheGoldIsRefused() throws Exception {
        Emulator.npc(7);
        Emulator.await("the shop", () -> Game.screen == Board.getInstance() && Board.mode == Board.MODE_SHOP);
        Board shop = Board.getInstance();
        int gold = Game.world.player.gold;
        buy(shop, 0, '1');
        // a new character's bag holds 3 red potions (104), a sword (101) and an armour (102)
        Emulator.await("the first item in the bag", () -> Game.world.player.itemCounts[104] == 4);
        buy(shop, 1, '1');
        Emulator.await("the second item in the bag", () -> Game.world.player.itemCounts[103] == 1);
        assertEquals(gold - 20 - 30, Game.world.player.gold);
        ScrollableList.currentText = "";
        buy(shop, 2, '1');
        Emulator.await("the refusal", () -> ScrollableList.currentText.length() > 0);
        Thread.sleep(300);
        assertEquals(gold - 50, Game.world.player.gold);
        assertEquals(1, Game.world.player.itemCounts[101]);
        assertEquals(1, UnitController.palettes[1].used);
    }

    @Test
    public void b_aTownsCostIsPaidOnlyWhenTheGoldCoversIt() throws Exception {
        int gold = Game.world.player.gold;
        say("/town 0");
        Emulator.await("the town", () -> Board.mode == Board.MODE_TOWN && Game.screen == Board.getInstance());
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the question", () -> Game.activeList != null);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the town paid", () -> Game.world.player.gold == gold - 30);
        say("/town 1");
        Emulator.await("the dear town", () -> Board.getInstance().cost == 500);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the question", () -> Game.activeList != null);
        Emulator.press(ButtonName.SOFT1);
        Thread.sleep(300);
        assertEquals(gold - 30, Game.world.player.gold);
    }

    /** Centre key on a shop's cell: the amount typed goes to the cart when the gold (or the gems) cover it. */
    private static void addToCart(String amount) throws Exception {
        Game.closeDialog();
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the amount dialog", () -> Game.dialog == Game.inputDialog);
        Emulator.type(amount);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the answer", () -> Game.activeList != null);
    }

    @Test
    public void c_theCartTakesWhatTheMoneyCoversAndRefusesMore() throws Exception {
        Board shop = openShop(1);
        int gold = Game.world.player.gold;
        addToCart("9");
        assertEquals(0, shop.cart.size());
        addToCart("2");
        Emulator.press(ButtonName.SOFT1);
        assertEquals(1, shop.cart.size());
        assertEquals(2, ((GameConfig) shop.cart.elementAt(0)).viewWidth);
        assertEquals(104, ((GameConfig) shop.cart.elementAt(0)).viewHeight);
        assertEquals(gold - 10, Game.world.player.gold);
        Game.closeDialog();
        moveTo(shop, 2);
        addToCart("2");
        assertEquals(1, shop.cart.size());
        // a new stack past 300 is refused as a grown one is, though the gold covers it
        Game.closeDialog();
        moveTo(shop, 1);
        Game.world.player.gold = 100000;
        try {
            addToCart("301");
            Emulator.press(ButtonName.SOFT1);
            assertEquals(1, shop.cart.size());
            assertEquals(100000, Game.world.player.gold);
        } finally {
            Game.world.player.gold = gold - 10;
        }
        Game.closeDialog();
    }

    private static void deployOn(Board board, int cell) throws Exception {
        moveTo(board, cell);
        Emulator.press(ButtonName.SELECT);
    }

    @Test
    public void d_unitsDeployedAndTheGridSavedComeBackFromTheServerAsSaved() throws Exception {
        say("/formation");
        Emulator.await("the formation", () -> Game.screen == Board.getInstance() && Board.mode == Board.MODE_FORMATION);
        Board board = Board.getInstance();
        assertEquals(4, board.storedRecords.size());
        deployOn(board, 0);
        deployOn(board, 2);
        deployOn(board, 6);
        assertEquals(3, board.getTotal(false));
        byte[][] placed = board.grid;
        assertEquals(1, placed[0][0]);
        assertEquals(1, placed[0][2]);
        assertEquals(2, placed[1][1]);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the saved formation", () -> board.grid != placed);
        assertArrayEquals(placed, board.grid);
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the world", () -> Game.screen == Game.world);
        say("/formation");
        Emulator.await("the formation again", () -> Game.screen == Board.getInstance());
        assertArrayEquals(placed, board.grid);
        assertEquals(3, board.storedRecords.size());
    }

    @Test
    public void e_atMostSixUnitsStandAndAUnitPickedUpMoves() throws Exception {
        Board board = Board.getInstance();
        for (int cell = 7; cell < 10; ++cell) {
            deployOn(board, cell);
        }
        assertEquals(6, board.getTotal(false));
        deployOn(board, 10);
        Emulator.await("the refusal", () -> Game.activeList != null);
        Game.closeMenu();
        assertEquals(0, board.grid[2][0]);
        assertEquals(6, board.getTotal(false));
        moveTo(board, 0);
        Emulator.press(ButtonName.SELECT);
        Emulator.press(ButtonName.RIGHT);
        Emulator.press(ButtonName.SELECT);
        assertEquals(0, board.grid[0][0]);
        assertEquals(1, board.grid[0][1]);
        assertTrue(board.moveCount > 0);
    }

    @Test
    public void f_theBoardsMenuLetsAUnitKeptBackGo() throws Exception {
        Board board = Board.getInstance();
        moveTo(board, 14);
        Emulator.type('*');
        Emulator.await("the board's menu", () -> Game.menu.active);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the question", () -> Game.activeList != null);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the formation answered", () -> board.storedRecords.size() == 3
                && ((EntityRecord) board.storedRecords.elementAt(2)).amount == 1);
        assertEquals(4, ((EntityRecord) board.storedRecords.elementAt(2)).recordId);
        assertEquals(1, board.grid[0][0]);
    }

    /** The board's menu ('*') on the cell under the cursor, then its entry whose task is of this class (the arrows, the centre key). */
    private static void fromMenu(Class<?> task) throws Exception {
        Game.closeDialog();
        Emulator.type('*');
        Emulator.await("the board's menu", () -> Game.menu.active);
        int n = Game.menu.items.size();
        int i = 0;
        while (!task.isInstance(((MenuItem5) Game.menu.items.elementAt(i)).action)) {
            ++i;
        }
        for (int k = 0; k < (i <= n / 2 ? i : n - i); ++k) {
            Emulator.press(i <= n / 2 ? ButtonName.DOWN : ButtonName.UP);
        }
        assertEquals(i, Game.menu.selectedIndex);
        Emulator.press(ButtonName.SELECT);
    }

    @Test
    public void g_theMenusAmountEntryBuysFromTheServer() throws Exception {
        Board shop = openShop(1);
        moveTo(shop, 0);
        int potions = Game.world.player.itemCounts[104];
        fromMenu(ShowDialogAction2.class);
        Emulator.await("the amount dialog", () -> Game.dialog == Game.inputDialog);
        Emulator.type('1');
        Emulator.press(ButtonName.SELECT);
        Emulator.await("a potion more in the bag", () -> Game.world.player.itemCounts[104] == potions + 1);
        assertEquals(potions + 1, UnitController.palettes[0].used);
    }

    /** The stand-in's gold is down to 5 here: the order entry buys one potion (5 gold), the dispatch entry is then refused. */
    @Test
    public void h_theMenusOrderEntryBuysOneOfTheItemAndTheDispatchEntryIsRefusedWithoutTheGold() throws Exception {
        int potions = Game.world.player.itemCounts[104];
        assertEquals(5, Game.world.player.gold);
        fromMenu(ConfirmOrderCommand.class);
        Emulator.await("one potion more", () -> Game.world.player.itemCounts[104] == potions + 1);
        assertEquals(0, Game.world.player.gold);
        ScrollableList.currentText = "";
        fromMenu(DispatchTask.class);
        Emulator.await("the refusal", () -> ScrollableList.currentText.length() > 0);
        Thread.sleep(300);
        assertEquals(potions + 1, Game.world.player.itemCounts[104]);
        assertEquals(0, Game.world.player.gold);
    }

    /** The shop's potion cell: the menu's use entry (PageRemoveAction) uses one potion of the bag. */
    @Test
    public void ha_theMenusUseEntryUsesOneOfTheCellsItem() throws Exception {
        Game.closeMenu();
        assertEquals(0, Board.getInstance().selectedIndex);
        int potions = Game.world.player.itemCounts[104];
        fromMenu(PageRemoveAction.class);
        Emulator.await("one potion used", () -> Game.world.player.itemCounts[104] == potions - 1);
    }

    /** The armour costs 2 gems (5 held): one through the menu's cart entry, one through the centre key, in one stack. */
    @Test
    public void i_theMenusCartEntryStacksWithTheCentreKeysCart() throws Exception {
        Board shop = openShop(0);
        moveTo(shop, 3);
        int gems = Game.world.player.gems;
        fromMenu(GridMoveCommand.class);
        Emulator.await("the amount dialog", () -> Game.dialog == Game.inputDialog);
        Emulator.type('1');
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the question", () -> Game.activeList != null);
        Emulator.press(ButtonName.SOFT1);
        assertEquals(1, shop.cart.size());
        assertEquals(102, ((GameConfig) shop.cart.elementAt(0)).viewHeight);
        assertEquals(1, ((GameConfig) shop.cart.elementAt(0)).viewWidth);
        assertEquals(gems - 2, Game.world.player.gems);
        addToCart("1");
        Emulator.press(ButtonName.SOFT1);
        assertEquals(1, shop.cart.size());
        assertEquals(2, ((GameConfig) shop.cart.elementAt(0)).viewWidth);
        assertEquals(gems - 4, Game.world.player.gems);
        Game.closeDialog();
    }

    /** The stand-in's gems are still the 5 a character starts with (the cart above is the client's): a stock record's entry buys one armour for 2. */
    @Test
    public void j_theMenusStockRecordEntryBuysOneForGems() throws Exception {
        Board shop = Board.getInstance();
        assertEquals(3, shop.selectedIndex);
        int armours = Game.world.player.itemCounts[102];
        fromMenu(ItemAction3.class);
        Emulator.await("one armour more", () -> Game.world.player.itemCounts[102] == armours + 1);
        assertEquals(3, Game.world.player.gems);
    }

    /** A unit picked up and moved to a free cell leaves its twin (a second unit of its kind) standing. */
    @Test
    public void k_aMovedUnitLeavesItsTwinStanding() throws Exception {
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the world", () -> Game.screen == Game.world);
        say("/formation");
        Emulator.await("the formation", () -> Game.screen == Board.getInstance() && Board.mode == Board.MODE_FORMATION);
        Board board = Board.getInstance();
        int cols = board.columns;
        int first = -1;
        int twin = -1;
        int free = -1;
        for (int cell = 0; cell < board.grid.length * cols; ++cell) {
            byte id = board.grid[cell / cols][cell % cols];
            if (id == 0) {
                free = free < 0 ? cell : free;
            } else if (first < 0) {
                for (int other = cell + 1; other < board.grid.length * cols; ++other) {
                    if (board.grid[other / cols][other % cols] == id) {
                        first = cell;
                        twin = other;
                        break;
                    }
                }
            }
        }
        assertTrue(first >= 0 && free >= 0);
        byte id = board.grid[first / cols][first % cols];
        moveTo(board, first);
        Emulator.press(ButtonName.SELECT);
        moveTo(board, free);
        Emulator.press(ButtonName.SELECT);
        assertEquals(id, board.grid[free / cols][free % cols]);
        assertEquals(id, board.grid[twin / cols][twin % cols]);
        assertEquals(0, board.grid[first / cols][first % cols]);
    }

    /** Six units saved come back from the server each on its own; a seventh is not placed, nor taken from those kept back. */
    @Test
    public void l_aSavedFormationOfSixTakesNoSeventh() throws Exception {
        Board board = Board.getInstance();
        int cols = board.columns;
        for (int cell = 0; board.getTotal(false) < 6; ++cell) {
            if (board.grid[cell / cols][cell % cols] == 0) {
                deployOn(board, cell);
            }
        }
        byte[][] placed = board.grid;
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the saved formation", () -> board.grid != placed);
        assertEquals(6, board.activeRecords.size());
        int all = board.getTotal(true);
        int free = 0;
        while (board.grid[free / cols][free % cols] != 0) {
            ++free;
        }
        deployOn(board, free);
        assertEquals(0, board.grid[free / cols][free % cols]);
        assertEquals(6, board.getTotal(false));
        assertEquals(all, board.getTotal(true));
    }
}
