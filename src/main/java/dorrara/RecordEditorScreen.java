/*
 * Lets the user edit three values kept in a record store: a long free-text body and two short
 * numeric fields. show() builds one shared instance on first use, and each opening remembers the
 * screen to return to, reloads the fields from records 1 to 3 and shows the main form. Capturing a
 * key switches to a canvas whose next key press fills the input form with that key's code. Saving
 * that form appends a key-code and label entry to the body. Saving the main form writes all three
 * fields back and returns to the remembered screen.
 */
package dorrara;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordEditorScreen implements CommandListener, ItemCommandListener {

	/**
	 * A white screen showing texts[0] centred, used only to catch the next key press and hand its
	 * code to the input form.
	 */
	public final class KeyCaptureCanvas extends Canvas {

		/**
		 * Two entries filled by the static block: index 0 is drawn by paint, and index 1 is
		 * written into the label field on a key press.
		 */
		private static final String[] texts;

		private KeyCaptureCanvas() {
		}

		public void paint(final Graphics g) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			g.setColor(0x000000);
			g.drawString(texts[0], this.getWidth() / 2, this.getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
		}

		public void keyPressed(final int i) {
			// The key code goes in as decimal text, and the label is reset to texts[1] each time,
			// discarding any label typed before.
			RecordEditorScreen.this.keyCodeField.setString(String.valueOf(i));
			RecordEditorScreen.this.labelField.setString(texts[1]);
			RecordEditorScreen.this.display.setCurrent(RecordEditorScreen.this.inputForm);
		}

		/**
		 * The argument only selects this constructor and is never read.
		 */
		public KeyCaptureCanvas(final RecordEditorScreen$1 marker) {
			this();
		}

		static {
			// Fills both slots before texts is published, so paint and keyPressed can index 0 and
			// 1.
			String[] componentTable = new String[2];
			decodeStrings("", 4683, componentTable, 0);
			int seed = 0x5F0148F8;
			texts = componentTable;
		}

		private static int selectValue(int i) {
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

		// XOR-decodes a table of length-prefixed strings into str, starting at index y
		private static void decodeStrings(String origin, int key,
				String str[], int y) {

			char[] c = origin.toCharArray();
			for (int i = 0; i < c.length; i++) {

				int n;
				switch (i % 7) {
				case 0:
					n = 49910;
					break;
				case 1:
					n = 57583;
					break;
				case 2:
					n = 43789;
					break;
				case 3:
					n = 17316;
					break;
				case 4:
					n = 28639;
					break;
				case 5:
					n = 40049;
					break;
				default:
					n = 12443;
					break;
				}
				// Each char is XORed with key and with one of seven constants picked by its
				// position modulo 7.
				c[i] ^= key ^ n;
			}
			int i = 0;
			// The decoded chars are read as length-prefixed runs, so [2,'a','b',1,'c'] gives "ab"
			// then "c"; str needs a free slot for each run, and a length that runs past the end
			// makes new String throw.
			while (i < c.length) {
				char count = c[i];
				i++;
				str[y] = new String(c, i, count).intern();
				i += count;
				y++;
			}
		}
	}

	private final Form mainForm;
	private final Form inputForm;
	/**
	 * Holds up to 5000 characters of unconstrained text; key-code entries are appended here, and
	 * it is stored as record 1.
	 */
	private final TextField bodyField;
	/**
	 * Constraint 2 is TextField.NUMERIC, so this field and linkField, stored as records 2 and 3,
	 * accept at most 10 digits.
	 */
	private final TextField titleField;
	private final TextField linkField;
	private final TextField keyCodeField;
	private final TextField labelField;
	private final Command saveCommand;
	private final Command backCommand;
	private final Command editCommand;
	private final Command captureKeyCommand;
	private final Command resetCommand;
	private final Command fillCommand;
	private final Command clearCommand;
	private Display display;
	/**
	 * The screen shown on save or back; it is set on each openScreen call.
	 */
	private Displayable returnScreen;
	/**
	 * Created once by show and then reused, so field contents carry over between openings except
	 * where loadRecords overwrites them.
	 */
	private static RecordEditorScreen instance;
	/**
	 * Index 20 separates a key code from its label, 21 separates entries, and 22 names the record
	 * store.
	 */
	private static final String[] strings;

	private RecordEditorScreen() {
		this.mainForm = new Form(RecordEditorScreen.strings[0]);
		this.inputForm = new Form(RecordEditorScreen.strings[1]);
		this.bodyField = new TextField(RecordEditorScreen.strings[2], "", 5000, 0);
		this.titleField = new TextField(RecordEditorScreen.strings[3], RecordEditorScreen.strings[4], 10, 2);
		this.linkField = new TextField(RecordEditorScreen.strings[5], RecordEditorScreen.strings[6], 10, 2);
		this.keyCodeField = new TextField(RecordEditorScreen.strings[7], "", 10, 2);
		this.labelField = new TextField(RecordEditorScreen.strings[8], RecordEditorScreen.strings[9], 30, 2);
		// Type 4 is Command.OK and 3 is Command.CANCEL; the five commands below use 8,
		// Command.ITEM, with priorities 2 to 6 setting their menu order.
		this.saveCommand = new Command(RecordEditorScreen.strings[10], 4, 0);
		this.backCommand = new Command(RecordEditorScreen.strings[11], 3, 1);
		this.editCommand = new Command(RecordEditorScreen.strings[12], 8, 2);
		this.captureKeyCommand = new Command(RecordEditorScreen.strings[13], 8, 3);
		this.resetCommand = new Command(RecordEditorScreen.strings[14], 8, 4);
		this.fillCommand = new Command(RecordEditorScreen.strings[15], 8, 5);
		this.clearCommand = new Command(RecordEditorScreen.strings[16], 8, 6);
		this.display = Display.getDisplay(AppMidlet.instance);

		this.mainForm.append(this.bodyField);
		this.mainForm.append(this.titleField);
		this.mainForm.append(this.linkField);
		this.mainForm.addCommand(this.saveCommand);
		this.mainForm.addCommand(this.backCommand);
		this.mainForm.addCommand(this.captureKeyCommand);
		this.mainForm.addCommand(this.resetCommand);
		this.mainForm.addCommand(this.fillCommand);
		this.mainForm.addCommand(this.clearCommand);
		this.mainForm.setCommandListener(this);
		// Edit is attached to the body field itself, so it reaches the Item overload of
		// commandAction rather than the form listener.
		this.bodyField.addCommand(this.editCommand);
		this.bodyField.setItemCommandListener(this);
		this.inputForm.append(this.keyCodeField);
		this.inputForm.append(this.labelField);
		this.inputForm.append(RecordEditorScreen.strings[17]);
		this.inputForm.addCommand(this.saveCommand);
		this.inputForm.addCommand(this.backCommand);
		this.inputForm.setCommandListener(this);
		// If no store exists yet, loading fails quietly and the default texts set above stay.
		loadRecords();
	}

	public void commandAction(final Command alertcommand, final Displayable screen) {
		// Save and back are added to both forms, so the form that raised the command decides what
		// they do.
		if (screen == this.mainForm) {
			handleMainCommand(alertcommand);
		} else if (screen == this.inputForm) {
			handleInputCommand(alertcommand);
		}
	}

	private void handleMainCommand(final Command data) {
		if (data == this.captureKeyCommand) {
			this.display.setCurrent(new KeyCaptureCanvas(null));
		} else if (data == this.resetCommand) {
			this.bodyField.setString(RecordEditorScreen.strings[18]);
		} else if (data == this.fillCommand) {
			this.bodyField.setString(RecordEditorScreen.strings[19]);
		} else if (data == this.clearCommand) {
			this.bodyField.setString("");
		} else if (data == this.saveCommand) {
			// saveRecords swallows its own errors, so the editor closes even when nothing was
			// written.
			saveRecords();
			this.display.setCurrent(this.returnScreen);
		} else if (data == this.backCommand) {
			// Back leaves edits in the fields, but the next opening reloads stored values over
			// them whenever the store can be read.
			this.display.setCurrent(this.returnScreen);
		}
	}

	private void handleInputCommand(final Command data) {
		if (data == this.saveCommand) {
			final String entry =
					new StringBuffer().append(this.keyCodeField.getString())
							.append(RecordEditorScreen.strings[20])
							.append(this.labelField.getString()).toString();
			final String current = this.bodyField.getString();
			// strings[21] goes between entries only when the body already has text: an empty body
			// becomes just the entry, and a body "A" becomes "A", then strings[21], then the
			// entry.
			this.bodyField.setString(current.length() != 0 ? new StringBuffer().append(current)
					.append(RecordEditorScreen.strings[21])
					.append(entry).toString() : entry);
			this.display.setCurrent(this.mainForm);
		} else if (data == this.backCommand) {
			this.display.setCurrent(this.mainForm);
		}
	}

	public void commandAction(final Command alertcommand, final Item item) {
		if (alertcommand == this.editCommand) {
			// Has the same effect as the capture-key menu command, reached from the body field's
			// own item command.
			this.display.setCurrent(new KeyCaptureCanvas(null));
		}
	}

	public static void show(final Displayable displayable) {
		// Creation is lazy, so the constructor's load runs only on the first call.
		if (instance == null) {
			instance = new RecordEditorScreen();
		}
		(instance).openScreen(displayable);
	}

	private void openScreen(final Displayable previous) {
		this.returnScreen = previous;
		loadRecords();
		this.display.setCurrent(this.mainForm);
	}

	private void saveRecords() {
		RecordStore recordstore = null;
		try {
			recordstore = RecordStore.openRecordStore(RecordEditorScreen.strings[22], true);
			// Pads a new or short store with one-byte records until it holds at least three, so
			// record IDs 1 to 3 exist for setRecord; RMS numbers a new store's records from 1.
			for (; recordstore.getNumRecords() < 3; recordstore.addRecord(new byte[1], 0, 1)) {
				;
			}
			// Records are written in order, so an exception part-way leaves the later records
			// unchanged and ends the save.
			writeRecord(recordstore, 1, this.bodyField.getString());
			writeRecord(recordstore, 2, this.titleField.getString());
			writeRecord(recordstore, 3, this.linkField.getString());
		} catch (final Exception _ex) {
			return;
		} finally {
			closeStore(recordstore);
		}
	}

	private static void writeRecord(final RecordStore rs, final int recordId, final String value)
			throws RecordStoreException {
		// Uses the platform default encoding, as new String in recordText does, so text
		// round-trips on the same device.
		final byte abyte0[] = value.getBytes();
		rs.setRecord(recordId, abyte0, 0, abyte0.length);
	}

	private void loadRecords() {
		RecordStore recordstore = null;
		try {
			// Opening with false makes a missing store throw, and every field then keeps its
			// current text.
			recordstore = RecordStore.openRecordStore(RecordEditorScreen.strings[22], false);
			// If record 2 or 3 is missing, the fields set before the failure keep their new
			// values.
			this.bodyField.setString(recordText(recordstore, 1));
			this.titleField.setString(recordText(recordstore, 2));
			this.linkField.setString(recordText(recordstore, 3));
		} catch (final Exception _ex) {
			return;
		} finally {
			closeStore(recordstore);
		}
	}

	/** The record's text; an empty record (a field saved empty) reads as "" where MIDP gives null. */
	private static String recordText(final RecordStore rs, final int recordId) throws RecordStoreException {
		final byte[] data = rs.getRecord(recordId);
		return data == null ? "" : new String(data);
	}

	private static void closeStore(final RecordStore rs) {
		// Null when opening failed; a failing close is ignored because the reads or writes have
		// already finished or been abandoned.
		if (rs != null) {
			try {
				rs.closeRecordStore();
			} catch (final RecordStoreException _ex) {
				;
			}
		}
	}

	/**
	 * Returns 1 to 5 unchanged and 0 for every other input.
	 */
	private static int selectValue(int i) {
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

	static {
		// Reserves one slot for each index 0 to 22 used above; Game.blankLabels runs over the
		// table before it is published as strings.
		String[] componentTable = new String[23];
		decodeStrings("", 50799, componentTable, 0);
		Game.blankLabels(componentTable, 10, 18);
		int seed = 0x33B2167F;
		strings = componentTable;
	}

	// XOR-decodes a table of length-prefixed strings into str, starting at index y
	private static void decodeStrings(String origin, int key,
			String str[], int y) {

		char[] c = origin.toCharArray();
		for (int i = 0; i < c.length; i++) {

			int n;
			switch (i % 7) {
			case 0:
				n = 55570;
				break;
			case 1:
				n = 3932;
				break;
			case 2:
				n = 51911;
				break;
			case 3:
				n = 33491;
				break;
			case 4:
				n = 34808;
				break;
			case 5:
				n = 39971;
				break;
			default:
				n = 476;
				break;
			}
			// Uses the same per-position XOR as the canvas's copy, but with its own seven
			// constants and a different key.
			c[i] ^= key ^ n;
		}
		int i = 0;
		while (i < c.length) {
			char count = c[i];
			i++;
			str[y] = new String(c, i, count).intern();
			i += count;
			y++;
		}
	}
}
