/*
 * List row that draws one entry of a Board's entries vector, picked by position. A GameItem draws
 * itself, and a filled square goes behind it when it is hidden. Any other entry is cast to
 * PositionData, and its height selects a stat label that is drawn as text.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ListItemView extends MenuItem5
{
    private Board list;
    private final int index;

    public ListItemView(Board list, String label, Task action, int index)
    {
        super(label, action);
        this.list = list;
        this.index = index;
    }

    @Override
    public final void paint(Graphics g, int x, int y)
    {
        if (this.list.entries.elementAt(this.index) instanceof GameItem)
        {
            GameItem item;
            if ((item = (GameItem) this.list.entries.elementAt(this.index)).isHidden)
            {
                g.setColor(0x7596f0);
                // The 14-pixel square is centred on x,y, spanning x-7 to x+6.
                g.fillRect(x - 7, y - 7, 14, 14);
            }
            item.paint(g, x, y);
        }
        else
        {
            GameAssets.drawTextLine(g, GameAssets.getStatInfo(((PositionData) this.list.entries.elementAt(this.index)).height).label, x, y);
        }
    }
}
