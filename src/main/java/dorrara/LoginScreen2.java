/*
 * Shows a form with two text fields filled from store slots 0 and 1 and four commands: save both
 * trimmed values, clear one field after a store check, or return to the game canvas. The static
 * instance points at the screen while it is up, so setFieldText can push text into its fields from
 * elsewhere, and goBack or a failed execute clears it. All labels and messages come from
 * stringTable, which the static block fills before any instance is built. Alerts are shown over
 * the form and hand control back to it when dismissed.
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

public final class LoginScreen2 implements Task, CommandListener {

    /**
     * Set by the constructor and by execute, and cleared by goBack or a failed execute;
     * setFieldText does nothing while it is null.
     */
    private static LoginScreen2 instance;
    private static final int TIMEOUT_MS = 5000;
    /**
     * Holds 14 entries, and indices 0 to 13 are all read as titles, labels and messages below.
     */
    private static final String[] stringTable = new String[14];
    private final Form form;
    private final TextField nameField;
    private final TextField codeField;
    private final Command submitCommand;
    private final Command backCommand;
    private final Command clearNameCommand;
    private final Command clearCodeCommand;

    static {
        // Decoding must run first so that the Game.blankLabels calls that follow act on the
        // decoded entries.
        decodeStrings("", 359, stringTable, 0);
        Game.blankLabels(stringTable, 1, 2);
        Game.blankLabels(stringTable, 4, 8);
        int i = 0x70114341;
    }

    public LoginScreen2() {
        instance = this;
        form = new Form(stringTable[0]);
        form.append(stringTable[1]);
        // The constraint 0 is TextField.ANY, and each field accepts up to 5000 characters.
        nameField = new TextField(stringTable[2], StoreRecordTask.loadStoreValue(0), 5000, 0);
        codeField = new TextField(stringTable[3], StoreRecordTask.loadStoreValue(1), 5000, 0);
        form.append(nameField);
        form.append(codeField);
        // OK and CANCEL share priority 1, and the two clear commands take priorities 2 and 3 so
        // they are listed after them.
        submitCommand = new Command(stringTable[4], Command.OK, 1);
        backCommand = new Command(stringTable[5], Command.CANCEL, 1);
        clearNameCommand = new Command(stringTable[6], Command.ITEM, 2);
        clearCodeCommand = new Command(stringTable[7], Command.ITEM, 3);
        form.addCommand(submitCommand);
        form.addCommand(backCommand);
        form.addCommand(clearNameCommand);
        form.addCommand(clearCodeCommand);
        form.setCommandListener(this);
    }

    @Override
    public void execute() {
        // The fields are reloaded from the store on every show, so edits left unsaved last time
        // are replaced by the stored values.
        try {
            instance = this;
            resetFields();
            Display.getDisplay(AppMidlet.instance).setCurrent(form);
        } catch (RuntimeException e) {
            // Clearing instance on failure keeps setFieldText from writing into a form that never
            // became visible.
            instance = null;
            Game.showError(stringTable[8]);
        }
    }

    /**
     * Commands are matched by identity against the four objects built in the constructor, and any
     * other command is ignored.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == submitCommand) {
            submit();
        } else if (command == clearNameCommand) {
            confirmClear(0, nameField, stringTable[9]);
        } else if (command == clearCodeCommand) {
            confirmClear(1, codeField, stringTable[10]);
        } else if (command == backCommand) {
            goBack();
        }

    }

    private void resetFields() {
        nameField.setString(StoreRecordTask.loadStoreValue(0));
        codeField.setString(StoreRecordTask.loadStoreValue(1));
    }

    /**
     * Both values are written before the results are checked, so a failed code save still leaves
     * the name saved. For example, if the name save returns true and the code save returns false,
     * the error alert appears and the form stays up.
     */
    private void submit() {
        String name = trimmedText(nameField);
        String code = trimmedText(codeField);
        boolean nameSaved = StoreRecordTask.saveStoreValue(0, name);
        boolean codeSaved = StoreRecordTask.saveStoreValue(1, code);
        if (nameSaved && codeSaved) {
            goBack();
        } else {
            showAlert(stringTable[11], AlertType.ERROR);
        }

    }

    /**
     * The field is emptied only when isStoreDefault(slot) is true, and otherwise it stays
     * unchanged under an error alert. The store itself is not written here; only submit saves.
     */
    private void confirmClear(int slot, TextField field, String message) {
        if (!StoreRecordTask.isStoreDefault(slot)) {
            showAlert(stringTable[12], AlertType.ERROR);
        } else {
            if (field != null) {
                field.setString("");
            }

            showAlert(message, AlertType.INFO);
        }
    }

    private static String trimmedText(TextField field) {
        // A null field or null text yields "", and otherwise surrounding whitespace is dropped, so
        // "  bob " becomes "bob".
        return field != null && field.getString() != null ? field.getString().trim() : "";
    }

    private void showAlert(String message, AlertType type) {
        try {
            Alert alert = new Alert(stringTable[13], message, null, type);
            // When the alert is dismissed the display returns to the form.
            Display.getDisplay(AppMidlet.instance).setCurrent(alert, form);
        } catch (RuntimeException e) {
            // If the alert cannot be shown, the same message goes to Game.showError instead.
            Game.showError(message);
        }
    }

    private static void goBack() {
        // Cleared before switching screens, so setFieldText ignores the form even if the switch
        // below fails.
        instance = null;

        try {
            Display.getDisplay(AppMidlet.instance).setCurrent(Game.canvas);
        } catch (RuntimeException e) {
            if (Game.canvas != null) {
                // If the canvas cannot be shown, it is stopped rather than left running behind the
                // form.
                Game.canvas.stop();
            }
        }

    }

    public static void setFieldText(int index, String text) {
        if (instance != null) {
            // Index 0 targets the name field and 1 the code field, other indices are ignored, and
            // null text is written as "".
            String value = text == null ? "" : text;
            if (index == 0) {
                ((LoginScreen2) instance).nameField.setString(value);
            } else if (index == 1) {
                ((LoginScreen2) instance).codeField.setString(value);
            }
        }

    }

    /**
     * Returns 1 to 5 unchanged and maps every other value to 0.
     */
    private static int mapIndex(int value) {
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

    // Unpacks the string table: each entry is a length char followed by that many chars.
    private static void decodeStrings(String encoded, int key, String[] table, int offset) {
        char[] chars = encoded.toCharArray();

        // The start value 40 - 40 is 0, so every char is processed.
        for (int pos = 40 - 40; pos < chars.length; ++pos) {
            int mask;
            // The mask is chosen by position modulo 7 and combined with key, so equal chars at
            // different positions are changed by different amounts.
            switch (pos % 7) {
            case 0:
                mask = 0xE146;
                break;
            case 1:
                mask = 0x3AAF;
                break;
            case 2:
                mask = 0x5516;
                break;
            case 3:
                mask = 0xF894;
                break;
            case 4:
                mask = 0xF233;
                break;
            case 5:
                mask = 0xFF8F;
                break;
            default:
                mask = 0x72E2;
            }

            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }

        // The three constants XOR to 0, so parsing starts at the first char.
        int cursor = 0x0000002C ^ 0x00000052 ^ 0x0000007E;
        int slot = offset;

        // Each pass reads one length char and then that many chars into the next slot from offset.
        // Too many entries for the table, or a length that runs past the end, ends in an index
        // exception.
        while (cursor < chars.length) {
            int length = chars[cursor++];
            table[slot++] = (new String(chars, cursor, length)).intern();
            cursor += length;
        }

    }
}
