/*
 * Shows the Parent singleton only while the canvas player's hp is above zero; at zero or below the
 * task does nothing. The instance is fetched anew on each run rather than stored.
 */
package dorrara;

public final class SaveAction4 implements Task
{
    private GameCanvas canvas;

    public SaveAction4(GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    @Override
    public final void execute()
    {
        if (this.canvas.player.hp > 0)
        {
            Parent instance = Parent.getInstance();
            instance.onShow();
        }
    }

    private static int mapValue(int index)
    {
        switch (index)
        {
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
