/*
 * Task run after a number-entry dialog. It parses the typed count and closes the dialog. It then
 * alerts on a negative count, alerts when the selected item is equipment or has a duration, or
 * otherwise asks for confirmation with a message built from the count, handing the item and count
 * to a NotifyTask. Any exception on the way lands in the catch, which closes the dialog and shows
 * a fallback alert. Messages come from a table decoded once at class initialisation.
 */
package dorrara;

import java.util.Vector;

public final class OpenItemAction implements Task {
   private MenuOpenAction2 owner;
   private static final String[] messages = new String[5];

   public OpenItemAction(MenuOpenAction2 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      try {
         // Integer.parseInt throws NumberFormatException on empty or non-numeric text, which is
         // handled by the catch below.
         int count = Integer.parseInt(Game.inputDialog.textField.getText());
         Game.closeDialog();
         // Zero passes this check; only negative counts are refused.
         if(count < 0) {
            Game.showAlert(messages[0]);
         } else {
            // The item is found in two steps: the menu's tab index picks a Vector from
            // MenuScreen2.categories, then the menu's selected row picks the item inside it. An
            // out-of-range index throws and falls to the catch.
            GameItem item = (GameItem)((Vector)MenuScreen2.categories.elementAt(MenuScreen2.getTabIndex(this.owner.menu))).elementAt(this.owner.menu.selectedIndex);
            // The template's cells[9] is the category tested. Items in an equip category, or with
            // a positive durationMinutes, are refused.
            if(GameItem.isEquipCategory(item.getTemplate().cells[9]) || item.durationMinutes > 0) {
               Game.showAlert(messages[3]);
               return;
            }

            String message = messages[1];
            // The prompt is messages[1], followed by the count, followed by messages[2].
            message = message + count + messages[2];
            Game.showConfirm(message, new NotifyTask(this, item, count));
         }
      } catch (Exception e) {
         Game.closeDialog();
         Game.showAlert(messages[4]);
      }

   }

   /**
    * Returns 1 to 5 unchanged and 0 for any other index.
    */
   private static int pickConstant(int index) {
      switch(index) {
      case 1:
         return 260 ^ 261;
      case 2:
         return 2;
      case 3:
         return 445 ^ 446;
      case 4:
         return 4;
      case 5:
         return 5;
      default:
         return 512 ^ 512;
      }
   }

   /**
    * Same scheme as a seven-mask XOR with key: chars are decoded in place, then split into
    * length-prefixed records that are interned into extra from slot start.
    */
   private static void decodeStrings(String encoded, int key, String[] extra, int start) {
      char[] chars = encoded.toCharArray();

      for(int i = 0; i < chars.length; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 34204;
            break;
         case 1:
            mask = 33813;
            break;
         case 2:
            mask = 58532;
            break;
         case 3:
            mask = 63510;
            break;
         case 4:
            mask = 20089;
            break;
         case 5:
            mask = 60508;
            break;
         default:
            mask = 25299;
         }

         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      int i = 0;
      int index = start;

      while(i < chars.length) {
         int dataLength = chars[i++];
         extra[index] = (new String(chars, i, dataLength)).intern();
         i += dataLength;
         ++index;
      }

   }

   static {
      decodeStrings("", 1578, messages, 0);
      
      int key = 11899 << 16 | 27675;
   }



}
