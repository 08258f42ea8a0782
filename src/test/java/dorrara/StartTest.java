package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.device.impl.ButtonName;

public class StartTest {
    @Test
    public void startShowsTheServerListAndTheKeysMoveItsSelection() throws Exception {
        Emulator.start();
        Emulator.await("the server list", () -> Game.screen == GameScreen2.getInstance() && GameScreen2.names.length > 0
                && Game.activeList == null && !Game.loader.soundPending);
        assertEquals(3, GameScreen2.names.length);
        int before = GameScreen2.selected;
        Emulator.press(ButtonName.DOWN);
        assertEquals((before + 1) % 3, GameScreen2.selected);
        Emulator.press(ButtonName.UP);
        assertEquals(before, GameScreen2.selected);
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the login screen", () -> Game.screen instanceof LoginScreen);
        assertSame(Game.canvas, Display.getDisplay(AppMidlet.instance).getCurrent());
    }
}
