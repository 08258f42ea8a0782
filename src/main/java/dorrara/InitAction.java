/*
 * Task that returns a SpinScreen to its idle setup: it resets the screen and clears the
 * needle-returning flag. It then installs the spin, empty and close commands in the left, right
 * and centre slots.
 */
package dorrara;

// Init Action
public final class InitAction implements Task
{
	private SpinScreen screen;
	
	public InitAction(SpinScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public final void execute()
	{
		screen.reset();
		screen.needleReturning = false;
		screen.leftItem = SpinScreen.getSpinCommand(screen);
		screen.rightItem = SpinScreen.getEmptyCommand(screen);
		screen.centerItem = SpinScreen.getCloseCommand(screen);
	}

	private static int indexOrZero(int i)
	{
		switch(i)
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
			return 0;
		}
	}
}
