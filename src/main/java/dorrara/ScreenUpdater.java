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
		this.screen.child.update();
		this.screen.reset();
		this.screen.done = false;
	}
}
