package dorrara;

public final class SaveAction4 implements GameTask
{
    private GameCanvas canvas;

    public SaveAction4(GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    @Override
    public final void execute()
    {
        if (this.canvas.player.points > 0)
        {
            MenuScreen3 instance = MenuScreen3.getInstance();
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
