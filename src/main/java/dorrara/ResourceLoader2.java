/*
 * Runs as a Task: execute sets to true the option named by the string table's first entry, then
 * sends the id of owner.context's selected item through the PacketSender instance. The static
 * block fills the table once, through fillStringTable, before any execute.
 */
package dorrara;

/**
 * Task: sets an option and sends the selected entry's id through PacketSender.
 */
public final class ResourceLoader2 implements Task {
   private ConnectAction2 owner;
   /**
    * 304 - 303 gives one slot, and execute reads slot 0.
    */
   private static final String[] stringTable = new String[952 - 648 -
            (1244 - 941)];

   static {
      fillStringTable("",
         (0x239 ^ 0xed08) - (0x2fa ^ 0x2a2) ^ (431 - 418 ^ 7), stringTable, (
            0x14f ^ 0x384) - (1143 - 346 ^ 0x1d6));
      int packed = (31878 - 498 ^ 0xe2) << 167 - 151 | 32570 - 196 ^ 0x44;
   }

   public ResourceLoader2(ConnectAction2 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      // The index works out to 634 ^ 634 = 0, and the flag to 469 ^ 0x1D4 = 1, so the option is
      // set to true.
      Game.setOption(stringTable[678 - 44 ^ (870 - 273 ^ 0x2f)],
         (517 - 48 ^ 0x1d4) != 0);
      // selectedIndex must lie within owner.context.items; the item's id goes out with a second
      // argument of 3.
      PacketSender packetSender;
      (packetSender = PacketSender.getInstance()).sendIntByte(this
         .owner.context.items[this.owner.context.selectedIndex].id,
         0x9a ^ 0x99);
   }

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return 0x89 ^ 0x88;
         case 2:
            return 0x226 ^ 0x224;
         case 3:
            return 566 - 203 ^ 0x168;
         case 4:
            return 0x101 ^ 0x105;
         case 5:
            return 884 - 457 ^ 0x1ae;
         default:
            return 0x22b ^ 0x22b;
      }
   }

   /**
    * First XORs each char with key and with a value picked by its index modulo 7, then splits the
    * result into runs, each led by a char holding its length, and interns them into consecutive
    * slots from start; table must have a slot for every run.
    */
   private static void fillStringTable(String data, int key,
         String[] table, int start) {
      char[] chars = data.toCharArray();
      int i = 542 - 395 ^ 0x93;

      int value;
      while (true) {
         if (i >= chars.length) {
            value = 299 - 184 ^ 0x73;
            int slot = start;

            while (true) {
               if (value >= chars.length) {
                  return;
               }

               // A run's length is read from its leading char, and the loop ends once value
               // reaches the end of chars.
               int length = chars[value];
               ++value;
               table[slot] = new String(chars, value, length).intern();
               value += length;
               ++slot;
            }
         }

         switch (i % (0x2fd ^ 0x2fa)) {
            case 3:
               value = 52038 - 243 ^ 0x19d;
               break;
            case 0:
               value = 61273 - 163 ^ 0x185;
               break;
            case 4:
               value = 58480 - 283 ^ 0x1ae;
               break;
            case 1:
               value = 35618 - 42 ^ 0xfc;
               break;
            case 5:
               value = 19010 - 684;
               break;
            case 2:
               value = 4391 - 757;
               break;
            default:
               value = 60075 - 240 ^ 0x61;
         }

         // Each char gets both key and its position's value.
         chars[i] ^= key ^ value;
         ++i;
      }
   }
}
