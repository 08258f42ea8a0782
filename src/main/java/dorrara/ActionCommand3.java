/*
 * Runs as a Task. When the canvas has a selected item, it casts that item to CountdownSprite and
 * sends command 0 with the sprite's id narrowed to a byte.
 */
package dorrara;

public final class ActionCommand3 implements Task {
  private GameCanvas canvas;

  public ActionCommand3(GameCanvas gamecanvas) {
    super();
    canvas = gamecanvas;
  }

  @Override
  public final void execute() {
    if (canvas.selectedItem != null) {
      // The cast throws ClassCastException if the selected item is of any other type.
      CountdownSprite countdownsprite =
                             (CountdownSprite) canvas.selectedItem;
      canvas.game.sendCommand(
          (byte) 0, (byte)countdownsprite.id);
    }
  }

	private static int mapIndex(int i)
	{
		switch(i)
		{
			case 1: return 0x00000004 ^ 0x00000005;
			case 2: return 0x000000f7 ^ 0x000000f5;
			case 3: return 0x000000ef ^ 0x000000ec;
			case 4: return 0x0000002d ^ 0x00000029;
			case 5: return 0x000000c5 ^ 0x000000c0;
			default: return 0x00000013 ^ 0x00000013;
		}
	}
}
