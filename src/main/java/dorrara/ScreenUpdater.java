package dorrara;

public final class ScreenUpdater implements Action
{
	private RadarScreen screen;

	public ScreenUpdater(final RadarScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void perform()
	{
		this.screen.child.update();
		this.screen.reset();
		this.screen.done = false;
	}
}
