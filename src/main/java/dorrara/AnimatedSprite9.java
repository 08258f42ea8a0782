/*
 * A one-shot animation creature that plays the frame sequence of the sprite template looked up by
 * animId, then takes itself out of the board's entity list. update advances the frame counter and
 * removes the sprite when the sequence ends or the template is missing. draw resolves the current
 * frame's tile record and draws each of its parts, first moving onto the target actor when mode is
 * 0. Both methods look the template up again on every call.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite9 extends Creature {
    public short animId;
    public short offsetX;
    public short offsetY;

    public short targetId;
    public byte mode;
    private byte frame;

    public AnimatedSprite9() {
        this.offsetY = (short) 0;
        this.offsetX = (short) 0;
        this.speed = (byte) 100;
        this.frame = (byte) 0;
    }

    @Override
    public final void update() {
        SpriteData t;
        if ((t = Sprite3.findTemplate(this.animId)) != null) {

            // Incrementing before the bounds check makes extra.length - 1 the last drawn frame;
            // with 3 entries, frames 0, 1 and 2 are drawn, and the update that reaches 3 removes
            // the sprite.
            this.frame = (byte) (this.frame + 1);
            if (this.frame >= t.extra.length) {
                removeFromList();
                return;
            }
        } else {
            removeFromList();
        }
    }


    @Override
    public final void draw(Graphics g) {
        SpriteData t;
        if ((t = Sprite3.findTemplate(this.animId)) != null) {

            // follow the target actor while in mode 0
            if (this.mode == 0) {
                Creature e = Game.board.getActor(this.targetId);
                if (e != null) {
                    this.idX = (short) (e.idX + this.offsetX);
                    this.idY = (short) (e.idY + this.offsetY);
                }
            }

            // extra maps the frame counter to a tile index, so a tile can appear at several
            // positions in the sequence.
            SaveRecord2 f = t.tiles[t.extra[this.frame]];

            for (int i = 0; i < f.recordHeader.length; i++) {

                byte type = f.recordFooter[i];
                SpriteHeader o = null;

                // Picks the first part whose width equals the record's type byte; every type must
                // match some part, because o is dereferenced in the drawRegion call below.
                for (int k = 0; k < t.parts.length; k++) {
                    if (t.parts[k].width == type) {
                        o = t.parts[k];
                        break;
                    }
                }

                g.drawRegion(
                        t.image, o.height, o.offset, o.type,
                        o.count, 0,
                        this.idX + f.recordHeader[i], this.idY + f.recordBody[i],
                        0
                );
            }
        }
    }


    /**
     * Outside positioning is ignored, so the position changes only when draw follows the target in
     * mode 0.
     */
    @Override
    public final void setPosition(short x, short y) {
    }


    private void removeFromList() {
        Game.board.entities.removeElement(this);
    }

    private static int constantFor(int i) {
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
