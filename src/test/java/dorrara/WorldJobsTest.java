package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

/** The world's jobs, run in order against the stand-in server: moving, the map's creatures, targeting, combat. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldJobsTest {

    @BeforeClass
    public static void enter() throws Exception {
        Emulator.enterWorld("walker", "walker1");
    }

    /** Asks the stand-in where it keeps the player, until its answer is the expected one. */
    private static void awaitServerPosition(int x, int y) throws Exception {
        String expected = "walker1 at " + x + "," + y + " on map 0";
        for (int i = 0; i < 20 && !expected.equals(ScrollableList.currentText); ++i) {
            Game.closeMenu();
            ScrollableList.currentText = "";
            PacketSender.getInstance().sendStringOrInt("/where", (byte) 0, 0);
            Emulator.await("the server's answer", () -> ScrollableList.currentText.length() > 0);
        }
        Game.closeMenu();
        assertEquals(expected, ScrollableList.currentText);
    }

    @Test
    public void a_theDirectionKeysWalkACellAndTheServerKeepsIt() throws Exception {
        UnitController p = Game.world.player;
        int x = p.idX;
        int y = p.idY;
        Emulator.press(ButtonName.DOWN);
        Emulator.await("the step down", () -> p.idY == y + 16);
        assertEquals(x, p.idX);
        awaitServerPosition(x, y + 16);
    }

    @Test
    public void b_theMapsMonstersComeFromTheServerWithTheirTemplates() throws Exception {
        Emulator.await("the map's monsters", () -> monsters() == 3);
        Monster m = firstMonster();
        assertTrue(m.energy > 0);
        assertEquals(m.energy, m.recoil);
        Emulator.await("the monster's template", () -> GameAssets.actors[m.typeIndex].label != null);
        assertTrue(m.getName().length() > 0);
        assertTrue(GameAssets.actors[m.typeIndex].image != null);
    }

    @Test
    public void c_aStepOntoACreatureIsRefused() throws Exception {
        UnitController p = Game.world.player;
        Creature other = Game.world.putCreature(29999, 1, 0, p.idX + 16, p.idY, 100, 100, "blocker");
        try {
            assertFalse(Game.world.step(16, 0, 3));
            assertEquals(other.idX - 16, p.idX);
        } finally {
            Game.world.removeCreature(29999);
        }
        assertNull(Game.world.findCreature(29999));
    }

    @Test
    public void d_fireSelectsTheNearestCreatureThenTheNext() throws Exception {
        Emulator.press(ButtonName.SELECT);
        Emulator.await("a target", () -> Game.world.target != null);
        Creature first = Game.world.target;
        for (int i = 0; i < Game.world.actors.size(); ++i) {
            Creature c = (Creature) Game.world.actors.elementAt(i);
            if (c != Game.world.player && GameCanvas.isTargetable(c)) {
                assertTrue(distance(first) <= distance(c));
            }
        }
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the next target", () -> Game.world.target != first);
        assertTrue(Game.world.target instanceof Monster);
    }

    @Test
    public void e_aSkillOnAQuickSlotHitsTheTarget() throws Exception {
        // skill learning and the bar's layout are the character panel's (GameState2); the skill is given here
        Sprite.skillLevels[4] = 1;
        Game.world.player.loadCells();
        UnitController.cells[0][0].setSlot(4, false);
        Monster m = (Monster) Game.world.target;
        int before = m.energy;
        int texts = Game.world.floatingTexts.size();
        Emulator.type('1');
        Emulator.await("the hit", () -> m.energy < before);
        assertEquals(m.hp, m.energy);
        assertTrue(Game.world.floatingTexts.size() > texts || m.energy < before);
        assertEquals(4, Game.world.lastSkill);
    }

    @Test
    public void f_theAutoSkillKillsTheTargetWhichComesBack() throws Exception {
        Monster m = (Monster) Game.world.target;
        Emulator.await("the monster's death", () -> m.energy <= 0);
        Emulator.await("the target dropped", () -> Game.world.target != m && Game.world.lastSkill == -1);
        Emulator.await("the respawn", () -> m.energy == m.recoil && GameCanvas.isTargetable(m));
        assertSame(m, Game.world.findCreature(m.id));
    }

    private static int distance(Creature c) {
        return Math.abs(c.idX - Game.world.player.idX) + Math.abs(c.idY - Game.world.player.idY);
    }

    private static int monsters() {
        int n = 0;
        for (int i = 0; i < Game.world.actors.size(); ++i) {
            if (Game.world.actors.elementAt(i) instanceof Monster) {
                ++n;
            }
        }
        return n;
    }

    private static Monster firstMonster() {
        for (int i = 0; i < Game.world.actors.size(); ++i) {
            if (Game.world.actors.elementAt(i) instanceof Monster) {
                return (Monster) Game.world.actors.elementAt(i);
            }
        }
        return null;
    }
}
