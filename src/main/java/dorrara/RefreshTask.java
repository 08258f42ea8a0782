package dorrara;

// Lớp thực thi tác vụ làm mới màn hình
public final class RefreshTask implements Task {
	public RefreshTask(ItemListScreen2 screen) {
	}

	@Override
	public final void execute() {
		GameScreen.getInstance().onShow();
	}

	private static int decodeRefreshTaskTemp(int value) {
		switch (value) {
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
