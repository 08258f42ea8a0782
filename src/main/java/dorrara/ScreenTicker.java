/*
 * A task that, on each execute, calls sendTertiaryAction on the menu screen it was built with.
 */
package dorrara;

public final class ScreenTicker implements Task
{
	private MenuScreen5 screen;

	public ScreenTicker(final MenuScreen5 screen)
	{
		this.screen = screen;
	}

	@Override
	public final void execute()
	{
		this.screen.sendTertiaryAction();
	}
}
