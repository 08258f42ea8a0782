package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

    /** The world's menu (right soft key), its reload entry: the server enters the player again where it keeps it. */
    private static void reload() throws Exception {
        Emulator.await("the world", () -> Game.screen == Game.world && Game.canAct() && Game.world.rightItem != null);
        MenuItem5 key = Game.world.rightItem;
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the world's menu", () -> Game.menu.active);
        for (int i = Emulator.entryOf(ResumeGameAction.class); i > 0; --i) {
            Emulator.press(ButtonName.DOWN);
        }
        Emulator.press(ButtonName.SELECT);
        Emulator.await("the map entered again", () -> Game.world.rightItem != key && Game.screen == Game.world);
    }

    @Test
    public void a_theDirectionKeysWalkACellAndTheServerKeepsIt() throws Exception {
        UnitController p = Game.world.player;
        int x = p.idX;
        int y = p.idY;
        Emulator.press(ButtonName.DOWN);
        Emulator.await("the step down", () -> p.idY == y + 16);
        assertEquals(x, p.idX);
        Thread.sleep(300);
        reload();
        assertEquals(x, p.idX);
        assertEquals(y + 16, p.idY);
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
        int[] homes = new int[3];
        for (int i = 0, n = 0; i < Game.world.actors.size(); ++i) {
            if (Game.world.actors.elementAt(i) instanceof Monster) {
                Monster each = (Monster) Game.world.actors.elementAt(i);
                homes[n++] = each.targetX << 16 | each.targetY & 0xFFFF;
            }
        }
        Emulator.await("a monster walking", () -> {
            for (int i = 0, n = 0; i < Game.world.actors.size(); ++i) {
                if (Game.world.actors.elementAt(i) instanceof Monster) {
                    Monster each = (Monster) Game.world.actors.elementAt(i);
                    if (n < 3 && homes[n++] != (each.targetX << 16 | each.targetY & 0xFFFF)) {
                        return true;
                    }
                }
            }
            return false;
        });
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

    /** From the world: the main menu (left soft key), its entry 3, the character panel on its skills page. */
    private static GameState2 openSkills() throws Exception {
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the main menu", () -> Game.screen == Parent.getInstance());
        Emulator.choose(3);
        Emulator.await("the skills page", () -> Game.screen == GameState2.getInstance()
                && GameState2.getInstance().pageId() == GameState2.PAGE_SKILLS);
        return GameState2.getInstance();
    }

    /** The cell menu's entry whose task is of this kind, on the panel's cell under the cursor (left soft key, then it). */
    private static void fromCellMenu(Class<?> kind) throws Exception {
        Emulator.press(ButtonName.SOFT1);
        Emulator.await("the cell's menu", () -> Game.menu.active);
        Emulator.choose(Emulator.entryOf(kind));
    }

    @Test
    public void da_skillZeroLearntInThePanelIsCastOnTheTargetByItsKeyOnTheBar() throws Exception {
        Monster m = (Monster) Game.world.target;
        openSkills();
        assertEquals(0, GameState2.getInstance().cursor);
        fromCellMenu(UpgradeCommand.class);
        Emulator.await("skill 0 learnt", () -> Sprite.skillLevels[0] == 1);
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the world", () -> Game.screen == Game.world);
        assertEquals(0, UnitController.cells[0][2].getSlot()); // the bar's third cell, key 7, holds skill 0
        int before = m.energy;
        Emulator.type('7');
        Emulator.await("the hit", () -> m.energy < before);
    }

    @Test
    public void db_theSkillsPageCastsOnTheSelectedTarget() throws Exception {
        Monster m = (Monster) Game.world.target;
        int before = m.energy;
        openSkills();
        fromCellMenu(ItemAction4.class);
        Emulator.await("the hit", () -> m.energy < before);
        Emulator.press(ButtonName.SOFT2);
        Emulator.await("the world", () -> Game.screen == Game.world);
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
        Emulator.await("the skill's shot landed", () -> GameCanvas.flyingObjects.isEmpty());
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

    @Test
    public void g_thePlayersOnAMapSeeEachOtherWalkAndLeave() throws Exception {
        UnitController p = Game.world.player;
        try (Peer peer = new Peer("peer", "peerling")) {
            Emulator.await("the other player on the map", () -> Game.world.findCreature(peer.id) != null);
            Creature other = Game.world.findCreature(peer.id);
            assertEquals("peerling", other.getName());
            assertTrue(other instanceof Sprite && !(other instanceof Monster));
            peer.await("the client's player, seen by the peer", () -> peer.seen.containsKey(p.id));
            int x = other.idX + 16;
            peer.move(x, other.idY);
            Emulator.await("the other player's step", () -> other.idX == x);
            int y = p.idY;
            Emulator.press(ButtonName.UP);
            Emulator.await("the player's step", () -> p.idY == y - 16);
            peer.await("the player's step, seen by the peer", () -> peer.seen.get(p.id)[1] == y - 16);
        }
        Emulator.await("the other player gone", () -> Game.world.actors.size() == 1 + monsters());
    }

    @Test
    public void h_aSkillBeyondTheManaWarnsOnceAndAnUnlearnedOneIsRefused() throws Exception {
        Emulator.await("a live target", () -> Game.world.target != null && GameCanvas.isTargetable(Game.world.target)
                || selectAnother());
        int mp = Game.world.player.mp;
        java.util.Vector notices = GameCanvas.scrollingMessages;
        Object before = notices.isEmpty() ? null : notices.lastElement();
        // the cost of the level learnt in the slot, the other levels free
        Sprite.skillLevels[4] = 2;
        SkillTable.manaCosts[4][2] = mp + 1;
        try {
            Emulator.type('1');
            Emulator.await("the warning", () -> !notices.isEmpty() && notices.lastElement() != before);
            ScrollingMessage warning = (ScrollingMessage) notices.lastElement();
            assertEquals("", warning.text);
            Emulator.type('1');
            assertSame(warning, notices.lastElement());
            assertEquals(mp, Game.world.player.mp);
            assertEquals(-1, Game.world.lastSkill);
        } finally {
            java.util.Arrays.fill(SkillTable.manaCosts[4], 0);
        }
        Sprite.skillLevels[4] = 0;
        Game.closeMenu();
        Emulator.type('1');
        Emulator.await("the refusal", () -> Game.activeList != null);
        Game.closeMenu();
        assertEquals(-1, Game.world.lastSkill);
    }

    private static boolean selectAnother() {
        Game.world.selectNext();
        return false;
    }

    @Test
    public void i_aCellThatLeadsOnChangesTheMap() throws Exception {
        UnitController p = Game.world.player;
        p.setPosition((short) (17 * 16 + 8), (short) (2 * 16 + 8));
        Emulator.press(ButtonName.RIGHT);
        Emulator.await("the next map", () -> TileMap2.currentLevel == 1 && p.idX == 2 * 16 + 8);
        Emulator.await("the next map's monsters", () -> monsters() == 3);
        assertTrue(has(UnitSprite2.class) && has(CharacterSprite.class));
        Emulator.press(ButtonName.LEFT);
        Emulator.await("the step left", () -> p.idX == 16 + 8);
        Thread.sleep(300);
        reload();
        assertEquals(1, TileMap2.currentLevel);
        assertEquals(16 + 8, p.idX);
        assertEquals(2 * 16 + 8, p.idY);
    }

    @Test
    public void j_eachKindOfCreatureIsMadeTakesItsTemplateWalksIsHitAndDrawn() throws Exception {
        javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(240, 320).getGraphics();
        UnitController p = Game.world.player;
        for (int kind = 2; kind <= 14; ++kind) {
            int id = 20000 + kind;
            int type = kind == 7 ? 39 : 50 + kind;
            Creature c;
            synchronized (Game.class) {
                c = Game.world.putCreature(id, kind, type, p.idX + 32, p.idY, 50, 50, "kind" + kind);
            }
            assertSame(c.getClass(), GameCanvas.newCreature(kind, type).getClass());
            if (c instanceof Monster) {
                Emulator.await("the template of kind " + kind, () -> GameAssets.actors[type].label != null);
            }
            for (int i = 0; i < 40; ++i) {
                synchronized (Game.class) {
                    if (i == 10) {
                        c.setDestination((short) (p.idX + 48), p.idY);
                    } else if (i == 20) {
                        Game.world.showHit(p.id, id, 4, 10, 40, 1000);
                        assertEquals("kind " + kind, 40, c.hp);
                    }
                    c.update();
                    c.paint(g);
                }
            }
            synchronized (Game.class) {
                Game.world.removeCreature(id);
            }
        }
    }

    /** The gates on the right (the direction key) from map 1 to map 5, whose third monster is of kind 8: the world goes on with it. */
    @Test
    public void k_theCreatureOfKind8StandsOnMap5AndTheWorldGoesOn() throws Exception {
        UnitController p = Game.world.player;
        for (int m = 1; m < 5; ++m) {
            int next = m + 1;
            p.setPosition((short) ((17 + m % 4 * 2) * 16 + 8), (short) (3 * 16 + 8));
            Emulator.press(ButtonName.RIGHT);
            Emulator.await("map " + next, () -> TileMap2.currentLevel == next && p.idX == 2 * 16 + 8 && Game.canAct());
        }
        Emulator.await("map 5's monsters", () -> monsters() == 3 && has(LevelScene.class));
        Emulator.press(ButtonName.LEFT);
        Emulator.await("the step left", () -> p.idX == 16 + 8);
    }

    /** A second player on the stand-in server (a StandInPlayer) whose frames a thread reads: 40 and 41 tell where creatures are. */
    private static final class Peer implements AutoCloseable {
        private final StandInPlayer player;
        /** The creatures the server showed the peer: id to {x, y}. */
        final Map<Integer, int[]> seen = new ConcurrentHashMap<>();
        final int id;

        Peer(String user, String name) throws Exception {
            player = new StandInPlayer(user, name);
            id = player.id;
            Thread reader = new Thread(this::read);
            reader.setDaemon(true);
            reader.start();
        }

        private void read() {
            try {
                while (true) {
                    StandInPlayer.Frame f = player.next();
                    if (f.tag == PacketHandler.CREATURE || f.tag == PacketHandler.CREATURE_MOVE) {
                        int who = f.data.readShort();
                        if (f.tag == PacketHandler.CREATURE) {
                            f.data.readByte();
                            f.data.readShort();
                        }
                        seen.put(who, new int[] {f.data.readShort(), f.data.readShort()});
                    }
                }
            } catch (IOException e) {
                // closed
            }
        }

        void move(int x, int y) throws IOException {
            player.send(4, o -> { o.writeShort(x); o.writeShort(y); });
        }

        void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
            Emulator.await(what, condition);
        }

        @Override
        public void close() throws IOException {
            player.close();
        }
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

    private static boolean has(Class<?> kind) {
        for (int i = 0; i < Game.world.actors.size(); ++i) {
            if (Game.world.actors.elementAt(i).getClass() == kind) {
                return true;
            }
        }
        return false;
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
