/*
 * A task that updates the spin screen's background, resets the screen, and then sets
 * needleReturning to false, in that order.
 */
package dorrara;

public final class ScreenUpdater implements Task
{
	private SpinScreen screen;

	public ScreenUpdater(final SpinScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void execute()
	{
		this.screen.background.update();
		this.screen.reset();
		this.screen.needleReturning = false;
	}
}
