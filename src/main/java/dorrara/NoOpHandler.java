package dorrara;

public final class NoOpHandler implements Action
{
	public NoOpHandler(final ItemMenuScreen form)
	{
	}

	@Override
	public final void perform()
	{
	}
}
