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

    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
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

    /**
     * TextTicker (submenu 0) cycles the fighting helper's mode; in mode 1 BotThread (submenu 2) casts at the target
     * and puts a skill on every creature in range at once (op 106), until it is chosen again.
     */
    @Test
    public void b_inModeOneTheFighterHitsTheTargetAndTheCreaturesInRange() throws Exception {
        Emulator.enterWorld("tooler", "Toolsmith");
        Emulator.await("the map's monsters", () -> monsters().size() == 3);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("a target", () -> Game.world.target instanceof Monster);
        Monster target = (Monster) Game.world.target;
        // skill learning is the character panel's; the skill is given here, as the world's tests do
        Sprite.skillLevels[6] = 1;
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

    private static java.util.List<Monster> monsters() {
        java.util.List<Monster> list = new java.util.ArrayList<>();
        for (int i = 0; i < Game.world.actors.size(); ++i) {
            if (Game.world.actors.elementAt(i) instanceof Monster) {
                list.add((Monster) Game.world.actors.elementAt(i));
            }
        }
        return list;
    }

    /** The map walker of submenu 1 (BotThread2): 0 -> 3 -> 6 -> 9 by the gates (op 79), until every helper is stopped. */
    @Test
    public void c_theMapWalkerWalksTheChainUntilTheHelpersAreStopped() throws Exception {
        Emulator.await("the world", () -> Game.screen == Game.world && Game.canAct());
        openSubmenu(1);
        choose(BotThread2.class);
        assertTrue(BotThread2.running);
        Emulator.await("map 3", () -> TileMap2.currentLevel == 3);
        Emulator.await("map 6", () -> TileMap2.currentLevel == 6);
        Emulator.await("map 9", () -> TileMap2.currentLevel == 9);
        MenuScreen.stopAllTasks();
        assertFalse(BotThread2.running);
        Thread.sleep(1500);
        short level = TileMap2.currentLevel;
        Thread.sleep(1000);
        assertEquals(level, TileMap2.currentLevel);
    }

    @Test
    public void d_thePotionHelperDrinksUnderTheThresholdAndKeepsTheLastOne() throws Exception {
        Emulator.await("the world", () -> Game.screen == Game.world && Game.canAct());
        UnitController player = Game.world.player;
        Sprite.itemCounts[94] = 3;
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
        Emulator.press(ButtonName.SELECT);
        assertEquals(0, MenuThread2.stage);
        Game.closeMenu();
    }

    /** The revive helper (PlaybackThread, submenu 2): at HP 1 it asks to be revived (op -32), the server's record fills HP. */
    @Test
    public void da_theReviveHelperRevivesAtHpOne() throws Exception {
        Emulator.await("the world", () -> Game.screen == Game.world && Game.canAct());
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
        Emulator.await("the world", () -> Game.screen == Game.world && Game.canAct());
        int home = homeOf(TileMap2.currentLevel);
        Emulator.type('/');
        Emulator.await("home by the default key", () -> TileMap2.currentLevel == home);
        Emulator.await("the world", () -> Game.screen == Game.world && Game.canAct());
        openSubmenu(2);
        choose(SettingsScreen.class);
        Emulator.await("the key form", () -> current() instanceof javax.microedition.lcdui.Form);
        javax.microedition.lcdui.Form form = (javax.microedition.lcdui.Form) current();
        SettingsScreen settings = (SettingsScreen) field(form, "listener");
        Command apply = (Command) field(settings, "applyCommand");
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
        assertEquals("48", ((TextField) field(new SettingsScreen(), "valueField2")).getString());
        Emulator.await("the world", () -> Game.screen == Game.world && Game.canAct());
        int next = homeOf(TileMap2.currentLevel);
        Emulator.type('0');
        Emulator.await("home by the new key", () -> TileMap2.currentLevel == next);
    }

    /** The skill delay (TitleScreen, Timing): 1 to 3000 ms, typed in the game's input dialog and read back from its store. */
    @Test
    public void g_theSkillDelayTakesOneTo3000AndIsReadBack() throws Exception {
        Emulator.await("the world", () -> Game.screen == Game.world && Game.canAct());
        Method load = Timing.class.getDeclaredMethod("loadValue");
        load.setAccessible(true);
        for (String typed : new String[] {"0", "3001", "250"}) {
            openSubmenu(2);
            choose(TitleScreen.class);
            Emulator.await("the input dialog", () -> Game.dialog != null);
            Game.dialog.layout.setText(typed);
            Emulator.press(ButtonName.SELECT);
            Emulator.await("the answer", () -> Game.activeList != null);
            Game.closeMenu();
            Game.closeDialog();
        }
        assertEquals(250L, Timing.tick);
        assertEquals(250L, ((Number) load.invoke(null)).longValue());
    }
}
