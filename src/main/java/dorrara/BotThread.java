package dorrara;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class BotThread extends Thread implements Task {
    private static final String[] stringTable;
    private static final int[] keyCodes;
    private static volatile BotThread activeInstance;
    public static volatile int state;
    public static String[] stateNames;

    public static String describeState() {
        if (state < 0 || state >= stateNames.length) {
            state = 0;
        }
        return stringTable[0] + stateNames[state];
    }

    @Override
    public final void execute() {
        if (state == 1) {
            stopAll();
            return;
        }

        stopAll();
        if (TextTicker.index == 0) {
            return;
        }

        state = 1;
        activeInstance = this;

        try {
            start();
        } catch (Exception e) {
            stopAll();
        }
    }

    @Override
    public final void run() {
        try {
            while (isRunning()) {
                try {
                    if (TextTicker.index == 0) {
                        return;
                    }

                    // Mode 1 fights the current target, mode 2 taps the number keys.
                    if (TextTicker.index == 1) {
                        if (Game.screen == Game.gameScreen && Game.gameScreen != null
                                && Game.gameScreen.player != null && Game.gameScreen.target != null) {
                            Creature target = Game.gameScreen.target;
                            if (Game.gameScreen.player.hp > 10 && target.kind == 0) {
                                fireAt(target);
                            }

                            if (isRunning() && target.isAlive()) {
                                attackNearby();
                            }
                        }
                    } else if (TextTicker.index == 2) {
                        if (Game.screen == Game.gameScreen && Game.gameScreen != null && Game.canvas != null) {
                            long delay = readDelayFromStore();

                            for (int i = 0; i < keyCodes.length && isRunning(); i++) {
                                if (!tapKey(keyCodes[i], delay)) {
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }

                if (!sleepUnlessStopped(50L)) {
                    return;
                }
            }
        } finally {
            this.releaseIfCurrent();
        }
    }

    private void attackNearby() {
        try {
            UnitController player = Game.gameScreen.player;
            if (!isRunning() || player == null || player.hp <= 0) {
                return;
            }

            Vector vector = new Vector();
            Creature target = Game.gameScreen.target;
            if (target != null) {
                if (target instanceof Sprite) {
                    if (((Sprite) target).hp > 0) {
                        vector.addElement(target);
                    }
                } else if (target.isAlive()) {
                    vector.addElement(target);
                }
            }
            
            Vector others = Game.gameScreen.entities;
            int size = others.size();

            for (int i = 0; i < size && isRunning(); i++) {
                Object obj = others.elementAt(i);
                if (obj instanceof Creature && obj != target) {
                    Creature creature = (Creature) obj;
                    if (creature.isAlive()) {
                        if (creature instanceof Sprite) {
                            Sprite sprite = (Sprite) creature;
                            if (sprite.hp <= 0 || sprite.status == 14) {
                                continue;
                            }
                        }

                        int dx = creature.idX - player.idX;
                        int dy = creature.idY - player.idY;
                        if (dx * dx + dy * dy <= 30000) {
                            vector.addElement(creature);
                        }
                    }
                }
            }

            if (!isRunning() || vector.size() <= 0) {
                return;
            }

            int count = player.classId == 2 ? 11 : 9;

            for (int idx = count - 1; idx >= 0 && isRunning(); idx--) {
                byte skillIdx = (byte) idx;
                boolean isFreeze = player.classId == 2 ? skillIdx != 4 && skillIdx != 7 && Sprite.skillLevels[skillIdx] > 0
                        : skillIdx != 4 && skillIdx != 5 && Sprite.skillLevels[skillIdx] > 0;
                if (isFreeze) {
                    long delay = player.cooldowns[skillIdx] > 0L ? player.cooldowns[skillIdx] : 80L;
                    if (System.currentTimeMillis() - player.lastCastTimes[skillIdx] >= delay) {
                        PacketSender.getInstance().sendVectorIds(skillIdx, vector);
                        player.lastCastTimes[skillIdx] = System.currentTimeMillis();
                        if (!sleepUnlessStopped(Timing.skillDelay)) {
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    private void fireAt(Creature target) {
        UnitController player = Game.gameScreen.player;
        if (player == null) {
            return;
        }

        int levelCount = player.classId == 2 ? 9 : 7;

        for (byte level = 0; level <= levelCount && isRunning(); level++) {
            boolean freezy = player.classId == 2;
            if (freezy) {
                if (level < 4 || level > 7) {
                    Game.gameScreen.combat.useSkill(target.id, level);
                    player.onSkillCast();
                    if (!sleepUnlessStopped(Timing.skillDelay)) {
                        return;
                    }
                }
            } else if (level < 4 || level > 5) {
                Game.gameScreen.combat.useSkill(target.id, level);
                player.onSkillCast();
                if (!sleepUnlessStopped(Timing.skillDelay)) {
                    return;
                }
            }
        }
    }

    private boolean tapKey(int key, long delay) {
        if (isRunning() && Game.canvas != null) {
            boolean pressed = false;

            boolean result;
            try {
                Game.canvas.keyPressed(key);
                pressed = true;
                if (!sleepUnlessStopped(8L)) {
                    return false;
                }

                Game.canvas.keyReleased(key);
                pressed = false;
                if (delay > 0L && !sleepUnlessStopped(delay)) {
                    return false;
                }

                result = isRunning();
            } catch (Exception e) {
                return false;
            } finally {
                if (pressed && Game.canvas != null) {
                    try {
                        Game.canvas.keyReleased(key);
                    } catch (Exception e) {
                    }
                }

                if (!isRunning()) {
                    resetKeyStates();
                }

            }

            return result;
        } else {
            return false;
        }
    }

    // Tap delay in milliseconds from record 2; 20 ms when missing or out of range.
    private static long readDelayFromStore() {
        RecordStore store = null;

        try {
            store = RecordStore.openRecordStore(stringTable[1], true);
            if (store.getNumRecords() < 2) {
                return 20L;
            }

            byte[] record = store.getRecord(2);
            if (record != null && record.length > 0) {
                long delay = Long.parseLong((new String(record)).trim());
                return delay < 1L || delay > 5000L ? 20L : delay;
            }

            return 20L;
        } catch (Exception e) {
            return 20L;
        } finally {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (RecordStoreException e) {
                }
            }

        }
    }

    private boolean sleepUnlessStopped(long millis) {
        try {
            Thread.sleep(millis);
            return isRunning();
        } catch (InterruptedException e) {
            return false;
        }
    }

    private boolean isRunning() {
        return state == 1 && activeInstance == this;
    }

    public static void stopAll() {
        BotThread running = activeInstance;
        state = 0;
        activeInstance = null;
        resetKeyStates();
        if (running != null && running != Thread.currentThread()) {
            running.interrupt();
        }

    }

    private void releaseIfCurrent() {
        if (activeInstance == this) {
            activeInstance = null;
            state = 0;
            resetKeyStates();
        }
    }

    private static void resetKeyStates() {
        for (int idx = 0; idx < keyCodes.length; idx++) {
            int code = keyCodes[idx] - 48;
            if (code >= 0 && code < Game.keyStates.length) {
                Game.keyStates[code] = false;
                Game.keyPresses[code] = false;
                Game.keyReleases[code] = false;
            }
        }

    }

    static {
        decodeStrings("", 12291, stringTable = new String[4], 0);
        int value = 0x7B23 << 16 | 14601;

        keyCodes = new int[]{49, 51, 53, 55, 57, 48};
        state = 0;
        stateNames = new String[]{stringTable[2], stringTable[3]};
    }

    private static int levelFactor(int level) {
        switch (level) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    // Unmasks the data with the seed and a position key, then splits it into length-prefixed strings.
    private static void decodeStrings(String data, int seed, String[] out, int start) {
        char[] buf = data.toCharArray();

        for (int i = 0; i < buf.length; i++) {
            int seedMask;
            int round = i % 7;
            switch (round) {
                case 0 -> seedMask = 0xC567;
                case 1 -> seedMask = 0xCDF1;
                case 2 -> seedMask = 0xA852;
                case 3 -> seedMask = 0xC44B;
                case 4 -> seedMask = 0xEF0E;
                case 5 -> seedMask = 0x57E7;
                default -> seedMask = 0xADA2;
            }

            buf[i] ^= seed ^ seedMask;
        }

        int cursor = 0;
        int slot = start;

        while (cursor < buf.length) {
            int len = buf[cursor++];
            String s = new String(buf, cursor, len);
            out[slot++] = s.intern();
            cursor += len;
        }

    }
}
