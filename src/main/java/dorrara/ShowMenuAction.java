/*
 * Task that opens a choice dialog titled with this class's single decoded string and listing the
 * owner's itemTexts. A SendAction and a ResumeCommand, each built with this task, serve as the
 * dialog's two handlers. The string table is filled once at class initialisation.
 */
package dorrara;

public final class ShowMenuAction implements Task {
   public final ItemMenuScreen owner;
   private static final String[] strings = new String[1];

   public ShowMenuAction(ItemMenuScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      // itemTexts is read when the task runs, so the dialog lists the owner's texts as they are at
      // that moment.
      Game.showChoiceDialog(strings[0], this.owner.itemTexts, new SendAction(this), new ResumeCommand(this));
   }

   /**
    * Returns 1 to 5 unchanged and 0 for any other index.
    */
   private static int mapFlag(int index) {
      switch(index) {
      case 1:
         return 735 ^ 734;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 165 ^ 160;
      default:
         return 0;
      }
   }

   static {
      decodeStringTable("", 31141, strings, 0);
      
      int key = 19753 << 16 | 1068;
   }

   /**
    * Decodes raw in place by XORing each char with key^mask, where mask cycles through seven
    * constants by position modulo 7. It then reads length-prefixed records, a length char followed
    * by that many chars, and interns each into extra from slot start upward. Too few slots throw
    * ArrayIndexOutOfBoundsException; a length running past the buffer throws
    * StringIndexOutOfBoundsException.
    */
   private static void decodeStringTable(String raw, int key, String[] extra, int start) {
      char[] chars = raw.toCharArray();

      for(int i = 0; i < chars.length; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 51524;
            break;
         case 1:
            mask = 31954;
            break;
         case 2:
            mask = 48790;
            break;
         case 3:
            mask = 20093;
            break;
         case 4:
            mask = 44569;
            break;
         case 5:
            mask = 7948;
            break;
         default:
            mask = 51592;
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
}
