/*
 * Task that only closes the current dialog; the ResourceLoader passed to the constructor is
 * ignored and no state is kept.
 */
package dorrara;

public final class RefreshTask3 implements Task 
{
   public RefreshTask3(final ResourceLoader canvas) {}

   @Override
   public final void execute() 
   {
      Game.closeDialog();
   }

   private static int mapIndexCode(int n) {
      switch (n) {
         case 1:
            return 0x344 ^ 0x345;
         case 2:
            return 776 - 435 ^ 0x157;
         case 3:
            return 0x112 ^ 0x111;
         case 4:
            return 833 - 368 ^ 0x1D5;
         case 5:
            return 0x10E ^ 0x10B;
         default:
            return 0x37E ^ 0x37E;
      }
   }
}
