/*
 * Edits five text values and persists each in its own RMS record store, holding a single record
 * with id 1. The static block first fills the string table, then takes the five store names from
 * it and loads the current values into shared static fields. The constructor builds a Form
 * prefilled from those fields, with save, back and five clear commands, and registers itself as
 * listener. commandAction either saves all five trimmed field texts or clears one value and
 * deletes its store, then returns to the game canvas or shows an alert over the form.
 */
package dorrara;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ProfileForm implements CommandListener{
  /**
   * This field initializer runs only after class initialization has filled strings, so the title
   * at index 5 is already decoded.
   */
  public Form firstField = new Form(ProfileForm.strings[5]);
  private final Command saveCommand;
  private final Command backCommand;
  private final Command clearFirstCommand;
  private final Command clearSecondCommand;
  private final Command clearThirdCommand;
  private final Command clearFourthCommand;
  private final Command clearFifthCommand;
  public TextField firstField2;
  public TextField secondField;
  public TextField thirdField;
  public TextField fourthField;
  public TextField fifthField;

  /**
   * These statics are the in-memory copy of the persisted values. They are loaded once at class
   * init and overwritten on save or clear, so a later ProfileForm starts from the last saved
   * state.
   */
  public static String firstValue;
  public static String secondValue;
  public static String thirdValue;
  public static String fourthValue;
  public static String fifthValue;
  
  /**
   * Set by the constructor; showAlert reads it to return to this form after an alert.
   */
  public static ProfileForm instance;
  
  /**
   * Filled by decodeStrings. By use, 0–4 are store names, 5–19 form labels and command names,
   * 20–24 clear messages, 25 the text encoding name and 26 the alert title.
   */
  private static final String[] strings = new String[27];

  private static final String keyOne;
  private static final String keyTwo;
  private static final String keyThree;
  private static final String keyFour;
  private static final String keyFive;
  
  static {
           // This must run before anything else in the block, because the keys and loadRecord
           // (which uses strings[25]) read from the table.
           decodeStrings("\ub9a8\u2961\u9128\u94c5\u6821\u4c3e\ub474\ub99e\u2902\u913f\u94d5\u682a\u4c39\ub475\ub9c1\u2937\u915c\u94c2\u683a\u4c32\ub472\ub9c0\u296b\u9168\u94a1\u682d\u4c22\ub479\ub9c7\u296a\u9135\u9492\u684d\u4c36\ub472\ub9c6\u2968\u915c\u94e2\u681a\u4c71\ub459\ub9c7\u37c8\u9135\u94bc\u6805\u4de1\ub46f\ub98f\u29f8\u9161\u9486\u6802\u4c39\ub4ee\ub9c1\u2962\u917b\u95b7\u69f9\u52b2\ub479\ub98f\u2973\u9132\u8a19\u683d\u4c71\ub472\ub9c0\u2964\u9140\u94f2\u68a3\u4c3f\ub43a\ub9cc\u29e4\u9138\u94ce\u6869\u4c3f\ub472\ub9ce\u2970\u917b\u94c4\u76f8\u4c3f\ub47d\ub98f\u2961\u8ffe\u94d3\u6869\u4c21\ub472\ua706\u297c\u9151\u94e2\u681a\u4c71\ub479\ub9c7\u37c8\u9135\u9486\u6878\u4c6b\ub410\ub9eb\u2956\u917b\u94c5\u6821\u529c\ub474\ub98f\u2937\u9161\u94ac\u680d\u4c02\ub43a\ub9cc\u296d\u8f96\u94c8\u6869\u4c62\ub420\ub9a5\u2941\u9108\u9486\u682a\u4c39\uaad7\ub9c1\u2925\u916f\u949c\u684c\u4c16\ub472\ub9c6\u2968\u9161\u94a5\u6805\u4de1\ub46f\ub9ac\u294d\u8fbc\u94df\u684e\u4c09\ub4e9\ub9ce\u2925\u911f\u94f5\u6878\u4c56\ub442\ub95c\u2964\u917b\u94e2\u681a\u4c63\ub41d\ub9f7\u29f6\u913a\u9486\u680d\u4c02\ub429\ub9a8\u295d\u91a8\u94c7\u6869\u4c15\ub449\ub99b\u290d\u9103\u9455\u6828\u4c71\ub45d\ub9c7\u296c\u9136\u94b6\u6959\u4cb2\ub43a\ub9d7\u29f6\u913a\u9486\u680d\u4c02\ub43a\ub9ec\u296d\u8f96\u94c8\u6869\u4c60\ub40a\ub8bf\u29e6\u917b\u94de\u68ba\u4c30\ub43a\ub9eb\u2956\u917b\u94e5\u6821\u529c\ub474\ub98f\u2937\u914b\u95b6\u68aa\u4c71\ub462\ub95c\u2964\u917b\u94e2\u681a\u4c71\ub459\ub9c7\u37c8\u9135\u9486\u687a\u4c41\ub50a\ub94c\u2925\u9123\u9455\u6828\u4c71\ub45e\ub9fc\u2925\u9118\u94ce\u7684\u4c3f\ub43a\ub99b\u290e\u904b\u9445\u6869\u4c29\ub4e9\ub9ce\u2925\u911c\u94ce\u6820\u4c3c\ub41f\ub9fa\u2951\u911d\u948b\u6871\u4c58\ub44e\ub9c7\u29f1\u9135\u94c1\u6869\u4c33\ub4fb\ub9c0", 22208, strings, 0);
      "\u9ad8\ub9a9\ubf6c\u1e47\uf341\uf494\u3a24\u9c6c\u11d6\ua180%\ub2fa\u2f07\u9d32\u6310\u7cfd\u72c4\ufad6\u815e\ub6f4x"
              .toCharArray()[16] ^= 0x71d;
      
      int filler = (0x6c12 << 16) | 0x416a;
            // Each key names a separate record store, so every value can be cleared on its own by
            // deleting that store.
            keyOne = strings[0];
            keyTwo = strings[1];
            keyThree = strings[2];
            keyFour = strings[3];
            keyFive = strings[4];
        
        // A store that does not exist yet loads as "", so a first run shows empty fields.
        firstValue = loadRecord(keyOne);
        secondValue = loadRecord(keyTwo);
        thirdValue = loadRecord(keyThree);
        fourthValue = loadRecord(keyFour);
        fifthValue = loadRecord(keyFive);
  }
  
  public ProfileForm()
  {
      instance = this;
      firstField.append(strings[6]);
      firstField.append(strings[7]);
            // The first four fields allow up to 5000 characters and start with the loaded values.
            firstField2 = new TextField(
                    strings[8], firstValue, 
                    5000, TextField.ANY);
            firstField.append(firstField2);
            
            secondField = new TextField(
                    strings[9], secondValue, 
                    5000, TextField.ANY);
            firstField.append(secondField);
            
            thirdField = new TextField(
                    strings[10], thirdValue, 
                    5000, TextField.ANY);
            firstField.append(thirdField);
            
            fourthField = new TextField(
                    strings[11], fourthValue, 
                    5000, TextField.ANY);
            firstField.append(fourthField);
            
            // The fifth field is limited to 50 characters, unlike the others.
            fifthField = new TextField(
                    strings[12], fifthValue, 
                    50, TextField.ANY);
            firstField.append(fifthField);
            saveCommand = new Command( 
                                strings[13], 
                                Command.OK, 1);
            firstField.addCommand(saveCommand);

            backCommand = new Command(
                                strings[14], 
                                Command.CANCEL, 1);
            firstField.addCommand(backCommand);
            // Type 8 is Command.ITEM. Priorities 2–6 place the clear commands after save and back,
            // in field order.
            clearFirstCommand = new Command(strings[15], 8, 2);
            firstField.addCommand(clearFirstCommand);
            clearSecondCommand = new Command(strings[16], 8, 3);
            firstField.addCommand(clearSecondCommand);
            clearThirdCommand = new Command(strings[17], 8, 4);
            firstField.addCommand(clearThirdCommand);
            clearFourthCommand = new Command(strings[18], 8, 5);
            firstField.addCommand(clearFourthCommand);
            clearFifthCommand = new Command(strings[19], 8, 6);
            firstField.addCommand(clearFifthCommand);    
            
            firstField.setCommandListener(this);
            
  }
  
    public final void commandAction(Command command, Displayable displayable) {
        // Every value is replaced with its trimmed field text before writing, and the screen
        // returns to the canvas even if a write failed silently.
        if (command == this.saveCommand) {
            firstValue = fieldText(this.firstField2);
            secondValue = fieldText(this.secondField);
            thirdValue = fieldText(this.thirdField);
            fourthValue = fieldText(this.fourthField);
            fifthValue = fieldText(this.fifthField);
            saveRecord(keyOne, firstValue);
            saveRecord(keyTwo, secondValue);
            saveRecord(keyThree, thirdValue);
            saveRecord(keyFour, fourthValue);
            saveRecord(keyFive, fifthValue);
            showMainScreen();
        } else if (command == this.clearFirstCommand) {
            // Each clear branch blanks both the static value and the on-screen field and removes
            // the store, so the next class load also sees "". Only that one value is affected.
            firstValue = "";
            this.firstField2.setString("");
            deleteStore(keyOne);
            showAlert(strings[20]);
        } else if (command == this.clearSecondCommand) {
            secondValue = "";
            this.secondField.setString("");
            deleteStore(keyTwo);
            showAlert(strings[21]);
        } else if (command == this.clearThirdCommand) {
            thirdValue = "";
            this.thirdField.setString("");
            deleteStore(keyThree);
            showAlert(strings[22]);
        } else if (command == this.clearFourthCommand) {
            fourthValue = "";
            this.fourthField.setString("");
            deleteStore(keyFour);
            showAlert(strings[23]);
        } else if (command == this.clearFifthCommand) {
            fifthValue = "";
            this.fifthField.setString("");
            deleteStore(keyFive);
            showAlert(strings[24]);
        } else if (command == this.backCommand) {
            showMainScreen();
        }
    }
  
    /**
     * Returns the trimmed text, or "" for a null field or null text. For example, "  ab " becomes
     * "ab".
     */
    private static String fieldText(TextField t) {
        if (t == null) return "";
        String s = t.getString();
        if (s == null) return "";
        return s.trim();
    }
    
    private static void saveRecord(String key, String value)
    {
        // Without a name there is no store to open, so nothing is written.
        if (key == null || key.length() == 0) 
        return;
        
        // an empty value removes the stored record store
        if (value == null || value.trim().length() == 0) {
            deleteStore(key);
            return;
        }
        
        byte[] data;

            // Encodes with the charset named at strings[25], falling back to the platform default
            // if that name is unsupported. loadRecord decodes the same way, so the two stay
            // symmetric.
            try {data = value.getBytes(strings[25]);} 
            catch(UnsupportedEncodingException uee1)
            {data = value.getBytes();}

        RecordStore rs = null;

        try 
        {
            // true creates the store if it is missing.
            rs = RecordStore.openRecordStore(key, true);

            // In a fresh store the first addRecord receives id 1, which is the only id this code
            // reads or overwrites.
            if(rs.getNumRecords() > 0)
            rs.setRecord(1, data, 0, data.length);
            else
            rs.addRecord(data, 0, data.length);
        } catch(InvalidRecordIDException invalidRecordIDException) {
            // This is raised when the store has records but id 1 is not among them. It must be
            // caught before RecordStoreException, its superclass. rs is closed and nulled so the
            // finally block does not close it a second time, since RMS counts opens and closes.
            closeStore(rs);
            rs = null;
            // Recreates the store so the value lands in record 1.
            rewriteRecord(key, data);
        } catch(RecordStoreException recordStoreException1) {
            
        } finally {
            // Other RecordStoreExceptions are ignored: the value stays only in memory until the
            // next successful save.
            closeStore(rs);
        }
    }
  
  /**
   * Returns "" for an empty key, a missing or empty store, an empty record or any
   * RecordStoreException, so callers never receive null.
   */
  private static String loadRecord(String key) {
        if(key == null || key.length() == 0) {
            return "";
        } else {
            RecordStore rs = null;

            try {
                // false makes a missing store throw RecordStoreNotFoundException, a
                // RecordStoreException, which the outer catch turns into "".
                rs = RecordStore.openRecordStore(key, false);
                if(rs.getNumRecords() <= 0) {
                    return "";
                }
                byte[] data1 = 
                   rs.getRecord(1);
                if(data1 == null || data1.length == 0) {
                    return "";
                }

                try {
                    return new String(data1, strings[25]);
                } catch(UnsupportedEncodingException uee) {
                    return new String(data1);
                }
            } catch(RecordStoreException recordStoreException1) {
                return "";
            } finally {
                // This runs after each of the early returns as well, so every successful open is
                // closed.
                closeStore(rs);
            }
        }
    }
  
  /**
   * Errors are ignored, including a store that does not exist, so clearing an already cleared
   * value is harmless.
   */
  private static void deleteStore(String key) {
        if(key != null && key.length() != 0) {
            try {
                RecordStore.deleteRecordStore(key);
            } catch(RecordStoreException recordStoreException1) {
                ;
            }

        }
    }

    /**
     * Deleting first means the new store's first record receives id 1. If reopening fails, the
     * value is not persisted.
     */
    private static void rewriteRecord(String key, byte[] data) {
        RecordStore rs = null;

        try {
            deleteStore(key);
            rs = RecordStore.openRecordStore(key, true);
            rs.addRecord(data, 0, data.length);
        } catch(RecordStoreException recordStoreException2) {
            return;
        } finally {
            closeStore(rs);
        }
    }

    /**
     * Accepts null so the finally blocks can call it even when openRecordStore threw. Close errors
     * are ignored.
     */
    private static void closeStore(RecordStore rs)
    {
        if(rs == null) return;

        try {
            rs.closeRecordStore();
        } catch(RecordStoreException recordStoreException1) {
            ;
        }

    }
    
    /**
     * Splits on every occurrence of splitter. For example, "a,,b" with "," gives ["a","","b"],
     * "a," gives ["a"], and "" gives [""]. A null string or a null or empty splitter gives an
     * empty array.
     */
    public static String[] splitString(String str, String splitter) {
    if (str == null || splitter == null || splitter.length() == 0) {
      return new String[0];
    }
    Vector strings = new Vector();
        
        // Appending a terminating splitter lets the loop capture the last piece. A trailing
        // splitter is not doubled, so it adds no empty element.
        if (!str.endsWith(splitter)) {
            str += splitter;
        }
        
        int sLength = splitter.length();
        int start = 0;
        int end = str.indexOf(splitter);
        
        while(end != -1){
            strings.addElement(str.substring(start, end));
            
            start = end + sLength;
            end = str.indexOf(splitter, start);       
        }
        String[] result = new String[strings.size()];
        strings.copyInto(result);
        return result;
    }
    
    /**
     * When the form exists, the two-argument setCurrent shows the alert and then returns to the
     * form. Otherwise the display shows only the alert.
     */
    private static void showAlert(String message)
    {
        Alert a = new Alert(strings[26], message, null, AlertType.INFO);
        Display d = Display.getDisplay(AppMidlet.instance);
        if(ProfileForm.instance != null && ProfileForm.instance.firstField != null)
        d.setCurrent(a, ProfileForm.instance.firstField);
        else
        d.setCurrent(a);       
    }
    
    /**
     * Switches the display to Game.canvas, leaving the form.
     */
    private static void showMainScreen(){
        Display d = Display.getDisplay(AppMidlet.instance);
        d.setCurrent(Game.canvas);
    }
    
    private static int mapIndexA(int input) {
		switch (input) {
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
	 * XORs every char with xorKey and with a value chosen by its position mod 7. The result is
	 * then read as a sequence of pieces, each a length char followed by that many chars, stored
	 * interned into results starting at ri. results must have room for every piece.
	 */
	private static void decodeStrings(
			String encString, int xorKey,
			String[] results, int ri) {

		char[] encData = encString.toCharArray();
		// decode
		for (int i = 0; i < encData.length; i++) {
			int xorSub = 0;
			// For example, position 9 gives 9 % 7 = 2, so that char is also XORed with 51099.
			switch (i % 7) {
			case 0:
				xorSub = 61295;
				break;
			case 1:
				xorSub = 32709;
				break;
			case 2:
				xorSub = 51099;
				break;
			case 3:
				xorSub = 49766;
				break;
			case 4:
				xorSub = 16009;
				break;
			case 5:
				xorSub = 6801;
				break;

			default:
				xorSub = 58074;
				break;
			}
			encData[i] ^= 0 ^ xorKey;
			encData[i] ^= xorSub;
		}

		// split: each piece is a length char followed by that many chars
		for (int i = 0; i < encData.length; ri++) {
			int splitSize = encData[i++];
			results[ri] = new String(encData, i, splitSize)
					.intern();
			i += splitSize;

		}
	}

}
