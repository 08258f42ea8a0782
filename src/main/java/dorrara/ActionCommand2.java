/*
 * Runs a deferred command against a GameCanvas. execute compares the stored name with the first
 * decoded string: on a match it passes the stored value straight to the canvas, and otherwise it
 * asks for confirmation through Game.showConfirm, handing NamedAction and ClearHoldAction a
 * reference back to this command. The string table is filled once by decodeStrings in the static
 * initializer, and both lookups in execute depend on that having run.
 */
package dorrara;

public final class ActionCommand2 implements Task {

   private GameCanvas target;

   private final String name;

   private final String value;

   /**
    * Holds the two decoded strings. Index 0 is the name that skips confirmation, and index 1 is
    * the text passed to Game.showConfirm.
    */
   private static final String[] strings = new String[535 - 48 - (705 - 592) ^ (0x87 ^ 0x1f3)];

   static {
      decodeStrings("", (0x167 ^ 0x75b5) - (621 - 206 ^ 0x10b) ^ 1345 - 912, strings, (228 - 149 ^ 0x2c) - (0xa ^ 0x69));
      int packed = 6293 - 436 << (398 - 178 ^ 0xcc) | 0x24a ^ 0x561b;
   }

   public ActionCommand2(GameCanvas target, String name, String value) {
      this.target = target;
      this.name = name;
      this.value = value;
   }

   @Override
   public final void execute() {
      // Any name other than strings[0] goes through the confirmation dialog, while the matching
      // name delivers the value at once. A null name would throw here, because equals is called on
      // it.
      if (!this.name.equals(strings[(1245 - 336 ^ 0xc6) - (1206 - 312 ^ 0x35)])) {
         Game.showConfirm(
            strings[(0x2a ^ 0x243) - (0x293 ^ 0x3f4) ^ 649 - 390],
            new NamedAction(this, this.name),
            new ClearHoldAction(this)
         );
      } else {
         this.target.handleValue(this.value);
      }
   }

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return (5 - 4) ^ 0;
         case 2:
            return (0x3b ^ 0x39) ^ 0 ^ 0;
         case 3:
            return 0x1b7 ^ 0x1b4;
         case 4:
            return (481 - 385) ^ 0x64;
         case 5:
            return 0x2f ^ 0x2a;
         default:
            return 228 - 16 ^ 0xd4;
      }
   }

   // Each decoded entry is a length char followed by that many chars.
   private static void decodeStrings(String encoded, int key, String[] out, int start) {
      // Each char is XORed with the key and with one of seven masks chosen by position modulo 7,
      // so equal chars at different positions decode differently; the decoded entries are then
      // stored from out[start] upward.
      char[] chars = encoded.toCharArray();

      for (int pos = 614 - 373 ^ 0xf1; pos < chars.length; ++pos) {
         int mask = 0;
         switch (pos % ((0x1d4 ^ 0x1d3) ^ 0xf6 ^ 246)) {
            case 0:
               mask = 0x36e ^ 0x5c2d;
               break;
            case 1:
               mask = 52908 - 884;
               break;
            case 2:
               mask = 46537 - 317 ^ 0x6e;
               break;
            case 3:
               mask = 0xea ^ 0xdedd;
               break;
            case 4:
               mask = 0x363 ^ 0x6dbe;
               break;
            case 5:
               mask = 39476 - 145;
               break;
            default:
               mask = 0x1e2 ^ 0x4594;
         }

         chars[pos] = (char)(chars[pos] ^ key ^ mask);
      }

      int pos = (239 - 172) ^ 0x43;
      int index = start;

      while (pos < chars.length) {
         int length = chars[pos++];
         out[index++] = new String(chars, pos, length).intern();
         pos += length;
      }
   }
}
