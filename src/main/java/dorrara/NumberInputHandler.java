/*
 * Takes the number typed into the current dialog, sends it as an int through the packet sender,
 * shows a confirmation and closes the dialog. Empty text does nothing. Text that fails to parse
 * shows the second message and leaves the dialog open.
 */
package dorrara;

public final class NumberInputHandler
  implements Task
{
  private static final String[] strings = new String[2];
  
  public NumberInputHandler(Parent screen) {}
  
  @Override
  public final void execute()
  {
    String str;
    if (!(str = Game.dialog.layout.getText()).equals("")) {
      try
      {
        // parseInt does not trim, so " 7" or "12a" throws and ends up in the catch, while "-5" is
        // sent as -5.
        PacketSender.getInstance().sendIntOnly(Integer.parseInt(str));
        Game.showMessage(strings[0]);
        Game.closeDialog();
        return;
      }
      catch (Exception localException)
      {
        Game.showMessage(strings[1]);
        return;
      }
    }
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
    decodeStrings("", 35806, strings, 0);
    int marker = 0x13C9164E;
  }
  
  // Unmasks the packed table: each entry is a length char followed by that many chars.
  private static void decodeStrings(String encoded, int key, String[] target, int offset)
  {
    char[] chars = encoded.toCharArray();
    for (int j = 0; j < chars.length; j++)
    {
      int mask;
      switch (j % 7)
      {
      case 0: 
        mask = 63870;
        break;
      case 1: 
        mask = 41179;
        break;
      case 2: 
        mask = 37195;
        break;
      case 3: 
        mask = 16300;
        break;
      case 4: 
        mask = 31741;
        break;
      case 5: 
        mask = 15158;
        break;
      default: 
        mask = 41487;
      }
      chars[j] = ((char)(chars[j] ^ key ^ mask));
    }
    int pos = 0;
    int index = offset;
    while (pos < chars.length)
    {
      int length = chars[(pos++)];
      target[index] = new String(chars, pos, length).intern();
      pos += length;
      index++;
    }
  }
}
