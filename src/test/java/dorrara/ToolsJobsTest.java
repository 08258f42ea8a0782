package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.device.impl.ButtonName;

/**
 * The tools: the login side menu, then in the world the tools menu ('#'), its helper threads and its settings forms,
 * run in order from the MIDlet's start against the stand-in server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ToolsJobsTest {

    /** Waits for the world with nothing open over it; a text the server sent meanwhile is closed. */
    private static void toWorld() throws Exception {
        Emulator.await("the world", () -> {
            if (Game.screen == Game.world && Game.dialog == null && Game.activeList != null) {
                Game.closeMenu();
            }
            return Game.screen == Game.world && Game.canAct();
        });
    }

    /** Opens the tools menu with '#' and goes up from its first entry: 1 submenu 1, 2 submenu 0, 3 submenu 2. */
    private static void openSubmenu(int up) throws Exception {
        Emulator.press(ButtonName.KEY_POUND);
        Emulator.await("the tools menu", () -> Game.menu.active);
        for (int i = 0; i < up; ++i) {
            Emulator.press(ButtonName.UP);
        }
        Object root = Game.menu.items;
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the submenu", () -> Game.menu.active && Game.menu.items != root);
    }

    /** Moves down the open menu to the first entry whose task is of the class, and chooses it. */
    private static void choose(Class<?> task) throws Exception {
        int index = 0;
        while (!task.isInstance(((MenuItem5) Game.menu.items.elementAt(index)).action)) {
            ++index;
        }
        for (int i = 0; i < index; ++i) {
            Emulator.press(ButtonName.DOWN);
        }
        Emulator.press(ButtonName.SELECT);
    }

    private static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    @Test
    public void a_theLoginSideMenuShowsItsOptions() throws Exception {
        Game.useMainMenu = true;
        Emulator.startServer();
        Emulator.start();
        Emulator.await("the server list", () -> Game.screen == GameScreen2.getInstance() && GameScreen2.names.length > 0
                && Game.activeList == null && !Game.loader.soundPending);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the login screen", () -> Game.screen instanceof LoginScreen);
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the side menu", () -> Game.menu.active);
        choose(MenuBuilderCommand.class);
        Emulator.await("the options", () -> ((MenuItem5) Game.menu.items.elementAt(0)).action instanceof MenuActionTask);
        assertEquals(2, Game.menu.items.size());
        assertTrue(((MenuItem5) Game.menu.items.elementAt(1)).action instanceof MusicEnabler);
        Emulator.press(ButtonName.SELECT);
        assertFalse(Game.optionEnabled);
        Game.closeMenu();
        Game.useMainMenu = false;
        Game.startSession();
    }

    private static java.util.List<Monster> monsters() {
        java.util.List<Monster> list = new java.util.ArrayList<>();
        for (int i = 0; i < Game.world.actors.size(); ++i) {
            if (Game.world.actors.elementAt(i) instanceof Monster) {
                list.add((Monster) Game.world.actors.elementAt(i));
            }
        }
        return list;
    }

    /** The map walker of submenu 1 (BotThread2): 0 -> 3 -> 6 -> 9 by the gates (op 79), where it stops at its spot. */
    @Test
    public void c_theMapWalkerWalksTheChainToItsSpotOnMap9AndStops() throws Exception {
        Emulator.enterWorld("tooler", "Toolsmith");
        openSubmenu(1);
        choose(BotThread2.class);
        assertTrue(BotThread2.running);
        Emulator.await("map 3", () -> TileMap2.currentLevel == 3);
        Emulator.await("map 6", () -> TileMap2.currentLevel == 6);
        Emulator.await("map 9", () -> TileMap2.currentLevel == 9);
        Emulator.await("the walker's end", () -> !BotThread2.running);
        Thread.sleep(1500);
        assertEquals(9, TileMap2.currentLevel);
    }

    /** '#' again on the root opens the quick list (MenuScreen.buildItems): the loader modes, the helper's mode, the action panel. */
    @Test
    public void ca_aSecondHashOpensTheQuickList() throws Exception {
        toWorld();
        Emulator.press(ButtonName.KEY_POUND);
        Emulator.await("the tools menu", () -> Game.menu.active);
        Object root = Game.menu.items;
        Emulator.press(ButtonName.KEY_POUND);
        Emulator.await("the quick list", () -> Game.menu.items != root);
        assertTrue(indexOf(TextTicker.class, 0) >= 0);
        assertTrue(indexOf(MenuListCommand.class, 1) >= 0);
        choose(LoaderThread.class);
        Emulator.await("the loader's four modes", () -> Game.menu.items.size() == 4
                && ((MenuItem5) Game.menu.items.elementAt(0)).action instanceof LoaderThread);
        Game.closeMenu();
    }

    /** Goes to a town that has the merchant (map 31 or 23) with the go-home key ('/', or '0' once the key form set it). */
    private static void toMerchant(char key) throws Exception {
        while (TileMap2.currentLevel != 31 && TileMap2.currentLevel != 23) {
            toWorld();
            int home = homeOf(TileMap2.currentLevel);
            Emulator.type(key);
            Emulator.await("home by the default key", () -> TileMap2.currentLevel == home);
        }
        Emulator.await("the merchant's options", () -> GameAssets.currentLevel() != null);
    }

    /** Buys one of the item of this option from the town's merchant: the world's menu (right soft key), its first entry. */
    private static void buyFromMerchant(int option) throws Exception {
        toWorld();
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the world's menu", () -> Game.menu.active);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the merchant's options", () -> Game.menu.active && Game.menu.items.size() == 11);
        for (int i = 0; i < option; ++i) {
            Emulator.press(ButtonName.DOWN);
        }
        Emulator.press(ButtonName.SELECT);
        Game.closeMenu();
    }

    /** The bag's count of an item type, as the server's bag list has it. */
    private static int inBag(int type) {
        int n = 0;
        for (int i = 0; i < GameState2.bag.size(); ++i) {
            GameItem item = (GameItem) GameState2.bag.elementAt(i);
            n += item.templateId == type ? item.count : 0;
        }
        return n;
    }

    /** The buying helper (submenu 2, ServerListThread) keeps 5 of item 29: it buys them of the merchant (op 85 [10]). */
    @Test
    public void cb_theBuyingHelperBuysItem29UpToFiveAndStops() throws Exception {
        toMerchant('/');
        buyFromMerchant(10);
        buyFromMerchant(10);
        Emulator.await("2 of item 29", () -> Sprite.itemCounts[29] == 2);
        int gold = Game.world.player.gold;
        openSubmenu(3);
        choose(ServerListThread.class);
        assertEquals(1, ServerListThread.serverIndex);
        // it buys while it counts fewer than 5; a bag that is late to come back may let one more through
        Emulator.await("5 of item 29", () -> Sprite.itemCounts[29] >= 5);
        Thread.sleep(500);
        int held = Sprite.itemCounts[29];
        assertTrue(held == 5 || held == 6);
        Thread.sleep(500);
        assertEquals("no more bought", held, Sprite.itemCounts[29]);
        assertEquals(held, inBag(29));
        assertEquals(gold - (held - 2) * 2, Game.world.player.gold);
        choose(ServerListThread.class);
        assertEquals(0, ServerListThread.serverIndex);
        Game.closeMenu();
    }

    /**
     * The loader (the quick list): without its scroll (item 25) it buys one (op 85 [6]) and uses it; the server opens
     * an action (74) and the loader asks for its load under it (op 34), which spends the action.
     */
    @Test
    public void cc_theLoaderBuysItsScrollAndSpendsTheActionItOpens() throws Exception {
        toWorld();
        assertEquals(0, Sprite.itemCounts[25]);
        int gold = Game.world.player.gold;
        Emulator.press(ButtonName.KEY_POUND);
        Emulator.await("the tools menu", () -> Game.menu.active);
        Emulator.press(ButtonName.KEY_POUND);
        Emulator.await("the quick list", () -> indexOf(LoaderThread.class, 0) >= 0);
        choose(LoaderThread.class);
        Emulator.await("the loader's four modes", () -> Game.menu.items.size() == 4
                && ((MenuItem5) Game.menu.items.elementAt(0)).action instanceof LoaderThread);
        Emulator.press(ButtonName.SELECT); // the first mode: a load of kind 3
        Emulator.await("the action spent", () -> ScrollableList.currentText.startsWith("Action ")
                && ScrollableList.currentText.endsWith(": load of kind 3 done."));
        assertEquals(0, Game.world.player.pendingActionId);
        assertEquals(0, Sprite.itemCounts[25]);
        assertEquals(0, inBag(25));
        assertEquals(gold - 10, Game.world.player.gold);
        Game.closeMenu();
    }

    @Test
    public void d_thePotionHelperDrinksUnderTheThresholdAndKeepsTheLastOne() throws Exception {
        for (int i = 0; i < 3; ++i) {
            buyFromMerchant(1);
        }
        Emulator.await("3 of item 94", () -> Sprite.itemCounts[94] == 3);
        UnitController player = Game.world.player;
        openSubmenu(3);
        choose(MenuThread2.class);
        Emulator.await("the potion helper's menu", () -> ((MenuItem5) Game.menu.items.elementAt(0)).action instanceof MenuThread2);
        Emulator.press(ButtonName.SELECT);
        assertEquals(1, MenuThread2.stage);
        Thread.sleep(400);
        assertEquals("full HP: no potion", 3, Sprite.itemCounts[94]);
        player.hp = player.maxHp / 100 * PlayScreen.sceneWidth - 1;
        Emulator.await("two potions drunk", () -> Sprite.itemCounts[94] == 1);
        Thread.sleep(400);
        assertEquals("the last one is kept", 1, Sprite.itemCounts[94]);
        assertEquals(1, inBag(94));
        Game.closeMenu();
        openSubmenu(3);
        choose(MenuThread2.class);
        Emulator.await("the potion helper's menu", () -> ((MenuItem5) Game.menu.items.elementAt(0)).action instanceof MenuThread2);
        Emulator.press(ButtonName.SELECT);
        assertEquals(0, MenuThread2.stage);
        Game.closeMenu();
        // back to the home map (submenu 1's first entry), where the key form's test starts
        toWorld();
        openSubmenu(1);
        chooseAt(0);
        Emulator.await("home", () -> TileMap2.currentLevel == 0);
    }

    /** The revive helper (PlaybackThread, submenu 2): at HP 1 it asks to be revived (op -32), the server's record fills HP. */
    @Test
    public void da_theReviveHelperRevivesAtHpOne() throws Exception {
        toWorld();
        UnitController player = Game.world.player;
        openSubmenu(3);
        choose(PlaybackThread.class);
        Emulator.await("submenu 2 again", () -> PlaybackThread.index == 1 && Game.menu.active);
        Game.closeMenu();
        player.hp = 2;
        Thread.sleep(400);
        assertEquals("no revive above 1", 2, player.hp);
        player.hp = 1;
        Emulator.await("the revive", () -> player.hp == player.maxHp);
        openSubmenu(3);
        choose(PlaybackThread.class);
        Emulator.await("the helper off", () -> PlaybackThread.index == 0);
        Game.closeMenu();
    }

    /** Closes the alert, back to the form, as its done command does (the headless host draws no alert commands). */
    private static void dismissAlert(Displayable form) throws Exception {
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).setCurrent(form);
        Emulator.await("the form again", () -> current() == form);
    }

    /** Where the go-home key sends the player from the map it is on (SettingsScreen.sendKeyEvent). */
    private static int homeOf(int level) {
        return level == 9 || level == 111 ? 0 : level == 70 || level == 110 || level == 201 || level >= 0 && level <= 8 ? 31 : 23;
    }

    /** The key form: a bad or repeated value brings up its alert and keeps nothing; a good one is kept and read back. */
    @Test
    public void e_theKeyFormKeepsTheGoHomeKeyAndRefusesBadValues() throws Exception {
        toWorld();
        int home = homeOf(TileMap2.currentLevel);
        Emulator.type('/');
        Emulator.await("home by the default key", () -> TileMap2.currentLevel == home);
        toWorld();
        nameStore(SettingsScreen.class, "stringTable", 1, "test-home-key");
        openSubmenu(2);
        choose(SettingsScreen.class);
        Emulator.await("the key form", () -> current() instanceof javax.microedition.lcdui.Form);
        javax.microedition.lcdui.Form form = (javax.microedition.lcdui.Form) current();
        SettingsScreen settings = (SettingsScreen) Emulator.field(form, "listener");
        Command apply = (Command) Emulator.field(settings, "applyCommand");
        TextField first = (TextField) form.get(0);
        TextField second = (TextField) form.get(1);
        TextField third = (TextField) form.get(2);
        first.setString("53");
        settings.commandAction(apply, form);
        Emulator.await("the plain key alert", () -> current() instanceof Alert);
        dismissAlert(form);
        first.setString("42");
        third.setString("42");
        settings.commandAction(apply, form);
        Emulator.await("the repeated key alert", () -> current() instanceof Alert);
        dismissAlert(form);
        third.setString("");
        second.setString("48");
        settings.commandAction(apply, form);
        Emulator.await("the game again", () -> current() == Game.canvas);
        assertEquals("48", ((TextField) Emulator.field(new SettingsScreen(), "valueField2")).getString());
        toWorld();
        int next = homeOf(TileMap2.currentLevel);
        Emulator.type('0');
        Emulator.await("home by the new key", () -> TileMap2.currentLevel == next);
    }

    /**
     * TextTicker (submenu 0) cycles the fighting helper's mode; in mode 1 BotThread (submenu 2) casts at the target
     * and puts a skill on every creature in range at once (op 106), until it is chosen again.
     */
    @Test
    public void ea_inModeOneTheFighterHitsTheTargetAndTheCreaturesInRange() throws Exception {
        // on map 23 or 31 (where the key form's test left the player) the monsters outlive the first casts at the target
        toWorld();
        Emulator.await("the map's monsters", () -> monsters().size() == 3);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("a target", () -> Game.world.target instanceof Monster);
        Monster target = (Monster) Game.world.target;
        // skill learning is the character panel's; the skill is given here, as the world's tests do
        Sprite.skillLevels[6] = 1;
        assertTrue(TileMap2.currentLevel >= 10);
        assertEquals(2, TextTicker.index);
        openSubmenu(2);
        choose(TextTicker.class);
        Emulator.await("submenu 0 again", () -> TextTicker.index == 0 && Game.menu.active);
        choose(TextTicker.class);
        assertEquals(1, TextTicker.index);
        Game.closeMenu();
        openSubmenu(3);
        choose(BotThread.class);
        assertEquals(1, BotThread.state);
        Game.closeMenu();
        Emulator.await("the target hit", () -> target.energy < target.recoil);
        Emulator.await("another creature hit at once", () -> {
            for (Monster m : monsters()) {
                if (m != target && m.energy < m.recoil) {
                    return true;
                }
            }
            return false;
        });
        openSubmenu(3);
        choose(BotThread.class);
        assertEquals(0, BotThread.state);
        Game.closeMenu();
        Sprite.skillLevels[6] = 0;
    }

    /** Types the skill delay in the game's input dialog (TitleScreen, the quick list) with the keys and sends it. */
    private static void typeSkillDelay(String typed) throws Exception {
        Emulator.press(ButtonName.KEY_POUND);
        Emulator.await("the tools menu", () -> Game.menu.active);
        Object root = Game.menu.items;
        Emulator.press(ButtonName.KEY_POUND);
        Emulator.await("the quick list", () -> Game.menu.items != root);
        choose(TitleScreen.class);
        Emulator.await("the input dialog", () -> Game.dialog != null);
        Emulator.type(typed);
        Emulator.press(ButtonName.SELECT);
    }

    /** The skill delay's answer closes with its command, and the dialog it answers with it. */
    private static void closeAnswer() throws Exception {
        Emulator.await("the answer", () -> Game.activeList != null);
        Emulator.press(ButtonName.SELECT);
        assertTrue("the answer closes with its dialog", Game.activeList == null && Game.dialog == null);
    }

    /**
     * The skill delay (TitleScreen, Timing, the quick list): 1 to 3000 ms; a value out of range is refused, one in range
     * is set and answered under the store's own name, and kept once the test names the store to read it back.
     */
    @Test
    public void g_theSkillDelayTakesOneTo3000AndIsReadBack() throws Exception {
        toWorld();
        Method load = Timing.class.getDeclaredMethod("loadValue");
        load.setAccessible(true);
        for (String typed : new String[] {"0", "3001"}) {
            typeSkillDelay(typed);
            closeAnswer();
        }
        typeSkillDelay("250");
        Emulator.await("the answer", () -> ScrollableList.currentText.indexOf("250") >= 0);
        closeAnswer();
        assertEquals(250L, Timing.skillDelay);
        nameStore(Timing.class, "strings", 5, "test-skill-delay");
        typeSkillDelay("300");
        closeAnswer();
        assertEquals(300L, Timing.skillDelay);
        assertEquals(300L, ((Number) load.invoke(null)).longValue());
    }

    private static Object staticField(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** The record store names of the forms are hidden (null) in the program; the test names one, so that the save and the load meet. */
    private static void nameStore(Class<?> owner, String table, int slot, String name) throws Exception {
        ((String[]) staticField(owner, table))[slot] = name;
    }

    private static Object callStatic(Class<?> owner, String name) throws Exception {
        Method m = owner.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(null);
    }

    private static void tap(int x, int y) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(x, y);
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerReleased(x, y);
        Thread.sleep(300);
    }

    /**
     * The hotkeys (BootThread, submenu 0): slot 1 is given the fighting helper, kept in its store; in touch mode 2 the
     * HUD button of slot 1 runs it.
     */
    @Test
    public void h_aHotkeySlotIsKeptAndItsHudButtonRunsIt() throws Exception {
        toWorld();
        nameStore(BootThread.class, "stringTable", 0, "test-hotkeys");
        openSubmenu(2);
        choose(BootThread.class);
        Emulator.await("the four slots", () -> Game.menu.items.size() == 4);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the slot's actions", () -> Game.menu.items.size() > 4);
        Emulator.press(ButtonName.DOWN);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the four slots again", () -> Game.menu.items.size() == 4);
        assertEquals(1, BootThread.getSetting(0));
        Game.closeMenu();
        Field stored = BootThread.class.getDeclaredField("storedValues");
        stored.setAccessible(true);
        ((int[]) stored.get(null))[0] = 0;
        callStatic(BootThread.class, "loadSettings");
        assertEquals("read back from the store", 1, BootThread.getSetting(0));
        Game.inputMode = 2;
        try {
            assertEquals(0, BotThread.state);
            tap(Game.screenWidth - 24, Game.screenHeight - GameCanvas.scrollY - BaseScreen3.pendingAction - 44);
            Emulator.await("the helper started by the button", () -> BotThread.state == 1);
            MenuScreen.stopAllTasks();
        } finally {
            Game.inputMode = 0;
        }
    }

    /** The status line toggles (FlagStore, submenu 0): a toggle is kept in its store and read back. */
    @Test
    public void i_aStatusToggleIsKeptAndReadBack() throws Exception {
        toWorld();
        nameStore(FlagStore.class, "strings", 0, "test-toggles");
        assertTrue(FlagStore.isFlagSet(2));
        openSubmenu(2);
        choose(FlagStore.class);
        Emulator.await("the seven toggles", () -> Game.menu.items.size() == 7);
        Emulator.press(ButtonName.DOWN);
        Emulator.press(ButtonName.DOWN);
        Emulator.press(ButtonName.SELECT);
        assertFalse(FlagStore.isFlagSet(2));
        Game.closeMenu();
        FlagStore.setFlag(2, true);
        FlagStore.setFlag(2, false);
        callStatic(FlagStore.class, "loadFlags");
        assertFalse("read back from the store", FlagStore.isFlagSet(2));
        assertTrue(FlagStore.isFlagSet(1));
        FlagStore.setFlag(2, true);
    }

    /** The top-centre tap in the world offers full screen (ResizeAction); in full screen the next tap leaves it at once. */
    @Test
    public void j_theTopCentreTapTogglesFullScreen() throws Exception {
        toWorld();
        assertFalse(Game.fullscreen);
        tap(Game.centerX, 5);
        Emulator.await("the size menu", () -> Game.menu.active);
        assertTrue(((MenuItem5) Game.menu.items.elementAt(0)).action instanceof ResizeAction);
        Emulator.press(ButtonName.SELECT);
        assertTrue(Game.fullscreen);
        assertFalse(Game.menu.active);
        tap(Game.centerX, 5);
        assertFalse(Game.fullscreen);
    }

    /**
     * The setup screen (PlayScreen, submenu 2): the HP and MP shares that the potion helper reads; a share over 100 is
     * refused, the centre key takes them and goes back to the world.
     */
    @Test
    public void k_theSetupScreenSetsThePotionThresholds() throws Exception {
        toWorld();
        openSubmenu(3);
        choose(PathWalker2.class);
        Emulator.await("the setup screen", () -> Game.screen instanceof PlayScreen);
        PlayScreen setup = (PlayScreen) Game.screen;
        Emulator.press(ButtonName.DOWN); // the HP share's field
        assertTrue(((TextEditor) Emulator.field(setup, "fieldA")).active);
        Emulator.type("\b\b150");
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the refusal", () -> Game.activeList != null);
        assertFalse(Game.menu.active);
        Emulator.press(ButtonName.SELECT);
        Emulator.type("\b\b\b50");
        Emulator.press(ButtonName.DOWN); // the MP share's field
        assertTrue(((TextEditor) Emulator.field(setup, "fieldB")).active);
        Emulator.type("\b\b40");
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the world", () -> Game.screen == Game.world);
        assertEquals(50, PlayScreen.sceneWidth);
        assertEquals(40, PlayScreen.sceneHeight);
    }

    /** Chooses the entry of the open menu at this index. */
    private static void chooseAt(int index) throws Exception {
        for (int i = 0; i < index; ++i) {
            Emulator.press(ButtonName.DOWN);
        }
        Emulator.press(ButtonName.SELECT);
    }

    private static int indexOf(Class<?> task, int nth) {
        for (int i = 0; i < Game.menu.items.size(); ++i) {
            if (task.isInstance(((MenuItem5) Game.menu.items.elementAt(i)).action) && nth-- == 0) {
                return i;
            }
        }
        return -1;
    }

    /** Chooses a command of the form shown, as the device's command menu does, and waits for the game again. */
    private static void command(Object owner, String name) throws Exception {
        Displayable form = current();
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) Emulator.field(owner, name), form);
        Emulator.await("the game again", () -> current() == Game.canvas);
    }

    /**
     * The other forms of the tools menu keep their values in their stores: the key macro's tap delay (RecordEditorScreen,
     * which BotThread reads, 1-5000 ms), the name filters (ProfileForm), the name and code (LoginScreen2). The macro
     * form opens under its store's own name; the test names the stores so that the save and the load meet.
     */
    @Test
    public void l_theMacroFiltersAndNameFormsKeepTheirValues() throws Exception {
        toWorld();
        openSubmenu(2);
        chooseAt(0); // the key macro
        Emulator.await("the macro form", () -> current() instanceof javax.microedition.lcdui.Form);
        Object macro = staticField(RecordEditorScreen.class, "instance");
        assertTrue(current() == Emulator.field(macro, "mainForm"));
        nameStore(RecordEditorScreen.class, "strings", 22, "test-macro");
        nameStore(BotThread.class, "stringTable", 1, "test-macro");
        nameStore(StoreRecordTask.class, "strings", 0, "test-name");
        nameStore(StoreRecordTask.class, "strings", 1, "test-code");
        ((TextField) Emulator.field(macro, "titleField")).setString("300");
        ((TextField) Emulator.field(macro, "bodyField")).setString("49");
        command(macro, "saveCommand");
        assertEquals(300L, ((Number) callStatic(BotThread.class, "readDelayFromStore")).longValue());
        toWorld();
        openSubmenu(2);
        chooseAt(0);
        Emulator.await("the macro form", () -> current() instanceof javax.microedition.lcdui.Form);
        assertEquals("read back", "49", ((TextField) Emulator.field(macro, "bodyField")).getString());
        ((TextField) Emulator.field(macro, "titleField")).setString("6000");
        command(macro, "saveCommand");
        assertEquals("over 5000: the default", 20L, ((Number) callStatic(BotThread.class, "readDelayFromStore")).longValue());

        toWorld();
        openSubmenu(2);
        chooseAt(indexOf(MenuScreen.class, 1)); // the name filters
        Emulator.await("the filter form", () -> current() instanceof javax.microedition.lcdui.Form);
        Object filters = staticField(MenuScreen.class, "mainScreen");
        ((TextField) Emulator.field(filters, "firstField2")).setString("Orc");
        command(filters, "saveCommand");
        Method load = ProfileForm.class.getDeclaredMethod("loadRecord", String.class);
        load.setAccessible(true);
        assertEquals("Orc", load.invoke(null, staticField(ProfileForm.class, "keyOne")));

        toWorld();
        Emulator.press(ButtonName.KEY_POUND);
        Emulator.await("the tools menu", () -> Game.menu.active);
        chooseAt(indexOf(LoginScreen2.class, 0));
        Emulator.await("the name form", () -> current() instanceof javax.microedition.lcdui.Form);
        Object names = Emulator.field(current(), "listener");
        ((TextField) Emulator.field(names, "nameField")).setString("Toolsmith");
        ((TextField) Emulator.field(names, "codeField")).setString("1234");
        command(names, "submitCommand");
        assertEquals("Toolsmith", StoreRecordTask.loadStoreValue(0));
        assertEquals("1234", StoreRecordTask.loadStoreValue(1));
    }

    /** Sets the first name filter on its form (ProfileForm, submenu 0), as the player types it. */
    private static void setFirstFilter(String names) throws Exception {
        toWorld();
        openSubmenu(2);
        chooseAt(indexOf(MenuScreen.class, 1));
        Emulator.await("the filter form", () -> current() instanceof javax.microedition.lcdui.Form);
        Object filters = staticField(MenuScreen.class, "mainScreen");
        ((TextField) Emulator.field(filters, "firstField2")).setString(names);
        command(filters, "saveCommand");
        toWorld();
    }

    /** The target filter of the root (TaskRunner mode 1): a target whose name the first filter lacks is dropped. */
    @Test
    public void m_theFirstNameFilterKeepsOnlyTheNamedTargets() throws Exception {
        Emulator.await("the map's monsters", () -> monsters().size() == 3);
        Monster nearest = null;
        for (Monster m : monsters()) {
            if (GameCanvas.isTargetable(m) && (nearest == null || Math.abs(m.idX - Game.world.player.idX) + Math.abs(m.idY
                    - Game.world.player.idY) < Math.abs(nearest.idX - Game.world.player.idX) + Math.abs(nearest.idY - Game.world.player.idY))) {
                nearest = m;
            }
        }
        setFirstFilter("nobody, " + nearest.getName());
        Emulator.press(ButtonName.KEY_POUND);
        Emulator.await("the tools menu", () -> Game.menu.active);
        choose(TaskRunner.class);
        Emulator.await("the filter list", () -> Game.menu.items.size() == 11);
        chooseAt(1);
        assertEquals(1, TaskRunner.selected);
        Game.closeMenu();
        Game.world.target = null;
        Emulator.press(ButtonName.SELECT);
        Emulator.await("a target", () -> Game.world.target != null);
        Thread.sleep(500);
        assertTrue("a named target stays", Game.world.target == nearest);
        Game.world.target = null;
        setFirstFilter("nobody");
        Emulator.press(ButtonName.SELECT);
        Thread.sleep(500);
        assertEquals("an unnamed target is dropped", null, Game.world.target);
        Emulator.press(ButtonName.KEY_POUND);
        Emulator.await("the tools menu", () -> Game.menu.active);
        choose(TaskRunner.class);
        Emulator.await("the filter list", () -> Game.menu.items.size() == 11);
        chooseAt(0);
        assertEquals(0, TaskRunner.selected);
        Game.closeMenu();
    }

    /** Opens the item helper's own menu (MenuThread, submenu 2). */
    private static void openItemHelper() throws Exception {
        Game.closeMenu();
        toWorld();
        openSubmenu(3);
        choose(MenuThread.class);
        Emulator.await("the item helper's menu", () -> Game.menu.items.size() == 2
                && ((MenuItem5) Game.menu.items.elementAt(1)).action instanceof MenuThread);
    }

    /** The item helper (MenuThread) uses item 84, or 123 once its choice is switched, while the player has some. */
    @Test
    public void n_theItemHelperUsesItsChosenItemWhileThereIsSome() throws Exception {
        Game.closeMenu();
        toMerchant('0');
        for (int option = 4; option <= 5; ++option) {
            buyFromMerchant(option);
            buyFromMerchant(option);
        }
        Emulator.await("2 of items 84 and 123", () -> Sprite.itemCounts[84] == 2 && Sprite.itemCounts[123] == 2);
        openItemHelper();
        Emulator.press(ButtonName.SELECT);
        assertEquals(1, MenuThread.index);
        Emulator.await("item 84 used up", () -> Sprite.itemCounts[84] == 0 && inBag(84) == 0);
        assertEquals(2, Sprite.itemCounts[123]);
        openItemHelper();
        chooseAt(1);
        assertEquals(1, MenuThread.subIndex);
        Emulator.await("item 123 used up", () -> Sprite.itemCounts[123] == 0 && inBag(123) == 0);
        openItemHelper();
        Emulator.press(ButtonName.SELECT);
        assertEquals(0, MenuThread.index);
        Game.closeMenu();
    }

    /** Auto-run (the last entry of submenu 2): the player's worker (UnitController) casts its class's skill on its own. */
    @Test
    public void o_autoRunCastsOnItsOwnUntilItIsTurnedOff() throws Exception {
        Game.closeMenu();
        toWorld();
        Emulator.await("the map's monsters", () -> monsters().size() == 3);
        Game.world.target = null;
        Emulator.press(ButtonName.SELECT);
        Emulator.await("a target", () -> Game.world.target instanceof Monster);
        Monster target = (Monster) Game.world.target;
        Emulator.await("the target at full HP", () -> target.energy == target.recoil);
        // skill learning is the character panel's; the skills are given here, as the world's tests do, at level 2,
        // the only level whose cast the player's mana covers
        for (int i = 0; i < 8; ++i) {
            Sprite.skillLevels[i] = i < 4 ? 1 : 2;
            java.util.Arrays.fill(SkillTable.manaCosts[i], Game.world.player.mp + 1);
            SkillTable.manaCosts[i][2] = 0;
        }
        try {
            openSubmenu(3);
            chooseAt(Game.menu.items.size() - 1);
            assertTrue(Game.autoRunning);
            Game.closeMenu();
            Emulator.await("a cast of its own", () -> target.energy < target.recoil);
            openSubmenu(3);
            chooseAt(Game.menu.items.size() - 1);
            assertFalse(Game.autoRunning);
            Game.closeMenu();
        } finally {
            for (int i = 0; i < 8; ++i) {
                Sprite.skillLevels[i] = 0;
                java.util.Arrays.fill(SkillTable.manaCosts[i], 0);
            }
        }
    }

    /**
     * The message watcher of the root (PageMenu → BotWorker): it turns on and its delay takes 1 to 2000 ms; while it
     * watches, a server's text shows and passes its page filter, and it is kept.
     */
    @Test
    public void p_theMessageWatcherTurnsOnAndTakesItsDelay() throws Exception {
        Game.closeMenu();
        toWorld();
        Emulator.press(ButtonName.KEY_POUND);
        Emulator.await("the tools menu", () -> Game.menu.active);
        choose(PageMenu.class);
        Emulator.await("the watcher's menu", () -> ((MenuItem5) Game.menu.items.elementAt(0)).action instanceof BotWorker);
        Emulator.press(ButtonName.SELECT);
        assertTrue(BotWorker.isActive());
        for (String typed : new String[] {"3000", "500"}) {
            Game.closeMenu();
            Emulator.press(ButtonName.KEY_POUND);
            Emulator.await("the tools menu", () -> Game.menu.active);
            choose(PageMenu.class);
            Emulator.await("the watcher's menu", () -> ((MenuItem5) Game.menu.items.elementAt(0)).action instanceof BotWorker);
            chooseAt(1);
            Emulator.await("the input dialog", () -> Game.dialog != null);
            Game.dialog.layout.setText(typed);
            Emulator.press(ButtonName.SELECT);
            Emulator.await("the answer", () -> Game.activeList != null);
            Game.closeDialog();
            assertEquals(typed.equals("500") ? 500L : 1000L, BotWorker.getDelayMillis());
        }
        Game.closeMenu();
        PacketSender.getInstance().sendStringOrInt("hello", (byte) 0, 0);
        Emulator.await("the server's echo", () -> ScrollableList.currentText.endsWith("hello"));
        assertEquals("kept", ScrollableList.currentText, BotWorker.getStatusText());
        Game.closeMenu();
        new BotWorker(4).execute();
        Game.closeMenu();
        assertFalse(BotWorker.isActive());
        assertEquals("", BotWorker.getStatusText());
    }

    /** Submenu 1's first entry goes home (op 22 [19], then 31); submenu 0's last entry switches the option in place. */
    @Test
    public void q_goHomeAndTheOptionSwitch() throws Exception {
        Game.closeMenu();
        toWorld();
        if (TileMap2.currentLevel == 0) {
            Emulator.type('/');
            Emulator.await("away from home", () -> TileMap2.currentLevel != 0);
            toWorld();
        }
        openSubmenu(1);
        chooseAt(0);
        Emulator.await("home", () -> TileMap2.currentLevel == 0);
        toWorld();
        boolean option = Game.optionEnabled;
        openSubmenu(2);
        int last = Game.menu.items.size() - 1;
        chooseAt(last);
        assertEquals(!option, Game.optionEnabled);
        assertEquals("the switch stays selected", last, Game.menu.selectedIndex);
        Game.closeMenu();
    }

    /** In mode 2 the fighter taps the key macro's keys (1, 3, 5, 7, 9, 0): fire (5) selects a target; stopAllTasks stops it. */
    @Test
    public void r_inModeTwoTheFighterTapsTheKeysUntilEveryHelperIsStopped() throws Exception {
        nameStore(BotThread.class, "stringTable", 1, null); // the fighter reads its tap delay under its store's own name
        toWorld();
        Emulator.await("the map's monsters", () -> monsters().size() == 3);
        openSubmenu(2);
        while (TextTicker.index != 2) {
            choose(TextTicker.class);
            Emulator.await("submenu 0 again", () -> Game.menu.active && indexOf(TextTicker.class, 0) >= 0);
        }
        Game.closeMenu();
        Game.world.target = null;
        openSubmenu(3);
        choose(BotThread.class);
        assertEquals(1, BotThread.state);
        Game.closeMenu();
        Emulator.await("a target selected by the tapped fire key", () -> Game.world.target != null);
        MenuScreen.stopAllTasks();
        assertEquals(0, BotThread.state);
        Creature target = Game.world.target;
        Thread.sleep(500);
        assertTrue("no more taps", Game.world.target == target);
    }

    /** The world's menu's leave notice (QuitAction2): it shows (a notice over the world) and puts the auto-run in mode 1. */
    private static void leaveNotice() throws Exception {
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the world's menu", () -> Game.menu.active);
        Object last = GameCanvas.scrollingMessages.isEmpty() ? null : GameCanvas.scrollingMessages.lastElement();
        choose(QuitAction2.class);
        Emulator.await("the notice", () -> !GameCanvas.scrollingMessages.isEmpty() && GameCanvas.scrollingMessages.lastElement() != last);
        assertEquals(1, SettingsAction.mode);
        Game.closeMenu();
    }

    /**
     * The leave notice (the world's menu, QuitAction2) puts the auto-run in mode 1, the automation submenu's mode entry
     * (SettingsAction) back in 2; in mode 1, while the player is held (action state 3), its worker counts 5 s down,
     * then logs in again with the session's account.
     */
    @Test
    public void s_theLeaveNoticeTurnsOnTheAutoRunsCountdownAndLogin() throws Exception {
        toWorld();
        leaveNotice();
        openSubmenu(3);
        choose(SettingsAction.class); // the automation submenu's entry puts mode 2 back
        assertEquals(2, SettingsAction.mode);
        Game.closeMenu();
        leaveNotice();
        openSubmenu(3);
        chooseAt(Game.menu.items.size() - 1);
        assertTrue(Game.autoRunning);
        Game.closeMenu();
        // nothing in the tree holds the player (action state 3); the test does, as the others set HP
        Game.world.player.actionState = 3;
        Emulator.await("the countdown", () -> Game.msg.length() > 0);
        Emulator.await("the countdown's end", () -> Game.msg.length() == 0);
        Emulator.await("the characters of the account, logged in again", () -> Game.screen == ItemListScreen2.getInstance());
        assertEquals("", Game.msg);
    }

    /** Logging out from submenu 1 (ShutdownAction2) shows the server list, where every helper stops (the player's worker). */
    @Test
    public void t_theServerListAfterALogoutStopsEveryHelper() throws Exception {
        Game.world.player.actionState = 0; // the hold of the test before ends: the characters stay listed
        Emulator.await("the character list", () -> Game.screen == ItemListScreen2.getInstance());
        Emulator.press(ButtonName.SELECT);
        toWorld();
        Emulator.await("the player's worker", () -> {
            try {
                return staticField(UnitController.class, "worker") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        openSubmenu(1);
        choose(ShutdownAction2.class);
        Emulator.await("the server list", () -> Game.screen == GameScreen2.getInstance());
        assertEquals(null, staticField(UnitController.class, "worker"));
    }
}
