package dorrara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

/** The in-game main menu and what it opens (chat, player lists, clan), from the world, against the stand-in server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ParentJobsTest {
    /** A second player, on the server over a socket of its own. */
    private static StandInPlayer bob;

    @BeforeClass
    public static void enter() throws Exception {
        Emulator.enterWorld("pat", "patrick");
        bob = new StandInPlayer("bob", "bobby");
    }

    /** Opens the main menu from the world with its left soft key, at the top level. */
    private static Parent openMenu() throws Exception {
        Game.closeMenu();
        Game.closeDialog();
        Game.world.onShow();
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the main menu", () -> Game.screen == Parent.getInstance());
        return Parent.getInstance();
    }


    private static void say(String line) {
        PacketSender.getInstance().sendStringOrInt(line, (byte) 0, 0);
    }

    private static void typeIn(String text) throws Exception {
        Emulator.type(text);
    }

    /** The chat's tab of this title, or null; the chat is made by the frame loop or the network thread, not here. */
    private static MenuEntry tab(String title) {
        if (MenuScreen4.instance == null) {
            return null;
        }
        Vector tabs = MenuScreen4.getItems(MenuScreen4.instance);
        for (int i = 0; i < tabs.size(); ++i) {
            MenuEntry e = (MenuEntry) tabs.elementAt(i);
            if (String.valueOf(title).equals(String.valueOf(e.title))) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void a_theWorldsLeftSoftKeyOpensTheMenuAndBackReturns() throws Exception {
        Parent menu = openMenu();
        assertEquals(-1, menu.currentGroup);
        Emulator.choose(2);
        assertEquals(2, menu.currentGroup);
        Emulator.press(ButtonName.SOFT2);
        assertEquals(-1, menu.currentGroup);
        assertEquals(2, menu.currentIndex);
        Emulator.press(ButtonName.SOFT2);
        assertSame(Game.world, Game.screen);
    }

    @Test
    public void b_theViewGroupsEntriesAct() throws Exception {
        int mode = Game.world.graphicsMode;
        openMenu();
        Emulator.choose(2);
        Emulator.choose(2);
        assertSame(Game.world, Game.screen);
        assertEquals((mode + 1) % 3, Game.world.graphicsMode);

        GameCanvas.scrollX = GameCanvas.targetX + 50;
        openMenu();
        Emulator.choose(2);
        Emulator.choose(0);
        assertEquals(GameCanvas.targetX, GameCanvas.scrollX);

        openMenu();
        Emulator.choose(2);
        Emulator.choose(1);
        Emulator.await("the world map", () -> Game.screen == MenuScreen6.getInstance());
        assertTrue(MenuScreen6.getInstance().overlay instanceof TileMapLayer);

        boolean option = Game.world.optionEnabled;
        openMenu();
        Emulator.choose(2);
        Emulator.choose(5);
        assertEquals(!option, Game.world.optionEnabled);

        openMenu();
        Emulator.choose(2);
        Emulator.choose(7);
        assertSame(Game.infoScreen, Game.screen);
        assertTrue(Game.infoScreen.autoOpen);

        openMenu();
        Emulator.choose(2);
        Emulator.choose(3);
        assertSame(ListScreen.getInstance(), Game.screen);
        assertEquals(0, ListScreen.getInstance().entries.size());
        ListScreen.getInstance().paint(javax.microedition.lcdui.Image.createImage(240, 320).getGraphics()); // the empty list is drawn
    }

    @Test
    public void c_theCharacterAndBookEntriesOpenThePanelsPages() throws Exception {
        openMenu();
        Emulator.choose(1);
        Emulator.choose(3);
        assertSame(GameState2.getInstance(), Game.screen);
        assertEquals(1, GameState2.getInstance().page);
        assertSame(Game.world.player, GameState2.owner);

        openMenu();
        Emulator.choose(4);
        assertSame(Game.world.actionPanel, Game.screen);

        openMenu();
        Emulator.choose(7);
        assertSame(GameState2.getInstance(), Game.screen);
        assertEquals(0, GameState2.getInstance().page);
        assertTrue(GameState2.getInstance().hasData);
    }

    @Test
    public void d_aPrivateLineFromAPlayerListOpensItsPartnersTab() throws Exception {
        openMenu();
        Emulator.choose(5);
        Emulator.choose(3);
        Emulator.await("the players online", () -> Game.screen == ListScreen.getInstance() && ListScreen.getInstance().entries.size() == 2);
        while (!"bobby".equals(((Sprite) ListScreen.getInstance().entries.elementAt(ListScreen.selected)).name)) {
            Emulator.press(ButtonName.DOWN);
        }
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the line's input", () -> Game.dialog == Game.inputDialog);
        typeIn("hi");
        Emulator.press(ButtonName.SELECT);
        bobGetsPrivateLine("patrick: hi");

        bob.send(-5, o -> {
            o.writeUTF("patrick");
            o.writeUTF("hello");
        });
        Emulator.await("bobby's tab", () -> tab("bobby") != null && tab("bobby").subEntries.contains("bobby: hello"));
        assertEquals(1, MenuScreen4.menuFlag);
        openMenu();
        Emulator.choose(5);
        Emulator.choose(0);
        assertSame(MenuScreen4.getInstance(), Game.screen);
        assertEquals(0, MenuScreen4.menuFlag);
    }

    @Test
    public void e_aLineOnTheChannelComesBackToItsTabAndTheOtherPlayers() throws Exception {
        PacketSender.getInstance().sendUTFNoFlush2("all here");
        // the channel's tab is titled as the main menu's clan group; that title is hidden, so it is the root tab (blank)
        Emulator.await("the line in its tab", () -> tab("").subEntries.contains("patrick: all here"));
        StandInPlayer.Frame line = bob.await(52);
        assertEquals(0, line.data.readByte());
        line.data.readUTF();
        assertEquals("patrick: all here", line.data.readUTF());

        openMenu();
        Emulator.choose(5);
        Emulator.choose(6);
        assertSame(TextPageScreen.instance, Game.screen);
        assertTrue(TextPageScreen.instance.totalHeight >= 2);
        // shown again after the world took the screen: the lines are counted once
        openMenu();
        Emulator.choose(5);
        Emulator.choose(6);
        int lines = 0;
        for (int i = 0; i < GameCanvas.messageHistory.size(); ++i) {
            lines += ((ScrollingMessage) GameCanvas.messageHistory.elementAt(i)).lines.length;
        }
        assertEquals(lines, TextPageScreen.instance.totalHeight);
    }

    @Test
    public void f_aServerNoticeShowsAndItsCommandReturnsToTheWorld() throws Exception {
        Game.world.onShow();
        say("/notice Down at noon");
        Emulator.await("the notice", () -> Game.screen instanceof MessageScreen);
        MessageScreen notice = (MessageScreen) Game.screen;
        assertArrayEquals(new String[] {"Down at noon"}, notice.lines);
        Emulator.press(ButtonName.SOFT1);
        assertSame(Game.world, Game.screen);
        assertEquals(null, notice.lines);

        // a word wider than the screen, then one letter: the letter is the last line
        StringBuilder word = new StringBuilder("W");
        while (BitmapFont.smallFontArray[0].stringWidth(word.toString()) <= Game.screenWidth - 30) {
            word.append('W');
        }
        say("/notice " + word + " X");
        Emulator.await("the long notice", () -> Game.screen instanceof MessageScreen);
        String[] lines = ((MessageScreen) Game.screen).lines;
        assertEquals("X", lines[lines.length - 1]);
        Emulator.press(ButtonName.SOFT1);

        say("/notice Hi");
        Emulator.await("the short notice", () -> Game.screen instanceof MessageScreen);
        assertArrayEquals(new String[] {"Hi"}, ((MessageScreen) Game.screen).lines);
        Emulator.press(ButtonName.SOFT1);
    }

    @Test
    public void g_aFriendIsAddedByTheServerAndRemovedFromTheList() throws Exception {
        say("/friend bobby");
        Emulator.await("the friend list", () -> ListScreen.getInstance().items.size() == 1);

        openMenu();
        Emulator.choose(5);
        Emulator.choose(2);
        assertSame(ListScreen.getInstance(), Game.screen);
        assertEquals(0, ListScreen.getMode(ListScreen.getInstance()));
        assertEquals("bobby", ((Sprite) ListScreen.getInstance().entries.elementAt(0)).name);
        Vector kept = ListScreen.getInstance().items;
        Emulator.press(ButtonName.SOFT2);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the confirm", () -> Game.activeList != null);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the server's new list", () -> ListScreen.getInstance().items != kept);
        assertEquals(0, ListScreen.getInstance().items.size());
        assertEquals(0, ListScreen.getInstance().entries.size());
    }

    @Test
    public void h_theNextPageOfAListPastItsEndKeepsTheList() throws Exception {
        openMenu();
        Emulator.choose(5);
        Emulator.choose(3);
        Emulator.await("the players online", () -> Game.screen == ListScreen.getInstance() && ListScreen.getInstance().entries.size() == 2);
        Emulator.press(ButtonName.SOFT2);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the empty page", () -> ListScreen.getInstance().state == -1);
        assertEquals(2, ListScreen.getInstance().entries.size());
    }

    @Test
    public void i_aClanIsFoundedItsSloganSetAndADonationCounted() throws Exception {
        openMenu();
        Emulator.choose(6);
        assertEquals(2, Parent.getInstance().itemCount);
        Emulator.choose(1);
        Emulator.await("the clan card", () -> Game.screen == TextPanel.getInstance());
        assertEquals(0, Game.world.player.role);
        assertTrue(Game.world.player.clanId > 0);
        // the card draws the clan's badge, which it asks the server for
        Emulator.await("the badge", () -> SpriteStore.cache.containsKey(String.valueOf(1000 + Game.world.player.clanId)));

        Emulator.press(ButtonName.SOFT2);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the slogan's input", () -> Game.dialog == Game.inputDialog);
        typeIn("onward");
        Emulator.press(ButtonName.SELECT);

        openMenu();
        Emulator.choose(6);
        assertEquals(9, Parent.getInstance().itemCount);
        Emulator.choose(7);
        Emulator.await("the amount's input", () -> Game.dialog == Game.inputDialog);
        typeIn("40");
        Emulator.press(ButtonName.SELECT);
        openMenu();
        Emulator.choose(6);
        Emulator.choose(7);
        Emulator.await("the amount's input", () -> Game.dialog == Game.inputDialog);
        typeIn("61"); // more than the 60 gold left
        ScrollableList.currentText = "";
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the refusal", () -> ScrollableList.currentText.length() > 0);

        openMenu();
        Emulator.choose(6);
        Emulator.choose(0);
        Emulator.await("the clan list", () -> Game.screen == ListScreen.getInstance() && ListScreen.getMode(ListScreen.getInstance()) == 5);
        CellData clan = (CellData) ListScreen.getInstance().entries.elementAt(0);
        assertEquals("onward", clan.url);
        assertEquals(40, clan.sizeBytes);
        assertEquals(1, clan.endTime);
    }

    @Test
    public void j_theLeaderSendsAMemberAwayAndClosesTheClan() throws Exception {
        int clan = Game.world.player.clanId;
        bob.send(-53, o -> o.writeShort(clan));
        StandInPlayer.Frame joined = bob.await(54);
        assertEquals(clan, joined.data.readShort());

        openMenu();
        Emulator.choose(6);
        Emulator.choose(2);
        Emulator.await("the members", () -> Game.screen == ListScreen.getInstance() && ListScreen.getInstance().entries.size() == 2);
        while (!"bobby".equals(((Sprite) ListScreen.getInstance().entries.elementAt(ListScreen.selected)).name)) {
            Emulator.press(ButtonName.DOWN);
        }
        Emulator.press(ButtonName.SOFT2);
        Emulator.press(ButtonName.DOWN);
        Emulator.press(ButtonName.DOWN);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the confirm", () -> Game.activeList != null);
        Emulator.press(ButtonName.SOFT1);
        Thread.sleep(300);
        openMenu();
        Emulator.choose(6);
        Emulator.choose(2);
        Emulator.await("the member left", () -> Game.screen == ListScreen.getInstance() && ListScreen.getInstance().entries.size() == 1);

        boolean closed = Sprite.soundOn;
        openMenu();
        Emulator.choose(6);
        Emulator.choose(8);
        Emulator.await("the confirm", () -> Game.activeList != null);
        Emulator.press(ButtonName.SOFT1);
        assertEquals(!closed, Sprite.soundOn);
    }

    /** The centre key on the main menu, which has no centre command, leaves its soft keys working. */
    @Test
    public void k_theMainMenusSoftKeysWorkAfterTheCentreKey() throws Exception {
        openMenu();
        Emulator.press(ButtonName.SELECT);
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the world", () -> Game.screen == Game.world);
    }

    /** The world map's right soft key (SimpleTask) and the clan's close (MenuActionTask2) show the world with the player on it. */
    @Test
    public void l_theWorldMapsBackAndTheClansCloseKeepThePlayerOnTheMap() throws Exception {
        openMenu();
        Emulator.choose(2);
        Emulator.choose(1);
        Emulator.await("the world map", () -> Game.screen == MenuScreen6.getInstance());
        Emulator.press(ButtonName.SOFT2);
        assertSame(Game.world, Game.screen);
        assertTrue(Game.inGame && Game.world.actors.contains(Game.world.player));

        openMenu();
        Emulator.choose(6);
        Emulator.choose(8);
        Emulator.await("the confirm", () -> Game.activeList != null);
        Emulator.press(ButtonName.SOFT1);
        assertSame(Game.world, Game.screen);
        assertTrue(Game.inGame && Game.world.actors.contains(Game.world.player));
    }

    /** A line typed in the clan list's chat input (StartCommand) is sent; the list it brings (/gate) stays past its "sent" text. */
    @Test
    public void m_aLineTypedInTheClansChatInputBringsItsListPastTheSentText() throws Exception {
        openMenu();
        Emulator.choose(6);
        Emulator.choose(2);
        Emulator.await("the members", () -> Game.screen == ListScreen.getInstance() && ListScreen.getInstance().entries.size() > 0);
        Emulator.press(ButtonName.SOFT2);
        Emulator.press(ButtonName.DOWN);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the chat's input", () -> Game.dialog == Game.inputDialog);
        typeIn("/gate");
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the sent text and the gate's list", () -> Game.activeList != null && Game.menu.active);
        Emulator.press(ButtonName.SELECT); // the sent text closes
        Emulator.press(ButtonName.SOFT1); // the input closes
        assertTrue(Game.activeList == null && Game.dialog == null);
        assertTrue(Game.menu.active && ((MenuItem5) Game.menu.items.elementAt(0)).action instanceof ShowTextAction);
    }

    /** The chat takes a line in a partner's tab, the way its own input opens: typed with the keys, sent by the centre key. */
    @Test
    public void n_aLineTypedInAPartnersChatTabGoesToThePartner() throws Exception {
        Game.closeMenu();
        openMenu();
        Emulator.choose(5);
        Emulator.choose(0);
        assertSame(MenuScreen4.getInstance(), Game.screen);
        MenuScreen4 chat = MenuScreen4.getInstance();
        for (int i = 0; i < 5 && MenuScreen4.getItems(chat).elementAt(MenuScreen4.getSelected(chat)) != tab("bobby"); ++i) {
            Emulator.press(ButtonName.RIGHT);
        }
        assertSame(tab("bobby"), MenuScreen4.getItems(chat).elementAt(MenuScreen4.getSelected(chat)));
        typeIn("hey");
        Emulator.press(ButtonName.SELECT);
        bobGetsPrivateLine("patrick: hey");
    }

    /** A tap on the ninth entry of a group of nine (the character's) picks that entry, past the top level's eight. */
    @Test
    public void o_aTapOnTheLastEntryOfALongGroupPicksIt() throws Exception {
        Parent menu = openMenu();
        Emulator.choose(1);
        assertEquals(9, menu.itemCount);
        // press on the ninth row, scrolled to the end, then a release after a drag, a frame each, under the frame's lock
        synchronized (Game.class) {
            menu.scrollTarget = menu.maxScroll;
            Game.pointerX = Game.centerX;
            Game.pointerY = Game.pointerDownY = (Integer) Emulator.field(menu, "itemY") + menu.itemHeight * 17 / 2 - menu.maxScroll;
            Game.pointerPressed = true;
            menu.update();
            Game.pointerPressed = false;
            Game.pointerDownY += 10;
            Game.pointerReleased = true;
            menu.update();
        }
        assertEquals(8, menu.currentIndex);
        Emulator.press(ButtonName.SOFT2);
        Emulator.press(ButtonName.SOFT2);
        assertSame(Game.world, Game.screen);
    }

    /** Bobby's next chat line (52) is a private one from patrick with this text. */
    private static void bobGetsPrivateLine(String text) throws Exception {
        StandInPlayer.Frame line = bob.await(52);
        assertEquals(1, line.data.readByte());
        assertEquals("patrick", line.data.readUTF());
        assertEquals(text, line.data.readUTF());
    }
}
