/*
 * Shows a single table label through Game.show, together with a ReloadAction bound to this task
 * and the stored GameItem. The Board passed to the constructor is not kept. The static initializer
 * decodes the one-entry label table once.
 */
package dorrara;

public final class SessionMenuTask
  implements Task
{
  private final GameItem session;
  /**
   * Size evaluates to 316 ^ 317 = 1, and the decode offset is 65 ^ 65 = 0.
   */
  private static final String[] labelTable = new String[1236 - 920 ^ 561 - 244];
  
  static
  {
    // fills the label table from the packed literal
    decodeLabels("", 1233 - 272 ^ 0xec ^ 36125 - 532, labelTable, 869 - 804 ^ 1044 - 979);
    // results below are discarded
    int ignored = (0x145 ^ 0x3d32) << (659 - 294 ^ 0x17d) | 9375 - 33 ^ 0x1bd;
  }
  
  public SessionMenuTask(Board board, GameItem item)
  {
    session = item;
  }
  
  @Override
  public final void execute()
  {
    // Index evaluates to 0x58 ^ 0x58 = 0.
    Game.show(labelTable[0x117 ^ 0x14f ^ (0x380 ^ 0x3d8)], new ReloadAction(this, session));
  }
  
  /**
   * Returns 1 to 5 for those indexes (case 5: 343 ^ 338 = 5), else 0.
   */
  private static int lookupCode(int index)
  {
    switch (index)
    {
    case 1: 
      return 658 - 657;
    case 2: 
      return 0x3d ^ 0x3f;
    case 3: 
      return 0x167 ^ 0x164;
    case 4: 
      return 391 - 305 ^ 0x52;
    case 5: 
      return 635 - 292 ^ 0x152;
    }
    return 0x72 ^ 0x72;
  }
  
  // each entry is stored as a length char followed by its chars
  private static void decodeLabels(String source, int key, String[] out, int offset)
  {
    char[] data = source.toCharArray();
    for (int i = 356 - 356; i < data.length; i++)
    {
      int mask;
      // The divisor evaluates to 159 ^ 152 = 7, so each char gets one of seven masks by position
      // along with key.
      switch (i % (187 - 28 ^ 0x98))
      {
      case 0: 
        mask = 0x18a ^ 0x5ee2;
        break;
      case 1: 
        mask = 45708 - 156 ^ 0x22;
        break;
      case 2: 
        mask = 0x251 ^ 0x2c3b;
        break;
      case 3: 
        mask = 49794 - 168 ^ 2;
        break;
      case 4: 
        mask = 63844 - 224 ^ 0x17;
        break;
      case 5: 
        mask = 64381 - 276;
        break;
      default: 
        mask = 56662 - 139 ^ 0x1a1;
      }
      data[i] = ((char)(data[i] ^ mask ^ key));
    }
    int cursor = 0x4b ^ 0x4b;
    int target = offset;
    // Entries are written from offset onward, each starting after its length char. The cursor
    // advances by size + 1.
    while (cursor < data.length)
    {
      int size = data[cursor];
      out[target] = new String(data, cursor + 1, size).intern();
      cursor += size + 1;
      target++;
    }
  }
}
