/*
 * A task that refreshes the state held by its ContextMenuBuilder and then shows that state through
 * MenuScreen2.
 */
package dorrara;

public final class ViewRefresher implements Task{
	private ContextMenuBuilder holder;

	public ViewRefresher(ContextMenuBuilder holder) {
		this.holder = holder;
	}

	@Override
	public final void execute() {
		ContextMenuBuilder session = holder;
		// Refresh runs before show so the screen opens on updated state; the mode byte passed to
		// show evaluates to 0.
		holder.state.refresh();
		ContextMenuBuilder session1 = holder;
		MenuScreen2.show(holder.state, (byte)(482-407 ^ 0x4B));
	}

	private static int selectValue(int value) {
		switch (value) {
			case 1: {
				return 37-36;
			}
			case 2: {
				return 210-102 ^ 0x6E;
			}
			case 3: {
				return 0x21C ^ 0x21F;
			}
			case 4: {
				return 750-746;
			}
			case 5: {
				return 0x2D1 ^ 0x2D4;
			}
		}
		return 742-742;
	}
}
