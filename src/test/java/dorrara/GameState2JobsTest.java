package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

/**
 * The character panel (bag, equipment, item details, skills, quick-slot bar), opened from the world through the
 * main menu, against the stand-in server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameState2JobsTest {
    @BeforeClass
    public static void enter() throws Exception {
        Emulator.enterWorld("cleo", "cleopatra");
        Emulator.await("the bag and the skills", () -> GameState2.bag.size() == 4 && GameState2.skillCount == 8);
    }

    /** From the world: the main menu (left soft key), then the entry at this index, then, in a group, its entry. */
    private static GameState2 openFromMenu(int index, int entry) throws Exception {
        Game.closeMenu();
        Game.world.onShow();
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the main menu", () -> Game.screen == Parent.getInstance());
        Emulator.choose(index);
        if (entry >= 0) {
            Emulator.choose(entry);
        }
        Emulator.await("the character panel", () -> Game.screen == GameState2.getInstance());
        return GameState2.getInstance();
    }


    /** The bag's item with this template. */
    private static GameItem inBag(int template) {
        for (int i = 0; i < GameState2.bag.size(); ++i) {
            GameItem item = (GameItem) GameState2.bag.elementAt(i);
            if (item.templateId == template) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void a_theFirstTapAsksForAnItemsDetailsTheSecondShowsThemAndTheItemIsEquipped() throws Exception {
        GameState2 panel = openFromMenu(1, 0);
        assertEquals(GameState2.PAGE_BAG, panel.pageId());
        GameItem sword = (GameItem) panel.items.elementAt(0);
        assertEquals(101, sword.templateId);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the sword's details", () -> sword.text.length() > 0);
        assertNull(panel.message);
        Emulator.press(ButtonName.SELECT);
        assertTrue(panel.message, panel.message.startsWith(sword.getTemplate().label)
                && panel.message.endsWith(sword.text.toLowerCase()));

        Emulator.press(ButtonName.SOFT1);
        assertTrue(Game.menu.active);
        Emulator.choose(2);
        Emulator.await("the server's list with the sword worn", () -> GameState2.equipment.size() == 1
                && ((GameItem) GameState2.equipment.elementAt(0)).cost == sword.cost && inBag(101) == null);
        assertEquals(3, panel.count); // the armour, the potions and the old ring
    }

    @Test
    public void b_aSkillIsLearntForItsGoldAndWithoutTheGoldItIsRefused() throws Exception {
        GameState2 panel = openFromMenu(3, -1);
        assertEquals(GameState2.PAGE_SKILLS, panel.pageId());
        assertEquals(8, panel.count);
        int gold = Game.world.player.gold;
        assertEquals(0, Sprite.skillLevels[0]);
        Emulator.press(ButtonName.SOFT1);
        Emulator.choose(0);
        Emulator.await("the skill learnt", () -> Sprite.skillLevels[0] == 1);
        assertEquals(gold - 50, Game.world.player.gold);
        assertNull(Game.activeList);

        Emulator.press(ButtonName.SOFT1);
        Emulator.choose(0);
        Emulator.await("the money check's text", () -> Game.activeList != null);
        Thread.sleep(500);
        assertEquals(1, Sprite.skillLevels[0]);
        assertEquals(gold - 50, Game.world.player.gold);
        Game.closeMenu();
    }

    /** The name of the bar's record store is hidden (null) in the program; the test names it, so that the save and the load meet. */
    private static void nameTheBarsStore() throws Exception {
        java.lang.reflect.Field saved = RecordStoreUtil.class.getDeclaredField("strings");
        java.lang.reflect.Field loaded = UnitController.class.getDeclaredField("strings");
        saved.setAccessible(true);
        loaded.setAccessible(true);
        ((String[]) saved.get(null))[1] = "test-bar";
        ((String[]) loaded.get(null))[0] = "test-bar";
    }

    @Test
    public void c_aSkillAndAnItemPutOnTheBarAreThereWhenTheBarIsLoadedAgain() throws Exception {
        nameTheBarsStore();
        GameState2 panel = openFromMenu(3, -1);
        Emulator.press(ButtonName.SOFT1);
        Emulator.choose(2);
        int row = GameCanvas.mapIndex;
        assertEquals(1, UnitController.cells[row][1].state);
        assertEquals(0, UnitController.cells[row][1].getSlot());

        Emulator.press(ButtonName.SOFT2);
        panel = openFromMenu(1, 0);
        Emulator.type('#');
        Emulator.type('#');
        assertEquals(GameState2.PAGE_BAR, panel.pageId());
        assertEquals(10, panel.count);
        for (int i = 0; i < 8; ++i) {
            Emulator.press(ButtonName.RIGHT);
        }
        Emulator.press(ButtonName.SELECT);
        GameItem potion = inBag(104);
        assertNotNull(potion);
        Emulator.choose(0);
        Emulator.choose(0);
        assertEquals(1, GameCanvas.cursorRow);
        assertEquals(2, UnitController.cells[1][3].state);
        assertEquals(potion.templateId, UnitController.cells[1][3].getIndex());

        UnitController.cells = null;
        Game.world.player.loadCells();
        assertEquals(1, UnitController.cells[row][1].state);
        assertEquals(0, UnitController.cells[row][1].getSlot());
        assertEquals(potion.templateId, UnitController.cells[1][3].getIndex());
        Emulator.press(ButtonName.SOFT2);
        assertSame(Game.world, Game.screen);
    }

    /** Opens the bag page and puts the cursor on the item of this template. */
    private static GameState2 onItem(int template) throws Exception {
        GameState2 panel = openFromMenu(1, 0);
        GameItem item = inBag(template);
        for (int i = 0; i < panel.items.indexOf(item); ++i) {
            Emulator.press(ButtonName.RIGHT);
        }
        assertSame(item, panel.selectedGameItem());
        return panel;
    }

    /** The menu of the cell under the cursor, and its entry of this index. */
    private static void fromItemMenu(int entry) throws Exception {
        Emulator.press(ButtonName.SOFT1);
        Emulator.choose(entry);
    }

    @Test
    public void d_aPotionUsedIsOneFewerAndTheLastOneEmptiesItsSlot() throws Exception {
        onItem(104);
        fromItemMenu(1);
        Emulator.await("two potions", () -> inBag(104) != null && inBag(104).count == 2);
        assertEquals(2, Sprite.itemCounts[104]);
        assertEquals(2, Sprite.slotCounts[GameState2.bag.indexOf(inBag(104))]);
    }

    @Test
    public void e_anItemSentToStorageComesBackFromItsList() throws Exception {
        GameState2 panel = onItem(102);
        int id = inBag(102).cost;
        fromItemMenu(5);
        Emulator.await("the armour in storage", () -> inBag(102) == null && Sprite.storage.size() == 1);
        fromItemMenu(7);
        Emulator.choose(0);
        Emulator.await("the armour back in the bag", () -> inBag(102) != null && Sprite.storage.isEmpty());
        assertEquals(id, inBag(102).cost);
        assertSame(panel, Game.screen);
    }

    @Test
    public void f_aLockedItemIsNotSoldAndAnUnlockedOneIsForHalfItsWorth() throws Exception {
        onItem(102);
        int gold = Game.world.player.gold;
        fromItemMenu(3);
        Emulator.await("the armour locked", () -> inBag(102).locked == 1);
        fromItemMenu(4);
        Emulator.await("the refusal", () -> Game.activeList != null);
        Game.closeMenu();
        assertNotNull(inBag(102));
        assertEquals(gold, Game.world.player.gold);
        fromItemMenu(3);
        Emulator.await("the armour unlocked", () -> inBag(102).locked == 0);
        fromItemMenu(4);
        Emulator.await("the armour sold", () -> inBag(102) == null);
        assertEquals(gold + 30, Game.world.player.gold);
    }

    @Test
    public void g_aGearSetKeepsAnItemAndUsesItWhenApplied() throws Exception {
        GameState2 panel = onItem(104);
        int id = inBag(104).cost;
        int count = inBag(104).count;
        fromItemMenu(6);
        Emulator.choose(0);
        Emulator.press(ButtonName.SOFT2);
        panel = openFromMenu(1, 0);
        for (int i = 0; i < 3; ++i) {
            Emulator.type('#');
        }
        assertEquals(GameState2.PAGE_GEAR, panel.pageId());
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the set's potion used", () -> inBag(104) != null && inBag(104).count == count - 1);
        assertEquals(id, inBag(104).cost);
    }

    @Test
    public void h_theClassPresetOfTheBarMenuLaysTheBarOut() throws Exception {
        GameState2 panel = openFromMenu(1, 0);
        Emulator.type('#');
        Emulator.type('#');
        assertEquals(GameState2.PAGE_BAR, panel.pageId());
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the cell's menu", () -> Game.menu.active);
        Emulator.choose(Game.menu.items.size() - 1); // the class preset, the last entry
        int cls = Game.world.player.classId;
        EffectSprite cell = UnitController.cells[0][cls == 0 || cls == 3 ? 3 : 1];
        assertEquals(1, cell.state);
        assertEquals(cls == 0 || cls == 3 ? 5 : 4, cell.getSlot());
        assertTrue(cell.visible);
    }
}
