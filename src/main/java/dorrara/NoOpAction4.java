/*
 * A task whose execute method does nothing; its constructor ignores the screen it receives.
 */
package dorrara;

public final class NoOpAction4 implements Task
{
	public NoOpAction4(final PlayScreen form)
	{
	}

	@Override
	public final void execute()
	{
	}
}
