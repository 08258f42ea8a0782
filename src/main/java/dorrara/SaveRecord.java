/*
 * Plain data record holding a type code, slot, label and flags. It is stamped at construction with
 * createdAt in whole seconds since the epoch, cast to int.
 */
package dorrara;

public final class SaveRecord {
	public short typeCode;
	public byte slotIndex;
	public String label;
	public byte flags;
	public int createdAt = (int) (System.currentTimeMillis() / 1000L);

	private static int switchValueJ(int value) {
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
