/*
 * Drives an effect sprite that acts on a group of creatures. updateActors and refreshActors both
 * store the given Vector itself, so later changes made by the caller show up here. Each tick with
 * updateFlag set, updateSprite uses that group: at animPhase 10 it draws one layer above every
 * member, and from phase 13 on it scatters ring marks around each. When the group is empty, it
 * targets the sprite's own source creature instead.
 */
package dorrara;

import java.util.Vector;

public final class GroupSpriteLogic extends SpriteLogic {

    private Vector members = new Vector();

    public GroupSpriteLogic(int ignored) {
    }

    @Override
    public final void updateActors(Vector source) {
        // The Vector is kept by reference and replaces the empty one made at construction.
        members = source;
    }

    @Override
    public final void refreshActors(Vector target) {
        members = target;
    }

    @Override
    public final void updateSprite(Sprite icon) {
        super.updateSprite(icon);
        if (icon.updateFlag != 0) {
            SpriteLogic.advance(icon);
            // This branch fires once per sprite, since animPhase rises by one after each update
            // that has updateFlag set.
            if (icon.animPhase == 10) {
                if (members.size() > 0) {
                    for (int i = 0; i < members.size(); i++) {
                        GameCanvas.drawLayer(0, icon,
                                (Creature) members.elementAt(i),
                                icon.idX, icon.idY - 15, icon.mapX, icon.mapY, 1);
                    }
                } else {
                    GameCanvas.drawLayer(0, icon, icon.source,
                            icon.idX, icon.idY - 15, icon.mapX,
                            icon.mapY, 1);
                }
            }
            if (icon.animPhase >= 13) {
                if (members.size() > 0) {
                    for (int i = 0; i < members.size(); i++) {
                        drawRing(icon, (Creature) members.elementAt(i));
                    }
                } else {
                    drawRing(icon, icon.source);
                }
            }
            icon.animPhase += 1;
        }
    }

    private static void drawRing(Sprite icon, Creature creature) {
        // Marks are placed around a point 20 above the creature's idY. The count is one more than
        // randomInt(3), and each mark i sits at angle i * 30 and a distance of 50 plus
        // randomInt(50).
        short centerX = creature.idX;
        int centerY = creature.idY - 20;
        int count = GameAssets.randomInt(3) + 1;
        for (int i = 0; i < count; i = i + 1) {
            int range = GameAssets.randomInt(50) + 50;
            int angle = i * 30;
            // The >> 10 divides the product by 1024: if cos returned 1024 and range were 80, dx
            // would be 80. dy is negated before the shift, so a positive sine lowers the y value.
            int dx = (range * TrigMath.cos(angle)) >> 10;
            int dy = -(range * TrigMath.sin(angle)) >> 10;
            GameCanvas.drawLayer(0, icon, creature,
                    centerX + dx, centerY + dy, icon.mapX, icon.mapY,
                    GameAssets.randomInt(2));
        }
    }

    @Override
    public final void updateMonster(Monster monster) {
    }

    private static int selm(int idx) {
        switch (idx) {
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
