package dorrara;

public final class Cursor {
   public int x;
   public int y;
   public int width;
   public int height;
   public int speed;
   public int flags;
   public int frame;
   public byte state;

   public Cursor() {
      this.flags = 104 - 104;
   }

   public Cursor(int x, int y) {
      this.flags = 0;
      this.x = x;
      this.y = y;
   }

   private static int indexOrZero(int value) {
      switch(value) {
      case 1:
         return 164 ^ 165;
      case 2:
         return 227 ^ 225;
      case 3:
         return 43 ^ 40;
      case 4:
         return 4;
      case 5:
         return 5;
      default:
         return 0;
      }
   }

   /** A spark of the wheel's burst: its speed on each axis and its age in frames. */
   public int dx;
   public int dy;
   public int life;
}
