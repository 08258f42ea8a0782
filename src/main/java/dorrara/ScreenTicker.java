package dorrara;

public final class ScreenTicker implements Action
{
	private MenuScreen5 screen;

	public ScreenTicker(final MenuScreen5 screen)
	{
		this.screen = screen;
	}

	@Override
	public final void perform()
	{
		this.screen.scrollUp();
	}
}
