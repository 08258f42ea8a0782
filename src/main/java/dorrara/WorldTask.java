/*
 * When executed, sends the stored item's cost through PacketSender together with code 15. The
 * Board argument is not kept.
 */
package dorrara;

public final class WorldTask
  implements Task
{
  private final GameItem world;
  
  public WorldTask(Board board, GameItem item)
  {
    world = item;
  }
  
  @Override
  public final void execute()
  {
    PacketSender.getInstance().sendBytePair(424 - 409, world.cost);
  }
  
  /**
   * Returns 1 to 5 for those indexes, else 315 ^ 315 = 0.
   */
  private static int lookupWeight(int index)
  {
    switch (index)
    {
    case 1: 
      return 0x378 ^ 0x379;
    case 2: 
      return 0x30e ^ 0x30c;
    case 3: 
      return 265 - 262;
    case 4: 
      return 503 - 499;
    case 5: 
      return 0x25b ^ 0x25e;
    }
    return 634 - 319 ^ 0x13b;
  }
}
