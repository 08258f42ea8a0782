package dorrara;

public final class NoOpAction4 implements Action
{
	public NoOpAction4(final PlayScreen form)
	{
	}

	@Override
	public final void perform()
	{
	}
}
