/*
 * Mutable record of public fields accessed directly; level starts at -1, and every other field
 * starts at its Java default.
 */
package dorrara;

public final class CellData {

   public short width;
   public String name;
   public String title;
   public String description;
   public String url;
   public String path;
   public byte flags;
   public short height;
   public long sizeBytes;
   public long startTime;
   public boolean visible = false;
   public long endTime;
   public byte level = -1;

   /**
    * Keeps 1 through 5 as they are and turns any other value, such as 9 or -1, into 0.
    */
   private static int boundedIndex(int value) {
      switch(value) {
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
}
