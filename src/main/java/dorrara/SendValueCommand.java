/*
 * Parses the list entry under the screen's cursor as an integer and sends its low byte as a
 * one-byte packet. It then resets the world, sets the cursor back and empties the list, whether or
 * not anything was sent.
 */
package dorrara;

public final class SendValueCommand implements Task {

   private SelectItemTask2 model;


   public SendValueCommand(SelectItemTask2 model) {
      this.model = model;
   }

   @Override
   public final void execute() {
      SelectItemTask2 task = this.model;
      LevelSelectScreen list = task.screen;
      // When the cursor is out of range, for example 0 on an empty list, the send is skipped but
      // the reset steps still run.
      if(list.cursor >= 0 && list.cursor < list.items.size()) {
         // An entry that is not numeric makes parseInt throw, and that exception is not caught
         // here.
         int value = Integer.parseInt((String)list.items.elementAt(list.cursor));
         PacketSender sender = PacketSender.getInstance();
         // Only the low 8 bits are kept, so 300 is sent as 44.
         byte valueByte = (byte)value;
         PacketSender target = sender;
         DataBuffer buffer = new DataBuffer((byte)(0x4c ^ 0xffffff8d));

         try {
            // A write failure is printed, and the buffer is still sent.
            buffer.getDataOut().writeByte(valueByte);
         } catch (Exception e) {
            e.printStackTrace();
         }

         target.connection.send(buffer);
      }
      Game.world.reset();
      // The cursor returns to 0 and the items are cleared, so a second run sends nothing until the
      // list is filled again.
      this.model.screen.cursor = (byte)(443 - 140 ^ 0x12f);
      this.model.screen.items.removeAllElements();
   }

   private static int pickConstant(int i) {
      switch(i) {
      case 1:
         return 0x85 ^ 0x84;
      case 2:
         return 0x296 ^ 0x294;
      case 3:
         return 44 - 41;
      case 4:
         return 827 - 823;
      case 5:
         return 816 - 811;
      default:
         return 0xaf ^ 0xaf;
      }
   }

}
