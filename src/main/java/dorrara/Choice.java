/*
 * Holds a text string and an integer count as public mutable fields that other code reads and
 * writes directly. Its one method is private, and nothing in this class calls it.
 */
package dorrara;

public final class Choice {
	public String text;

	public int count;

	private static int pickColor(int code) {
		switch (code) {
			case 1:
				return 811 - 352 ^ 0x1ca;
			case 2:
				return 763 - 405 ^ 0x164;
			case 3:
				return 0x26c ^ 0x26f;
			case 4:
				return 0x301 ^ 0x305;
			case 5:
				return 688 - 218 ^ 0x1d3;
			default:
				return 307 - 149 ^ 0x9e;
		}
	}
}
