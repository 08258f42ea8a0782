/*
 * UnitController drives the player's unit on the map. Each update walks a queued tile path one
 * tile at a time, stops it at map triggers or occupied tiles, sends a position sync when the sync
 * time is due, and checks touch input for triggers two cells ahead. The first update also starts
 * one shared background thread. While auto mode is on, that thread casts the unit's class skills
 * every 200 ms; in mode 1 with action state 3 it shows a five-second countdown and then resumes
 * the session. Static fields hold the quick-slot cell grid, the notices list and the thread state,
 * and each is shared by all instances.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The instance handed to the Thread is whichever one first calls startWorker, but run always reads
 * the static pendingTask, so the work is done for the latest caller rather than for this.
 */
public final class UnitController extends Sprite implements Runnable {
    /** The creature that follows the player from map to map, or null. */
    public Actor companion;
   /**
    * A 2-by-5 grid built once by loadCells and shared by every instance; row 0 and row 1 each hold
    * five cells.
    */
   public static EffectSprite[][] cells;
   public boolean visible;
   public boolean dirty;
   public boolean hovering;
   /**
    * Set when a touch trigger fires in update, and cleared on the next update that has a path and
    * is not frozen.
    */
   private boolean wasTouched;
   /**
    * Records whether actionState was 1 at the end of the previous update, so a touch trigger needs
    * state 1 on two updates in a row.
    */
   private boolean touchHeld;
   public byte direction;
   /**
    * These four vectors are created in the second static initializer near the end of the class.
    */
   public static Vector pending;
   public static Vector queued;
   public static Vector cache;
   public static Vector listeners;
   public Vector messages;
   public Vector effects;
   public static RecordHeader[] palettes;
   public static short[] widths;
   public boolean locked;
   public short startX;
   public short anchorX;
   public short anchorY;
   public int stepCount;
   /**
    * Packed tile steps that update walks from the last entry toward index 0; a taken entry is set
    * to -1 and null means there is no path.
    */
   public short[] path;
   public short speed;
   public int offsetX;
   public int offsetY;
   public String label;
   /**
    * update sends the position sync only while this is false and sets it right after sending.
    */
   public boolean timerFired;
   /** The item templates, by the code the server sends with a result. */
   public static StatusData[] catalog;
   /** The notices shown to the player, each once (LabelItem). */
   public static Vector notices = new Vector();
   /** The time shown by formatTime, in tenths. */
   public int progress;
   /** While true the unit does not walk its path. */
   public boolean frozen;
   /** The spot the unit walks to; the next step of the path is taken when it is there. */
   public int destX;
   public int destY;
   /** Where in its map cell the unit stands: a cell is 16 pixels, the unit in its middle. */
   public int cellOffset = 8;
   /** Where the player stood when a round with a custom start began. */
   public short savedX;
   public short savedY;
   /**
    * These three fields are written by the game thread and read by the worker, so all three are
    * volatile; startWorker and stopWorker change them under the class lock.
    */
   private static volatile boolean running;
   private static volatile UnitController pendingTask;
   private static volatile Thread worker;
   /**
    * The countdown's start time, with 0 meaning not started; countdownDone makes the session
    * resume happen once per countdown, and msgShown records that Game.msg was set here so
    * resetCountdown clears only its own message.
    */
   private static long lockStart;
   private static boolean countdownDone;
   private static boolean msgShown;
   private static final java.lang.String[] strings;

   static {
      // decodeStrings fills the 39 slots from index 0 before any method reads strings.
      strings = new java.lang.String[39];
      decodeStrings("", 55227, strings, 0);
      int i = 0x67C004CD;
   }

   public UnitController() {
      this.messages = new Vector();
      this.effects = new Vector();
      this.locked = false;
      // The label starts empty, and the unit starts not locked.
      this.label = "";
   }

   /** Puts the unit on a spot, which is then where it walks to. */
   @Override
   public void setPosition(short x, short y) {
      // The destination is kept equal to the requested spot, so update's within-3-pixel arrival
      // check treats the unit as having reached it.
      super.setPosition(x, y);
      this.destX = x;
      this.destY = y;
   }

   /** How many quick-slot items the player has slots for. */
   public final int itemSlotCount() {
      // Counts the entries of Sprite.itemCounts, not the items in the bag.
      return Sprite.itemCounts.length;
   }

   public final void loadCells() {
      // The grid is built only while cells is null, so a later call, from any instance, changes
      // nothing.
      if (cells == null) {
         cells = new EffectSprite[2][5];

         int row;
         for(row = 0; row < cells[0].length; ++row) {
            cells[0][row] = new EffectSprite();
            cells[1][row] = new EffectSprite();
         }

         // Cells 0 and 1 of row 0 get skill slots 1 and 2 only when the player has those skills at
         // a level above 0; slot 0 is always set in cell 2.
         if (Sprite.skillLevels[1] > 0) {
            cells[0][0].setSlot(1, false);
         }

         if (Sprite.skillLevels[2] > 0) {
            cells[0][1].setSlot(2, false);
         }

         cells[0][2].setSlot(0, false);
         cells[0][3].setIndex(1);
         cells[0][4].setIndex(4);
         cells[1][3].setIndex(1);
         cells[1][4].setIndex(4);
         // With no stored record, the default layout set up above is kept.
         byte[] data = RecordStoreUtil.readRecord(strings[0]);
         if (data == null) {
            return;
         }

         DataInputStream in = null;

         try {
            in = new DataInputStream(new ByteArrayInputStream(data));
            String userName = in.readUTF();
            // The record starts with the owner's name; if it belongs to another player, the
            // defaults stay.
            if (!userName.equals(Game.world.player.name)) {
               return;
            }

            // The ten cells are read row by row. Each cell gives an unsigned state byte, an index
            // byte, a visible flag and one more byte, which is written to GameCanvas.mapId.
            // Because mapId is written on every cell, after the loop it holds the tenth cell's
            // byte.
            for(row = 0; row < cells.length; ++row) {
               for(int col = 0; col < cells[row].length; ++col) {
                  EffectSprite cell = cells[row][col];
                  cell.state = in.readUnsignedByte();
                  byte index = in.readByte();
                  cell.visible = in.readBoolean();
                  // A cell in state 2 takes its byte as an index; any other state takes it as a
                  // skill slot together with the visible flag.
                  if (cell.state == 2) {
                     cell.setIndex(index);
                  } else {
                     cell.setSlot(index, cell.visible);
                  }

                  GameCanvas.mapId = in.readByte();
               }
            }
         } catch (IOException e) {
         } finally {
            // An IOException partway through leaves the cells read so far restored and the rest at
            // their defaults; the stream is closed either way.
            if (in != null) {
               try {
                  in.close();
               } catch (Exception e) {
               }
            }

         }

      }
   }

   public final String formatTime() {
      // For progress 125 the result is "12", then strings[1], then "5", then strings[2].
      int minutes = this.progress / 10;
      int seconds = this.progress % 10;
      return "" + minutes + strings[1] + seconds + strings[2];
   }

   public static void addNotice(LabelItem item) {
      // A null item is ignored. An item whose text matches a listed notice is not added again; an
      // item with null text never matches and is always added.
      if (item != null && notices != null) {
         for(int i = 0; i < notices.size(); ++i) {
            LabelItem other = (LabelItem)notices.elementAt(i);
            if (other != null && other.text != null && other.text.equals(item.text)) {
               return;
            }
         }

         notices.addElement(item);
      }

   }

   public static String removeNotice(short id) {
      if (notices == null) {
         return "";
      } else {
         // Only the first notice with the given id is removed, and its text is returned; null text
         // or no match gives "".
         for(int i = 0; i < notices.size(); ++i) {
            LabelItem item = (LabelItem)notices.elementAt(i);
            if (item != null && item.id == id) {
               notices.removeElementAt(i);
               return item.text == null ? "" : item.text;
            }
         }

         return "";
      }
   }

   @Override
   public final void update() {
      // Called on every frame, but a thread is started only when none is running; otherwise only
      // the pending task is replaced.
      startWorker(this);
      super.update();
      if (!this.frozen && this.path != null) {
         // The next path step is taken only once the unit is within 3 pixels of its destination on
         // both axes.
         if (TrigMath.abs(this.idX - this.destX) <= 3 && TrigMath.abs(this.idY - this.destY) <= 3) {
            // The search starts at length-1-stepCount and moves down, skipping spent entries that
            // are 0 or below. For example, with a path of length 3 and stepCount 1, the search
            // starts at index 1. If index 0 is reached without a usable entry, the path is
            // cleared.
            for(int i = this.path.length - 1 - this.stepCount; i >= 0; --i) {
               if (this.path[i] > 0) {
                  // Each path entry packs the tile column in the high byte and the row in the low byte.
                  byte tileX = (byte)(GameCanvas.originX + (this.path[i] >> 8));
                  // With origin (10, 20) and the entry 0x0305, the tile is (13, 25). Its pixel
                  // spot is 13*16+8 = 216 and 25*16+8 = 408.
                  byte tileY = (byte)(GameCanvas.originY + (this.path[i] & 255));
                  // Triggers are checked only when inputMode is not 2 and the unit faces direction
                  // 1 or the map wraps around; a trigger that fires ends the path.
                  if (Game.inputMode != 2 && (this.facing == 1 || TileMap2.wrapAround)
                        && Game.currentMap.checkTrigger((tileX << 4) + this.cellOffset, (tileY << 4) + this.cellOffset, this.facing)) {
                     this.path = null;
                     this.stepCount = 0;
                     break;
                  }

                  // An occupied tile cancels the rest of the path, and the unit stays where it is.
                  if (Game.currentMap.isOccupied((tileX << 4) + this.cellOffset, (tileY << 4) + this.cellOffset)) {
                     this.path = null;
                     this.stepCount = 0;
                     break;
                  }

                  // Moving the unit also sets a new destination, and the map is told of the move;
                  // the entry is then spent and counted so the next search starts one lower.
                  this.setPosition((short)((tileX << 4) + this.cellOffset), (short)((tileY << 4) + this.cellOffset));
                  Game.currentMap.moveTo((short)((tileX << 4) + this.cellOffset), (short)((tileY << 4) + this.cellOffset));
                  this.path[i] = -1;
                  ++this.stepCount;
                  break;
               }

               if (i == 0) {
                  this.path = null;
                  this.stepCount = 0;
                  break;
               }
            }
         }

         // Clearing this here lets a later touch trigger fire again once walking resumes.
         this.wasTouched = false;
      }

      // Comparing the difference with 0, rather than comparing times directly, keeps the test
      // correct when the due time has already passed. The next due time is one sync interval from
      // now.
      if (!this.timerFired && System.currentTimeMillis() - GameCanvas.nextSyncAt >= 0L) {
         GameCanvas.nextSyncAt = System.currentTimeMillis() + GameCanvas.syncInterval;
         this.timerFired = true;
         PacketSender.getInstance().sendBoundedPair(this.idX, this.idY);
      }

      if (Game.canvas.hasPointerEvents() && Game.inputMode != 2) {
         if (this.touchHeld && !this.wasTouched && this.actionState == 1) {
            // The check point lies 32 pixels, two cells, ahead: facing 2 is -x, 3 is +x, 0 is +y
            // and 1 is -y.
            int dx = this.facing == 2 ? -32 : (this.facing == 3 ? 32 : 0);
            int dy = this.facing == 0 ? 32 : (this.facing == 1 ? -32 : 0);
            // The trigger fires only once the unit has moved at least 16 pixels from its anchor on
            // either axis; it drops the path and ends the update early.
            if ((Math.abs(this.idX - this.anchorX) >= 16 || Math.abs(this.idY - this.anchorY) >= 16) && Game.currentMap.checkTrigger(this.idX + dx, this.idY + dy, this.facing)) {
               this.path = null;
               this.wasTouched = true;
               return;
            }
         }

         if (this.actionState == 1) {
            this.touchHeld = true;
         } else {
            this.touchHeld = false;
         }

      }
   }

   private static synchronized void startWorker(UnitController task) {
      if (task != null) {
         // The pending task is replaced on every call, even while a worker is already running.
         pendingTask = task;
         if (!running || worker == null || !worker.isAlive()) {
            running = true;

            try {
               worker = new Thread(task);
               worker.start();
            } catch (Exception e) {
               worker = null;
               pendingTask = null;
               running = false;
            }

         }
      }
   }

   public static void stopWorker() {
      Thread thread;
      // The fields are cleared under the class lock, and the thread is interrupted after the lock
      // is released.
      synchronized(UnitController.class) {
         running = false;
         pendingTask = null;
         thread = worker;
         worker = null;
         resetCountdown();
      }

      // A thread never interrupts itself; when the worker calls this, clearing running is enough
      // to end its loop.
      if (thread != null && thread != Thread.currentThread()) {
         try {
            thread.interrupt();
         } catch (Exception e) {
         }
      }

   }

   private static void sleepQuietly(long millis) {
      try {
         // An interrupt only cuts the sleep short and is not passed on, so the worker stops
         // because running is false, not because of the interrupt.
         Thread.sleep(millis);
      } catch (InterruptedException e) {
      }

   }

   private void onIdle() {
   }

   private boolean hasActiveGame() {
      // A game is active when the current map exists and its activeId is not -1.
      return Game.currentMap == null ? false : Game.currentMap.activeId != -1;
   }

   private boolean tryRunAction(int skill) {
      // The skill index must be in range and the skill learned at a level above 0; the cast also
      // needs mana at least equal to the cost for that level. The cast uses a Board carrying the
      // slot, and any exception counts as a failed cast.
      if (skill >= 0 && Sprite.skillLevels != null && skill < Sprite.skillLevels.length && Sprite.skillLevels[skill] > 0) {
         try {
            int cost = SkillTable.manaCost(skill, Sprite.skillLevels[skill]);
            if (mana >= cost) {
               Board request = new Board();
               request.slot = skill;
               new ItemUseAction(request, true).execute();
               return true;
            }
         } catch (Exception e) {
            return false;
         }

         return false;
      } else {
         return false;
      }
   }

   private void processAction() {
      // Skills are cast only in auto running, when actionState is not 3, no game is active, and
      // the settings mode is 1 or 2.
      if (Game.autoRunning && this.actionState != 3 && !this.hasActiveGame()) {
         if (SettingsAction.mode != 1 && SettingsAction.mode != 2) {
            return;
         }

         // Class 0 casts skill 5, and classes 1, 3 and 4 cast skill 4. Class 2 casts skill 4 and
         // then, only if that succeeded, skill 7. Any other class casts nothing. There is a 33 ms
         // pause after each successful cast.
         switch(this.classId) {
         case 0:
            if (this.tryRunAction(5)) {
               sleepQuietly(33L);
            }
            break;
         case 1:
         case 3:
         case 4:
            if (this.tryRunAction(4)) {
               sleepQuietly(33L);
            }
            break;
         case 2:
            if (!this.tryRunAction(4)) {
               return;
            }

            sleepQuietly(33L);
            if (this.tryRunAction(7)) {
               sleepQuietly(33L);
            }
         }

      }
   }

   private static void resetCountdown() {
      lockStart = 0L;
      countdownDone = false;
      if (msgShown) {
         Game.msg = "";
         msgShown = false;
      }

   }

   private static void updateCountdown(UnitController unit) {
      // The countdown runs only in settings mode 1 while actionState is 3; any other case resets
      // it.
      if (unit != null && SettingsAction.mode == 1 && unit.actionState == 3) {
         long now = System.currentTimeMillis();
         if (lockStart == 0L) {
            lockStart = now;
            countdownDone = false;
         }

         // Show a five second countdown, then restart the session once.
         long remaining = 5000L - (now - lockStart);
         if (remaining > 0L) {
            // Seconds are rounded up: 1200 ms after the start, 3800 ms remain, which shows as
            // (3800+999)/1000 = 4.
            long seconds = (remaining + 999L) / 1000L;
            Game.msg = strings[3] + seconds + strings[4];
            msgShown = true;
         } else {
            // After the first expiry, later calls return here until a reset, so the session is
            // resumed once per countdown.
            if (countdownDone) {
               return;
            }

            countdownDone = true;
            Game.msg = "";
            msgShown = true;

            try {
               ConnectionRetry.markActive();
            } catch (Exception e) {
            }

            // The worker pauses for one second between marking the connection active and resuming
            // the session.
            sleepQuietly(1000L);

            try {
               ConnectionRetry.resumeSession();
            } catch (Exception e) {
            }
         }

      } else {
         resetCountdown();
      }
   }

   @Override
   public final void run() {
      while(running) {
         try {
            UnitController task = pendingTask;
            // The worker does nothing but wait while the pending task is not the current map's
            // player.
            if (task == null || Game.currentMap == null || Game.currentMap.player == null || task != Game.currentMap.player) {
               resetCountdown();
               sleepQuietly(200L);
               continue;
            }

            // Skills are cast only while the world screen is showing.
            if (task.actionState != 3 && Game.screen == Game.world) {
               task.processAction();
            }

            if (SettingsAction.mode != 1) {
               resetCountdown();
               sleepQuietly(200L);
               continue;
            }

            // The countdown is updated in mode 1 only while the state is 3 and is reset otherwise;
            // any exception also resets it, so the loop keeps running.
            if (task.actionState == 3) {
               updateCountdown(task);
            } else {
               resetCountdown();
            }
         } catch (Exception e) {
            resetCountdown();
         }

         sleepQuietly(200L);
      }

      // On exit the thread clears its own record, so a later update can start a new worker.
      resetCountdown();
      synchronized(UnitController.class) {
         worker = null;
         running = false;
      }
   }

   public final String[] buildMenuItems(int skill) {
      String[] items = null;
      // A level of -1 gives two lines ending with note 1, and level 0 gives two lines ending with
      // the note for the current level. Above 0, Board's detailed flag chooses between the short
      // five-line text and the per-class text.
      if (Sprite.skillLevels[skill] == -1) {
         items = new String[2];
         items[0] = strings[5];
         items[1] = strings[6] + SkillTable.levelNotes[skill][1];
      } else if (Sprite.skillLevels[skill] == 0) {
         items = new String[2];
         items[0] = strings[5];
         items[1] = formatLabel(skill);
      } else if (!Board.getInstance().isDetailed()) {
         items = new String[5];
         items[0] = strings[7] + SkillTable.levelText((byte)skill, Sprite.skillLevels[skill]) + strings[8];
         items[1] = SkillTable.names[this.classId][skill] + SkillTable.valueText(skill, Sprite.skillLevels[skill]) + strings[2];
         items[2] = strings[9] + SkillTable.rangeText((byte)skill);
         items[3] = strings[10] + SkillTable.manaCost(skill, Sprite.skillLevels[skill]);
         // Below level 9, the last line holds the note for the current level; at 9 or above it is
         // empty.
         items[4] = Sprite.skillLevels[skill] < 9 ? strings[6] + SkillTable.levelNotes[skill][Sprite.skillLevels[skill]] : "";
      } else {
         // Row of the extra value table per class, indexed by skill - 4.
         byte[][] extraRows = new byte[][]{{1, 5}, {1, 2}, {3, 4, 5, 6}, {0, 1}, {0, 3}};
         String costLine = strings[10] + SkillTable.manaCost(skill, Sprite.skillLevels[skill]);
         // In detailed mode, a class and skill pair with no case here leaves items null, and null
         // is returned.
         switch(this.classId) {
         case 0:
            if (skill == 4) {
               items = new String[4];
               items[0] = strings[11];
               items[1] = strings[12] + SkillTable.bonusText[this.classId][skill][Sprite.skillLevels[skill]] + strings[2];
               items[2] = costLine;
               items[3] = Sprite.skillLevels[skill] < 9 ? strings[6] + SkillTable.levelNotes[skill][Sprite.skillLevels[skill]] : "";
            } else if (skill == 5) {
               items = new String[6];
               items[0] = strings[13];
               items[1] = strings[14];
               items[2] = strings[15] + SkillTable.extraText[extraRows[this.classId][skill - 4]][Sprite.skillLevels[skill]] + strings[16];
               items[3] = strings[17] + SkillTable.bonusText[this.classId][skill][Sprite.skillLevels[skill]] + strings[2];
               items[4] = costLine;
               items[5] = Sprite.skillLevels[skill] < 9 ? strings[6] + SkillTable.levelNotes[skill][Sprite.skillLevels[skill]] : "";
            }
            break;
         case 1:
            if (skill == 5) {
               items = new String[4];
               items[0] = strings[18];
               items[1] = strings[19];
               items[2] = strings[20] + SkillTable.valueText(skill, Sprite.skillLevels[skill]) + strings[2];
               items[3] = Sprite.skillLevels[skill] < 9 ? strings[6] + SkillTable.levelNotes[skill][Sprite.skillLevels[skill]] : "";
            } else if (skill == 4) {
               items = new String[4];
               items[0] = strings[21] + SkillTable.valueText(skill, Sprite.skillLevels[skill]) + strings[2];
               items[1] = strings[15] + SkillTable.extraText[extraRows[this.classId][skill - 4]][Sprite.skillLevels[skill]] + strings[16];
               items[2] = costLine;
               items[3] = Sprite.skillLevels[skill] < 9 ? strings[6] + SkillTable.levelNotes[skill][Sprite.skillLevels[skill]] : "";
            }
            break;
         case 2:
            if (skill == 5) {
               items = new String[4];
               items[0] = strings[22];
               items[1] = strings[19];
               items[2] = strings[20] + SkillTable.valueText(skill, Sprite.skillLevels[skill]) + strings[2];
               items[3] = Sprite.skillLevels[skill] < 9 ? strings[6] + SkillTable.levelNotes[skill][Sprite.skillLevels[skill]] : "";
            } else if (skill == 4) {
               items = new String[4];
               items[0] = strings[23] + SkillTable.valueText(skill, Sprite.skillLevels[skill]) + strings[24];
               items[1] = strings[15] + SkillTable.extraText[extraRows[this.classId][skill - 4]][Sprite.skillLevels[skill]] + strings[16];
               items[2] = costLine;
               items[3] = Sprite.skillLevels[skill] < 9 ? strings[6] + SkillTable.levelNotes[skill][Sprite.skillLevels[skill]] : "";
            } else if (skill == 6) {
               items = new String[4];
               items[0] = strings[25];
               items[1] = strings[26] + SkillTable.valueText(skill, Sprite.skillLevels[skill]) + strings[2];
               items[2] = costLine;
               items[3] = Sprite.skillLevels[skill] < 9 ? strings[6] + SkillTable.levelNotes[skill][Sprite.skillLevels[skill]] : "";
            } else if (skill == 7) {
               items = new String[7];
               items[0] = strings[27];
               items[1] = strings[28];
               items[2] = strings[29];
               items[3] = strings[30] + SkillTable.valueText(skill, Sprite.skillLevels[skill]) + strings[2];
               items[4] = strings[15] + SkillTable.extraText[extraRows[this.classId][skill - 4]][Sprite.skillLevels[skill]] + strings[16];
               items[5] = costLine;
               items[6] = Sprite.skillLevels[skill] < 9 ? strings[6] + SkillTable.levelNotes[skill][Sprite.skillLevels[skill]] : "";
            }
            break;
         case 3:
            if (skill == 5) {
               items = new String[4];
               items[0] = strings[31];
               items[1] = strings[19];
               items[2] = strings[20] + SkillTable.valueText(skill, Sprite.skillLevels[skill]) + strings[2];
               items[3] = formatLabel(skill);
            } else if (skill == 4) {
               items = new String[6];
               items[0] = strings[32];
               items[1] = strings[33];
               items[2] = strings[34];
               items[3] = strings[35] + SkillTable.valueText(skill, Sprite.skillLevels[skill]) + strings[2];
               items[4] = costLine;
               items[5] = formatLabel(skill);
            }
            break;
         case 4:
            if (skill == 5) {
               items = new String[3];
               items[0] = strings[36];
               items[1] = strings[20] + SkillTable.valueText(skill, Sprite.skillLevels[skill]) + strings[2];
               items[2] = formatLabel(skill);
            } else if (skill == 4) {
               items = new String[5];
               items[0] = strings[37];
               items[1] = strings[38] + SkillTable.valueText(skill, Sprite.skillLevels[skill]);
               items[2] = strings[15] + SkillTable.extraText[extraRows[this.classId][skill - 4]][Sprite.skillLevels[skill]] + strings[16];
               items[3] = costLine;
               items[4] = formatLabel(skill);
            }
         }
      }

      return items;
   }

   private static String formatLabel(int skill) {
      // The note is looked up by the skill's current level, with no check against level 9.
      return strings[6] + SkillTable.levelNotes[skill][Sprite.skillLevels[skill]];
   }

   /**
    * A blocked move is not made along dx or dy; the unit is instead shifted 16 pixels sideways to
    * get around the obstacle. For a horizontal move, up is tried first: if the row above is
    * blocked at the target or at the current column, the row below is tried. False is returned
    * when both sides are blocked or both deltas are 0.
    */
   public final boolean tryMove(int dx, int dy) {
      short x = this.idX;
      if (dx != 0) {
         if (TileMap2.isBlocked(this.idX + dx, this.idY - 16, 2)
            || TileMap2.isBlocked(this.idX, this.idY - 16, 2)) {
            if (TileMap2.isBlocked(this.idX + dx, this.idY + 16, 2)
               || TileMap2.isBlocked(this.idX, this.idY + 16, 2)) {
               return false;
            }

            this.setPosition(x, (short)(this.idY + 16));
            return true;
         }

         this.setPosition(x, (short)(this.idY - 16));
         return true;
      }

      // A vertical move works the same way across the columns, trying left first and then right.
      if (dy != 0) {
         if (TileMap2.isBlocked(this.idX - 16, this.idY + dy, 2)
            || TileMap2.isBlocked(this.idX - 16, this.idY, 2)) {
            if (TileMap2.isBlocked(this.idX + 16, this.idY + dy, 2)
               || TileMap2.isBlocked(this.idX + 16, this.idY, 2)) {
               return false;
            }

            this.setPosition((short)(this.idX + 16), this.idY);
            return true;
         }

         this.setPosition((short)(this.idX - 16), this.idY);
         return true;
      }

      return false;
   }

   private static int speedOf(int level) {
      // Levels 1 to 5 map to themselves, and any other level gives 0.
      switch(level) {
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

   // Unpacks a table of length-prefixed strings.
   private static void decodeStrings(String packed, int key, String[] out, int start) {
      // Each char is XORed with the key and with one of seven masks, picked by index mod 7.
      char[] chars = packed.toCharArray();

      int idx;
      for(idx = 0; idx < chars.length; ++idx) {
         int mask;
         switch(idx % 7) {
         case 0:
            mask = 52859;
            break;
         case 1:
            mask = 57563;
            break;
         case 2:
            mask = 35063;
            break;
         case 3:
            mask = 31607;
            break;
         case 4:
            mask = 36931;
            break;
         case 5:
            mask = 22155;
            break;
         default:
            mask = 26413;
         }

         chars[idx] ^= key ^ mask;
      }

      int pos = 0;

      // The decoded chars form a run of entries: a length char followed by that many chars. Each
      // entry goes to the next slot from start, and the loop ends when the chars run out.
      for(idx = start; pos < chars.length; ++idx) {
         int length = chars[pos];
         ++pos;
         out[idx] = (new String(chars, pos, length)).intern();
         pos += length;
      }

   }

   static {
      // These vectors are created when the class is initialised, after the first static block has
      // filled strings.
      pending = new Vector();
      queued = new Vector();
      cache = new Vector();
      listeners = new Vector();
   }

    public GameItem selectedItem;
    public byte coins;
    public boolean restricted;
    public long buffStart;
    public byte activeBuff;
    /**
     * Set to the time the unit was created.
     */
    public long lastActivity = System.currentTimeMillis();
    public int userId;
    public short unitId;
    public Object city;

    /** The number of the bag's pages (42 cells each), and the items the bag holds (the character panel's bag). */
    public int bagCount = 1;

    public int itemCount() {
        // This is the size of GameState2.bag, not the page count in bagCount.
        return GameState2.bag.size();
    }

    /** The price of the map's NPC's option i (the NPC's option table), 0 where there is none. */
    public int getPrice(int i) {
        IntTables t = GameAssets.currentLevel();
        // Returns 0 when there is no current level, no option table, or i is out of range.
        return t == null || t.fourthTable == null || i < 0 || i >= t.fourthTable.length ? 0 : t.fourthTable[i];
    }

    public int getCost(int i) {
        // This gives the same value as getPrice.
        return getPrice(i);
    }

    public int getValue(int i) {
        // This also gives the same value as getPrice.
        return getPrice(i);
    }

    /** The score the NPC's option i asks for (its price). */
    public int getRequiredScore(int i) {
        return getPrice(i);
    }

    /** The skill the player last cast. */
    public byte castSkill;

    /** The player cast a skill: the skill's cast time is kept, from which its cooldown counts. */
    public void onSkillCast() {
        // The time is stored at castSkill's index in lastCastTimes, so castSkill must be a valid
        // index there.
        lastCastTimes[castSkill] = System.currentTimeMillis();
    }
}
