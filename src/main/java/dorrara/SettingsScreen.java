/*
 * Lets the player bind twelve in-game actions to numeric key codes, keeps each binding in its own
 * record store, and routes key presses through those bindings while the world screen is shown. The
 * static initializer loads the bindings before any instance exists, so mapKeyAction works even if
 * the settings form is never opened. execute reloads the stored values into the form and shows it.
 * commandAction checks the edited codes, writes them to the static fields and to storage, then
 * returns to Game.canvas. A binding with code 0 is unbound and never matches a key.
 */
package dorrara;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsScreen implements CommandListener, Task {

	private final Form mainForm;
	private final Command applyCommand;
	private final Command backCommand;

	/**
	 * One numeric input per binding, in the same order as savedKey1 to savedKey12 and the record
	 * store names in stringTable[0] to stringTable[11].
	 */
	private final TextField valueField1;
	private final TextField valueField2;
	private final TextField valueField3;
	private final TextField valueField4;
	private final TextField valueField5;
	private final TextField valueField6;
	private final TextField valueField7;
	private final TextField valueField8;
	private final TextField valueField9;
	private final TextField valueField10;
	private final TextField valueField11;
	private final TextField valueField12;

	/**
	 * Fields are appended in binding order, so the form's display order matches the value indexes
	 * used in commandAction; loadSavedKeys runs last, once every field exists to be labelled.
	 */
	public SettingsScreen() {
		mainForm = new Form(stringTable[12]);
		applyCommand = new Command(stringTable[13], Command.OK, 1);
		backCommand = new Command(stringTable[14], Command.CANCEL, 2);
		valueField1 = newValueField();
		valueField2 = newValueField();
		valueField3 = newValueField();
		valueField4 = newValueField();
		valueField5 = newValueField();
		valueField6 = newValueField();
		valueField7 = newValueField();
		valueField8 = newValueField();
		valueField9 = newValueField();
		valueField10 = newValueField();
		valueField11 = newValueField();
		valueField12 = newValueField();

		mainForm.append(valueField1);
		mainForm.append(valueField2);
		mainForm.append(valueField3);
		mainForm.append(valueField4);
		mainForm.append(valueField5);
		mainForm.append(valueField6);
		mainForm.append(valueField7);
		mainForm.append(valueField8);
		mainForm.append(valueField9);
		mainForm.append(valueField10);
		mainForm.append(valueField11);
		mainForm.append(valueField12);
		mainForm.addCommand(applyCommand);
		mainForm.addCommand(backCommand);
		mainForm.setCommandListener(this);
		loadSavedKeys();
	}

	private static TextField newValueField() {
		// Input is capped at 10 characters; the NUMERIC constraint still permits a leading minus
		// sign, so negative codes such as -6 can be typed.
		return new TextField("", "", 10, TextField.NUMERIC);
	}

	/**
	 * Re-reads every binding from storage rather than from the static fields, using 42 for the
	 * first, 47 for the second and 0 (unbound) for the rest when nothing valid is stored, and then
	 * relabels the fields.
	 */
	private void loadSavedKeys() {
		savedKey1 = loadIntFromStore(stringTable[0], 42);
		savedKey2 = loadIntFromStore(stringTable[1], 47);
		savedKey3 = loadIntFromStore(stringTable[2], 0);
		savedKey4 = loadIntFromStore(stringTable[3], 0);
		savedKey5 = loadIntFromStore(stringTable[4], 0);
		savedKey6 = loadIntFromStore(stringTable[5], 0);
		savedKey7 = loadIntFromStore(stringTable[6], 0);
		savedKey8 = loadIntFromStore(stringTable[7], 0);
		savedKey9 = loadIntFromStore(stringTable[8], 0);
		savedKey10 = loadIntFromStore(stringTable[9], 0);
		savedKey11 = loadIntFromStore(stringTable[10], 0);
		savedKey12 = loadIntFromStore(stringTable[11], 0);
		setupField(valueField1, stringTable[15], savedKey1);
		setupField(valueField2, stringTable[16], savedKey2);
		setupField(valueField3, stringTable[17], savedKey3);
		setupField(valueField4, stringTable[18], savedKey4);
		setupField(valueField5, stringTable[19], savedKey5);
		setupField(valueField6, stringTable[20], savedKey6);
		setupField(valueField7, stringTable[21], savedKey7);
		setupField(valueField8, stringTable[22], savedKey8);
		setupField(valueField9, stringTable[23], savedKey9);
		setupField(valueField10, stringTable[24], savedKey10);
		setupField(valueField11, stringTable[25], savedKey11);
		setupField(valueField12, stringTable[26], savedKey12);
	}

	private static void setupField(TextField target, String displayName, int keyCode) {
		// The label joins the display name, the separator stringTable[27] and a readable key name;
		// for code 42 that is stringTable[15] + stringTable[27] + stringTable[40].
		target.setLabel(displayName + stringTable[27] + keyLabel(keyCode));
		target.setString(String.valueOf(keyCode));
	}

	@Override
	public void execute() {
		// Reloading on every show discards edits left in the fields by an earlier visit that ended
		// with the back command.
		loadSavedKeys();
		Display.getDisplay(AppMidlet.instance).setCurrent(mainForm);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == backCommand) {
			showPreviousScreen();
			return;
		}
		if (command != applyCommand) {
			return;
		}

		// Values are parsed in binding order, and a blank field takes its default, so a blank
		// first field becomes 42 and a blank third field becomes 0.
		int[] values = new int[12];
		try {
			values[0] = parseFieldValue(valueField1, 42);
			values[1] = parseFieldValue(valueField2, 47);
			values[2] = parseFieldValue(valueField3, 0);
			values[3] = parseFieldValue(valueField4, 0);
			values[4] = parseFieldValue(valueField5, 0);
			values[5] = parseFieldValue(valueField6, 0);
			values[6] = parseFieldValue(valueField7, 0);
			values[7] = parseFieldValue(valueField8, 0);
			values[8] = parseFieldValue(valueField9, 0);
			values[9] = parseFieldValue(valueField10, 0);
			values[10] = parseFieldValue(valueField11, 0);
			values[11] = parseFieldValue(valueField12, 0);
		} catch (NumberFormatException e) {
			// A lone "-" or a ten-digit number above the int range, such as 9999999999, makes
			// parseInt throw; the alert is shown and no binding changes.
			showError(stringTable[28]);
			return;
		}

		// The first binding is checked against the plain keys before the duplicate check runs, so
		// its error message wins when both apply.
		if (isPlainKey(values[0])) {
			showError(stringTable[29]);
			return;
		}
		if (hasDuplicateValues(values)) {
			showError(stringTable[30]);
			return;
		}

		// The static fields are updated before storage is written, so mapKeyAction uses the new
		// bindings at once even if a store write is silently skipped.
		savedKey1 = values[0];
		savedKey2 = values[1];
		savedKey3 = values[2];
		savedKey4 = values[3];
		savedKey5 = values[4];
		savedKey6 = values[5];
		savedKey7 = values[6];
		savedKey8 = values[7];
		savedKey9 = values[8];
		savedKey10 = values[9];
		savedKey11 = values[10];
		savedKey12 = values[11];

		saveIntToStore(stringTable[0], savedKey1);
		saveIntToStore(stringTable[1], savedKey2);
		saveIntToStore(stringTable[2], savedKey3);
		saveIntToStore(stringTable[3], savedKey4);
		saveIntToStore(stringTable[4], savedKey5);
		saveIntToStore(stringTable[5], savedKey6);
		saveIntToStore(stringTable[6], savedKey7);
		saveIntToStore(stringTable[7], savedKey8);
		saveIntToStore(stringTable[8], savedKey9);
		saveIntToStore(stringTable[9], savedKey10);
		saveIntToStore(stringTable[10], savedKey11);
		saveIntToStore(stringTable[11], savedKey12);

		showPreviousScreen();
	}

	/**
	 * Compares every pair i < j but skips pairs whose earlier value is 0, so any number of unbound
	 * entries may coexist; {42, 47, 0, 0, ...} passes, while 42 entered twice returns true.
	 */
	private static boolean hasDuplicateValues(int[] values) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == 0) {
				continue;
			}
			for (int j = i + 1; j < values.length; j++) {
				if (values[i] == values[j]) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Blank or whitespace-only text returns the fallback; otherwise surrounding spaces are trimmed
	 * before parsing, and a NumberFormatException reaches the caller.
	 */
	private static int parseFieldValue(TextField target, int fallback) throws NumberFormatException {
		String value = target.getString();
		if (value == null || value.trim().length() == 0) {
			return fallback;
		}
		return Integer.parseInt(value.trim());
	}

	private void showError(String message) {
		Alert alert = new Alert(stringTable[31], message, null, AlertType.ERROR);
		// With the FOREVER timeout the alert stays up until dismissed, and passing mainForm as the
		// next screen returns the user to the form to correct the input.
		alert.setTimeout(Alert.FOREVER);
		Display.getDisplay(AppMidlet.instance).setCurrent(alert, mainForm);
	}

	private static void showPreviousScreen() {
		// Always returns to Game.canvas, whichever screen was showing before the settings form.
		Display.getDisplay(AppMidlet.instance).setCurrent(Game.canvas);
	}

	// Keys that may not be bound to the first action
	private static boolean isPlainKey(int code) {
		// 48, 49, 51, 53, 55 and 57 are the MIDP Canvas codes for the digit keys 0, 1, 3, 5, 7 and
		// 9.
		return code == 48
			|| code == 49
			|| code == 51
			|| code == 53
			|| code == 55
			|| code == 57
			|| code == -6
			|| code == -7;
	}

	// Runs the action bound to the pressed key and returns the key code to pass on
	public static int mapKeyAction(int sourceAction) {
		// Outside the world screen every key passes through unchanged.
		if (Game.screen != Game.world) {
			return sourceAction;
		}
		// Bindings are tested in order and the first match wins.
		if (keysMatch(sourceAction, savedKey1)) {
			// A plain key bound to the first action, for example a stored 49, is returned
			// unchanged and starts nothing, so normal digit handling keeps working.
			if (!isPlainKey(sourceAction)) {
				new BotThread().execute();
				// Every consumed key is replaced with 65 in the returned code.
				return 65;
			}
			return sourceAction;
		}
		if (keysMatch(sourceAction, savedKey2)) {
			sendKeyEvent();
			return 65;
		}
		if (keysMatch(sourceAction, savedKey3)) {
			// Bindings three to six call CellRecordStore.checkRow with rows 1 to 4.
			CellRecordStore.checkRow(1);
			return 65;
		}
		if (keysMatch(sourceAction, savedKey4)) {
			CellRecordStore.checkRow(2);
			return 65;
		}
		if (keysMatch(sourceAction, savedKey5)) {
			CellRecordStore.checkRow(3);
			return 65;
		}
		if (keysMatch(sourceAction, savedKey6)) {
			CellRecordStore.checkRow(4);
			return 65;
		}
		if (keysMatch(sourceAction, savedKey7)) {
			// Bindings seven to eleven dispatch action numbers 8, 5, 6, 7 and 10.
			dispatchAction(8);
			return 65;
		}
		if (keysMatch(sourceAction, savedKey8)) {
			dispatchAction(5);
			return 65;
		}
		if (keysMatch(sourceAction, savedKey9)) {
			dispatchAction(6);
			return 65;
		}
		if (keysMatch(sourceAction, savedKey10)) {
			dispatchAction(7);
			return 65;
		}
		if (keysMatch(sourceAction, savedKey11)) {
			dispatchAction(10);
			return 65;
		}
		if (keysMatch(sourceAction, savedKey12)) {
			resetSettings();
			return 65;
		}
		return sourceAction;
	}

	private static void dispatchAction(int action) {
		// Pressing the key for the action already held in TaskRunner.selected runs TaskRunner(3,
		// 0) instead of selecting that action again.
		if (TaskRunner.selected == action) {
			new TaskRunner(3, 0).execute();
		} else {
			new TaskRunner(2, action).execute();
		}
	}

	private static void resetSettings() {
		// The three actions are sent in this order, then SceneTask.runSequenceB runs.
		PacketSender.getInstance().sendAction(-29, (byte) 0, 0);
		PacketSender.getInstance().sendAction(-4, (byte) 0, 0);
		PacketSender.getInstance().sendAction(-5, (byte) 0, 0);
		SceneTask.runSequenceB();
	}

	private static boolean keysMatch(int sourceAction, int savedKey) {
		// The zero check matters: without it, a key event with code 0 would match the first
		// unbound slot.
		return savedKey != 0 && sourceAction == savedKey;
	}

	private static void sendKeyEvent() {
		short level = TileMap2.currentLevel;
		// Levels 9 and 111 send state 0; levels 70, 110 and 201 and levels 0 to 8 send 31; any
		// other level sends 23, so level 5 gives 31 and level 12 gives 23.
		if (level != 9 && level != 111) {
			if (level != 70 && level != 110 && level != 201 && (level < 0 || level > 8)) {
				PacketSender.getInstance().sendState(23, 4, 4);
				return;
			}
			PacketSender.getInstance().sendState(31, 4, 4);
			return;
		}
		PacketSender.getInstance().sendState(0, 4, 4);
	}

	private static String keyLabel(int code) {
		// 0 gets the unbound label and the listed codes get fixed names; any other code from 33 to
		// 126 is shown as its character, so 65 shows as A between stringTable[46] and
		// stringTable[47], while codes outside that range, such as -6, are shown as digits.
		if (code == 0) {
			return stringTable[32];
		}
		switch (code) {
			case 8:
				return stringTable[33];
			case 9:
				return stringTable[34];
			case 10:
				return stringTable[35];
			case 13:
				return stringTable[36];
			case 27:
				return stringTable[37];
			case 32:
				return stringTable[38];
			case 35:
				return stringTable[39];
			case 42:
				return stringTable[40];
			case 43:
				return stringTable[41];
			case 44:
				return stringTable[42];
			case 45:
				return stringTable[43];
			case 46:
				return stringTable[44];
			case 47:
				return stringTable[45];
			default:
				if (code >= 33 && code <= 126) {
					return stringTable[46] + (char) code + stringTable[47];
				}
				return stringTable[46] + code + stringTable[47];
		}
	}

	/**
	 * Opening with create set to true makes a missing store rather than failing; a parse error or
	 * any store exception returns the fallback, and the finally block still closes the store after
	 * the early returns.
	 */
	private static int loadIntFromStore(String recordStoreName, int fallback) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(recordStoreName, true);
			if (store.getNumRecords() <= 0) {
				return fallback;
			}
			// Record 1 is read because saveIntToStore always writes the value into the first
			// record it adds to a fresh store.
			byte[] data = store.getRecord(1);
			if (data == null || data.length == 0) {
				return fallback;
			}
			return Integer.parseInt(new String(data).trim());
		} catch (Exception e) {
			return fallback;
		} finally {
			closeStore(store);
		}
	}

	/**
	 * Overwrites record 1 when the store already has records and otherwise adds the first one; any
	 * exception is ignored, leaving the stored value unchanged.
	 */
	private static void saveIntToStore(String recordStoreName, int value) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(recordStoreName, true);
			// Stored as decimal text so loadIntFromStore can trim and parse it; -6 is stored as
			// the characters "-6".
			byte[] data = String.valueOf(value).getBytes();
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}
	}

	private static void closeStore(RecordStore store) {
		// store is null when openRecordStore threw before assigning it.
		if (store == null) {
			return;
		}
		try {
			store.closeRecordStore();
		} catch (RecordStoreException e) {
		}
	}

	private static int mapSlotValue(int value) {
		// Values 1 to 5 come back unchanged and anything else maps to 0.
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

	/**
	 * These match the defaults used for the first two bindings.
	 */
	private static final int starKeyCode = 42;
	private static final int slashKeyCode = 47;
	/**
	 * Shared by all instances and read by the static mapKeyAction, so a change saved from one form
	 * affects key handling everywhere.
	 */
	private static int savedKey1;
	private static int savedKey2;
	private static int savedKey3;
	private static int savedKey4;
	private static int savedKey5;
	private static int savedKey6;
	private static int savedKey7;
	private static int savedKey8;
	private static int savedKey9;
	private static int savedKey10;
	private static int savedKey11;
	private static int savedKey12;

	private static final int OFF = 0;

	private static final String stringConstant1;
	private static final String stringConstant2;
	private static final String stringConstant3;
	private static final String stringConstant4;
	private static final String stringConstant5;
	private static final String stringConstant6;
	private static final String stringConstant7;
	private static final String stringConstant8;
	private static final String stringConstant9;
	private static final String stringConstant10;
	private static final String stringConstant11;
	private static final String stringConstant12;

	private static final String[] stringTable;

	static {
		// By usage, entries 0 to 11 are store names, 12 to 14 the form title and command labels,
		// 15 to 26 field names, 27 the label separator, 28 to 30 error messages, 31 the alert
		// title and 32 to 47 key names.
		stringTable = new String[48];
		decodeStrings("", 12259, stringTable, 0);
		Game.blankLabels(stringTable, 13, 15);
		int i = 0x25933709;

		stringConstant1 = stringTable[0];
		stringConstant2 = stringTable[1];
		stringConstant3 = stringTable[2];
		stringConstant4 = stringTable[3];
		stringConstant5 = stringTable[4];
		stringConstant6 = stringTable[5];
		stringConstant7 = stringTable[6];
		stringConstant8 = stringTable[7];
		stringConstant9 = stringTable[8];
		stringConstant10 = stringTable[9];
		stringConstant11 = stringTable[10];
		stringConstant12 = stringTable[11];

		// Loading here makes the bindings active before any SettingsScreen is constructed.
		savedKey1 = loadIntFromStore(stringTable[0], 42);
		savedKey2 = loadIntFromStore(stringTable[1], 47);
		savedKey3 = loadIntFromStore(stringTable[2], 0);
		savedKey4 = loadIntFromStore(stringTable[3], 0);
		savedKey5 = loadIntFromStore(stringTable[4], 0);
		savedKey6 = loadIntFromStore(stringTable[5], 0);
		savedKey7 = loadIntFromStore(stringTable[6], 0);
		savedKey8 = loadIntFromStore(stringTable[7], 0);
		savedKey9 = loadIntFromStore(stringTable[8], 0);
		savedKey10 = loadIntFromStore(stringTable[9], 0);
		savedKey11 = loadIntFromStore(stringTable[10], 0);
		savedKey12 = loadIntFromStore(stringTable[11], 0);
	}

	// Unmasks the blob and splits it into length-prefixed strings
	private static void decodeStrings(String str, int seed, String[] output, int startIndex) {
		// Every character is XORed with the seed and a mask picked by its position modulo 7, so
		// the masks repeat every seven characters.
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 50936;
					break;
				case 1:
					mask = 30308;
					break;
				case 2:
					mask = 33177;
					break;
				case 3:
					mask = 55079;
					break;
				case 4:
					mask = 14210;
					break;
				case 5:
					mask = 42112;
					break;
				default:
					mask = 42097;
					break;
			}
			// The compound assignment narrows the XOR result back to a char.
			chars[i] ^= seed ^ mask;
		}

		int offset = 0;
		int outIndex = startIndex;
		while (offset < chars.length) {
			// Each entry starts with one character holding its length, followed by that many
			// characters; output must have room for every entry from startIndex onward.
			int len = chars[offset++];
			// Interned strings share one instance with equal strings interned elsewhere.
			output[outIndex++] = new String(chars, offset, len).intern();
			offset += len;
		}
	}
}
