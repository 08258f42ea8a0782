/*
 * Task that acts on the grid cell under the state's cursor. The first three columns map to the
 * state's entries, followed by the unit controller's queued records; later columns map to a second
 * list chosen by the current mode. Items are drawn, and records or positions are placed, at the
 * cell's pixel position, which comes from the cell size minus the shared vertical scroll.
 */
package dorrara;

import java.util.Vector;

public final class GridSelectAction implements Task {

   public GridSelectAction(GameState2 state) {
      this.state = state;
   }

   @Override
   public final void execute() {
      // Turns the cursor into an index with three slots per row, whatever the column count. For
      // example, with 5 columns, cursor 7 is row 1, column 2, so index 5; columns 3 and up use
      // index - 3 in the second list.
      int index = (this.state.cursor / this.state.columns) * 3 + this.state.cursor % this.state.columns;
      if (this.state.cursor % this.state.columns < 3) {
         Object entry = null;
         if (index < this.state.entries.size()) {
            if ((entry = this.state.entries.elementAt(index)) != null) {
               GameState2.drawItem(this.state, (GameItem)entry, this.state.originX, this.state.cursor % this.state.columns * this.state.cellWidth, (this.state.cursor / this.state.columns) * this.state.cellHeight - GameState2.scrollY);
            }
         } else if (index < this.state.entries.size() + UnitController.queued.size()) {
            // Indices past the entries run on into the queue, so the queue position is the index
            // minus the entries count.
            EntityRecord record = (EntityRecord)UnitController.queued.elementAt(index - this.state.entries.size());
            this.state.placeRecord(record.recordId, this.state.cursor % this.state.columns * this.state.cellWidth, (this.state.cursor / this.state.columns) * this.state.cellHeight - GameState2.scrollY);
         }
      } else {
         Vector source;
         // Mode 22 reads the shared sprite list instead of the state's extras.
         if (GameState2.modes[GameState2.modeIndex] == 22) {
            source = Sprite.sharedEntries;
         } else {
            source = this.state.extras;
         }

         // A cell past the end of the chosen list does nothing.
         if (index - 3 < source.size()) {
            if (source.elementAt(index - 3) instanceof GameItem) {
               GameItem item = (GameItem)source.elementAt(index - 3);
               GameState2.drawItem(this.state, item, this.state.originX, this.state.cursor % this.state.columns * this.state.cellWidth, (this.state.cursor / this.state.columns) * this.state.cellHeight - GameState2.scrollY);
            } else {
               // Any element that is not an item is cast to position data.
               this.state.placePosition((PositionData)source.elementAt(index - 3), this.state.cursor % this.state.columns * this.state.cellWidth, (this.state.cursor / this.state.columns) * this.state.cellHeight - GameState2.scrollY);
            }
         }
      }

   }

   private GameState2 state;
}
