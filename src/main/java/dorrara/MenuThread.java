/*
 * Builds an in-game menu with two toggles: a label chosen by index and a hint chosen by subIndex,
 * each drawn from a two-entry array of decoded strings. buildMenu returns one entry that opens the
 * submenu (mode 1). Mode 2 advances index and, when it becomes 1, starts this instance as a thread
 * that keeps using item 84 or 123 depending on subIndex. Mode 3 advances subIndex and shows the
 * submenu again without losing the selection. All state is static, so every instance and the
 * running thread share it, and setting index back to 0 stops the loop.
 */
package dorrara;

import java.util.Vector;

public final class MenuThread extends Thread implements Task {
    /**
     * 1 shows the submenu, 2 toggles the label, 3 toggles the hint, and any other value does
     * nothing.
     */
    private final int mode;
    /**
     * Besides choosing the label, this is the condition that keeps the background loop in run
     * going.
     */
    public static int index;
    public static int subIndex;
    public static String[] labels;
    private static final String[] hints;
    private static final String[] strings = new String[8];
    
    static {
        // Fills eight slots: 0 to 3 are title prefixes, 4 and 5 become labels, and 6 and 7 become
        // hints.
        decodeStrings("", 43161, strings, 0);
        int scrambled = 0x5EEF476F;
        index = 0;
        subIndex = 0;
        String[] labelArray = new String[2];
        labelArray[0] = strings[4];
        labelArray[1] = strings[5];
        labels = labelArray;
        String[] hintArray = new String[2];
        hintArray[0] = strings[6];
        hintArray[1] = strings[7];
        hints = hintArray;
    }
    
    private MenuThread(int mode) {
        this.mode = mode;
    }
    
    /**
     * The single title joins strings[0], the current hint, strings[1] and the current label, so it
     * reflects both settings at build time.
     */
    public static Vector buildMenu() {
        Vector vector = new Vector();
        final StringBuffer buffer = new StringBuffer();
        buffer.append(strings[0]);
        buffer.append(hints[subIndex]);
        buffer.append(strings[1]);
        buffer.append(labels[index]);
        final String s = buffer.toString();
        vector.addElement(new MenuItem5(s, new MenuThread(1)));
        return vector;
    }
    
    @Override
    public final void execute() {
        switch (mode) {
            // Rebuilds both entries so their titles show the current label and hint, each entry
            // carrying the mode it triggers.
            case 1: {
                final Vector vector = new Vector();
                final StringBuffer buffer = new StringBuffer();
                buffer.append(strings[2]);
                buffer.append(MenuThread.labels[index]);
                final String title = buffer.toString();
                vector.addElement(new MenuItem5(title, new MenuThread(2)));
                final StringBuffer buffer2 = new StringBuffer();
                buffer2.append(strings[3]);
                buffer2.append(hints[subIndex]);
                final String title2 = buffer2.toString();
                vector.addElement(new MenuItem5(title2, new MenuThread(3)));
                Game.menu.show(vector, 3);
                return;
            }
            
            case 2: {
                // With two labels, index alternates 0, 1, 0.
                if ((index += 1) >= labels.length) {
                    index = 0;
                }
                // Shows the submenu again, so its titles match the new index. This also creates
                // fresh mode-2 objects, so the next start runs on a thread object that has never
                // been started.
                new MenuThread(1).execute();
                if (index == 1) {
                    // Starts the loop only on the switch to 1. The thread ends by itself once
                    // index returns to 0.
                    this.start();
                }
                return;
            }
            
            case 3: {
                // The submenu is rebuilt, so the selection is saved here and restored afterwards,
                // keeping the cursor on the entry just used.
                int selected = Game.menu.selectedIndex;
                if ((MenuThread.subIndex += 1) >= MenuThread.hints.length) {
                    MenuThread.subIndex = 0;
                }
                new MenuThread(1).execute();
                Game.menu.selectedIndex = selected;
                Game.menu.refresh();
                return;
            }
            
            default:
                return;
        }
    }
    
    /**
     * Pauses without passing on an interruption.
     */
    public static void sleep(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException ex) {}
    }
    
    @Override
    public final void run() {
        // With two labels, only index 1 keeps the loop alive, and switching back to 0 ends it at
        // the next check.
        while (index != 0 && index < labels.length) {
            switch (index) {
                case 1:
                    // Acts only while the player is idle and the world screen is showing.
                    // Otherwise it just waits for the next check.
                    if (!Game.world.player.busy && Game.world.player.actionState == 0 && Game.screen == Game.world) {
                        sleep(1L);
                        // Hint 0 uses item 84 and hint 1 uses item 123, each only while the player
                        // holds at least one.
                        if (subIndex == 0 && Game.gameScreen.player.itemCounts[84] > 0) {
                            Game.gameScreen.useItem(84);
                        }
                        if (subIndex == 1 && Game.gameScreen.player.itemCounts[123] > 0) {
                            Game.gameScreen.useItem(123);
                        }
                    }
                    // Checks every 150 ms, and an interruption only skips to the next check.
                    try {
                        Thread.sleep(150L);
                        continue;
                    } catch (InterruptedException ex) {
                        continue;
                    }
                default:
                    continue;
            }
        }
    }
    
    private static int pickConstant(int index) {
        switch (index) {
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
    
    /**
     * Same scheme as in AnimatedSprite3, with a different set of seven keys.
     */
    private static void decodeStrings(String encryptedData, int mask1, String[] stringArray, int startIndex) {
        char[] chars = encryptedData.toCharArray();
        int keyIndex = 0;
        while (keyIndex < chars.length) {
            int mask3;
            switch (keyIndex % 7) {
                case 0:
                    mask3 = 2333;
                    break;
                case 1:
                    mask3 = 38558;
                    break;
                case 2:
                    mask3 = 49880;
                    break;
                case 3:
                    mask3 = 21115;
                    break;
                case 4:
                    mask3 = 3984;
                    break;
                case 5:
                    mask3 = 40051;
                    break;
                default:
                    mask3 = 57290;
                    break;
            }
            chars[keyIndex] ^= mask1 ^ mask3;
            keyIndex++;
        }
        int strIndex = 0;
        int arrayIndex = startIndex;
        while (strIndex < chars.length) {
            char length = chars[strIndex];
            strIndex++;
            stringArray[arrayIndex] = new String(chars, strIndex, length).intern();
            strIndex += length;
            arrayIndex++;
        }
    }
}
