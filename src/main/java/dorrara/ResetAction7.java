/*
 * Task that sends the target player's id with byte -1, an empty string and the int 1 through the
 * PacketSender instance, then clears Game.activeList.
 */
package dorrara;

public final class ResetAction7
  implements Task
{
  private GameCanvas target;

  public ResetAction7(GameCanvas target2)
  {
    this.target = target2;
  }

  @Override
  public final void execute() {
    PacketSender.getInstance().sendShortByteUTFInt(this.target.player.id, (byte)-1, "", 1);
    Game.activeList = null;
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
}
