package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

/**
 * The world's own menus against the stand-in server, in order: NPC dialogue and quest, travel, assets, logout,
 * the NPC's lists, link and form, the server's wait and server list, quit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameCanvasJobsTest {
    @BeforeClass
    public static void enterTheWorld() throws Exception {
        Emulator.start();
        // the sprite stores' names are hidden (null), so the program keeps no sprites; the test names them
        java.lang.reflect.Field stores = SpriteStore.class.getDeclaredField("strings");
        stores.setAccessible(true);
        ((String[]) stores.get(null))[1] = "sprites";
        ((String[]) stores.get(null))[2] = "index";
        Emulator.enterWorld("walker", "wanderer");
    }

    /** Opens the world's menu with its right soft key and picks the entry at that place. */
    static void pick(int entry) throws Exception {
        Emulator.await("the world", () -> Game.screen == Game.world && Game.canAct() && Game.world.rightItem != null);
        Emulator.press(ButtonName.SOFT2);
        choose(entry);
    }

    /** Picks the entry at that place of the menu shown. */
    private static void choose(int entry) throws Exception {
        Emulator.await("the menu", () -> Game.menu.active);
        for (int i = 0; i < entry; ++i) {
            Emulator.press(ButtonName.DOWN);
        }
        assertEquals(entry, Game.menu.selectedIndex);
        Emulator.press(ButtonName.SELECT);
    }

    static void say(String line) {
        PacketSender.getInstance().sendStringOrInt(line, (byte) 0, 0);
    }

    @Test
    public void a_theNpcsQuestIsAcceptedInItsDialogueAndItsCounterMovesOnTheVisit() throws Exception {
        Emulator.await("the NPC's options", () -> GameAssets.currentLevel() != null);
        pick(0); // the NPC
        choose(0); // talk
        Emulator.await("the dialogue", () -> GameCanvas.activeDialog != null && GameCanvas.activeDialog.waiting);
        DialogScript quest = GameCanvas.activeDialog;
        assertEquals(0, quest.phase);
        Emulator.press(ButtonName.SELECT); // the next line, then the question
        Emulator.await("the question", () -> Game.activeList == Game.menuList);
        assertEquals("Will you go to map 1?", ScrollableList.currentText);
        Emulator.press(ButtonName.SOFT1); // yes
        Emulator.await("the quest under way", () -> quest.phase == 2);
        assertFalse(quest.waiting);
        assertEquals(0, quest.progress[0]);
        pick(0);
        choose(1); // travel
        Emulator.await("the destinations", () -> Game.menu.active && Game.menu.items.size() == 3);
        choose(0); // map 1
        Emulator.await("map 1", () -> TileMap2.currentLevel == 1 && Game.screen == Game.world);
        assertEquals("Map 1", GameCanvas.levelName);
        Emulator.await("the quest's counter", () -> quest.progress[0] == 1);
    }

    @Test
    public void b_aGateChoiceAndTheWayHomeChangeTheMap() throws Exception {
        say("/gate");
        Emulator.await("the gate's choices", () -> Game.menu.active && Game.menu.items.size() == 2);
        choose(0); // map 2
        Emulator.await("map 2", () -> TileMap2.currentLevel == 2 && Game.screen == Game.world);
        assertEquals("Map 2", GameCanvas.message);
        pick(0); // no NPC here: the first entry is the way home
        Emulator.await("the home map", () -> TileMap2.currentLevel == 0 && Game.screen == Game.world);
        assertEquals("Map 0", GameCanvas.levelName);
    }

    /** True while a text rises over the map with this content. */
    private static boolean risingText(String content) {
        try {
            for (int i = 0; i < Game.world.floatingTexts.size(); ++i) {
                Object text = Game.world.floatingTexts.elementAt(i);
                java.lang.reflect.Field f = text.getClass().getDeclaredField("text");
                f.setAccessible(true);
                if (content.equals(f.get(text))) {
                    return true;
                }
            }
        } catch (ReflectiveOperationException | ArrayIndexOutOfBoundsException e) {
            // the list changed under the look: not seen this time
        }
        return false;
    }

    @Test
    public void b_yTheMapsNameRisesOverThePlayerWhenTheMapIsEntered() throws Exception {
        pick(1); // the NPC, the reload
        Emulator.await("the map's name", () -> risingText("Map 0"));
    }

    @Test
    public void b_zTheDoneQuestIsTurnedInAtTheNpc() throws Exception {
        DialogScript accepted = GameCanvas.activeDialog;
        pick(0);
        choose(0); // talk: the quest is ready, its turn-in lines are read to the end
        Emulator.await("the turn-in's script", () -> GameCanvas.activeDialog != accepted);
        Emulator.await("the quest done", () -> GameCanvas.activeDialog.phase == 3);
        assertFalse(GameCanvas.activeDialog.waiting);
        pick(0);
        choose(2); // the news list: the server's account of the player
        ListMenu list = ListMenu.getInstance();
        Emulator.await("the info list", () -> Game.screen == list);
        Emulator.press(ButtonName.DOWN);
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the entry's detail", () -> list.showingDetail);
        assertTrue(list.detailLines[0].endsWith("Gold 140, quest 3")); // 100, less 10 for the travel, 50 reward
        Emulator.press(ButtonName.SOFT1);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the world", () -> Game.screen == Game.world);
    }

    @Test
    public void c_assetsAreAskedForAndTheSpritesComeFromTheRecordStoreTheSecondTime() throws Exception {
        Emulator.await("the sprites the server sent", () -> SpriteStore.entries.size() == 1);
        new SpriteStore().load(); // the next start's version check reads the record store first
        assertEquals(2, SpriteStore.entries.size());
        ImageSlot slot = SpriteStore.getEntry((short) 1005);
        Emulator.await("the image", () -> slot.image != null);
        assertEquals(54, slot.image.getHeight());
        assertFalse(slot.pending);
        ImageSlot lost = new ImageSlot(); // an image asked 31 s ago whose answer never came
        lost.pending = true;
        lost.requestedAt = (int) (System.currentTimeMillis() / 1000L) - 31;
        SpriteStore.cache.put("2222", lost);
        SpriteStore.getEntry((short) 2222);
        Emulator.await("the image asked again", () -> lost.image != null);
        Emulator.await("the home map's decoration", () -> GameAssets.getSkill(7).image != null);
        assertEquals(32, GameAssets.getSkill(7).height);
        assertEquals(-16, GameAssets.getSkill(7).offsetY);
        Emulator.await("the image the world asks for on entry", () -> SpriteStore.getEntry((short) 7).image != null);
    }

    @Test
    public void d_logoutReturnsToTheServerList() throws Exception {
        pick(2); // the NPC, the reload, logout
        Emulator.await("the question", () -> Game.activeList == Game.menuList);
        Emulator.press(ButtonName.SOFT2); // no
        Emulator.await("the question closed", () -> Game.activeList == null);
        assertTrue(NetworkConnection.getInstance().connected);
        pick(2);
        Emulator.await("the question", () -> Game.activeList == Game.menuList);
        Emulator.press(ButtonName.SOFT1); // yes
        Emulator.await("the server list", () -> Game.screen == GameScreen2.getInstance());
        assertFalse(NetworkConnection.getInstance().connected);
    }

    @Test
    public void e_aDeclinedQuestStaysOfferedAndItsDialogueStartsOver() throws Exception {
        Emulator.enterWorld("lister", "listener");
        Emulator.await("the NPC's options", () -> GameAssets.currentLevel() != null);
        pick(0);
        choose(0);
        Emulator.await("the dialogue", () -> GameCanvas.activeDialog != null && GameCanvas.activeDialog.waiting
                && GameCanvas.activeDialog.phase == 0 && GameCanvas.activeDialog.progress[0] == 0);
        DialogScript quest = GameCanvas.activeDialog;
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the question", () -> Game.activeList == Game.menuList);
        Emulator.press(ButtonName.SOFT2); // no
        Emulator.await("the question closed", () -> Game.activeList == null);
        assertFalse(quest.waiting);
        assertEquals(0, quest.index);
        assertEquals(0, quest.phase);
    }

    @Test
    public void e_yAnOptionThePlayerCantPayIsRefusedBeforeItIsAsked() throws Exception {
        int gold = Game.world.player.gold;
        Game.world.player.gold = 5;
        ScrollableList.currentText = "x";
        pick(0);
        choose(1); // travel costs 10
        Emulator.await("the refusal", () -> Game.activeList == Game.menuList && ScrollableList.currentText.isEmpty());
        Thread.sleep(500);
        assertFalse(Game.menu.active); // no destination list came
        Game.closeMenu();
        Game.world.player.gold = gold;
    }

    @Test
    public void e_zTheNpcsInfoListOpensAnEntrysDetailAndGoesBack() throws Exception {
        pick(0);
        choose(2); // the news list
        ListMenu list = ListMenu.getInstance();
        Emulator.await("the info list", () -> Game.screen == list);
        Emulator.press(ButtonName.DOWN); // the first entry
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the entry's detail", () -> list.showingDetail);
        assertTrue(list.detailLines[0].startsWith("listener") && list.detailLines[0].endsWith("Gold 100, quest 0"));
        Emulator.press(ButtonName.SOFT1);
        assertFalse(list.showingDetail);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the world", () -> Game.screen == Game.world);
    }

    @Test
    public void e_zzAnNpcsLinkAsksFirstAndNoKeepsTheGameRunning() throws Exception {
        pick(0);
        choose(3); // the guide
        Emulator.await("the link's question", () -> Game.activeList == Game.menuList);
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the question closed", () -> Game.activeList == null);
        assertTrue(NetworkConnection.getInstance().connected);
    }

    @Test
    public void e_zzyAnNpcsFormSendsItsTwoFields() throws Exception {
        pick(0);
        choose(4); // the letter
        NpcForm form = NpcForm.getInstance();
        Emulator.await("the form", () -> Game.screen == form);
        Emulator.type("bob");
        Emulator.press(ButtonName.DOWN);
        Emulator.type("hi");
        assertEquals("bob", form.nameField.getText());
        assertEquals("hi", form.valueField.getText());
        ScrollableList.currentText = "";
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the NPC's answer", () -> "Letter 1 to bob kept: hi".equals(ScrollableList.currentText));
        Game.closeMenu();
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the world", () -> Game.screen == Game.world);
    }

    @Test
    public void e_zzzTheNpcsSmithAndMarketOpenTheirScreens() throws Exception {
        pick(0);
        choose(5); // the smith
        Emulator.await("the forging screen", () -> Game.screen == ItemListScreen.getInstance());
        Game.world.onShow();
        pick(0);
        choose(6); // the market
        Emulator.await("the market", () -> Game.screen == MenuScreen2.getInstance());
        Game.world.onShow();
    }

    @Test
    public void e_zzzzAServersWaitIsCancelled() throws Exception {
        ScrollableList.currentText = "";
        say("/wait");
        Emulator.await("the wait", () -> ScrollableList.currentText.startsWith("Waiting for a place"));
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the cancel's answer", () -> "Waiting cancelled.".equals(ScrollableList.currentText));
        Game.closeMenu();
    }

    @Test
    public void e_zzzzzzAFilledCellOfTheBarIsEmptiedFromItsMenu() throws Exception {
        Emulator.await("the world", () -> Game.screen == Game.world && Game.canAct());
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the main menu", () -> Game.screen == Parent.getInstance());
        Emulator.choose(1);
        Emulator.choose(0); // the character panel
        GameState2 panel = GameState2.getInstance();
        Emulator.await("the panel", () -> Game.screen == panel);
        Emulator.type('#');
        Emulator.type('#');
        assertEquals(GameState2.PAGE_BAR, panel.pageId());
        Emulator.press(ButtonName.SELECT); // the first cell's menu
        Emulator.await("the cell's menu", () -> Game.menu.active);
        Emulator.choose(Game.menu.items.size() - 1); // the class preset (the last entry), which fills a cell of the first row
        int cls = Game.world.player.classId;
        int col = cls == 0 || cls == 3 ? 3 : 1;
        EffectSprite cell = UnitController.cells[0][col];
        Emulator.await("the preset's cell", () -> cell.state == 1);
        for (int i = 0; i < 5 && panel.cursor != col; ++i) {
            Emulator.press(ButtonName.RIGHT);
        }
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the filled cell's menu", () -> Game.menu.active);
        Emulator.choose(Emulator.entryOf(SlotClearAction.class)); // after the skills or items: the clear, then the class preset
        Emulator.await("the cell emptied", () -> cell.state == -1);
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the world", () -> Game.screen == Game.world);
    }

    @Test
    public void f_aPushedServerListShowsOnTheNextStart() throws Exception {
        say("/servers");
        Emulator.await("the server's question", () -> ScrollableList.currentText.startsWith("This server moves"));
        Emulator.press(ButtonName.SOFT1); // keep it
        Emulator.await("the server list", () -> Game.screen == GameScreen2.getInstance() && GameScreen2.names.length == 2
                && "Stand-in 2".equals(GameScreen2.names[1]));
        GameScreen2.names = new String[0];
        GameScreen2.getInstance().reset(); // the next start loads the list from the record store
        assertEquals(2, GameScreen2.names.length);
        assertEquals("Stand-in 1", GameScreen2.names[0]);
        assertEquals(31744, GameScreen2.shorts[0]);
        assertTrue(GameScreen2.values[0].length() > 0);
    }

    /** The countdown post on the map, or null. */
    private static CountdownSprite post() {
        for (int i = 0; i < Game.world.actors.size(); ++i) {
            Object c = Game.world.actors.elementAt(i);
            if (c instanceof CountdownSprite) {
                return (CountdownSprite) c;
            }
        }
        return null;
    }

    @Test
    public void x_aSelectedPostIsStartedAndTakenDownFromTheWorldsMenu() throws Exception {
        Emulator.enterWorld("poster", "keeper");
        say("/post Well");
        Emulator.await("the post", () -> post() != null);
        CountdownSprite post = post();
        assertFalse(post.active);
        for (int i = 0; i < 5 && Game.world.target != post; ++i) {
            Emulator.press(ButtonName.SELECT); // the next creature on the screen
        }
        assertTrue(Game.world.target == post);
        pick(0); // the post's start
        Emulator.await("the countdown", () -> post.active && post.sprite != null);
        // a minute and a second left (as the server's post message gives it): 1:00 shows, then 0:59 (the hidden
        // zero padding and separator show as null)
        synchronized (Game.class) {
            Game.world.putPost(post.id, post.typeId, post.value, post.idX, post.idY, post.name, 0, 0, 61, true);
        }
        Emulator.await("the minute's last second", () -> "null1nullnull0".equals(Emulator.field(post, "label")));
        Emulator.await("the next minute", () -> "null0null59".equals(Emulator.field(post, "label")));
        pick(1); // the confirm (logged by the stand-in)
        pick(2); // the save (logged by the stand-in)
        pick(3); // the update, asked first while the post is active
        Emulator.await("the update's question", () -> Game.activeList == Game.menuList);
        Emulator.press(ButtonName.SOFT1); // yes: -25 [3, type] (logged by the stand-in)
        Emulator.await("the question closed", () -> Game.activeList == null);
        pick(4); // the take-down
        Emulator.await("the post taken down", () -> !post.active && post.sprite == null);
        assertTrue(post() == post && Game.world.target == post);
        pick(7); // the post's five, the NPC, the reload, logout
        Emulator.await("the question", () -> Game.activeList == Game.menuList);
        Emulator.press(ButtonName.SOFT1); // yes
        Emulator.await("the server list", () -> Game.screen == GameScreen2.getInstance());
    }

    @Test
    public void y_startNeedsItsItemAndTheNpcsShopOpens() throws Exception {
        Emulator.enterWorld("starter", "beginner");
        Game.world.player.itemCounts[20] = 0;
        pick(5); // the NPC, the reload, logout, quit, the quick list, start
        Emulator.await("the refusal", () -> Game.activeList == Game.menuList);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the refusal closed", () -> Game.activeList == null);
        Game.world.player.itemCounts[20] = 1;
        pick(5);
        Emulator.await("the menu closed", () -> !Game.menu.active);
        assertTrue(Game.activeList == null && Game.inGame);
        pick(8); // start, the lobby's leave, the leave notice, the NPC's shop
        Emulator.await("the shop", () -> Game.screen == Board.getInstance() && Board.mode == Board.MODE_SHOP);
        Emulator.press(ButtonName.SOFT2);
        pick(2); // logout
        Emulator.await("the question", () -> Game.activeList == Game.menuList);
        Emulator.press(ButtonName.SOFT1); // yes
        Emulator.await("the server list", () -> Game.screen == GameScreen2.getInstance());
    }

    @Test
    public void z_quitTellsTheServerAndEndsTheGame() throws Exception {
        Emulator.enterWorld("quitter", "leaver");
        pick(3); // the NPC, the reload, logout, quit
        Emulator.await("the game's end", () -> !NetworkConnection.getInstance().connected);
    }

    /** Digits typed in an input dialog stay in it: '5' does not send it, and the world neither walks nor casts on them after. */
    @Test
    public void w_digitsTypedInADialogStayInItAndOutOfTheWorld() throws Exception {
        Emulator.enterWorld("typist", "typer");
        int x = Game.world.player.idX;
        int y = Game.world.player.idY;
        say("/asktext Your number?");
        Emulator.await("the question's input", () -> Game.dialog == Game.inputDialog);
        Emulator.type("4580");
        assertTrue(Game.dialog == Game.inputDialog);
        assertEquals("4580", Game.inputDialog.layout.getText());
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the server's echo", () -> ScrollableList.currentText.endsWith(": 4580"));
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the world", () -> Game.screen == Game.world && Game.canAct());
        Thread.sleep(500);
        assertEquals(x, Game.world.player.idX);
        assertEquals(y, Game.world.player.idY);
        pick(2); // the NPC, the reload, logout
        Emulator.await("the question", () -> Game.activeList == Game.menuList);
        Emulator.press(ButtonName.SOFT1); // yes
        Emulator.await("the server list", () -> Game.screen == GameScreen2.getInstance());
    }
}
