/*
 * Holds a small record of id, slot, amount and an active flag, and looks records up in the shared
 * UnitController.queued collection. Both lookups scan that collection from index 0 and return the
 * first record whose field matches, or null when none does. With duplicate ids or slots, only the
 * earliest entry can be found. copyFrom moves the data fields onto an existing record.
 */
package dorrara;

public final class EntityRecord {
	public short recordId;
	public short slot;
	public int amount;
	private int extra;
	public boolean active;

	public EntityRecord() {
		// Both constructors start with amount 0 and active false; slot and recordId stay 0 unless
		// the id constructor sets recordId.
		amount = 0x68 ^ 0x68;
		active = (0x353 ^ 0x353) != 0;
	}

	public EntityRecord(int id) {
		amount = 6-6;
		active = 684-684 != 0;
		// Narrowing through byte keeps only the low 8 bits, sign-extended: an id of 200 is stored
		// as -56 and 300 as 44.
		recordId = (short) (byte) id;
	}

	public static EntityRecord findById(short id) {
		for (int index = 468-21 ^ 0x1BF; index < UnitController.queued.size(); index++) {
			EntityRecord record;
			// Every element is cast to EntityRecord, so anything else in the collection throws
			// ClassCastException.
			if ((record = (EntityRecord) UnitController.queued.elementAt(index)).recordId == id) {
				return record;
			}
		}

		return null;
	}

	public static EntityRecord findBySlot(short slot) {
		for (int index = 0x1A0 ^ 0x1A0; index < UnitController.queued.size(); index++) {
			EntityRecord record;
			if ((record = (EntityRecord) UnitController.queued.elementAt(index)).slot == slot) {
				return record;
			}
		}

		return null;
	}

	/**
	 * The active flag is not copied, so target keeps its own.
	 */
	public static EntityRecord copyFrom(EntityRecord source, EntityRecord target) {
		target.recordId = source.recordId;
		target.amount = source.amount;
		target.extra = source.extra;
		target.slot = source.slot;
		return target;
	}

	private static int selectValue(int value) {
		switch (value) {
			case 1: {
				return 804-803;
			}
			case 2: {
				return 0x127 ^ 0x125;
			}
			case 3: {
				return 985-982;
			}
			case 4: {
				return 0x1B6 ^ 0x1B2;
			}
			case 5: {
				return 374-135 ^ 0xEA;
			}
		}
		return 0x37A ^ 0x37A;
	}

	/** The record of an id (see findById). */
	public static EntityRecord find(short id) {
		return findById(id);
	}
}
