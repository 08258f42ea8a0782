package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

/** The jobs that talk to the server, run in order against the stand-in server of stubs/. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerJobsTest {
    private static Process server;

    @BeforeClass
    public static void startServerAndClient() throws Exception {
        server = new ProcessBuilder("java", "stubs/server/GameServer.java", "31744").inheritIO().start();
        Emulator.await("the stand-in server", () -> {
            try (Socket s = new Socket("127.0.0.1", 31744)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        Emulator.start();
        Emulator.await("the server list", () -> Game.screen == GameScreen2.getInstance() && GameScreen2.names.length > 0
                && Game.activeList == null && !Game.loader.soundPending);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the login screen", () -> Game.screen instanceof LoginScreen);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private static LoginScreen typeIn(String user, String pass) {
        LoginScreen login = (LoginScreen) Game.screen;
        login.userField.setText(user);
        login.passField.setText(pass);
        return login;
    }

    /** The register key's question, then its yes (left soft key): the server's answer replaces the question. */
    private static void register(String user, String pass) throws Exception {
        typeIn(user, pass).register();
        String question = ScrollableList.currentText;
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the server's answer", () -> Game.activeList != null && ScrollableList.currentText.length() > 0
                && !ScrollableList.currentText.equals(question));
    }

    @Test
    public void a_registerCreatesTheAccountOnce() throws Exception {
        register("alice", "secret");
        Game.closeMenu();
        register("alice", "other"); // the name is taken: c_ logs in with the first password
    }

    @Test
    public void b_aWrongPasswordShowsTheServersText() throws Exception {
        Game.closeMenu();
        ScrollableList.currentText = "";
        typeIn("alice", "wrong").login();
        Emulator.await("the error text", () -> ScrollableList.currentText.length() > 0);
        assertTrue(!(Game.screen instanceof ItemListScreen2));
    }

    @Test
    public void c_loginShowsTheCharacterList() throws Exception {
        Game.closeMenu();
        LoginScreen login = typeIn("", "secret");
        Emulator.type("alice");
        assertEquals("alice", login.userField.getText());
        login.login();
        Emulator.await("the character list", () -> Game.screen instanceof ItemListScreen2);
        assertEquals(0, ItemListScreen2.getInstance().items.length);
    }

    /** Moves the character list's selection to the slot with the key. */
    private static void select(int slot) throws Exception {
        for (int i = 0; i < 4 && ItemListScreen2.getInstance().selectedIndex != slot; ++i) {
            Emulator.press(ItemListScreen2.getInstance().selectedIndex < slot ? ButtonName.RIGHT : ButtonName.LEFT);
        }
        assertEquals(slot, ItemListScreen2.getInstance().selectedIndex);
    }

    private static void create(String name) throws Exception {
        int before = ItemListScreen2.getInstance().items.length;
        select(before);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the creation screen", () -> Game.screen instanceof GameScreen);
        GameScreen.getInstance().view.setText(name);
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the new list", () -> Game.screen instanceof ItemListScreen2
                && ItemListScreen2.getInstance().items.length == before + 1);
    }

    @Test
    public void c_zTheLeftSoftKeyMarksACharacterForDeletion() throws Exception {
        create("ghost");
        select(0);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the question", () -> Game.activeList != null);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the list with the character marked", () -> Game.screen instanceof ItemListScreen2
                && ItemListScreen2.getInstance().items[0].mode == 1);
        // a tap on the empty slot beside it, and back: the commands are those of the slot tapped
        ItemListScreen2 list = ItemListScreen2.getInstance();
        tapSlot(1);
        assertEquals(1, list.selectedIndex);
        assertNull(list.leftItem);
        tapSlot(0);
        assertEquals(0, list.selectedIndex);
        assertSame(list.hintLabel, list.leftItem);
    }

    /** One frame of the character list with a tap on the slot, under the lock the game's frame holds. */
    private static void tapSlot(int slot) {
        synchronized (Game.class) {
            Game.pointerX = Game.centerX - 58 + 38 * slot + 19;
            Game.pointerY = Game.centerY;
            Game.pointerPressed = true;
            ItemListScreen2.getInstance().onPause();
            Game.pointerPressed = false;
        }
    }

    @Test
    public void d_createTwoCharactersAndPlayOne() throws Exception {
        create("knight");
        create("archer");
        assertEquals("archer", ItemListScreen2.getInstance().items[2].name);
        select(1);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the map", () -> Game.screen == Game.world && Game.inGame);
        assertEquals("knight", Game.world.player.name);
        assertTrue(TileMap2.mapWidth > 0);
    }

    @Test
    public void e_zChoosingAZoneEntersTheMapThere() throws Exception {
        say("/zones");
        Emulator.await("the zone list", () -> Game.screen == LevelSelectScreen.getInstance());
        assertEquals(5, LevelSelectScreen.getInstance().items.size());
        Emulator.press(ButtonName.RIGHT);
        Emulator.press(ButtonName.RIGHT);
        assertEquals(2, LevelSelectScreen.getInstance().cursor);
        assertEquals("3", LevelSelectScreen.getInstance().items.elementAt(2));
        Emulator.press(ButtonName.SELECT);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the map in zone 3", () -> Game.screen == Game.world);
    }

    private static void say(String line) {
        Game.closeMenu();
        ScrollableList.currentText = "";
        PacketSender.getInstance().sendStringOrInt(line, (byte) 0, 0);
    }

    @Test
    public void f_serverPromptsReachTheirCallbacks() throws Exception {
        String question = "Ready to go to the gate at noon? ".repeat(8).trim();
        say("/ask " + question);
        Emulator.await("the question", () -> question.equals(ScrollableList.currentText));
        synchronized (Game.class) { // the down key held scrolls the long question
            Game.keyHeld[8] = true;
            for (int i = 0; i < 40; ++i) {
                Game.menuList.dismiss();
            }
            Game.keyHeld[8] = false;
        }
        assertTrue((Integer) Emulator.field(Game.menuList, "scrollOffset") > 0);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the answer's echo", () -> ScrollableList.currentText.matches("Question \\d+: yes\\."));
        assertEquals(0, Emulator.field(Game.menuList, "scrollOffset")); // the echo shows from its top
        say("/invite Join?");
        Emulator.await("the invitation", () -> "Join?".equals(ScrollableList.currentText));
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the decline's echo", () -> ScrollableList.currentText.matches("Invitation \\d+ declined\\."));
        say("/score 7");
        Emulator.await("the score", () -> Game.world.player.score == 7);
        say("/report Why?");
        Emulator.await("the reply dialog", () -> Game.dialog == Game.inputDialog);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the reply as a chat line", () -> ScrollableList.currentText.startsWith("knight: "));
        say("/kick");
        Emulator.await("the kick", () -> Game.activeList != null && Game.menuList.centerItem != null
                && Game.menuList.centerItem.action instanceof ExitAction);
    }
}
