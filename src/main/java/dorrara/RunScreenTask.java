/*
 * Task that starts the login on the screen it was built with.
 */
package dorrara;

public final class RunScreenTask implements Task
{
	private LoginScreen screen;

	public RunScreenTask(LoginScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void execute()
	{
		this.screen.login();
	}

	/**
	 * Returns idx for 1 through 5 and 0 otherwise, so 7 gives 0.
	 */
	private static int pickOffset(int idx)
	{
		switch (idx)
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
				return 913 - 913;
		}
	}
}
