package dorrara;

import static dorrara.GameCanvasJobsTest.pick;
import static dorrara.GameCanvasJobsTest.say;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

/**
 * The world's commands that the world's menu and the server's messages reach, against the stand-in server: the
 * server's text question, the chat opened on another player.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldMenuJobsTest {
    @BeforeClass
    public static void enterTheWorld() throws Exception {
        Emulator.enterWorld("asker", "quester");
    }

    @Test
    public void a_theServersTextQuestionIsAnsweredWithTheTextTyped() throws Exception {
        say("/asktext Your guild?");
        Emulator.await("the question's input", () -> Game.dialog == Game.inputDialog);
        assertTrue(Game.inputDialog.centerItem.action instanceof SendAction2);
        Emulator.type("owls-");
        Thread.sleep(1000); // a second dash a while after the first is a dash too
        Emulator.type("-");
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the server's echo of the text",
                () -> ScrollableList.currentText.matches("Question \\d+ answered by quester: owls--"));
        assertTrue(Game.dialog != Game.inputDialog);
    }

    @Test
    public void b_theWorldsMenuOpensTheChatOnTheSelectedPlayer() throws Exception {
        Game.closeMenu();
        try (StandInPlayer peer = new StandInPlayer("talker", "chatty")) {
            Thread reader = new Thread(() -> {
                try {
                    while (true) {
                        peer.next();
                    }
                } catch (IOException e) {
                    // closed
                }
            });
            reader.setDaemon(true);
            reader.start();
            Emulator.await("the other player on the map", () -> Game.world.findCreature(peer.id) != null);
            Creature other = Game.world.findCreature(peer.id);
            for (int i = 0; i < 10 && Game.world.target != other; ++i) {
                Emulator.press(ButtonName.SELECT); // the fire key selects the next creature
            }
            assertEquals(other, Game.world.target);
            // the NPC, the reload, logout, quit, the quick list, start, the lobby's leave, the leave notice, then the
            // chat with the player selected
            pick(8);
            Emulator.await("the chat", () -> Game.screen == MenuScreen4.getInstance());
            assertEquals(other, Game.world.current);
        }
    }

    @Test
    public void c_theChatEntryIsOnlyThereWhileAPlayerIsSelected() throws Exception {
        Game.world.onShow();
        for (int i = 0; i < 10 && !(Game.world.target instanceof Monster); ++i) {
            Emulator.press(ButtonName.SELECT);
        }
        assertTrue(Game.world.target instanceof Monster);
        Emulator.await("the world", () -> Game.screen == Game.world && Game.canAct());
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the menu", () -> Game.menu.active);
        for (int i = 0; i < Game.menu.items.size(); ++i) {
            assertFalse(((MenuItem5) Game.menu.items.elementAt(i)).action instanceof SaveAction3);
        }
        Game.closeMenu();
    }

    private static int menuField(String name) {
        return (Integer) Emulator.field(Game.menu, name);
    }

    /** A long menu rises from the foot of the screen; a tap on its second row that moves two pixels takes the row. */
    @Test
    public void d_aTapThatMovesAPixelOrTwoTakesTheRowTapped() throws Exception {
        boolean[] taken = new boolean[2];
        java.util.Vector items = new java.util.Vector();
        for (int i = 0; i < 40; ++i) {
            int row = Math.min(i, 1);
            items.addElement(new MenuItem5("", () -> taken[row] = true));
        }
        Game.menu.open(items, 2);
        Emulator.await("the menu risen", () -> menuField("bottomY") == menuField("originY"));
        int y = menuField("originY") + 2 + BaseScreen3.menuItemHeight * 3 / 2;
        // press, a move of two pixels and the release, a frame each, under the lock the game's frame holds
        synchronized (Game.class) {
            Game.pointerX = menuField("originX") + 10;
            Game.pointerY = Game.pointerDownY = y;
            Game.pointerPressed = true;
            Game.menu.tick();
            Game.pointerY = y - 2;
            Game.menu.tick();
            Game.pointerPressed = false;
            Game.pointerReleased = true;
            Game.menu.tick();
        }
        assertTrue(taken[1]);
        assertFalse(taken[0] || Game.menu.active);
    }
}
