/*
 * Turns sound on for the running game and writes the value 1 through RecordStoreUtil under the
 * first decoded string, so the live flag and the stored value change together.
 */
package dorrara;

public final class MusicEnabler
  implements Task
{
  private static final String[] strings = new String[1];
  
  public MusicEnabler(MenuBuilderCommand owner) {}
  
  @Override
  public final void execute()
  {
    Sprite.soundOn = true;
    RecordStoreUtil.writeInt(strings[0], 1);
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
    // Class initialisation fills strings before execute can read strings[0].
    decodeStrings("", 17164, strings, 0);
    int marker = 0x533B43C9;
  }
  
  // Unmasks the packed table: each entry is a length char followed by that many chars.
  private static void decodeStrings(String encoded, int key, String[] target, int offset)
  {
    char[] chars = encoded.toCharArray();
    for (int j = 0; j < chars.length; j++)
    {
      int mask;
      // Position j picks a mask from a seven-step cycle, so index 7 reuses the mask of case 0.
      switch (j % 7)
      {
      case 0: 
        mask = 45184;
        break;
      case 1: 
        mask = 4922;
        break;
      case 2: 
        mask = 16347;
        break;
      case 3: 
        mask = 49523;
        break;
      case 4: 
        mask = 30896;
        break;
      case 5: 
        mask = 34309;
        break;
      default: 
        mask = 15403;
      }
      chars[j] = ((char)(chars[j] ^ key ^ mask));
    }
    int pos = 0;
    int index = offset;
    while (pos < chars.length)
    {
      int length = chars[(pos++)];
      // intern returns a shared instance, so equal decoded entries compare equal by reference.
      target[index] = new String(chars, pos, length).intern();
      pos += length;
      index++;
    }
  }
}
