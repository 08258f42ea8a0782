/*
 * Menu entry that draws a sprite instead of text: paint looks up the palette for the item's tier
 * and draws image imageIndex + 5500 at the given position.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class SpriteMenuItem extends MenuItem5 {
    private final GameItem spriteRef;
    public SpriteMenuItem(GameState2 state, String label, Task task, GameItem sprite) {
        super(label, task);
        this.spriteRef = sprite;
    }
    @Override
    public final void paint(Graphics g, int x, int y) {
        // The sum is cast to short, so it has to stay at or below 32767 or the index wraps
        // negative.
        SpriteStore.drawSprite(g, (short) (UnitController.palettes[spriteRef.tier].imageIndex + 5500), x, y);
    }
    private static int lookupFrame(int index) {
        switch (index) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 0xb9 ^ 0xba;
            case 4:
                return 0x21c ^ 0x218;
            case 5:
                return 5;
            default:
                return 0x2b ^ 0x2b;
        }
    }
}
