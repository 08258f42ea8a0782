package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.ButtonName;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/** The forging, market and mini-game screens, reached from the world with the keys, against the stand-in server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScreensJobsTest {

    @BeforeClass
    public static void enterWorld() throws Exception {
        Emulator.enterWorld("smith", "smithy");
    }

    /** Sends a chat line, as the chat screen does. */
    private static void say(String line) {
        Game.closeMenu();
        ScrollableList.currentText = "";
        PacketSender.getInstance().sendStringOrInt(line, (byte) 0, 0);
    }

    private static GameItem bagItem(int id) {
        for (int i = 0; i < Sprite.inventory.size(); ++i) {
            GameItem item = (GameItem) Sprite.inventory.elementAt(i);
            if (item.cost == id) {
                return item;
            }
        }
        return null;
    }

    private static EntityRecord material(int id) {
        for (int i = 0; i < UnitController.queued.size(); ++i) {
            EntityRecord record = (EntityRecord) UnitController.queued.elementAt(i);
            if (record.recordId == id) {
                return record;
            }
        }
        return null;
    }

    /** Opens the forge in the mode (the smith's, 0, through the NPC) and waits for its lists. */
    private static ItemListScreen openForge(int mode) throws Exception {
        if (mode == 0) {
            Emulator.npc(5);
        } else {
            say("/forge " + mode);
        }
        Emulator.await("the forge in mode " + mode, () -> Game.screen instanceof ItemListScreen
                && ((ItemListScreen) Game.screen).mode == mode && ItemListScreen.items.size() > 0);
        return (ItemListScreen) Game.screen;
    }

    /** Places the selected entry of the row (1 the items, 0 the materials): the centre key, then the menu's first choice. */
    private static void place(ItemListScreen forge, int row, int index) throws Exception {
        for (int i = 0; i < 3 && forge.tabIndex != row; ++i) {
            Emulator.press(forge.tabIndex < row ? ButtonName.DOWN : ButtonName.UP);
        }
        assertEquals(row, forge.tabIndex);
        for (int i = 0; i < 8 && (row == 1 ? forge.selectedItemIndex : forge.selectedEntryIndex) != index; ++i) {
            Emulator.press(ButtonName.RIGHT);
        }
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the place menu", () -> Game.menu.active);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the menu closed", () -> !Game.menu.active);
    }

    /** Submits the slots with the right soft key and waits for the server's text. */
    private static void forge() throws Exception {
        ScrollableList.currentText = "";
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the forging result", () -> ScrollableList.currentText.length() > 0);
    }

    @Test
    public void a_upgradingAnItemRaisesItsLevelInTheServersBag() throws Exception {
        ItemListScreen forge = openForge(0);
        assertEquals(1, bagItem(1).level);
        place(forge, 1, 0);
        assertEquals(1, ItemListScreen.focusedItem.cost);
        place(forge, 0, 0);
        assertEquals(11, ItemListScreen.leftSlot.recordId);
        forge();
        assertEquals(2, bagItem(1).level);
        assertEquals(2, material(11).amount);
        assertNull(ItemListScreen.leftSlot);
    }

    @Test
    public void b_aFailedForgeKeepsTheLevelAndSpendsTheMaterial() throws Exception {
        ItemListScreen forge = openForge(0);
        place(forge, 1, 0);
        place(forge, 0, 0);
        forge();
        assertEquals(2, bagItem(1).level);
        assertEquals(1, material(11).amount);
    }

    @Test
    public void c_theFusionForgeSendsBothMaterials() throws Exception {
        ItemListScreen forge = openForge(4);
        place(forge, 1, 1);
        assertEquals(2, ItemListScreen.focusedItem.cost);
        place(forge, 0, 0);
        place(forge, 0, 1);
        assertEquals(41, ItemListScreen.leftSlot.recordId);
        assertEquals(42, ItemListScreen.rightSlot.recordId);
        forge();
        assertEquals(2, bagItem(2).level);
        assertEquals(1, material(41).amount);
        assertEquals(1, material(42).amount);
    }

    @Test
    public void d_theLevelForgeTakesThreeRunesAndTheLevelChosen() throws Exception {
        ItemListScreen forge = openForge(1);
        Emulator.press(ButtonName.DOWN);
        Emulator.press(ButtonName.SELECT);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the notice the level forge shows first", () -> Game.activeList != null);
        Emulator.press(ButtonName.SOFT1);
        assertTrue(ItemListScreen.confirmed);
        int sword = ItemListScreen.items.indexOf(bagItem(1));
        place(forge, 1, sword);
        for (int rune = 0; rune < 3; ++rune) {
            place(forge, 0, rune);
        }
        assertEquals(2, ItemListScreen.leftSlot.recordId);
        assertEquals(6, ItemListScreen.rightSlot.recordId);
        assertEquals(9, ItemListScreen.thirdSlot.recordId);
        ScrollableList.currentText = "";
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the level menu", () -> Game.menu.active && Game.menu.items.size() == 15);
        for (int i = 0; i < 4; ++i) {
            Emulator.press(ButtonName.DOWN);
        }
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the forging result", () -> ScrollableList.currentText.length() > 0);
        assertEquals(5, bagItem(1).level);
        assertNull(material(2));
    }

    /** Holds a device button down for the time given, as a player holds it, then lets it go. */
    private static void hold(ButtonName name, long millis) throws InterruptedException {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (Object o : DeviceFactory.getDevice().getButtons()) {
            J2SEButton button = (J2SEButton) o;
            if (button.getFunctionalName() == name) {
                input.buttonPressed(button, '\0');
                Thread.sleep(millis);
                input.buttonReleased(button, '\0');
            }
        }
        Thread.sleep(200);
    }

    private static int amount(int material) {
        EntityRecord record = material(material);
        return record == null ? 0 : record.amount;
    }

    @Test
    public void e_aWheelSpinEndsWithThePrizesTheServerDrew() throws Exception {
        say("/wheel");
        Emulator.await("the prize grid", () -> Game.screen instanceof GridScreen && GridScreen.cells.size() == 10);
        java.util.Map<Integer, Integer> expected = new java.util.HashMap<>();
        for (int i = 0; i < GridScreen.cells.size(); ++i) {
            int id = ((RenderableSlot) GridScreen.cells.elementAt(i)).index;
            expected.put(id, amount(id));
        }
        Emulator.press(ButtonName.RIGHT);
        assertEquals(1, GridScreen.cursor);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the wheel", () -> Game.screen instanceof SpinScreen);
        SpinScreen.resultIndices = null;
        Emulator.press(ButtonName.SOFT1);
        hold(ButtonName.SELECT, 800);
        assertTrue(((SpinScreen) Game.screen).angle > 90);
        Emulator.await("the server's draw", () -> SpinScreen.resultIndices != null);
        Emulator.await("the prizes shown", () -> Game.activeList != null);
        for (int i = 0; i < SpinScreen.resultIndices.length; ++i) {
            RenderableSlot won = (RenderableSlot) GridScreen.cells.elementAt(SpinScreen.resultIndices[i]);
            assertTrue(ScrollableList.currentText.indexOf(won.label) >= 0);
            expected.put(won.index, expected.get(won.index) + 1);
        }
        for (java.util.Map.Entry<Integer, Integer> e : expected.entrySet()) {
            assertEquals("material " + e.getKey(), (int) e.getValue(), amount(e.getKey()));
        }
        Emulator.press(ButtonName.SELECT);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the grid again", () -> Game.screen instanceof GridScreen);
    }

    @Test
    public void f_aCardPickEndsWithThePrizeTheServerDrew() throws Exception {
        say("/cards 7");
        Emulator.await("the cards", () -> Game.screen instanceof ItemMenuScreen);
        ItemMenuScreen pick = (ItemMenuScreen) Game.screen;
        Emulator.await("seven cards", () -> pick.items.size() == 7);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the two-second shuffle", () -> pick.centerItem.action instanceof ShowMenuAction);
        Emulator.press(ButtonName.RIGHT);
        Emulator.press(ButtonName.RIGHT);
        assertEquals(2, ItemMenuScreen.getSelectedIndex(pick));
        java.util.Map<String, Integer> before = new java.util.HashMap<>();
        for (int i = 0; i < UnitController.queued.size(); ++i) {
            EntityRecord record = (EntityRecord) UnitController.queued.elementAt(i);
            before.put(GameAssets.findMonster(record.recordId).playerName, record.amount);
        }
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the pick's choice", () -> Game.menu.active);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the card turned", () -> ((Bounds) pick.items.elementAt(2)).value == 1);
        String prize = pick.captions[0];
        int had = before.containsKey(prize) ? before.get(prize) : 0;
        int now = -1;
        for (int i = 0; i < UnitController.queued.size(); ++i) {
            EntityRecord record = (EntityRecord) UnitController.queued.elementAt(i);
            if (GameAssets.findMonster(record.recordId).playerName.equals(prize)) {
                now = record.amount;
            }
        }
        assertEquals(had + 1, now);
        assertEquals(0, ((Bounds) pick.items.elementAt(1)).value);
        // one card a round: a second pick is refused
        ScrollableList.currentText = "";
        Emulator.press(ButtonName.LEFT);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the pick's choice", () -> Game.menu.active);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the refusal", () -> ScrollableList.currentText.length() > 0);
        assertEquals(0, ((Bounds) pick.items.elementAt(1)).value);
    }

    @Test
    public void g_theNodePanelStartsAStageAndTakesItsReward() throws Exception {
        say("/nodes");
        Emulator.await("the node panel", () -> Game.screen instanceof MenuScreen5);
        MenuScreen5 panel = (MenuScreen5) Game.screen;
        Emulator.await("the nodes", () -> panel.items.size() == 8);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the first node's details", () -> MenuScreen5.isDetailOpen(panel));
        Emulator.press(ButtonName.SELECT);
        assertTrue(!MenuScreen5.isDetailOpen(panel));
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the node's menu", () -> Game.menu.active);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the stage started", () -> ((MenuItem6) panel.items.elementAt(0)).state == 1);
        Emulator.press(ButtonName.SELECT);
        int had = amount(12);
        Emulator.press(ButtonName.RIGHT);
        assertEquals(1, MenuScreen5.getSelectedIndex(panel));
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the node's menu", () -> Game.menu.active);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the reward taken", () -> ((MenuItem6) panel.items.elementAt(1)).state == 2);
        assertEquals(had + 1, amount(12));
    }

    /** In the open menu, moves to the entry whose task is of the class and chooses it with the centre key. */
    private static void choose(Class<?> task) throws Exception {
        Emulator.await("the menu", () -> Game.menu.active);
        int index = -1;
        for (int i = 0; i < Game.menu.items.size(); ++i) {
            if (task.isInstance(((MenuItem5) Game.menu.items.elementAt(i)).action)) {
                index = i;
            }
        }
        assertTrue(task.getSimpleName() + " in the menu", index >= 0);
        while (Game.menu.selectedIndex != index) {
            Emulator.press(ButtonName.DOWN);
        }
        Emulator.press(ButtonName.SELECT);
    }

    /** Where the market's form put its value column when it first opened. */
    private static Object valueColumn;

    /** The prices of the market's result list, in its order. */
    private static String prices() {
        StringBuilder out = new StringBuilder();
        java.util.Vector list = (java.util.Vector) MenuScreen2.categories.elementAt(1);
        for (int i = 0; i < list.size(); ++i) {
            out.append(i > 0 ? " " : "").append(((GameItem) list.elementAt(i)).maxBonus);
        }
        return out.toString();
    }

    private static String names() {
        StringBuilder out = new StringBuilder();
        java.util.Vector list = (java.util.Vector) MenuScreen2.categories.elementAt(1);
        for (int i = 0; i < list.size(); ++i) {
            out.append(i > 0 ? ", " : "").append(((GameItem) list.elementAt(i)).getTemplate().label);
        }
        return out.toString();
    }

    @Test
    public void h_aMarketSearchFindsTheListingSortedAndABoughtListingLeavesTheMarket() throws Exception {
        Emulator.npc(6);
        Emulator.await("the market", () -> Game.screen instanceof MenuScreen2);
        MenuScreen2 market = (MenuScreen2) Game.screen;
        valueColumn = Emulator.field(market, "scrollOffset");
        // the browse form: sort by the dearest first, then send it
        Emulator.press(ButtonName.DOWN);
        Emulator.press(ButtonName.DOWN);
        Emulator.press(ButtonName.DOWN);
        assertEquals(2, market.selectedIndex);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the sort orders", () -> Game.menu.active && Game.menu.items.size() == 5);
        Emulator.press(ButtonName.DOWN);
        Emulator.press(ButtonName.SELECT);
        Emulator.press(ButtonName.SELECT);
        choose(TaskAction.class);
        Emulator.await("the first page", () -> prices().length() > 0);
        assertEquals("150 120 90 70", prices());
        assertEquals(3, MenuScreen2.levelCounts[1]);
        // the search form: the text "sword"
        Emulator.press(ButtonName.SELECT);
        choose(ResetAction9.class);
        Emulator.press(ButtonName.DOWN);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the text dialog", () -> Game.dialog == Game.inputDialog);
        Emulator.type("sword");
        Emulator.press(ButtonName.SELECT);
        assertEquals("sword", market.searchText);
        Emulator.press(ButtonName.SELECT);
        choose(TaskAction.class);
        Emulator.await("the swords", () -> names().equals("Bronze Sword, Iron Sword, Steel Sword"));
        assertEquals("15 40 90", prices());
        // buy the cheapest at its price
        Emulator.press(ButtonName.DOWN);
        assertEquals(0, market.selectedIndex);
        Emulator.press(ButtonName.SELECT);
        choose(MenuItemAction.class);
        Emulator.await("the price asked", () -> Game.activeList != null);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the purchase asked", () -> Game.activeList != null);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the purchase", () -> names().equals("Iron Sword, Steel Sword"));
        boolean inBag = false;
        for (int i = 0; i < Sprite.inventory.size(); ++i) {
            inBag |= ((GameItem) Sprite.inventory.elementAt(i)).name.equals("Bronze Sword");
        }
        assertTrue(inBag);
    }

    @Test
    public void i_anItemListedWithTwoNumbersLeavesTheBagForTheMarket() throws Exception {
        Emulator.npc(6);
        Emulator.await("the market opened again", () -> Game.screen instanceof MenuScreen2 && ((MenuScreen2) Game.screen).selectedIndex == -1);
        MenuScreen2 market = (MenuScreen2) Game.screen;
        assertEquals("the form's value column, as at the first opening", valueColumn, Emulator.field(market, "scrollOffset"));
        // the sale tab: the bag's items
        Emulator.press(ButtonName.RIGHT);
        Emulator.press(ButtonName.RIGHT);
        assertEquals(3, MenuScreen2.getTabIndex(market));
        Emulator.press(ButtonName.DOWN);
        GameItem item = (GameItem) ((java.util.Vector) MenuScreen2.categories.elementAt(3)).elementAt(0);
        Emulator.press(ButtonName.SELECT);
        choose(ExitCommand3.class);
        Emulator.await("the sale popup", () -> Game.screen instanceof MenuScreen6);
        Emulator.type("60");
        Emulator.press(ButtonName.DOWN);
        Emulator.type("30");
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the sale asked", () -> Game.activeList != null);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the listing", () -> ((java.util.Vector) MenuScreen2.categories.elementAt(5)).size() == 1);
        assertTrue(Game.screen == market);
        java.util.Vector own = (java.util.Vector) MenuScreen2.categories.elementAt(5);
        assertEquals(60, ((GameItem) own.elementAt(0)).maxBonus);
        assertEquals(30, ((GameItem) own.elementAt(0)).durationSeconds);
        assertNull(bagItem(item.cost));
    }

    /** Closes the text shown and the market, and opens the market again on its search form. */
    private static MenuScreen2 reopenMarket() throws Exception {
        Emulator.press(ButtonName.SELECT); // the last text closes
        Emulator.press(ButtonName.SOFT2); // the market closes
        Emulator.await("the world", () -> Game.screen == Game.world);
        Emulator.npc(6);
        Emulator.await("the market", () -> Game.screen instanceof MenuScreen2 && MenuScreen2.isHeaderFocused((MenuScreen2) Game.screen));
        return (MenuScreen2) Game.screen;
    }

    /** The search form's text typed, the form sent from the list's menu, and the cursor on the first result. */
    private static void search(String text, String found) throws Exception {
        Emulator.press(ButtonName.DOWN);
        assertEquals(1, MenuScreen2.getOptionLevel((MenuScreen2) Game.screen)); // the search form stays the form shown
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the text dialog", () -> Game.dialog == Game.inputDialog);
        Emulator.type(text);
        Emulator.press(ButtonName.SELECT);
        Emulator.press(ButtonName.SELECT);
        choose(TaskAction.class);
        Emulator.await("the results", () -> names().equals(found));
        Emulator.press(ButtonName.DOWN);
    }

    @Test
    public void j_aListingsDescriptionShowsAndABuyPastTheGoldLeavesItListed() throws Exception {
        MenuScreen2 market = reopenMarket();
        search("gold", "Gold Ring");
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the listing's description", () -> market.panelVisible);
        int gold = Game.world.player.gold;
        Emulator.press(ButtonName.SELECT);
        choose(MenuItemAction.class);
        Emulator.await("the price asked", () -> Game.activeList != null);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the purchase asked", () -> Game.activeList != null);
        ScrollableList.currentText = "";
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the refusal", () -> ScrollableList.currentText.length() > 0);
        assertEquals("Gold Ring", names());
        assertEquals(gold, Game.world.player.gold);
    }

    /**
     * The combine screen holds the bag's item under id 0, the old ring; its go (left soft key) sends the combine: the
     * ring is used up, the ring it made (template 105) is in the bag, and the result cell shows it.
     */
    @Test
    public void k_theCombineScreensGoUsesUpTheHeldItemAndShowsTheItemMade() throws Exception {
        Game.world.onShow();
        say("/combine");
        Emulator.await("the combine screen", () -> Game.screen instanceof GameState);
        GameState combine = (GameState) Game.screen;
        assertEquals(5, combine.mode);
        assertSame(bagItem(0), GameState.heldItem);
        javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(240, 320).getGraphics();
        combine.paint(g); // the result cell draws template 0 before any result
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the combine's result", () -> {
            try {
                return ((Short) Emulator.field(combine, "pressCode")) == 105;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals((byte) 0, Emulator.field(combine, "pressX"));
        assertEquals((byte) 1, Emulator.field(combine, "pressY"));
        assertTrue(((java.util.Vector) Emulator.field(combine, "shots")).size() > 0);
        assertNull(bagItem(0));
        boolean made = false;
        for (int i = 0; i < Sprite.inventory.size(); ++i) {
            made |= ((GameItem) Sprite.inventory.elementAt(i)).templateId == 105;
        }
        assertTrue(made);
        combine.paint(g);
        Game.closeMenu();
        Emulator.press(ButtonName.SOFT2);
    }

    @Test
    public void j_zAListingTakenBackReturnsToTheBag() throws Exception {
        MenuScreen2 market = reopenMarket();
        for (int i = 0; i < 3; ++i) {
            Emulator.press(ButtonName.RIGHT);
        }
        assertEquals(4, MenuScreen2.getTabIndex(market));
        java.util.Vector own = (java.util.Vector) MenuScreen2.categories.elementAt(4);
        assertEquals(1, own.size());
        int id = ((GameItem) own.elementAt(0)).cost;
        Emulator.press(ButtonName.DOWN);
        ScrollableList.currentText = "";
        Emulator.press(ButtonName.SELECT);
        choose(StatusAction.class);
        Emulator.await("the listing taken back", () -> ScrollableList.currentText.length() > 0
                && ((java.util.Vector) MenuScreen2.categories.elementAt(4)).size() == 0);
        assertTrue(bagItem(1) != null);
        assertTrue(id > 0);
    }

    @Test
    public void j_zzAnOfferFromTheLowestUpBuysTheListingAtTheOffer() throws Exception {
        reopenMarket();
        search("iron", "Iron Shield, Iron Sword");
        Emulator.press(ButtonName.SELECT);
        choose(Launcher.class);
        Emulator.await("the offer dialog", () -> Game.dialog != null);
        Emulator.type("20");
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the offer asked", () -> Game.activeList != null);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the purchase", () -> names().equals("Iron Sword"));
    }

    /**
     * The bag is one: the character panel's bag page, opened from the main menu, holds the forged sword (the same item;
     * its details, asked with the centre key, at its new level) and the items bought at the market.
     */
    @Test
    public void l_theForgedAndTheBoughtItemsAreInTheCharacterPanelsBag() throws Exception {
        Game.closeMenu();
        Game.world.onShow();
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the main menu", () -> Game.screen == Parent.getInstance());
        Emulator.press(ButtonName.DOWN);
        Emulator.press(ButtonName.SOFT1);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the character panel", () -> Game.screen == GameState2.getInstance());
        GameState2 panel = GameState2.getInstance();
        assertEquals(GameState2.PAGE_BAG, panel.pageId());
        String names = "";
        for (int i = 0; i < panel.items.size(); ++i) {
            names += ((GameItem) panel.items.elementAt(i)).name + ";";
        }
        assertTrue(names, names.indexOf("Bronze Sword;") >= 0 && names.indexOf("Iron Shield;") >= 0);
        GameItem sword = bagItem(1);
        assertEquals(5, sword.level);
        for (int i = 0; i < panel.items.indexOf(sword); ++i) {
            Emulator.press(ButtonName.RIGHT);
        }
        assertSame(sword, panel.selectedGameItem());
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the sword's details", () -> sword.text.startsWith("Sword x1, level 5"));
        Emulator.press(ButtonName.SOFT2);
    }
}
