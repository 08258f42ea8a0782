/*
 * When run, clears the targets of both board sides. If the secondary side is not done, it either
 * shows an icon for that side's kind or, for six special kinds, applies that kind's action
 * directly. Once the secondary side is done, nothing more happens.
 */
package dorrara;

import java.util.Vector;

public final class HostTask
  implements GameTask
{
  private GameCanvas host;
  
  public HostTask(GameCanvas board)
  {
    host = board;
  }
  
  @Override
  public final void run()
  {
    // Both targets are cleared before the branch, even when the secondary side is already done.
    host.primary.target = null;
    host.secondary.target = null;
    // The excluded kinds evaluate to 7, 10, 22, 31, 21 and 25.
    if ((!host.secondary.isDone()) && 
      (host.secondary.getKind() != (0x360 ^ 0x367)) && 
      (host.secondary.getKind() != (0x24d ^ 0x247)) && 
      (host.secondary.getKind() != (0x36f ^ 0x379)) && 
      (host.secondary.getKind() != 541 - 510) && 
      (host.secondary.getKind() != 117 - 96) && 
      (host.secondary.getKind() != 340 - 315))
    {
      // The last argument evaluates to 500.
      GameCanvas.showIcon(host.secondary, GameAssets.getIconFor(host.secondary.getKind()), 671 - 171);
    }
    else if (!host.secondary.isDone())
    {
      // Reached only for the six excluded kinds, and each call gets a fresh empty Vector.
      GameCanvas.applyAction(host, host.secondary.getKind(), new Vector());
    }
  }

  /**
   * Maps 1 to 5 to themselves (case 2: 471 ^ 469 = 2) and anything else to 0.
   */
  private static int lookupColor(int index)
  {
    switch (index) {
      case 1: return 840 - 839;
      case 2: return 777 - 306 ^ 0x1d5;
      case 3: return 45 - 42;
      case 4: return 954 - 950;
      case 5: return 0x3f ^ 0x3a;
    }
    return 0x391 ^ 0x391;
  }
}
