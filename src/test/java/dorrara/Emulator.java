package dorrara;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.ButtonName;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/** Runs the MIDlet in MicroEmulator's headless host, once a JVM, and presses the device's keys. */
final class Emulator {
    private static boolean started;

    private Emulator() {
    }

    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        Thread t = new Thread(() -> org.microemu.app.Headless.main(new String[] {
                "--rms", "memory", "--appclassloader", "system", "dorrara.AppMidlet"}));
        t.setDaemon(true);
        t.start();
        t.join(20000);
    }

    /** Waits until the condition holds, checking every 50 ms. */
    static void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (screen " + Game.screen + ", list " + Game.activeList
                        + ", menu " + Game.menu.active + ", dialog " + Game.dialog + ", text " + ScrollableList.currentText
                        + ", centre " + (Game.screen == null || Game.screen.centerItem == null ? null : Game.screen.centerItem.action) + ")");
            }
            Thread.sleep(50);
        }
    }

    /** Types a character the way the emulator's window sends a key of the computer's keyboard. */
    static void type(char c) throws InterruptedException {
        org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(c);
        org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(c);
        Thread.sleep(100);
    }

    /** Types a text, a character at a time. */
    static void type(String text) throws InterruptedException {
        for (char c : text.toCharArray()) {
            type(c);
        }
    }

    /** Moves a menu's cursor down to an entry and takes it with the left soft key. */
    static void choose(int index) throws InterruptedException {
        for (int i = 0; i < index; ++i) {
            press(ButtonName.DOWN);
        }
        press(ButtonName.SOFT1);
    }

    /** Presses and releases a device button the way the emulator's window does, then lets the game take it. */
    static void press(ButtonName name) throws InterruptedException {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (Object o : DeviceFactory.getDevice().getButtons()) {
            J2SEButton button = (J2SEButton) o;
            if (button.getFunctionalName() == name) {
                input.buttonPressed(button, '\0');
                input.buttonReleased(button, '\0');
            }
        }
        Thread.sleep(80);
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(done::countDown);
        done.await(2, TimeUnit.SECONDS);
        Thread.sleep(200);
    }

    private static Process server;

    /** Starts the stand-in server of stubs/ on the first server's port, once a JVM; it stops with the JVM. */
    static synchronized void startServer() throws Exception {
        if (server != null) {
            return;
        }
        server = new ProcessBuilder("java", "stubs/server/GameServer.java", "31744").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        await("the stand-in server", () -> {
            try (java.net.Socket s = new java.net.Socket("127.0.0.1", 31744)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** From the MIDlet's start with the keys: the server list, a new account, a new character, and its map. */
    static void enterWorld(String user, String character) throws Exception {
        startServer();
        start();
        await("the server list", () -> Game.screen == GameScreen2.getInstance() && GameScreen2.names.length > 0
                && Game.activeList == null && !Game.loader.soundPending);
        press(ButtonName.SELECT);
        await("the login screen", () -> Game.screen instanceof LoginScreen);
        LoginScreen login = (LoginScreen) Game.screen;
        login.userField.setText(user);
        login.passField.setText("secret");
        login.register();
        press(ButtonName.SOFT1);
        await("the registration", () -> Game.activeList != null && ScrollableList.currentText.length() > 0);
        Game.closeMenu();
        login.login();
        await("the character list", () -> Game.screen instanceof ItemListScreen2);
        press(ButtonName.SELECT);
        await("the creation screen", () -> Game.screen instanceof GameScreen);
        GameScreen.getInstance().view.setText(character);
        press(ButtonName.SOFT2);
        await("the new list", () -> Game.screen instanceof ItemListScreen2 && ItemListScreen2.getInstance().items.length == 1);
        for (int i = 0; i < 4 && ItemListScreen2.getInstance().selectedIndex != 0; ++i) {
            press(ButtonName.LEFT);
        }
        press(ButtonName.SELECT);
        await("the map", () -> Game.screen == Game.world && Game.inGame);
    }

    /** From the world: the home map's NPC (the right soft key, its first entry), its option of this index: 5 the smith, 6 the market, 7 the shop. */
    static void npc(int option) throws Exception {
        Game.closeMenu();
        Game.closeDialog();
        Game.world.onShow();
        await("the NPC's options", () -> GameAssets.currentLevel() != null);
        await("the world", () -> Game.screen == Game.world && Game.canAct() && Game.world.rightItem != null);
        press(ButtonName.SOFT2);
        await("the world's menu", () -> Game.menu.active);
        press(ButtonName.SELECT);
        await("the NPC's menu", () -> Game.menu.active && Game.menu.items.size() == 8);
        for (int i = 0; i < option; ++i) {
            press(ButtonName.DOWN);
        }
        press(ButtonName.SELECT);
    }

    /** The index of the open menu's entry whose task is of this kind. */
    public static int entryOf(Class<?> kind) {
        for (int i = 0; i < Game.menu.items.size(); ++i) {
            if (kind.isInstance(((MenuItem5) Game.menu.items.elementAt(i)).action)) {
                return i;
            }
        }
        throw new AssertionError("no menu entry " + kind.getSimpleName());
    }

    /** The field of this name that the owner holds, its own or its class's ancestors'; private ones too. */
    static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (ReflectiveOperationException e) {
                if (!(e instanceof NoSuchFieldException) || c.getSuperclass() == null) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
