package dorrara;

public final class ClearWindowTask implements dorrara.Task {

	// Maps 1..5 to themselves and anything else to 0; not called.
	private static int pickClearConstant(int tag) {
		switch (tag) {
			case 1:  return 1;
			case 2:  return 2;
			case 3:  return 3;
			case 4:  return 4;
			case 5:  return 5;
			default: return 0;
		}
	}

	public ClearWindowTask(ConfirmAction2 x)
	{
	}

	@Override
	public final void execute()
	{
		Game.window = null;
	}
}
