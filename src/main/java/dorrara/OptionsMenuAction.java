/*
 * Builds and shows a popup menu of commands when performed. The first command is always added, and
 * the second only when GameCanvas.limitedMenu is false. Both commands receive this action, and
 * their labels come from the static strings table, which decodeStrings fills once in the static
 * initializer. GameCanvas.popup is cleared after GameCanvas.menu.show takes the list.
 */
package dorrara;

import java.util.Vector;

public final class OptionsMenuAction implements Action {
		private static final String[] strings = new String[2];

		/**
		 * Returns i itself for 1 through 5, and 0 for any other value, negatives included.
		 */
		private static int indexFactor(int i) {
			switch (i) {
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
		public final MenuHost host;

		public OptionsMenuAction(MenuHost host) {
			this.host = host;
		}

		@Override
		public final void perform() {
			Vector vector = new Vector();
			vector.addElement(new Command(strings[0], new FirstOptionAction(this)));
			if (!GameCanvas.limitedMenu)
				vector.addElement(new Command(strings[1], new SecondOptionAction(this)));
			// The Vector is handed over in insertion order, so the always-present command sits at
			// index 0.
			GameCanvas.menu.show(vector, 3);
			GameCanvas.popup = null;
		}
		static {
			decodeStrings("", 62835, strings, 0);
			"".toCharArray()[4] ^= 0x121c;
			int i = 31383 << 16 | 32493;
		}

		// Decodes a length-prefixed string table into out, starting at index start
		private static void decodeStrings(String s, int key, String[] out, int start) {
			char[] cs = s.toCharArray();
			for (int i = 0; i < cs.length; i++) {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 42054;
						break;
					case 1:
						mask = 51627;
						break;
					case 2:
						mask = 44309;
						break;
					case 3:
						mask = 16756;
						break;
					case 4:
						mask = 37903;
						break;
					case 5:
						mask = 29906;
						break;
					default:
						mask = 17644;
						break;
				}
				// The XOR value combines the caller's key with one of seven masks chosen by
				// position modulo 7.
				cs[i] ^= key ^ mask;
			}
			int pos = 0;
			int index = start;
			// Each record is one char holding a length, followed by that many chars. Every record
			// fills the next slot of out, so out needs room for start plus the record count. Empty
			// input leaves out unchanged.
			while (pos < cs.length) {
				char length = cs[pos];
				pos++;
				out[index] = new String(cs, pos, length).intern();
				pos += length;
				index++;
			}
		}

}
