/*
 * Redisplays the world's current map in the canvas's map view, passing a byte of 0 and false, each
 * time the task runs.
 */
package dorrara;

public final class RedrawHandler
  implements Task
{
  private GameCanvas canvas;
  
  public RedrawHandler(GameCanvas canvas)
  {
    this.canvas = canvas;
  }
  
  @Override
  public final void execute()
  {
    canvas.mapView.show(canvas.world.currentMap, (byte)0, false);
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
