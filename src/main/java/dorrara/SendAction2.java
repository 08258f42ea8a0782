/*
 * Sends the input dialog's current text through the canvas controller, addressed by the host and
 * port fixed at construction, and then closes the dialog. The text is read when the task runs, not
 * when it is built, so it reflects whatever was typed last.
 */
package dorrara;

public final class SendAction2 implements Task
{
    private GameCanvas canvas;
    private final int host;
    private final byte port;

    public SendAction2(GameCanvas canvas, int host, byte port)
    {
        this.canvas = canvas;
        this.host = host;
        this.port = port;
    }

    @Override
    public final void execute()
    {
        this.canvas.controller.send(this.host, this.port,
                Game.inputDialog.textField.getText());
        Game.closeDialog();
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
