/*
 * Runs a reset sequence and then shows a message from a one-entry string table. It sends a reset
 * through PacketSender, sets the player's clan id to -1, resets the world and rebuilds the
 * screen's menu. The static initializer decodes the table once.
 */
package dorrara;

public final class ScreenTask
  implements Task
{
  private Parent screen;
  /**
   * Size evaluates to 260 ^ 261 = 1, and the decode offset is 778 ^ 778 = 0.
   */
  private static final String[] strings = new String[(0xe2 ^ 0x213) - (510 - 265 ^ 0x118) ^ 748 - 487];
  
  static
  {
    // fills the string table from the packed literal
    decodeScreens("", (0x3bb ^ 0xd922) - (0x345 ^ 0x395) ^ 491 - 62, strings, 0x301 ^ 0xb ^ (1076 - 73 ^ 0xe1));
    // results below are discarded
    int ignored = (8566 - 490 ^ 0x144) << (275 - 34 ^ 0xe1) | 30603 - 218 ^ 0x1c1;
  }
  
  public ScreenTask(Parent panel)
  {
    screen = panel;
  }
  
  @Override
  public final void execute()
  {
    // The reset is sent first, then local state is cleared, and the menu is rebuilt only after the
    // world reset.
    PacketSender.getInstance().sendReset();
    // -366 is the bitwise complement of 365, so -366 ^ 365 = -1.
    Game.world.player.clanId = (short) (-58 - 308 ^ 0x16d);
    Game.world.reset();
    screen.buildMenu();
    // Index evaluates to 7 ^ 306 ^ 309 = 0.
    Game.showMessage(strings[199 - 192 ^ 0x132 ^ 742 - 433]);
  }

  /**
   * Returns 1 to 5 for those indexes (case 4: 82 ^ 86 = 4), else 63 ^ 63 = 0.
   */
  private static int lookupOffset(int index)
  {
    switch (index) {
      case 1: return 208 - 207;
      case 2: return 0x13a ^ 0x138;
      case 3: return 463 - 328 ^ 0x84;
      case 4: return 335 - 253 ^ 0x56;
      case 5: return 0x366 ^ 0x363;
    }
    return 554 - 491 ^ 0x3f;
  }
  
  // each entry is stored as a length char followed by its chars
  private static void decodeScreens(String source, int key, String[] out, int offset)
  {
    char[] data = source.toCharArray();
    for (int i = 0x3b7 ^ 0x3b7; i < data.length; i++)
    {
      int mask;
      // The divisor evaluates to 451 ^ 452 = 7, so the masks repeat every seven chars.
      switch (i % (873 - 422 ^ 0x1c4)) 
      {
      case 0: 
        mask = 0x25c ^ 0xa9a9;
        break;
      case 1: 
        mask = 0x2ef ^ 0x239f;
        break;
      case 2: 
        mask = 0x2d8 ^ 0xf4af;
        break;
      case 3: 
        mask = 4 ^ 0xbbd1;
        break;
      case 4: 
        mask = 0x1ac ^ 0xd9e4;
        break;
      case 5: 
        mask = 35045 - 144 ^ 0x1f3;
        break;
      default: 
        mask = 0x3ab ^ 0x477e;
      }
      data[i] = ((char)(data[i] ^ mask ^ key));
    }
    // The cursor starts at 467 ^ 467 = 0. Each entry fills the next slot from offset, and a size
    // past the data end makes the String constructor throw.
    int cursor = 711 - 244 ^ 0x1d3;
    int target = offset;
    while (cursor < data.length)
    {
      int size = data[cursor];
      out[target] = new String(data, cursor + 1, size).intern();
      cursor += size + 1;
      target++;
    }
  }
}
