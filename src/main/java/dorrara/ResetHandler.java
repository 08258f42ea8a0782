/*
 * Returns the canvas to display mode 0, marks the screen dirty, selects the first tab and
 * refreshes. The state is set before the refresh so that it draws the new mode.
 */
package dorrara;

public final class ResetHandler
  implements Task
{
  private GameCanvas canvas;
  
  public ResetHandler(GameCanvas canvas)
  {
    this.canvas = canvas;
  }
  
  @Override
  public final void execute()
  {
    GameCanvas.displayMode = 0;
    Game.screen.dirty = true;
    canvas.tabBar.select(0);
    Game.refreshDisplay();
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
