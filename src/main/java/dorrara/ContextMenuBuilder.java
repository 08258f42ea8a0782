/*
 * Builds the context menu for the menu screen as a Task: it reads the shared static tab data and
 * this screen's state, collects labelled entries in a Vector, each bound to an action that holds
 * this builder, and hands the list to the global menu. The labels come from a static table that is
 * filled once when the class loads.
 */
package dorrara;

import java.util.Vector;

public final class ContextMenuBuilder implements Task {

	public final MenuScreen2 state;

	/**
	 * Filled by the static block; execute reads slots 0 to 7 in the same order it may add entries.
	 */
	private static final String[] strings = new String[8];

	static {
		decodeStrings("", 0x6d52, strings, 0);
	}

	public ContextMenuBuilder(MenuScreen2 state) {
		this.state = state;
	}

	@Override
	public final void execute() {
		// Cleared before any check, whether or not entries follow.
		this.state.panelVisible = false;
		Vector vector = new Vector();
		// Item entries need a hidden panel, a nonempty category for the current tab and a
		// selection; unique items get none, and the second entry also needs hasItems.
		if (!MenuScreen2.isShowPanel(this.state)
				&& ((Vector) MenuScreen2.categories
						.elementAt(MenuScreen2.getTabIndex(this.state))).size() > 0
				&& this.state.selectedIndex > -1) {
			if (this.state.selectedIndex < 0) {
				return;
			}
			GameItem currentItem = (GameItem) ((Vector) MenuScreen2.categories
					.elementAt(MenuScreen2.getTabIndex(this.state)))
					.elementAt(this.state.selectedIndex);
			if (!currentItem.isUnique()) {
				vector.addElement(new MenuItem5(strings[0],
						new MenuItemAction(this, currentItem)));
				if (this.state.hasItems()) {
					vector.addElement(new MenuItem5(strings[1],
							new Launcher(this, currentItem)));
				}
			}
		}
		if (MenuScreen2.isInTab(this.state)) {
			vector.addElement(new MenuItem5(strings[2],
					new TaskAction(this)));
		}
		if (MenuScreen2.getOptionLevel(this.state) != 0) {
			vector.addElement(new MenuItem5(strings[3],
					new ViewRefresher(this)));
		}
		if (MenuScreen2.getOptionLevel(this.state) != 1) {
			vector.addElement(new MenuItem5(strings[4],
					new ResetAction9(this)));
		}
		if (((Vector) MenuScreen2.categories
				.elementAt(MenuScreen2.getTabIndex(this.state))).size() > 0) {
			vector.addElement(new MenuItem5(strings[5],
					new ResetAction10(this)));
		}
		// With a levelCounts value of 3, the forward entry appears for levelIndexes 0 and 1, and
		// the back entry for 1 and 2.
		if (MenuScreen2.levelCounts[MenuScreen2.getTabIndex(this.state)] > 0) {
			if (MenuScreen2.levelIndexes[MenuScreen2.getTabIndex(this.state)] < MenuScreen2.levelCounts[MenuScreen2.getTabIndex(this.state)] - 1) {
				vector.addElement(new MenuItem5(strings[6],
						new IncrementAction(this)));
			}
			if (MenuScreen2.levelIndexes[MenuScreen2.getTabIndex(this.state)] > 0) {
				vector.addElement(new MenuItem5(strings[7],
						new TickDecrementer(this)));
			}
		}
		// The collected entries, possibly none, go to the shared menu in the order they were
		// added.
		Game.menu.addItems(vector, 0);
	}

	// the data holds length-prefixed entries, masked with the key and a rotating table
	private static void decodeStrings(String data, int key, String[] out, int offset) {
		// Each char is XORed with key and a mask picked by its position mod 7, so char 9 uses the
		// third mask; each char then read as a length is followed by that many chars forming one
		// interned entry.
		char[] chars = data.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 0xf431;
					break;
				case 1:
					mask = 0xb742;
					break;
				case 2:
					mask = 0x751d;
					break;
				case 3:
					mask = 58024;
					break;
				case 4:
					mask = 0x13ea;
					break;
				case 5:
					mask = 46785;
					break;
				default:
					mask = 45153;
					break;
			}
			chars[i] ^= key ^ mask;
		}
		int pos = 0;
		int slot = offset;
		while (pos < chars.length) {
			char length = chars[pos];
			pos++;
			out[slot] = new String(chars, pos, length).intern();
			pos += length;
			slot++;
		}
	}
}
