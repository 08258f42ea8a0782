/*
 * Integer trigonometry in whole degrees, with values scaled by 1024. It reads sine, cosine and
 * tangent lookup tables that the static initializer builds before any method can run. It also
 * provides a Newton square-root distance, a screen-range proximity test, an in-place quicksort of
 * creatures by sort key, a four-way direction choice and a string splitter. The remaining methods
 * are thin aliases over these.
 */
package dorrara;

import java.util.Vector;

public final class TrigMath
{
	private static short[] sinTable;
	private static short[] cosTable;
	private static int[] tanTable;
	private static final String[] decodedStrings = new String[13];

	static
	{
		decodeStrings("", 37134, decodedStrings, 0);
		int packed = 787110174;

		// sine of 0..90 degrees, scaled by 1024
		sinTable = new short[] {0, 18, 36, 54, 71, 89, 107, 125, 143, 160,
				178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384,
				400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587,
				602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761,
				773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896,
				904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984,
				989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020,
				1022, 1023, 1023, 1024, 1024};
		// Cosine mirrors the sine table, since cos(i) = sin(90 - i). Tangent is stored as sin *
		// 1024 / cos, so tan(45) = 724 * 1024 / 724 = 1024. Because cos(90) is 0, tan(90) gets
		// Integer.MAX_VALUE, which also guarantees that atan2's search stops at index 90.
		cosTable = new short[91];
		tanTable = new int[91];
		for (int i = 0; i <= 90; i++)
		{
			cosTable[i] = sinTable[90 - i];
			if (cosTable[i] == 0)
				tanTable[i] = 2147483647;
			else tanTable[i] = (sinTable[i] << 10) / cosTable[i];
		}
		final String[][] decryptedstrings = new String[2][];
		decryptedstrings[0] = new String[]{decodedStrings[0], decodedStrings[1],
				decodedStrings[2], decodedStrings[3], decodedStrings[4],
				decodedStrings[5], decodedStrings[6]};
		decryptedstrings[1] = new String[]{decodedStrings[7], decodedStrings[8],
				decodedStrings[9], decodedStrings[10], decodedStrings[10],
				decodedStrings[11], decodedStrings[12]};
		final String[][] stringGroups = decryptedstrings;
	}

	/**
	 * Takes degrees in 0..360 and folds each quadrant onto the 0..90 table, so sin(210) =
	 * -sinTable[30] = -512. Any angle outside that range indexes past the table.
	 */
	public static final int sin(int i) {
		if (i >= 0 && i < 90)
			return sinTable[i];
		if (i >= 90 && i < 180)
			return sinTable[180 - i];
		if (i >= 180 && i < 270)
			return -sinTable[i - 180];
		else
			return -sinTable[360 - i];
	}

	/**
	 * Uses the same quadrant folding as sin, so cos(120) = -cosTable[60] = -sinTable[30] = -512.
	 */
	public static final int cos(int i) {
		if (i >= 0 && i < 90)
			return cosTable[i];
		if (i >= 90 && i < 180)
			return -cosTable[180 - i];
		if (i >= 180 && i < 270)
			return -cosTable[i - 180];
		else
			return cosTable[360 - i];
	}

	/**
	 * Scales |dy/dx| by 1024 and searches linearly for the first table angle whose tangent reaches
	 * it, then moves that angle into the quadrant given by the signs. For dx = 10, dy = 10 the
	 * ratio is 1024, and tan(44) = 987 < 1024 <= tan(45), so the result is 45. With dx = -10 it
	 * becomes 135. When dx is 0 the result is 90 for dy > 0, otherwise 270, which includes the
	 * point (0, 0).
	 */
	public static final int atan2(int dx, int dy) {
		if (dx != 0) {
			int angle = Math.abs((dy << 10) / dx);
			int index = 0;
			for (/**/; index <= 90; index++)
				if (tanTable[index] >= angle) {
					angle = index;
					break;
				}
			if (index > 90)
				angle = 0;
			if (dy >= 0 && dx < 0)
				angle = 180 - angle;
			if (dy < 0 && dx < 0)
				angle += 180;
			if (dy < 0 && dx >= 0)
				angle = 360 - angle;
			return angle;
		} else if (dy > 0)
			return 90;
		else return 270;
	}

	/**
	 * Unwraps only once, so it is correct only for inputs from -360 to 719: 400 becomes 40 and -30
	 * becomes 330.
	 */
	public static final int normalizeAngle(int i) {
		if (i >= 360)
			i -= 360;
		if (i < 0)
			i += 360;
		return i;
	}

	public static int distance(int xA, int yA, int xB, int yB) {
		int distance2 = (xA - xB) * (xA - xB) + (yA - yB) * (yA - yB);
		if (distance2 <= 0) {
			return 0;
		}
		else {
			// integer square root by Newton's method
			int estimate = (distance2 + 1) / 2;

			int previous;
			do {
				previous = estimate;
				estimate = estimate / 2 + distance2 / (estimate * 2);
			}
			while (Math.abs(previous - estimate) > 1);
			return estimate;
		}
	}

	public static boolean isNear(Creature first, Creature second)
	{
		// Both axes are tested against half the screen width plus 100.
		return Math.abs(first.idX - second.idX) < Game.screenWidth / 2 + 100 && Math.abs(first.idY - second.idY) < Game.screenWidth / 2 + 100;
	}

	public static void sort(Vector vector) {
		// Sorts in place by ascending getSortKey, so every element must be a Creature. An empty or
		// one-element vector gives high - low <= 0 and is left unchanged.
		quickSort(vector, 0, vector.size() - 1);
	}

	private static void quickSort(Vector vector, int low, int high) {
		if (high - low > 0) {
			// Any exception while handling this range is swallowed, so that range may be left only
			// partly sorted, with no error reported.
			try {
				int pivotIndex = partition(vector, low, high, ((Creature)vector.elementAt(high)).getSortKey());
				quickSort(vector, low, pivotIndex - 1);
				quickSort(vector, pivotIndex + 1, high);
			} catch (Exception e) {
				;
			}
		}

	}

	private static int partition(Vector vector, int low, int high, int pivot)
	{
		// The pivot key comes from the element at high. The left scan stops at the first key >=
		// pivot, and the right scan steps down, never below index 0, to the first key <= pivot.
		// When the scans cross, the pivot element is swapped to left, which becomes the split
		// point.
		int left = low - 1;
		int right = high;

		try {
			while(true) {
				do {
					++left;
				} while(((Creature)vector.elementAt(left)).getSortKey() < pivot);

				while(right > 0) {
					--right;
					if (((Creature)vector.elementAt(right)).getSortKey() <= pivot) {
						break;
					}
				}

				if (left < right) {
					swap(vector, left, right);
				} else {
					swap(vector, left, high);
					return left;
				}
			}
		} catch (Exception e) {
			return left;
		}
	}

	private static void swap(Vector vector, int first, int second)
	{
		Object saved = vector.elementAt(second);
		// Elements with equal keys are never exchanged.
		if (((Creature)vector.elementAt(second)).getSortKey() != ((Creature)vector.elementAt(first)).getSortKey()) {
			vector.setElementAt(vector.elementAt(first), second);
			vector.setElementAt(saved, first);
		}

	}

	public static int abs(int value) {
		return value > 0 ? value : -value;
	}

	public static short directionBetween(Creature cible, Creature thing)
	{
		try
		{
			// A larger vertical gap picks 0 when thing is below cible (greater idY) and 1
			// otherwise. An equal or larger horizontal gap picks 2 when thing is to the left and 3
			// otherwise. For example, cible at (0, 0) and thing at (3, 5) gives 0.
			if (abs((cible).idX - (thing).idX) < abs((cible).idY - (thing).idY))
			{
				return (short)((thing).idY > (cible).idY ? 0 : 1);
			}
			else
			{
				return (short)((thing).idX < (cible).idX ? 2 : 3);
			}
		}
		catch (Exception e) {
			// Any exception, such as from a null creature, yields direction 0.
			return (short)0;
		}
	}

	public static String[] split(String thing, String str)
	{
		// A null separator returns the whole input as a single element. Otherwise empty pieces are
		// kept, so splitting "a,,b" on "," gives "a", "", "b".
		if (str == null) {
			return new String[] {thing};
		}
		final Vector vector = new Vector();
		int i = thing.indexOf(str);
		for (/**/; i >= 0; i = thing.indexOf(str))
		{
			vector.addElement(thing.substring(0, i));
			thing = thing.substring(i + str.length());
		}
		vector.addElement(thing);
		final String[] result = new String[vector.size()];
		if (vector.size() > 0)
			for (int index = 0; index < vector.size(); index++)
				result[index] = (String) vector.elementAt(index);
		return result;
	}

	public static int vectorDistance(int x1, int x2, int y1, int y2)
	{
		return distance(x1, y1, x2, y2);
	}

	private static int mapCode(int code) {
		switch (code) {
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

	// each entry is stored as a length char followed by that many chars
	private static void decodeStrings(String encrypted, int key, String[] decrypted, int startIndex) {
		char[] chars = encrypted.toCharArray();

		// Each char is XORed with key and with one of seven masks chosen by its position mod 7.
		// Applying the same XOR again restores the original char.
		for (int j = 0; j < chars.length; j++) {
			int mask;
			switch (j % 7) {
				case 0:
					mask = 14955;
					break;
				case 1:
					mask = 28697;
					break;
				case 2:
					mask = 31639;
					break;
				case 3:
					mask = 22381;
					break;
				case 4:
					mask = 45625;
					break;
				case 5:
					mask = 45648;
					break;
				default:
					mask = 1098;
					break;
			}
			chars[j] ^= key ^ mask;
		}

		int i = 0;
		int index = startIndex;

		// Each length-prefixed entry fills the next slot from startIndex, so the array must have
		// room for every entry.
		while (i < chars.length) {
			char length = chars[i];
			i++;
			String decryptedString = new String(chars, i, length);
			decrypted[index] = decryptedString.intern();
			i += length;
			index++;
		}
	}

	// The angle names that the effects use
	/** The angle of the vector (dx, dy), as atan2. */
	public static int angle(int dx, int dy) {
		return atan2(dx, dy);
	}

	/** A random number from 0 up to n (not included). */
	public static int random(int n) {
		// The result comes from GameAssets.randomInt.
		return GameAssets.randomInt(n);
	}

	/** An angle as the sine table indexes it. */
	public static int toAngleIndex(int angle) {
		// Has the same single-wrap range limit as normalizeAngle.
		return normalizeAngle(angle);
	}
}
