package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

/**
 * The character panel's cell menu entries joined at its end, reached from the world through the main menu (left
 * soft key, the bag's group), against the stand-in server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PanelMenuJobsTest {
    @BeforeClass
    public static void enter() throws Exception {
        Emulator.enterWorld("jonah", "joiner");
        Emulator.await("the bag", () -> GameState2.bag.size() == 4); // a sword, an armour, the potions and the old ring
    }

    /** From the world: the main menu, its panel group, its first entry (the bag). */
    private static GameState2 openBag() throws Exception {
        Game.closeMenu();
        Game.world.onShow();
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the main menu", () -> Game.screen == Parent.getInstance());
        Emulator.choose(1);
        Emulator.choose(0);
        Emulator.await("the bag page", () -> Game.screen == GameState2.getInstance()
                && GameState2.getInstance().pageId() == GameState2.PAGE_BAG);
        return GameState2.getInstance();
    }


    @Test
    public void a_theStatsEntryShowsTheItemsStatsAtItsCell() throws Exception {
        GameState2 panel = openBag();
        Emulator.press(ButtonName.RIGHT);
        GameItem item = panel.selectedGameItem();
        assertNotNull(item);
        panel.hideMessage();
        Emulator.press(ButtonName.SOFT1);
        int entry = Emulator.entryOf(GridCellPainter.class);
        assertTrue(Game.menu.items.elementAt(entry) instanceof HighlightCellView);
        Emulator.choose(entry);
        Emulator.await("the stats", () -> panel.message != null);
        assertEquals(item.getStatText(), panel.message);
        assertEquals(panel.cursor % panel.columns * 18, panel.messageX);
        assertEquals(panel.cursor / panel.columns * 18, panel.messageY);
    }

    @Test
    public void b_theSummaryEntryShowsTheItemsSummaryOverTheGrid() throws Exception {
        GameState2 panel = openBag();
        GameItem item = panel.selectedGameItem();
        assertNotNull(item);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the cell menu", () -> Game.menu.active);
        Emulator.choose(Emulator.entryOf(CellRenderer.class));
        assertEquals(item.getSummary(), panel.message);
    }
}
