package dorrara;

import javax.microedition.lcdui.Graphics;

/**
 * Một ô hiển thị vật phẩm trong danh sách: hiển thị hình ảnh và tên, hỗ trợ cuộn vòng khi ô được chọn.
 */
public final class ItemCell extends MenuItem5 {

    /**
     * Tham chiếu đến trạng thái danh sách chứa kích thước ô và vị trí cuộn.
     */
    private GameState2 owner;

    /**
     * Chỉ số của vật phẩm, dùng để chọn sprite và tên hiển thị.
     */
    private final int itemIndex;

    /**
     * Chỉ số vị trí (slot) của ô này trong danh sách hiển thị.
     */
    private final int slot;

    public ItemCell(GameState2 owner, String label, GameTask action, int itemIndex, int slot) {
        super(label, action);
        this.owner = owner;
        this.itemIndex = itemIndex;
        this.slot = slot;

    }

    @Override
    public final void paint(Graphics g, int x, int y) {
        g.setClip(x - owner.cellWidth / 2, y - owner.cellHeight / 2, owner.cellWidth, owner.cellHeight);

        SpriteStore.drawSprite(g,
                (short) (itemIndex + 1600),
                x - owner.cellWidth / 2 + 9,
                y);

        int scroll = 0;
        if (slot == owner.selectedIndex && !owner.scrollPaused) {
            int titleWidth;
            if ((titleWidth = BitmapFont.fontSymbols.stringWidth(Game.mainScreen.itemTitles[itemIndex].text)) > owner.listWidth - (owner.cellWidth / 2 + 16)) {
                owner.scrollOffset += 2;
                if (owner.scrollOffset > titleWidth - (owner.cellWidth / 2 + 30)) {
                    owner.scrollOffset = -20;
                }
            }

            if ((scroll = owner.scrollOffset) < 0) {
                scroll = 0;
            }
        }

        g.setClip(x - owner.cellWidth / 2 + 18,
                y - owner.cellHeight / 2, owner.cellWidth - 20, owner.cellHeight
        );

        BitmapFont.fontSymbols.drawText(g,
                Game.mainScreen.itemLabels[itemIndex].text,
                x - owner.cellWidth / 2 + 18 + scroll,
                y - BitmapFont.fontSymbols.getCharHeight() / 2,
                0);
    }


    private static int opaqueValue(int x) {
        switch (x) {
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
