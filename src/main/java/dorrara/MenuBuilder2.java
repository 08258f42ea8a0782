/*
 * Shows a two-entry popup menu whose labels come from a decoded string table. Its actions are a
 * TickAction and a ProgressTickAction, and both are handed this builder so they can reach its
 * state.
 */
package dorrara;

import java.util.Vector;

public final class MenuBuilder2
  implements Task
{
  public final GameState state;
  /** The combine screen whose centre menu this is (the same object as state). */
  public final GameState menu;
  private static final String[] strings = new String[2];
  
  public MenuBuilder2(GameState state)
  {
    this.state = state;
    this.menu = state;
  }
  
  @Override
  public final void execute()
  {
    Vector localVector;
    (localVector = new Vector()).addElement(new MenuItem5(strings[0], new TickAction(this)));
    localVector.addElement(new MenuItem5(strings[1], new ProgressTickAction(this)));
    Game.menu.show(localVector, 0);
  }
  
  private static int selectConstant(int index) {
  switch (index) {
    case 1: return 1;
    case 2: return 2;
    case 3: return 3;
    case 4: return 4;
    case 5: return 5;
  }
  return 0;
}

  static
  {
    // This runs once at class load, so the labels are filled before any execute call builds the
    // menu.
    decodeStrings("", 58832, strings, 0);
    int marker = 0x27CF16DB;
  }
  
  // Unmasks the packed table: each entry is a length char followed by that many chars.
  private static void decodeStrings(String encoded, int key, String[] target, int offset)
  {
    char[] chars = encoded.toCharArray();
    for (int j = 0; j < chars.length; j++)
    {
      int mask;
      // Each char is XORed with the key and with one of seven masks picked by position, so index 8
      // uses case 1. XOR undoes itself, so the same key and masks restore the text.
      switch (j % 7)
      {
      case 0: 
        mask = 23112;
        break;
      case 1: 
        mask = 51504;
        break;
      case 2: 
        mask = 37064;
        break;
      case 3: 
        mask = 48179;
        break;
      case 4: 
        mask = 41228;
        break;
      case 5: 
        mask = 50370;
        break;
      default: 
        mask = 35824;
      }
      chars[j] = ((char)(chars[j] ^ key ^ mask));
    }
    int pos = 0;
    int index = offset;
    // Entries land at target[offset], target[offset+1] and so on. More entries than slots, or a
    // length that runs past the end, throws.
    while (pos < chars.length)
    {
      int length = chars[(pos++)];
      target[index] = new String(chars, pos, length).intern();
      pos += length;
      index++;
    }
  }
}
