/*
 * Shows a single tabbed list panel over another screen: loadRows reads tab labels and per-tab item
 * groups from a DataBuffer into rows, and paint draws the parent screen, the tab strip, the chosen
 * tab's items and a detail pane. update (keys) and onPause (scroller ticks, touch taps) move
 * selectedColumn and selectedItem. openDetail turns the selected item's hint into detailLines and
 * sets showingDetail, which switches key handling to scrolling that text. Layout sizes are static
 * and set in the constructor, so loadRows must run after it to position items correctly.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ListMenu extends BaseScreen3
{

    /**
     * Created lazily by getInstance; the constructor also overwrites the static layout fields.
     */
    private static ListMenu instance;
    /**
     * Height of one item row in pixels; the static block sets it to 80, and item spacing in
     * loadRows, paint and update derives from it.
     */
    public static int rowHeight;
    public static int panelWidth;
    private static int panelHeight;
    private static int originX;
    private static int originY;
    /**
     * One Vector of MenuItem4 per tab, in stream order; paint and update index it by tab number.
     */
    private static Vector rows;
    private ListScroller itemScroller;
    private ListScroller labelScroller;
    public ListScroller detailScroller;
    /**
     * Index of the highlighted item within the shown tab; -1 (touch start) means no item is
     * highlighted.
     */
    private int selectedItem;
    private int detailX;
    private int detailY;
    private int detailWidth;
    private int detailHeight;
    private int columnWidth;
    /**
     * Tab picked by the user; it can exceed rows.size() because the tab count comes from labels3,
     * so every use of it checks the range.
     */
    private int selectedColumn;
    /**
     * Tab whose items are drawn; paint copies selectedColumn into it only when that index is
     * valid, otherwise the last valid tab stays shown.
     */
    private int selectedRow;
    public BaseScreen3 parent;
    public String detailLines[];
    private String labels3[];
    private String title;
    public boolean showingDetail;
    private MenuItem5 leftButton;
    private MenuItem5 cancelButton;
    public MenuItem5 rightButton;
    private static final String stringTable[];

    public static ListMenu getInstance()
    {
        return instance != null ? instance : (instance = new ListMenu());
    }

    /**
     * Reads a byte tab count, then per tab a UTF label and a byte item count, then per item a UTF
     * label, a UTF text appended to the hint after the stringTable[0] separator, a UTF list split
     * on that separator into extra option lines, and a byte icon offset.
     */
    public final void loadRows(DataBuffer dataBuffer)
    {
        rows = new Vector();
        // Item x is fixed and y steps down by rowHeight + 3 from the list top; e.g. originY 10 and
        // rowHeight 80 put item 2 at 10 + 55 + 166 = 231.
        int i = ListMenu.originX + 6;
        int j = originY + 55;
        try
        {
            int k = dataBuffer.getDataIn().readByte();
            labels3 = new String[k];
            for(int l = 0; l < k; l++)
            {
                labels3[l] = dataBuffer.getDataIn().readUTF();
                byte itemCount = dataBuffer.getDataIn().readByte();
                Vector vector = new Vector();
                for(int item = 0; item < itemCount; item++)
                {
                    MenuItem4 listmenuitem;
                    listmenuitem = new MenuItem4(this);
                    listmenuitem.label = dataBuffer.getDataIn().readUTF();
                    // The label leads the hint, so splitting it in openDetail yields the label
                    // first, then the parts of the second text.
                    listmenuitem.hint = (new StringBuilder()).append(listmenuitem.label).append(stringTable[0]).append(dataBuffer.getDataIn().readUTF()).toString();
                    String parts[] = TrigMath.split(dataBuffer.getDataIn().readUTF(), stringTable[0]);
                    // options[0] repeats the label, so paint draws the label as the first line and
                    // the split parts below it.
                    listmenuitem.options = new String[parts.length + 1];
                    listmenuitem.options[0] = listmenuitem.label;
                    for(int part = 0; part < parts.length; part++)
                        listmenuitem.options[part + 1] = parts[part];

                    listmenuitem.flags = (short)dataBuffer.getDataIn().readByte();
                    listmenuitem.index = i;
                    listmenuitem.column = j + item * (rowHeight + 3);
                    vector.addElement(listmenuitem);
                }

                rows.addElement(vector);
            }

        }
        catch(Exception exception) { }
        return;
    }

    public ListMenu()
    {
        itemScroller = new ListScroller();
        labelScroller = new ListScroller();
        detailScroller = new ListScroller();
        selectedItem = -1;
        columnWidth = 80;
        detailLines = new String[1];
        detailLines[0] = "";
        labels3 = new String[4];
        labels3[0] = stringTable[1];
        labels3[1] = stringTable[2];
        labels3[2] = stringTable[3];
        labels3[3] = stringTable[4];
        title = stringTable[5];
        // The panel is the screen minus a 5-pixel margin each side (and the soft-key bar), capped
        // at 176 by 220; e.g. a 240-wide screen gives 230, capped to 176, so originX = 120 - 88 =
        // 32.
        panelWidth = Game.screenWidth - 10;
        panelHeight = Game.screenHeight - BaseScreen3.menuItemHeight - 10;
        if(panelWidth > 176)
            panelWidth = 176;
        if(panelHeight > 220)
            panelHeight = 220;
        // Touch screens at least 320 wide get a 300-wide panel, which also enables the
        // side-by-side detail pane and the always-drawn detail frame in paint.
        if(Game.screenWidth >= 320 && Game.touchMode)
            panelWidth = 300;
        originX = Game.screenWidth / 2 - panelWidth / 2;
        originY = (Game.screenHeight - BaseScreen3.menuItemHeight) / 2 - panelHeight / 2;
        // Keeps the panel at least 5 pixels from the top and left edges.
        if(originY < 5)
            originY = 5;
        if(originX < 5)
            originX = 5;
        detailWidth = panelWidth;
        // wide touch layout shows the detail pane beside the list
        if(Game.touchMode && panelWidth == 300)
        {
            // Right half of the panel, aligned with the item list's top.
            detailX = originX + panelWidth / 2;
            detailY = originY + 55;
            detailWidth = panelWidth / 2 - 8;
            detailHeight = panelHeight - 54;
        }
        (new StringBuffer(stringTable[6] == null ? "" : stringTable[6])).append(panelHeight).append(stringTable[7]).append(Game.screenHeight).toString();
        // Both soft-key items are kept in fields so rightItem can be pointed at cancelButton while
        // the detail is open.
        leftButton = new MenuItem5(stringTable[8], new FlagToggleAction(this));
        // On touch the right soft key has no label; taps on items run its action from onPause
        // instead.
        rightButton = new MenuItem5(Game.touchMode ? "" : stringTable[9], new FlushTask2(this));
        cancelButton = new MenuItem5("", new CancelCommand(this));
        leftItem = leftButton;
        rightItem = rightButton;
        // Key mode needs a highlighted row from the start; touch starts with none.
        if(!Game.touchMode)
            selectedItem = 0;
        loadRows(null);
    }

    /**
     * Fills detailLines from the selected item's hint and opens the detail view; does nothing if
     * there are no tabs or the selection is out of range for the shown tab.
     */
    public final void openDetail()
    {
        if(rows.size() == 0 || selectedRow <= -1)
            return;
        Vector vector = (Vector)rows.elementAt(selectedRow);
        if(selectedItem >= 0 && selectedItem <= vector.size() - 1)
        {
            detailLines = TrigMath.split(((MenuItem4)vector.elementAt(selectedItem)).hint, stringTable[0]);
            if(!Game.touchMode)
            {
                // Non-touch sizing centers the box vertically: e.g. 3 lines with menuItemHeight 20
                // give height 3 * 17 + 5 = 56 and detailY = screenHeight / 2 - 25; a single line
                // gets a fixed 35-pixel box.
                if(detailLines.length == 1)
                {
                    detailHeight = 35;
                    detailY = Game.screenHeight / 2 - (BitmapFont.smallFontArray[0].getCharHeight() / 2);
                } else
                {
                    detailHeight = detailLines.length * (BaseScreen3.menuItemHeight - 3) + 5;
                    detailY = Game.screenHeight / 2 - detailLines.length * (BaseScreen3.menuItemHeight - 3) / 2;
                }
                // The box stays at or below the panel top and at most 150 pixels high; longer text
                // scrolls in detailScroller.
                if(detailY < originY)
                    detailY = originY;
                if(detailHeight > 150)
                    detailHeight = 150;
                detailX = originX;
            }
            showingDetail = true;
            // While the detail is open the right soft key becomes cancelButton.
            if(!Game.touchMode)
                rightItem = cancelButton;
        }
    }

    /**
     * Non-touch boxes start 10 pixels lower and lose 10 in height, leaving a gap at the top of the
     * computed area; touch boxes start at its top.
     */
    private void drawDetail(Graphics g)
    {
        g.setColor(0x645f);
        g.fillRect(detailX, detailY + (Game.touchMode ? 0 : 10), detailWidth, detailHeight - 10);
        g.setColor(0xfff640);
        g.drawRect(detailX, detailY + (Game.touchMode ? 0 : 10), detailWidth, detailHeight - 10);
    }

    @Override
    public final void paint(Graphics g)
    {
        // The parent is drawn first so the panel appears over the screen beneath it.
        if(parent != null)
            parent.paint(g);
        // In the wide touch layout items use only the left half, leaving the right for the detail
        // pane.
        int listWidth = Game.touchMode && panelWidth == 300 ? panelWidth / 2 : panelWidth;
        GameAssets.drawScrollBox(g, originX, originY, panelWidth, ListMenu.panelHeight, 25, title, false, 0);
        Game.drawOverlay(g);
        // Tabs are columnWidth apart, each with a selection fill, its label at the tab's midpoint
        // and a 1-pixel divider on its left; the rect after the loop closes the last tab.
        labelScroller.setup(labels3.length, columnWidth + 2, originX, originY + 32, panelWidth - 2, 25, false, 0);
        labelScroller.applyClip(g, originX + 2, originY + 25, panelWidth - 4, 25);
        for(int j = 0; j < labels3.length; j++)
        {
            if(selectedColumn == j)
            {
                g.setColor(0x636363);
                g.fillRect(originX + columnWidth * j, originY + 26, columnWidth, 25);
            }
            BitmapFont.smallFontArray[0].drawText(g, labels3[j], originX + columnWidth * j + columnWidth / 2, originY + 32, 2);
            g.setColor(0xddac0e);
            g.fillRect(originX + columnWidth * j, originY + 25, 1, 25);
        }

        g.fillRect(originX + columnWidth * labels3.length, originY + 25, 1, 25);
        Game.drawOverlay(g);
        // Nothing is listed until loadRows has produced at least one tab.
        if(rows.size() > 0)
        {
            if(selectedRow != selectedColumn && selectedColumn > -1 && selectedColumn < rows.size())
                selectedRow = selectedColumn;
            Vector vector = (Vector)rows.elementAt(selectedRow);
            itemScroller.setup(vector.size(), rowHeight + 2, originX, originY + 55, listWidth - 2, panelHeight - 65, true, 0);
            itemScroller.applyClip(g, originX, originY + 52, listWidth - 2, panelHeight - 55);
            for(int k = 0; k < vector.size(); k++)
            {
                MenuItem4 listmenuitem = (MenuItem4)vector.elementAt(k);
                if(listmenuitem == null)
                    continue;
                if(selectedItem == k)
                {
                    g.setColor(0x636363);
                    g.fillRect(originX + 4, listmenuitem.column, listWidth, rowHeight);
                }
                int textOffset = 0;
                g.setColor(0x7a6e40);
                g.fillRect(listmenuitem.index, listmenuitem.column + rowHeight + 1, panelWidth, 1);
                ImageSlot imageslot;
                // The icon id is flags + 8500; when that image is loaded, the text moves right by
                // its width plus 2.
                if((imageslot = SpriteStore.getEntry((short)(listmenuitem.flags + 8500))) != null && imageslot.image != null)
                    textOffset = imageslot.image.getWidth() + 2;
                SpriteStore.drawStaticAt(g, (short)(listmenuitem.flags + 8500), listmenuitem.index, listmenuitem.column, 0);
                // Each option is one text line, spaced menuItemHeight - 3 apart below the item's
                // top.
                for(int line = 0; line < listmenuitem.options.length; line++)
                    BitmapFont.smallFontArray[0].drawText(g, listmenuitem.options[line], listmenuitem.index + textOffset, listmenuitem.column + line * (BaseScreen3.menuItemHeight - 3), 0);

            }

        }
        Game.drawOverlay(g);
        // The wide layout always draws the detail frame, the others only while the detail is open;
        // every path ends in super.paint.
        if(panelWidth >= 300)
        {
            drawDetail(g);
            if(showingDetail)
                detailScroller.setup(detailLines.length, BaseScreen3.menuItemHeight, detailX, detailY, detailWidth - 2, detailHeight - 10, true, 0);
            else
            {
                super.paint(g);
                return;
            }
        } else
        if(showingDetail)
        {
            drawDetail(g);
            detailScroller.setup(detailLines.length, BaseScreen3.menuItemHeight, detailX, detailY, detailWidth - 2, detailHeight - 10, true, 0);
        } else
        {
            super.paint(g);
            return;
        }
        // Detail text is clipped to the box and drawn from detailX + 4, starting 6 (touch) or 14
        // (keys) below detailY to clear the frame top.
        detailScroller.applyClip(g, detailX, detailY + (Game.touchMode ? 2 : 10), detailWidth - 2, detailHeight - 15);
        for(int line = 0; line < detailLines.length; line++)
            BitmapFont.smallFontArray[0].drawText(g, detailLines[line], detailX + 4, detailY + line * (BaseScreen3.menuItemHeight - 3) + (Game.touchMode ? 6 : 14), 0);

        super.paint(g);
    }

    @Override
    public final void onPause()
    {
        // The parent ticks first; scroller input is skipped entirely while Game.menu is active.
        if(parent != null)
            parent.onPause();
        if(!Game.menu.active)
            if(Game.touchMode)
            {
                ToggleState togglestate;
                if((togglestate = itemScroller.step()).enabled || togglestate.active)
                {
                    // Tapping an item while the detail is open first runs leftItem's action, then
                    // selects the tapped item; showingDetail is checked again before a non-drag
                    // tap runs rightItem's action.
                    if(showingDetail)
                        leftItem.action.execute();
                    selectedItem = togglestate.selection;
                    if(!itemScroller.dragging && !showingDetail && rightItem != null)
                        rightItem.action.execute();
                }
                itemScroller.animate();
                ToggleState togglestate1;
                if((togglestate1 = labelScroller.step()).enabled || togglestate1.active)
                {
                    selectedColumn = togglestate1.selection;
                    // The tab strip scrolls to the chosen tab at columnWidth + 2 per tab, e.g. tab
                    // 2 at 164.
                    labelScroller.scrollTo(selectedColumn * (columnWidth + 2));
                    if(leftItem != null && showingDetail)
                        leftItem.action.execute();
                }
                labelScroller.animate();
                // On touch the detail scroller is ticked every frame; its selection is ignored.
                detailScroller.step();
                detailScroller.animate();
            } else
            if(!showingDetail)
            {
                // In key mode the list and tab scrollers report selections only while no detail is
                // open; otherwise only the detail scroller moves.
                ToggleState togglestate2;
                if((togglestate2 = itemScroller.step()).enabled || togglestate2.active)
                    selectedItem = togglestate2.selection;
                itemScroller.animate();
                ToggleState togglestate3;
                if((togglestate3 = labelScroller.step()).enabled || togglestate3.active)
                {
                    selectedColumn = togglestate3.selection;
                    labelScroller.scrollTo(selectedColumn * (columnWidth + 2));
                }
                labelScroller.animate();
            } else
            {
                detailScroller.step();
                detailScroller.animate();
            }
        super.onPause();
    }

    @Override
    public final void update()
    {
        // Key flags 2 and 8 move up and down, 4 and 6 left and right; each flag is cleared so one
        // press acts once.
        if(showingDetail)
        {
            if(Game.keyPressed[2])
            {
                Game.keyPressed[2] = false;
                // With the detail open, up and down scroll its text by 50 pixels, clamped between
                // 0 and maxX.
                detailScroller.targetX -= 50;
                if(detailScroller.targetX < 0)
                    detailScroller.targetX = 0;
            } else
            if(Game.keyPressed[8])
            {
                Game.keyPressed[8] = false;
                detailScroller.targetX += 50;
                if(detailScroller.targetX > detailScroller.maxX)
                    detailScroller.targetX = detailScroller.maxX;
            }
        } else
        {
            Vector vector = null;
            // Item moves wrap within the shown tab and need a tab that exists in rows; e.g. with 5
            // items, up from item 0 goes to 4 and the list scrolls to 4 * (rowHeight + 2) = 328
            // with rowHeight 80.
            if(selectedColumn > -1 && selectedColumn < rows.size())
            {
                vector = (Vector)rows.elementAt(selectedColumn);
                if(Game.keyPressed[2])
                {
                    Game.keyPressed[2] = false;
                    selectedItem--;
                    if(selectedItem < 0)
                        selectedItem = vector.size() - 1;
                    itemScroller.scrollTo(selectedItem * (rowHeight + 2));
                } else
                if(Game.keyPressed[8])
                {
                    Game.keyPressed[8] = false;
                    selectedItem++;
                    if(selectedItem > vector.size() - 1)
                        selectedItem = 0;
                    itemScroller.scrollTo(selectedItem * (rowHeight + 2));
                }
            }
            // Tab moves wrap over labels3, which can include tabs with no row group; selectedItem
            // is not reset, so openDetail's range check guards an index from another tab.
            if(Game.keyPressed[4])
            {
                Game.keyPressed[4] = false;
                selectedColumn--;
                if(selectedColumn < 0)
                    selectedColumn = labels3.length - 1;
                labelScroller.scrollTo(selectedColumn * (columnWidth + 2));
            } else
            if(Game.keyPressed[6])
            {
                Game.keyPressed[6] = false;
                selectedColumn++;
                if(selectedColumn > labels3.length - 1)
                    selectedColumn = 0;
                labelScroller.scrollTo(selectedColumn * (columnWidth + 2));
            }
        }
        super.update();
    }

    @Override
    public final void onShow()
    {
        super.onShow();
    }

    @Override
    public final void onEnter(BaseScreen3 screenbase)
    {
        // paint and onPause draw and tick this parent before this screen.
        parent = screenbase;
        super.onEnter(screenbase);
    }

    private static int mapIndex(int index) {
        switch (index) {
           case 1: return 1;
           case 2: return 2;
           case 3: return 3;
           case 4: return 4;
           case 5: return 5;
           default: return 0;
        }
     }

 // Unpacks length-prefixed entries of the encoded table into dest, starting at offset.
 private static void decodeStrings22(String data, int key, String[] dest, int offset) {
    char[] chars = data.toCharArray();

    // Each char is XORed with key and one of seven constants picked by its position modulo 7.
    for(int i = 0; i < chars.length; ++i) {
       int xm;
       switch (i % 7) {
          case 0:
             xm = 0x8f7a;
             break;
          case 1:
             xm = 0x23f5;
             break;
          case 2:
             xm = 0x15ea;
             break;
          case 3:
             xm = 0x94a;
             break;
          case 4:
             xm = 0xef18;
             break;
          case 5:
             xm = 0x6b05;
             break;
          default:
             xm = 0x2da4;
             break;
       }
       chars[i] = (char)(chars[i] ^ (key ^ xm));
    }

    int n = 0;
    int slot = offset;

    // After unmasking, each entry is one char holding its length followed by that many chars;
    // entries fill dest from offset on, so dest must have room for all of them.
    while(n < chars.length) {
       int len = chars[n++];
       dest[slot++] = (new String(chars, n, len)).intern();
       n += len;
    }

 }

    /**
     * Runs once at class load: fills the separator and label table, sets rowHeight to 80, and
     * gives rows an empty Vector so paint and update can run before any data arrives.
     */
    static 
    {
    	stringTable = new String[10];
        decodeStrings22("", 16959, stringTable, 0);
        int x = 25321 << 16 | 0x445d;
        rowHeight = 80;
        rows = new Vector();

    }

    /** Opens the detail view of the entry selected in the tab shown (the right soft key). */
    public final void selectRow()
    {
        openDetail();
    }
}
