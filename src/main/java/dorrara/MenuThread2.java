/*
 * Builds a settings menu and runs a background loop that uses healing items automatically. Each
 * menu entry wraps a MenuThread2 whose command code picks the action in execute: code 1 rebuilds
 * the menu, 2 to 4 cycle a static setting, and 5 and 6 ask for and check a speed value. The static
 * fields stage, variant, slot and speed are shared by the menu actions and by run. Moving stage to
 * 1 starts the thread, and run keeps looping until stage goes back to 0.
 */
package dorrara;

import java.util.Vector;

public final class MenuThread2
  extends Thread
  implements Task
{
  private final int menuCmd;
  public static int stage;
  public static int variant;
  public static int slot;
  public static long speed;
  public static String[] stageNames;
  private static final String[] variantNames;
  private static final String[] strings = new String[15];

  static {
    // Fills all 15 entries of strings; the name arrays below copy entries 10 to 14, so this must
    // run first.
    decodeStrings("", 23814, strings, 0);
    int padding = (0x8b1 << 16) | 0x1994;
    stage = 0;
    variant = 0;
    slot = 0;
    speed = 1L;
    stageNames = new String[] { strings[10], strings[11] };
    variantNames = new String[] { strings[12], strings[13], strings[14] };
  }

  private static String stageName()
  {
    return strings[0] + stageNames[stage];
  }

  public static String variantLabel()
  {
    // Joins the variant name and the stage name between decoded prefixes; variant and stage must
    // be valid indexes into their arrays.
    return strings[1] + variantNames[variant] + strings[2] + stageNames[stage];
  }

  private MenuThread2(int menuCmd)
  {
    this.menuCmd = menuCmd;
  }

  /**
   * The top-level menu has a single entry, which opens the full settings menu through command 1.
   */
  public static Vector buildMenu()
  {
    Vector menu = new Vector();
    menu.addElement(new MenuItem5(stageName(), new MenuThread2(1)));
    return menu;
  }

  @Override
  public final void execute() {
    int savedSel;
    switch (this.menuCmd) {
    case 1: {
      Vector menu = new Vector();
      menu.addElement(new MenuItem5(stageName(), new MenuThread2(2)));
      menu.addElement(new MenuItem5(strings[3] + variantNames[variant], new MenuThread2(3)));
      menu.addElement(new MenuItem5(strings[4] + variantNames[slot], new MenuThread2(4)));
      menu.addElement(new MenuItem5(strings[5] + speed, new MenuThread2(5)));
      Game.menu.open(menu, 3);
      return;
    }
    case 2:
      // Wraps to 0 past the last stage name, so with two names stage goes 0, 1, 0.
      if ((stage += 1) >= stageNames.length) stage = 0;
      Game.gameScreen.reload();
      // Only the step into stage 1 starts the loop; stepping back to 0 makes run's while condition
      // false, so the loop ends.
      if (stage == 1) start();
      return;
    case 3:
      // Rebuilding the menu through command 1 moves the cursor, so the selection is saved here and
      // restored afterwards, leaving it on the toggled entry.
      savedSel = Game.menu.selectedIndex;
      if ((variant += 1) >= variantNames.length) variant = 0;
      new MenuThread2(1).execute();
      Game.menu.selectedIndex = savedSel;
      Game.menu.refresh();
      return;
    case 4:
      savedSel = Game.menu.selectedIndex;
      if ((slot += 1) >= variantNames.length) slot = 0;
      new MenuThread2(1).execute();
      Game.menu.selectedIndex = savedSel;
      Game.menu.refresh();
      return;
    case 5:
      Game.closeMenu();
      // The input dialog calls back through command 6, which reads and checks the typed value.
      Game.inputDialog.start(strings[5] + speed, new MenuThread2(6), 1, 10, true);
      Game.dialog = Game.inputDialog;
      return;
    case 6:
      try {
        if ((Game.dialog == null) || (Game.dialog.layout == null)) return;
        String str = Game.dialog.layout.getText();
        if ((str == null) || (str.length() == 0)) {
          Game.showMessage(strings[6]);
          return;
        }
        int n = Integer.parseInt(str);
        // Only 1 to 5 is accepted, so speed is never zero and the division in run is safe.
        if ((n <= 0) || (n > 5)) {
          Game.showMessage(strings[7]);
          return;
        }
        speed = n;
        Game.showMessage(strings[8] + Game.formatNumber(n));
        // The dialog is cleared only on success; on any of the error messages it stays set.
        Game.dialog = null;
        new MenuThread2(1).execute();
        Game.menu.selectedIndex = 0;
        return;
      } catch (NumberFormatException ignored) {
        Game.showMessage(strings[9]);
        return;
      }
    default:
      return;
    }
  }

  public static void sleepQuietly(long ms)
  {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException ignored) {
    }
  }

  @Override
  public final void run() {
    // Loops until stage is 0; each pass sleeps 100 / speed ms, for example 33 ms at speed 3.
    while ((stage != 0) && (stage < stageNames.length)) {
      switch (stage) {
      case 1:
        // Acts only while the player is alive and the world, the Parent instance or an active menu
        // is on screen.
        if ((stage == 1) && (Game.world.player.hp > 0) && ((Game.screen == Game.world)
            || (Game.screen == Parent.getInstance()) || Game.menu.active)) {
          sleepQuietly(1L);
          // use the matching item once hp or mp falls below the configured share of its maximum
          if (((variant == 2) || (variant == 0))
              && (Game.world.player.hp < Game.world.player.maxHp / 100 * PlayScreen.sceneWidth)
              && (Game.world.player.itemCounts[94] > 1)) {
            Game.world.useItem(94);
          }
          if (((slot == 2) || (slot == 0))
              && (Game.world.player.mp < Game.world.player.maxMp / 100 * PlayScreen.sceneHeight)
              && (Game.world.player.itemCounts[96] > 1)) {
            Game.world.useItem(96);
          }
          if (((variant == 2) || (variant == 1))
              && (Game.world.player.hp < Game.world.player.maxHp / 100 * PlayScreen.sceneWidth)
              && (Game.world.player.itemCounts[93] > 1)) {
            Game.world.useItem(93);
          }
          // The inverted test skips item 95 with break; that break leaves only the switch, so the
          // sleep below still runs.
          if (((slot != 2) && (slot != 1))
              || (Game.world.player.mp >= Game.world.player.maxMp / 100 * PlayScreen.sceneHeight)
              || (Game.world.player.itemCounts[95] <= 1)) break;
          Game.world.useItem(95);
        }
        break;
      default:
        break;
      }

      sleepQuietly(100L / speed);
    }
  }

  private static int clampIndex(int i) {
    switch (i) {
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

  // XOR-decodes the length-prefixed entries of str into dec, starting at offset
  private static void decodeStrings(String str, int keyVal, String[] dec, int offset) {
    // Each char is XORed with keyVal and a key that repeats every 7 positions.
    char[] chars = str.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 7) {
      case 0:
        key = 0x5fa4;
        break;
      case 1:
        key = 0xc600;
        break;
      case 2:
        key = 0xe1d7;
        break;
      case 3:
        key = 0x338c;
        break;
      case 4:
        key = 0x80c1;
        break;
      case 5:
        key = 0x6335;
        break;
      default:
        key = 0x2f98;
        break;
      }
      chars[i] = ((char)(chars[i] ^ (keyVal ^ key)));
    }
    int i = 0;
    // Each entry is a length char followed by that many chars; for example a length of 3 takes the
    // next three chars, and the next length is read right after them.
    for (int off = offset; i < chars.length; off++) {
      int length = chars[(i++)];
      dec[off] = new String(chars, i, length).intern();
      i += length;
    }
  }
}
