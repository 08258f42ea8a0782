/*
 * A Task that makes the player act on the canvas's current target sprite, or shows a refusal
 * message when the target still has a cooldown or is busy. When the player has no target yet, it
 * sends a select and records the target id in the shared pendingTargetId. Otherwise it sends the
 * action directly. The refusal text comes from a one-slot string table that decode fills in the
 * static initializer when the class loads.
 */
package dorrara;

public final class MoveAction implements Task {
   private GameCanvas canvas;
   /**
    * Sized to one slot (689 - 688), which decode fills from offset 0; execute reads slot 0.
    */
   private static final String[] strings = (new String[1678 - 989 - (697 - 173 ^ 188)]);

   static {
      decode("", 747 ^ 637 ^ (31980 - 186 ^ 372), strings, 1140 - 684 ^ (162 - 118 ^ 484));
      "".toCharArray()[309 - 230 ^ 78] ^= 29544 - 858;
      int filler = 4973 - 650 << (383 - 375 ^ 24) | 564 ^ 9837;
   }

   public MoveAction(GameCanvas canvas) {
      this.canvas = canvas;
   }

   @Override
   public final void execute() {
      // Both checks must pass before anything is sent, so a target that is cooling down or busy
      // never produces network traffic, only the message.
      if (((Sprite)this.canvas.target).cooldown <= 0 && !((Sprite)this.canvas.target).busy) {
         // The constant folds to -1. With no player target, the first step selects using the
         // player's own id and stores the wanted target in the static pendingTargetId. With a
         // target set, sendAction goes out for the target id with a second argument of 0.
         if (this.canvas.player.targetId == (106 - 196 ^ 89)) {
            this.canvas.service.sendSelect(this.canvas.player.id);
            GameCanvas.pendingTargetId = this.canvas.target.id;
         } else {
            this.canvas.service.sendAction(this.canvas.target.id, 651 - 651);
         }
      } else {
         Game.showMessage(strings[(811 ^ 717) - (1147 - 751) ^ 612 - 522]);
      }

   }

   // Returns the value itself for 1 to 5, otherwise 0
   private static int indexOrZero(int value) {
      switch (value) {
         case 0:
         default:
            return 974 - 974;
         case 1:
            return 135 - 134;
         case 2:
            return 490 ^ 488;
         case 3:
            return 15 - 12;
         case 4:
            return 292 - 18 ^ 278;
         case 5:
            return 315 ^ 318;
      }
   }

   // XOR-decodes a packed list of length-prefixed strings into target, starting at offset
   private static void decode(String packed, int seed, String[] target, int offset) {
      // First pass: each char is XORed with seed and with a key taken from a seven-entry table by
      // index mod 7, so the table repeats every seven chars.
      char[] chars = packed.toCharArray();

      int index;
      for(index = 1 - 1; index < chars.length; ++index) {
         char current;
         int key;
         switch(index % (348 - 60 ^ 295)) {
         case 0:
            key = 771 ^ 11068;
            break;
         case 1:
            key = 408 ^ 44663;
            break;
         case 2:
            key = 52213 - 494 ^ 35;
            break;
         case 3:
            key = 18332 - 319 ^ 299;
            break;
         case 4:
            key = 55556 - 633;
            break;
         case 5:
            key = 13147 - 654;
            break;
         default:
            key = 48813 - 51 ^ 188;
         }

         char mixed = (char)key;
         current = chars[index];
         mixed = (char)(current ^ seed ^ mixed);
         chars[index] = mixed;
      }

      int position = 767 - 334 ^ 433;

      // Second pass, from position 0: each record is one length char followed by that many chars,
      // interned into consecutive slots from offset. A length running past the array end makes the
      // String constructor throw.
      for(index = offset; position < chars.length; ++index) {
         char length = chars[position];
         String raw = new String(chars, position + 1, length);
         String interned = raw.intern();
         target[index] = interned;
         position += length + 1;
      }

   }
}
