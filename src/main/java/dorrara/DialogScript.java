/*
 * Runs one scripted NPC conversation and tracks its counters. start picks the speaking creature
 * and calls jumpTo to show the first line of the part named by phase. Each later press seen in
 * advance steps index through firstLines or secondLines. Near the end, advance either shows a
 * confirm prompt built from the last element or reports the state through PacketSender, sets phase
 * 3 and ends the dialog. Depending on kind, the format methods bump one counter and return
 * progress text, and describe builds a summary of all counters.
 */
package dorrara;

import java.util.Vector;

public final class DialogScript {
   /**
    * Set by the constructor and sent with tag in every dialog-state report.
    */
   public short slot;

   /**
    * Creature id that must be the actor in phase 0; 32000 until set, and advance drops the
    * conversation if another creature is the actor.
    */
   public short nodeId = 32000;

   /**
    * The same check for phase 1; start also looks up this id instead of nodeId when phase is 1.
    */
   public short nodeIdAlt = 32000;

   /**
    * 0 uses idsA/progress/limits, 2 uses ids/counters/maxCounters, 4 uses progress/limits gated by
    * threshold, and 3 ends the first part without a confirm prompt.
    */
   public byte kind = 0;

   public byte tag = 0;

   /**
    * Phase 0 lines, each with a one-character speaker prefix; for kinds other than 3 the final
    * element is the confirm prompt and is shown whole.
    */
   public Vector firstLines = new Vector<>();

   public Vector secondLines = new Vector<>();

   /**
    * Spoken in phase 2 and used as the phase 1 heading in describe.
    */
   public String fallbackText = "";

   /**
    * Placed inside the message returned once a counter reaches its limit.
    */
   public String closingText = "";

   /**
    * Target ids for kind 0, matched to progress and limits by position.
    */
   public short[] idsA;

   public short[] progress;

   public short[] limits;

   /**
    * The constructor sets -1 and each finished part sets 3; start shows lines only for 0 through
    * 2.
    */
   public byte phase = 0;

   /**
    * Kind 2 targets, also used as indexes into TextSprite.names and matched to counters and
    * maxCounters by position.
    */
   public short[] ids;

   public short[] counters;

   public short[] maxCounters;

   public String suffix = "";

   /**
    * Set by jumpTo and cleared whenever the conversation ends or is dropped.
    */
   public boolean waiting = false;

   public short threshold = 0;

   /**
    * Position in the current line list, held in a byte.
    */
   public byte index = 0;

   private static final String[] strings = new String[11];

   // Fills the string table from its encoded form.
   static {
      decodeStrings("", 27488, strings, 0);
      int noise = 24981 << 16 | 28409;
   }

   public DialogScript(int slot) {
      this.index = 0;
      this.phase = -1;
      this.slot = (short) slot;
   }

   public final void advance(Creature player, Creature actor) {
      // Clearing the flag makes one press advance exactly one step.
      if (Game.inputFlags[5]) {
         Game.inputFlags[5] = false;
         // A null actor passes this check, so the script goes on without a matching creature on
         // the map.
         if (actor != null && (actor.getId() != this.nodeId && this.phase == 0 || actor.getId() != this.nodeIdAlt && this.phase == 1)) {
            this.waiting = false;
            this.index = 0;
         } else {
            ++this.index;
            if (this.phase == 0) {
               // The final element has been reached; only kind 3 acts here, and other kinds do
               // nothing.
               if (this.index >= this.firstLines.size() - 1) {
                  if (this.kind == 3) {
                     // Shown as a whole, without dropping a prefix, before the script closes and
                     // reports state 1.
                     GameCanvas.showText(actor, (String)this.firstLines.elementAt(this.index), 100);
                     this.phase = 3;
                     PacketSender.getInstance().sendDialogState(1, this.slot, this.tag);
                     this.waiting = false;
                     this.index = 0;
                     return;
                  }
               } else {
                  // Lines starting with the marker are spoken by the actor, the rest by the player.
                  String line;
                  if ((line = (String)this.firstLines.elementAt(this.index))
                     .startsWith(strings[0] == null ? "" : strings[0])) {
                     GameCanvas.showText(actor, line.substring(1), 100);
                  } else {
                     GameCanvas.showText(player, line.substring(1), 100);
                  }

                  if (this.kind != 3 && this.index >= this.firstLines.size() - 2) {
                     ++this.index;
                     Game.showConfirm((String)this.firstLines.elementAt(this.index), new StateResetter2(this), new ResetAction(this));
                     return;
                  }
               }
            } else if (this.phase == 1) {
               // Closes the script with state 1, phase 3 and finishDialog.
               if (this.index >= this.secondLines.size() - 1) {
                  PacketSender.getInstance().sendDialogState(1, this.slot, this.tag);
                  this.waiting = false;
                  this.phase = 3;
                  Game.finishDialog();
                  return;
               }

               String line;
               if ((line = (String)this.secondLines.elementAt(this.index)).startsWith(strings[0] == null ? "" : strings[0])) {
                  GameCanvas.showText(actor, line.substring(1), 100);
               } else {
                  GameCanvas.showText(player, line.substring(1), 100);
               }

               if (this.index >= this.secondLines.size() - 2) {
                  ++this.index;
                  PacketSender.getInstance().sendDialogState(1, this.slot, this.tag);
                  this.waiting = false;
                  this.phase = 3;
                  Game.finishDialog();
                  return;
               }
            } else if (this.phase == 2) {
               // Phase 2 repeats the fallback and rewinds without closing.
               GameCanvas.showText(actor, this.fallbackText, 100);
               this.waiting = false;
               this.index = 0;
            }
         }
      }
   }

   /**
    * Shows element 0 of the list chosen by choice, 0 for firstLines or 1 for secondLines; choice 2
    * shows fallbackText instead. start passes the current phase as choice.
    */
   public final void jumpTo(Creature player, Creature actor, int choice) {
      this.index = 0;
      String line = "";
      if (choice == 0) {
         line = (String)this.firstLines.elementAt(this.index);
      } else {
         // Returns early, so waiting keeps its previous value.
         if (choice == 2) {
            GameCanvas.showText(actor, this.fallbackText, 100);
            return;
         }

         if (choice == 1) {
            line = (String)this.secondLines.elementAt(this.index);
         }
      }

      if (line.startsWith(strings[0] == null ? "" : strings[0])) {
         GameCanvas.showText(actor, line.substring(1), 100);
      } else {
         GameCanvas.showText(player, line.substring(1), 100);
      }

      this.waiting = true;
      // Short lists end here, because advance would otherwise step past them. These tests use
      // phase, not choice.
      if (this.phase == 0 && this.kind != 3 && this.firstLines.size() <= 2) {
         ++this.index;
         Game.showConfirm((String)this.firstLines.elementAt(this.index), new ResumeAction3(this), new ResetStateAction(this));
      } else if (this.phase == 1
         && this.kind != 3
         && this.secondLines.size() <= 2) {
         ++this.index;
         PacketSender.getInstance().sendDialogState(1, this.slot, this.tag);
         this.waiting = false;
         this.phase = 3;
         Game.finishDialog();
      }
   }

   /**
    * Bumps the first kind 2 counter whose id equals the argument and is still below its maximum.
    * Returns progress text, or the completion text once the maximum is reached, and an empty
    * string when kind differs or no counter qualifies.
    */
   public final String formatCounter(int index) {
      if (this.kind == 2) {
         for(int i = 0; i < this.ids.length; ++i) {
            if (this.ids[i] == index && this.counters[i] < this.maxCounters[i]) {
               ++this.counters[i];
               if (this.counters[i] < this.maxCounters[i]) {
                  // With maximum 3, a counter going from 1 to 2 returns this text, and going from
                  // 2 to 3 returns the completion text.
                  return strings[1] + this.counters[i] + strings[2] + this.maxCounters[i] + strings[3] + TextSprite.names[index];
               }

               return strings[4] + this.closingText + strings[5];
            }
         }
      }

      return "";
   }

   /**
    * Works like formatCounter for kind 0, matching sum against idsA and using the caller's value
    * as the label.
    */
   public final String formatProgress(int sum, String value) {
      if (this.kind == 0) {
         for(int i = 0; i < this.idsA.length; ++i) {
            if (this.idsA[i] == sum && this.progress[i] < this.limits[i]) {
               ++this.progress[i];
               if (this.progress[i] < this.limits[i]) {
                  return strings[6] + this.progress[i] + strings[2] + this.limits[i] + strings[3] + value;
               }

               return strings[4] + this.closingText + strings[5];
            }
         }
      }

      return "";
   }

   /**
    * For kind 4, accepts only arguments no greater than threshold and bumps the first unfinished
    * progress entry, whatever its id.
    */
   public final String formatThreshold(int threshold) {
      if (this.kind == 4 && threshold <= this.threshold) {
         for(int i = 0; i < this.progress.length; ++i) {
            if (this.progress[i] < this.limits[i]) {
               ++this.progress[i];
               if (this.progress[i] < this.limits[i]) {
                  return strings[6] + this.progress[i] + strings[2] + this.limits[i] + strings[3];
               }

               return strings[4] + this.closingText + strings[5];
            }
         }
      }

      return "";
   }

   /**
    * Phase 1 gives fallbackText plus suffix, and phase 2 lists every counter for the current kind;
    * any other phase or kind returns an empty string.
    */
   public final String describe() {
      String text = "";
      if (this.phase == 1) {
         text = this.fallbackText + strings[7] + this.suffix;
      } else if (this.phase == 2) {
         switch(this.kind) {
         case 0:
            if (this.idsA != null
               && this.limits != null
               && this.progress != null
               && this.idsA.length != 0
               && this.limits.length != 0
               && this.progress.length != 0) {
               short id = this.idsA[0];
               // Used when the actor table has no label for this id, for example when the id is
               // negative or past the end of the table.
               String name = strings[8] + id;
               if (GameAssets.actors != null
                  && id >= 0
                  && id < GameAssets.actors.length
                  && GameAssets.actors[id] != null
                  && GameAssets.actors[id].label != null) {
                  name = GameAssets.actors[id].label;
               }

               text = name
                  + strings[9]
                  + this.progress[0]
                  + strings[2]
                  + this.limits[0];
               // Uses the shortest of the three arrays: lengths 3, 2 and 3 list only entries 0 and
               // 1.
               int count = this.idsA.length;
               if (this.limits.length < count) {
                  count = this.limits.length;
               }

               if (this.progress.length < count) {
                  count = this.progress.length;
               }

               for(int i = 1; i < count; ++i) {
                  id = this.idsA[i];
                  name = strings[8] + id;
                  if (GameAssets.actors != null
                     && id >= 0
                     && id < GameAssets.actors.length
                     && GameAssets.actors[id] != null
                     && GameAssets.actors[id].label != null) {
                     name = GameAssets.actors[id].label;
                  }

                  text = text
                     + strings[7]
                     + name
                     + strings[9]
                     + this.progress[i]
                     + strings[2]
                     + this.limits[i];
               }

               // The separator is added only when suffix is non-empty.
               if (this.suffix != null && this.suffix.length() > 0) {
                  text = text + strings[7] + this.suffix;
               }
               break;
            }

            // Missing or empty kind 0 arrays reduce the summary to suffix alone.
            text = this.suffix == null ? "" : this.suffix;
            break;
         case 2:
            // Kind 2 assumes ids, counters and maxCounters exist and are non-empty.
            text = TextSprite.names[this.ids[0]]
               + strings[9]
               + this.counters[0]
               + strings[2]
               + this.maxCounters[0];

            for(int i = 1; i < this.ids.length; ++i) {
               text = text
                  + strings[7]
                  + TextSprite.names[this.ids[i]]
                  + strings[9]
                  + this.counters[i]
                  + strings[2]
                  + this.maxCounters[i];
            }

            text = text + strings[7] + this.suffix;
            break;
         case 4:
            // Kind 4 reports only the first entry.
            text = strings[10]
               + this.progress[0]
               + strings[2]
               + this.limits[0];
            text = text + strings[7] + this.suffix;
            break;
         default:
            break;
         }
      }

      return text;
   }

   public final boolean isSimple() {
      return this.kind == 0 ? true : false;
   }

   public final boolean isAlternate() {
      return this.kind == 4 ? true : false;
   }

   public final boolean isLooping() {
      return this.phase == 2 ? true : false;
   }

   /**
    * Returns 1 through 5 unchanged and 0 for anything else.
    */
   private static int mapCode(int code) {
      switch(code) {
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

   // Unmasks the table and splits it into length-prefixed strings.
   private static void decodeStrings(String input, int seed, String[] dest, int offset) {
      // The static block fills strings through this method, and dest needs a slot for each string
      // written from offset on.
      char[] chars;
      int length = (chars = input.toCharArray()).length;

      for(int i = 0; i < length; ++i) {
         int key;
         switch(i % 7) {
         case 0:
            key = 39365;
            break;
         case 1:
            key = 60494;
            break;
         case 2:
            key = 22872;
            break;
         case 3:
            key = 43898;
            break;
         case 4:
            key = 53615;
            break;
         case 5:
            key = 45633;
            break;
         default:
            key = 32844;
         }

         // The key cycles over seven constants by position mod 7, each combined with seed.
         chars[i] ^= key ^ seed;
      }

      int pos = 0;

      // Each unmasked char is a length, followed by that many chars: [2,'a','b',1,'c'] gives "ab"
      // and "c". A length past the end throws.
      for(int target = offset; pos < chars.length; ++target) {
         int count = chars[pos++];
         dest[target] = new String(chars, pos, count).intern();
         pos += count;
      }
   }

   /** The entry of the NPC's list that this script answers. */
   public int entryId;
   /** The NPC that speaks the script's lines. */
   public Creature actor;

   /**
    * Begins the script with its NPC, which stands at map pixel (x, y): the creature of the script's node id (that of
    * the turn-in in phase 1), or none where it is not on the map. The first line of the part that the phase gives
    * (0 the offer, 1 the turn-in, 2 the reminder) shows, and the fire key takes it on.
    */
   public final void start(int x, int y, int entryId) {
      this.entryId = entryId;
      this.actor = Game.world.findCreature(this.phase == 1 ? this.nodeIdAlt : this.nodeId);
      // Positions are compared in 16-pixel cells, so x 35 and idX 40 match (both 2), but x 50
      // (cell 3) does not.
      if (this.actor != null && (this.actor.idX >> 4 != x >> 4 || this.actor.idY >> 4 != y >> 4)) {
         this.actor = null;
      }
      // A fresh (-1) or finished (3) script shows nothing.
      if (this.phase >= 0 && this.phase <= 2) {
         this.index = 0;
         this.jumpTo(Game.world.player, this.actor, this.phase);
      }
   }
}
