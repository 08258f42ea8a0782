/*
 * Task that sends the selected entry's count with type byte 2 and removes that entry from the
 * owner's list. It then moves the shared selection up by one and clamps it at 0.
 */
package dorrara;

public final class PendingItemRemover implements Task {

	private ListScreen owner;
	public PendingItemRemover(ListScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void execute() {
		// The count is read before removal, so it is the count of the entry being deleted.
		PacketSender.getInstance().sendStringOrInt(null, (byte) 2, ((NamedKey) owner.entries
				.elementAt(ListScreen.selected)).count);
		owner.entries.removeElementAt(ListScreen.selected);

		// Removing the entry at index 0 leaves the selection at 0, not -1.
		if ((ListScreen.selected -= 1) < 0) {
			ListScreen.selected = 0;
		}
	}
	private static int boundedIndex(int i)

	{
		switch(i)

		{
		case 1: // '\001'
		return 1;

		case 2: // '\002'
		return 2;

		case 3: // '\003'
		return 3;

		case 4: // '\004'
		return 4;

		case 5: // '\005'
		return 5;
		}
		return 0;
	}



}
