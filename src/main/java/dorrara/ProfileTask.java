/*
 * Prompts through Game.showPrompt with text made of two table strings around ProfileView.title. It
 * passes two follow-up tasks, each built around this instance. The static initializer fills the
 * two-entry name table once through decodeNames.
 */
package dorrara;

public final class ProfileTask
  implements Task
{
  public final ProfileView profile;
  /**
   * Size evaluates to 416 ^ 418 = 2, and the decode offset evaluates to 0x3ba ^ 0x3ba = 0.
   */
  private static final String[] nameTable = new String[0x327 ^ 0x287 ^ 1026 - 608];
  
  static
  {
    // fills the name table from the packed literal
    decodeNames("", (0x25d ^ 0x669e) - (0xd2 ^ 0x19) ^ 1297 - 969, nameTable, 0xa5 ^ 0x31f ^ (0x9f ^ 0x325));
    // results below are discarded
    int ignored = (0x12e ^ 0x5165) << (0x3aa ^ 0x3ba) | 11545 - 50 ^ 0xeb;
  }
  
  public ProfileTask(ProfileView state)
  {
    profile = state;
  }
  
  @Override
  public final void execute()
  {
    // Indexes evaluate to 950 - 950 = 0 and 561 - 560 = 1, so the message is nameTable[0] + title
    // + nameTable[1].
    Game.showPrompt(nameTable[(0x1d3 ^ 0x265) - (1054 - 104)] + ProfileView.title + nameTable[(0x248 ^ 0x79) - (1027 - 190 ^ 0x175)], 
      new ClearSelectionCommand(this), new ClearWorldAction2(this));
  }
  
  /**
   * Returns 1 to 5 for those indexes (case 3: 103 ^ 100 = 3), else 0.
   */
  private static int lookupLevel(int index)
  {
    switch (index)
    {
    case 1: 
      return 195 - 194;
    case 2: 
      return 0x369 ^ 0x36b;
    case 3: 
      return 331 - 228 ^ 0x64;
    case 4: 
      return 733 - 729;
    case 5: 
      return 0x1c5 ^ 0x1c0;
    }
    return 268 - 189 ^ 0x4f;
  }
  
  // each entry is stored as a length char followed by its chars
  private static void decodeNames(String source, int key, String[] out, int offset)
  {
    char[] data = source.toCharArray();
    // Each char is XORed with key and with a mask picked by i mod 7 (3 ^ 4 = 7), giving seven
    // position-dependent masks.
    for (int i = 0; i < data.length; i++)
    {
      int mask;
      switch (i % (199 - 196 ^ 4)) 
      {
      case 0: 
        mask = 5367 - 308 ^ 0x145;
        break;
      case 1: 
        mask = 0x196 ^ 0xc698;
        break;
      case 2: 
        mask = 0x21d ^ 0x925a;
        break;
      case 3: 
        mask = 0x1a4 ^ 0x70a4;
        break;
      case 4: 
        mask = 25029 - 67;
        break;
      case 5: 
        mask = 20517 - 817;
        break;
      default: 
        mask = 0x198 ^ 0x5768;
      }
      data[i] = ((char)(data[i] ^ mask ^ key));
    }
    int cursor = 0;
    int target = offset;
    // Each step skips the length char plus size chars, so a length running past the end of the
    // data makes the String constructor throw.
    while (cursor < data.length)
    {
      int size = data[cursor];
      out[target] = new String(data, cursor + 1, size).intern();
      cursor += size + 1;
      target++;
    }
  }
}
