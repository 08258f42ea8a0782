/*
 * Paints one inventory-style slot: a box behind it unless it is selected, the monster name, an
 * optional animated frame, and the item amount. It draws nothing when no monster matches the
 * item's record id.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ItemLabel extends MenuItem5 {

    private Board owner;
    private final EntityRecord item;
    private final int slot;
    private final GameConfig anim;

    public ItemLabel(Board game, String label, Task task, EntityRecord item, int slot, GameConfig anim) {
        super(label, task);
        this.owner = game;
        this.item = item;
        this.slot = slot;
        this.anim = anim;
    }

    @Override
    public final void paint(Graphics gc, int i, int j) {
        if (GameAssets.findMonster(this.item.recordId) != null) {
            // slots other than the selected one (page-relative on paged tabs) get a background box
            if (this.slot - (Board.tabModes[Board.currentTab] == 0 ? this.owner.page * 42 : 0) != this.owner.selectedIndex) {
                gc.setColor(0x320033);
                gc.fillRect(i - 7, j - 7, 16, 16);
            }
            GameAssets.drawTextCentered(gc, GameAssets.findMonster(this.item.recordId).name, i, j);
            // A level of -1 means no animated frame is drawn and the timer stays where it is.
            if (this.anim.level != -1) {
                GameAssets.drawAnimatedFrame(gc, i - 9, j - 9, 17, 17, this.anim.timer, GameConfig.lookupTable[this.anim.level], 0xFC0511);
                // The timer moves forward on every paint, so the animation speed follows the
                // repaint rate. It takes the values 0, 3, ... 66, and the next step gives 69,
                // which is over 68 and wraps to 0.
                this.anim.timer += 3;
                if (this.anim.timer > 68) {
                    this.anim.timer = 0;
                }
            }
            BitmapFont.fontArray[3].drawText(gc, String.valueOf(this.item.amount), i + 8, j + 1, 1);
        }
    }

    /**
     * Returns i for 1 to 5 and 0 for any other value.
     */
    private static int frameOffset(int i) {
        switch (i) {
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
}
