/*
 * Plain data holder for one menu entry: title and description default to empty strings, kind to -1
 * and index to 0.
 */
package dorrara;

public final class MenuItem2 {
   public String title = "";
   public String description = "";
   public byte kind = -1;
   public int index = 210 ^ 210;

   /**
    * Returns 1 to 5 unchanged and 0 otherwise.
    */
   private static int selectFlag(int index) {
      switch(index) {
      case 1:
         return 919 ^ 918;
      case 2:
         return 531 ^ 529;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      default:
         return 901 ^ 901;
      }
   }
}
