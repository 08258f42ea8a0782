/*
 * Task that checks the item-list screen's selection, then either sends a slot request or opens a
 * 15-entry choice menu. It reads the static entries, focused item and three slot fields of
 * ItemListScreen. Modes 0, 2, 3 and 4 send a request keyed by the focused item's cost and the left
 * slot. Any other mode copies all three slots into static held and id fields and hands their
 * values to ResetTask entries. A failed check shows a message with its own follow-up action.
 */
package dorrara;

import java.util.Vector;

public final class ConnectTask implements Task {
	public final ItemListScreen session;

	// ===== String obfuscation (XOR) =====
	private static final String[] strings = new String[10];

	static {
		decodeStrings("", 45242, strings, 0);
		int i = 0x69B1517E;
	}

	public ConnectTask(ItemListScreen screen) {
		this.session = screen;
	}

	@Override
	public final void execute() {
		// The tab index is set to -1 before any check, so it is reset even when the attempt is
		// rejected.
		session.tabIndex = (byte) -1;
		// The checks run in order: no entries, then no focused item, then the mode. The first
		// failure shows its message and stops.
		if (ItemListScreen.entries.size() <= 0) {
			Game.showMessage(strings[0],
					new BackCommand(this));
		} else {
			if (ItemListScreen.focusedItem == null) {
				Game.showMessage(
						strings[1],
						new ShutdownTask(this));
			} else {
				// Only modes outside 0, 2, 3 and 4 reach the menu path, which needs the left slot
				// to be filled.
				if (session.mode != 0
						&& session.mode != 2
						&& session.mode != 3
						&& session.mode != 4) {
					if (ItemListScreen.leftSlot == null) {
						Game.showMessage(
								strings[2],
								new SaveAction2(this));
					} else {
						// vals and toggles always get three entries, in slot order left, right,
						// third, and an empty slot adds strings[3] and strings[4]. Example: left
						// id 7 active, right empty, third id 9 inactive gives vals ["7",
						// strings[3], "9"] and toggles ["1", strings[4], "0"].
						Vector vals = new Vector();
						Vector toggles = new Vector();
						vals.addElement(String
								.valueOf(ItemListScreen.leftSlot.recordId));
						toggles
								.addElement(String.valueOf(ItemListScreen.leftSlot.active ? 1
										: 0));
						// The flags and ids are also stored in static fields, where false and -1
						// mark an empty slot.
						ItemListScreen.leftHeld = ItemListScreen.leftSlot.active;
						ItemListScreen.leftSlotId = ItemListScreen.leftSlot.recordId;
						if (ItemListScreen.rightSlot != null) {
							vals
									.addElement(String
											.valueOf(ItemListScreen.rightSlot.recordId));
							toggles
									.addElement(String
											.valueOf(ItemListScreen.rightSlot.active ? 1
													: 0));
							ItemListScreen.rightHeld = ItemListScreen.rightSlot.active;
							ItemListScreen.rightSlotId = ItemListScreen.rightSlot.recordId;
						} else {
							vals
									.addElement(strings[3]);
							toggles
									.addElement(strings[4]);
							ItemListScreen.rightHeld = false;
							ItemListScreen.rightSlotId = (short) -1;
						}
						if (ItemListScreen.thirdSlot != null) {
							vals
									.addElement(String
											.valueOf(ItemListScreen.thirdSlot.recordId));
							toggles
									.addElement(String
											.valueOf(ItemListScreen.thirdSlot.active ? 1
													: 0));
							ItemListScreen.thirdHeld = ItemListScreen.thirdSlot.active;
							ItemListScreen.thirdSlotId = ItemListScreen.thirdSlot.recordId;
						} else {
							vals
									.addElement(strings[3]);
							toggles
									.addElement(strings[4]);
							ItemListScreen.thirdHeld = false;
							ItemListScreen.thirdSlotId = (short) -1;
						}
						// The focused item's cost is stored as its id, the same value the send
						// paths use as the item key.
						ItemListScreen.focusedItemId = ItemListScreen.focusedItem.cost;
						Vector menuItems = new Vector();
						// Labels run from strings[5] + 1 to strings[5] + 15. All fifteen ResetTask
						// objects get the same two Vector instances plus their own number.
						for (int i = 1; i <= 15; i++) {
							menuItems
									.addElement(new MenuItem5(
											strings[5]
													+ i, new ResetTask(this,
													vals, i, toggles)));
						}
						Game.menu
								.setItems(
										menuItems,
										3);
						Game.dialog = null;
					}
				} else {
					// With no left slot nothing is sent, and mode 4 shows a different message from
					// the other modes.
					if (ItemListScreen.leftSlot != null) {
						if (session.mode == 0) {
							// Mode 0 sends operation 1 with the cost, the left record id and its
							// active flag as 1 or 0, and keeps the current back command. It then
							// resets the screen animation instead of showing a message.
							PacketSender
									.getInstance()
									.sendShortIntBytes(
											ItemListScreen.focusedItem.cost,
											1,
											ItemListScreen.leftSlot.recordId,
											ItemListScreen.leftSlot.active ? 1 : 0);
							((ItemListScreen) session).lastBackCommand = session.backCommand;
							session.resetAnimation();
						} else if (session.mode == 2) {
							// Mode 2 sends the same fields with operation 2 and confirms with
							// strings[6].
							PacketSender
									.getInstance()
									.sendShortIntBytes(
											ItemListScreen.focusedItem.cost,
											2,
											ItemListScreen.leftSlot.recordId,
											ItemListScreen.leftSlot.active ? 1
													: 0);
							((ItemListScreen) session).lastBackCommand = session.backCommand;
							Game.showMessage(strings[6]);
						} else if (session.mode == 4) {
							// Mode 4 needs both left and right slots and builds its packet by hand
							// instead of calling sendShortIntBytes.
							if (ItemListScreen.rightSlot != null) {
								PacketSender packetSender = PacketSender
										.getInstance();
								int left = ItemListScreen.leftSlot.active ? 1
										: 0;
								int right = ItemListScreen.rightSlot.active ? 1
										: 0;
								// thirdId holds the right slot's id, rightSlotId holds the left
								// slot's id, and thirdHeld holds the left active flag.
								short thirdId = ItemListScreen.rightSlot.recordId;
								int thirdHeld = left;
								short rightSlotId = ItemListScreen.leftSlot.recordId;
								int leftHeld = 5;
								short focusedItemId = ItemListScreen.focusedItem.cost;
								PacketSender sender = packetSender;
								DataBuffer packet = new DataBuffer(
										(byte) -68);
								try {
									// Packet layout: byte 5, short cost, short left id, byte left
									// flag, short right id, byte right flag, where each flag is 1
									// if its slot is active.
									packet.getDataOut().writeByte(5);
									packet.getDataOut().writeShort(
											focusedItemId);
									packet.getDataOut().writeShort(
											rightSlotId);
									packet.getDataOut().writeByte(
											thirdHeld);
									packet.getDataOut().writeShort(
											thirdId);
									packet.getDataOut().writeByte(right);
								} catch (Exception exception) {
									exception.printStackTrace();
								}
								sender.connection.send(packet);
								((ItemListScreen) session).lastBackCommand = session.backCommand;
								Game.showMessage(strings[6]);
							} else {
								Game.showMessage(
										strings[7],
										new ShutdownAction(this));
							}
						} else {
							// Only mode 3 reaches here; it sends operation 3 for the left slot and
							// confirms with strings[6].
							PacketSender
									.getInstance()
									.sendShortIntBytes(
											ItemListScreen.focusedItem.cost,
											3,
											ItemListScreen.leftSlot.recordId,
											ItemListScreen.leftSlot.active ? 1
													: 0);
							((ItemListScreen) session).lastBackCommand = session.backCommand;
							Game.showMessage(strings[6]);
						}
					} else {
						Game.showMessage(
								session.mode == 4 ? strings[8]
										: strings[9], new ResumeAction4(
										this));
					}
				}
			}
		}
	}

	/**
	 * Returns codes 1 to 5 unchanged and 0 for any other code.
	 */
	private static int pickValue(final int code) {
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

	// XOR key for each character position, repeating every 7 characters
	private static final int[] exCodes = { 60228, 17058, 10927, 25118, 41594,
			18246, 1997 };

	/**
	 * Each char is XORed with key and the rotating key. The chars are then read as records: one
	 * length char, then that many chars, interned into dst starting at base.
	 */
	private static void decodeStrings(final String src, final int key,
			final String[] dst, final int base) {
		final char[] cs = src.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			cs[i] ^= key ^ exCodes[i % exCodes.length];
		}
		int p = 0;
		int idx = base;
		while (p < cs.length) {
			int len = cs[p++];
			dst[idx++] = new String(cs, p, len).intern();
			p += len;
		}
	}
}
