/*
 * Task whose constructor ignores its GameState argument and whose execute does nothing.
 */
package dorrara;

public final class EmptyTask
  implements Task
{
  public EmptyTask(GameState state) {}
  
  @Override
  public final void execute() {}
  
  /**
   * Returns index for 1 through 5 (case 3: 350 ^ 349 = 3), otherwise 0.
   */
  private static int lookupPrice(int index)
  {
    switch (index)
    {
    case 1: 
      return 0x34b ^ 0x34a;
    case 2: 
      return 891 - 889;
    case 3: 
      return 412 - 62 ^ 0x15d;
    case 4: 
      return 0xb9 ^ 0xbd;
    case 5: 
      return 0x1a2 ^ 0x1a7;
    }
    return 105 - 105;
  }
}
