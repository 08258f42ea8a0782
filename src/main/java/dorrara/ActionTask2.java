/*
 * Closes the open menu, then sends a short from TextPanel.getStyle on the target's menu plus a
 * zero byte through the shared packet sender, without flushing.
 */
package dorrara;

public final class ActionTask2
  implements Task
{
  private MainMenuTask target;
  
  public ActionTask2(MainMenuTask menuTask)
  {
    this.target = menuTask;
  }
  
  @Override
  public final void execute()
  {
    Game.closeMenu();
    MainMenuTask localMenuScreen2;
    PacketSender.getInstance().sendShortByteNoFlush(TextPanel.getStyle((localMenuScreen2 = target).menu), (byte)0);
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
}
