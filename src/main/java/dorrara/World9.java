package dorrara;

import java.util.Vector;

/**
 * Two lists of stacks (EntityRecord): the stacks units are taken from and the stacks they are put in, and the
 * row selected. ItemTimerTask moves one unit across, RemoveItemTask takes a stack back out of the target list.
 */
public class World9 {
    /** The stacks units are taken from, and the stacks they are put in. */
    public Vector sourceItems = new Vector();
    public Vector targetItems = new Vector();
    /** The row selected in the lists. */
    public int selectedIndex;

    /** Keeps the selected row on a row of the target list: the row of this index, or the last row for -1. */
    public void refresh(int index) {
        int last = this.targetItems.size() - 1;
        this.selectedIndex = index < 0 || index > last ? last : index;
        if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }
    }

    /** Takes the stack of this record id out of the target list and puts its units back in the source list; index is the row selected after. */
    public void removeItem(short recordId, int index) {
        for (int i = 0; i < this.targetItems.size(); ++i) {
            EntityRecord moved = (EntityRecord) this.targetItems.elementAt(i);
            if (moved.recordId == recordId) {
                this.targetItems.removeElementAt(i);
                EntityRecord back = null;
                for (int j = 0; j < this.sourceItems.size(); ++j) {
                    if (((EntityRecord) this.sourceItems.elementAt(j)).recordId == recordId) {
                        back = (EntityRecord) this.sourceItems.elementAt(j);
                    }
                }
                if (back == null) {
                    back = new EntityRecord(recordId);
                    this.sourceItems.addElement(back);
                }
                back.amount += moved.amount;
                break;
            }
        }
        this.refresh(index);
    }
}
