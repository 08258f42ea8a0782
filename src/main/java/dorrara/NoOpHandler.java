/*
 * A task whose execute method does nothing; its constructor ignores the item menu screen it
 * receives.
 */
package dorrara;

public final class NoOpHandler implements Task
{
	public NoOpHandler(final ItemMenuScreen form)
	{
	}

	@Override
	public final void execute()
	{
	}
}
