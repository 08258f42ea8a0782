/*
 * Component that paints a fixed static sprite and then one frame of the graphic GameAssets.getShop
 * returns for the player's head. The frame is positioned by the first two shorts of the table row
 * selected at construction.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class TileMapLayer extends Component2 {
    private final short[][] tiles;
    private final int layerIndex;

    public TileMapLayer(final Parent menuScreen3, final short[][] tiles, final int layerIndex) {
        this.tiles = tiles;
        this.layerIndex = layerIndex;
    }

    @Override
    public final void paint(final Graphics graphics) {
        // Static sprite 288 is drawn with arguments 98 and 95. It is painted first, so the getShop
        // frame covers it where they overlap.
        SpriteStore.drawStatic(graphics, (short) (1200 - 446 ^ 0x1d2), 354 - 294 ^ 0x5e, 0x2a6 ^ 0x2f9);
        // Row layerIndex must exist and hold at least two values, which become drawFrame's first
        // two numeric arguments, followed by 0 and 1. Game.world and its player must be non-null
        // whenever this paints.
        GameAssets.getShop(0x13c ^ 0x13e, Game.world.player.head).drawFrame(graphics, this.tiles[this.layerIndex][542 - 311 ^ 0xe7], this.tiles[this.layerIndex][0x38d ^ 0x38c], 764 - 308 ^ 0x1c8, 0x2a6 ^ 0x2a7);
    }

    private static int selectIndex(final int i) {
        switch (i) {
            case 1 -> {
                return 0x1b5 ^ 0x1b4;
            }
            case 2 -> {
                return 0x3a5 ^ 0x3a7;
            }
            case 3 -> {
                return 119 - 104 ^ 0xc;
            }
            case 4 -> {
                return 111 - 42 ^ 0x41;
            }
            case 5 -> {
                return 423 - 203 ^ 0xd9;
            }
            default -> {
                return 846 - 846;
            }
        }
    }
}
