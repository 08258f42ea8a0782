package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

/** The in-game main menu and what it opens (chat, player lists, clan), from the world, against the stand-in server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ParentJobsTest {
    @BeforeClass
    public static void enter() throws Exception {
        Emulator.enterWorld("pat", "patrick");
    }

    /** Opens the main menu from the world with its left soft key, at the top level. */
    private static Parent openMenu() throws Exception {
        Game.world.onShow();
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the main menu", () -> Game.screen == Parent.getInstance());
        return Parent.getInstance();
    }

    /** Moves the menu's cursor down to an entry and selects it with the left soft key. */
    private static void choose(int index) throws Exception {
        for (int i = 0; i < index; ++i) {
            Emulator.press(ButtonName.DOWN);
        }
        Emulator.press(ButtonName.SOFT1);
    }

    @Test
    public void a_theWorldsLeftSoftKeyOpensTheMenuAndBackReturns() throws Exception {
        Parent menu = openMenu();
        assertEquals(-1, menu.currentGroup);
        choose(2);
        assertEquals(2, menu.currentGroup);
        Emulator.press(ButtonName.SOFT2);
        assertEquals(-1, menu.currentGroup);
        assertEquals(2, menu.currentIndex);
        Emulator.press(ButtonName.SOFT2);
        assertSame(Game.world, Game.screen);
    }
}
