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

/** The character panel's cell menu entries that reopen, clear and describe the page, from the world's main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JoinJobsTest {
    @BeforeClass
    public static void enter() throws Exception {
        Emulator.enterWorld("joiner", "joinerone");
        Emulator.await("the bag", () -> GameState2.bag.size() == 3);
    }

    /** From the world: the main menu (left soft key), its panel entry and the bag page; then the cell's menu. */
    private static GameState2 bagMenu() throws Exception {
        Game.closeMenu();
        Game.world.onShow();
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the main menu", () -> Game.screen == Parent.getInstance());
        choose(1);
        choose(0);
        Emulator.await("the character panel", () -> Game.screen == GameState2.getInstance());
        GameState2 panel = GameState2.getInstance();
        assertEquals(GameState2.PAGE_BAG, panel.pageId());
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the cell's menu", () -> Game.menu.active);
        return panel;
    }

    private static void choose(int index) throws Exception {
        for (int i = 0; i < index; ++i) {
            Emulator.press(ButtonName.DOWN);
        }
        Emulator.press(ButtonName.SOFT1);
    }

    @Test
    public void a_theCellsSummaryIsShownOverTheGrid() throws Exception {
        GameState2 panel = bagMenu();
        GameItem item = panel.selectedGameItem();
        assertNotNull(item);
        choose(Emulator.entryOf(CellRenderer.class));
        assertEquals(item.getSummary(), panel.message);
    }

    @Test
    public void b_theClearEntryBuildsThePageAgainFromTheBag() throws Exception {
        GameState2 panel = bagMenu();
        panel.items.addElement(panel.items.elementAt(0));
        choose(Emulator.entryOf(ClearAction3.class));
        assertEquals(GameState2.bag, panel.items);
        assertEquals(3, panel.count);
        assertNull(Game.activeList);
    }

    @Test
    public void c_theReopenEntryShowsThePanelAgain() throws Exception {
        GameState2 panel = bagMenu();
        GameState2.current = null;
        choose(Emulator.entryOf(ControllerAction.class));
        Emulator.await("the panel shown again", () -> GameState2.current == panel);
        assertSame(panel, Game.screen);
    }
}
