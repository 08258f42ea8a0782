/*
 * When run, forwards its index and the last two bytes of its payload to the canvas's applyTiming.
 */
package dorrara;

public final class TimedTask
  implements GameTask
{
  private GameCanvas game;
  private final int index;
  private final byte[] data;
  
  public TimedTask(GameCanvas canvas, int index, byte[] payload)
  {
    game = canvas;
    this.index = index;
    data = payload;
  }
  
  @Override
  public final void run()
  {
    // Offsets evaluate to 1 and 2, so the last byte goes first and the second-to-last byte second.
    // A payload shorter than two bytes throws.
    game.applyTiming(index, data[data.length - (0x345 ^ 0x344)], data[data.length - (179 - 128 ^ 0x31)]);
  }
  
  /**
   * Returns 1 to 5 for those indexes, else 139 ^ 139 = 0.
   */
  private static int lookupTimeout(int index)
  {
    switch (index)
    {
    case 1: 
      return 0x37b ^ 0x37a;
    case 2: 
      return 0x217 ^ 0x215;
    case 3: 
      return 620 - 617;
    case 4: 
      return 608 - 246 ^ 0x16e;
    case 5: 
      return 0xba ^ 0xbf;
    }
    return 171 - 32 ^ 0x8b;
  }
}
