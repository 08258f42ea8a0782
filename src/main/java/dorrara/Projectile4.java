/*
 * A homing projectile sprite that flies from a start point near its owner Actor toward a point on
 * that owner and reacts when it reaches it. The constructor picks the start point and first
 * heading from kind and side. Each update() re-aims at the owner's current position, moves one
 * step of speed, leaves a trail effect and tests for overlap with the target box. On overlap it
 * adds an impact overlay, removes itself from EffectList.overlays and shows floating text with the
 * owner's hit points. paint() draws it from one of two images, chosen by side.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class Projectile4
extends AnimatedSprite10 {
    private int targetX;
    private int targetY;
    private int speed;
    private int dx;
    private int dy;
    private int angle;
    private int kind;
    private int side;
    private Actor owner;
    private int deltaX;
    private int deltaY;
    private int height;
    private int frame9;
    private static final String[] strings = new String[(615 - 330 ^ 0x7d) - (332 - 229 ^ 0x138)];

    static {
        Projectile4.decodeStrings("", (0x36d ^ 0x58a2) - (1135 - 277 ^ 0x197), strings, 119 - 57 - (521 - 252 ^ 0x133));
        int i = 26238 - 470 << (437 - 274 ^ 0xb3) | 8517 - 427 ^ 0x90;
    }

    public Projectile4(Actor owner, int kind, int side, int speed) {
        this.owner = owner;
        this.kind = kind;
        if (kind == 0) {
            // With side 0 the start is 100 off the owner on a diagonal picked by kind: kind 0 at
            // (idX - 100, idY - 100), 1 at (idX + 100, idY - 100), 2 at (idX + 100, idY + 100),
            // others at (idX - 100, idY + 100); any other side starts 200 above, at idY - 200,
            // with a small x offset such as idX - 20 for kind 0.
            this.posX = owner.idX - (side == 0 ? 981 - 881 : 0x3DC ^ 0x3C8);
            this.posY = owner.idY - (968 - 463 ^ 0x19D) - (side == 0 ? 480 - 249 ^ 0xE7 : 629 - 529);
            // For a nonzero side, 0x2EE ^ 0xFFFFFD02 is 0xFFFFFFEC, which is -20.
            this.targetX = owner.idX + (side == 0 ? 406 - 76 ^ 0x14A : 0x2EE ^ 0xFFFFFD02);
        } else if (kind == "  ".length() - " ".length()) {
            this.posX = owner.idX + (side == 0 ? 0xBA ^ 0xDE : 0x379 ^ 0xFFFFFC8F);
            this.posY = owner.idY - (680 - 245 ^ 0x1D7) - (side == 0 ? 485 - 466 ^ 0x13 : 474 - 32 ^ 0x1DE);
            this.targetX = owner.idX + (side == 0 ? 432 - 144 ^ 0x120 : 988 - 998);
        } else if (kind == (156 - 141 ^ 0xD)) {
            this.posX = owner.idX + (side == 0 ? 0x10E ^ 0x16A : 8 ^ 2);
            this.posY = owner.idY + (side == 0 ? 1037 - 937 : 71 - 271);
            this.targetX = owner.idX + (side == 0 ? 476 - 293 ^ 0xB7 : 0x158 ^ 0x152);
        } else {
            this.posX = owner.idX - (side == 0 ? 577 - 140 ^ 0x1D1 : 209 - 189);
            this.posY = owner.idY + (side == 0 ? 622 - 307 ^ 0x15F : 276 - 476);
            this.targetX = owner.idX + (side == 0 ? 650 - 500 ^ 0x96 : 0x12A ^ 0x13E);
        }
        this.targetY = owner.idY;
        this.side = side;
        // The first heading aims at a point half the owner's body height above its origin; the
        // shift by 1 halves bodyHeight.
        this.angle = TrigMath.atan2(this.posX - owner.idX, owner.idY - (owner.bodyHeight >> (0x349 ^ 0x348)) - this.posY);
        this.speed = speed;
        // The shift by 10 divides by 1024, turning speed times TrigMath's cos or sin into a
        // per-tick step.
        this.dx = this.speed * TrigMath.cos(this.angle) >> (470 - 106 ^ 0x166);
        this.dy = this.speed * TrigMath.sin(this.angle) >> 511 - 501;
        this.height = owner.bodyHeight;
    }

    @Override
    public final void update() {
        if (this.owner != null) {
            if (this.kind == 0) {
                // The target follows the owner every tick, so the shot keeps homing on a moving
                // owner; for kind 0 and side 0 the offset 0x239 ^ 0xFFFFFDC5 works out to -4.
                this.targetX = this.owner.idX + (this.side == 0 ? 0x239 ^ 0xFFFFFDC5 : 169 - 189);
                this.targetY = this.owner.idY;
            } else if (this.kind == " ".length()) {
                this.targetX = this.owner.idX + (this.side == 0 ? 0x276 ^ 0x27E : 224 - 338 ^ 0x78);
                this.targetY = this.owner.idY;
            } else if (this.kind == (758 - 419 ^ 0x151)) {
                this.targetX = this.owner.idX + (this.side == 0 ? 0x36C ^ 0x368 : 0x25A ^ 0x250);
                this.targetY = this.owner.idY;
            } else {
                this.targetX = this.owner.idX + (this.side == 0 ? -71 - 303 ^ 0x172 : 293 - 273);
                this.targetY = this.owner.idY;
            }
        }
        this.deltaX = this.targetX - this.posX;
        // Aims half the stored height above targetY, the same lift the constructor used for the
        // first heading.
        this.deltaY = this.targetY - (this.height >> (0xA9 ^ 0xA8)) - this.posY;
        this.angle = TrigMath.atan2(this.deltaX, this.deltaY);
        this.dx = this.speed * TrigMath.cos(this.angle) >> (0x18b ^ 0x181);
        this.dy = this.speed * TrigMath.sin(this.angle) >> (0x173 ^ 0x179);
        this.posX += this.dx;
        this.posY += this.dy;
        // A trail effect is left at every step, with a type chosen by side.
        EffectList.addEffect(this.posX, this.posY, this.side == 0 ? 494 - 397 ^ 0x41 : 918 - 889);
        // Compares a 40 by 40 box centred on the projectile (plus or minus 20) with a height by
        // height box centred on the target, x ranges first and y ranges second.
        if (GameAssets.rectsOverlap(this.posX - (851 - 831), this.posX + (102 - 82), this.targetX - this.height / (0x133 ^ 0x131), this.targetX + this.height / (234 - 88 ^ 0x90), this.posY - (0x44 ^ 0x50), this.posY + (199 - 179), this.targetY - this.height / (451 - 449), this.targetY + this.height / (904 - 902))) {
            EffectList.addOverlay(this.targetX, this.targetY - (272 - 72 ^ 0xc2), this.side == 0 ? 114 - 76 : 217 - 187);
            // When this runs inside EffectList.updateAll on overlays, the impact sprite just
            // appended lies past the loop index, so it is first updated on the next tick.
            EffectList.overlays.removeElement(this);
            if (this.owner != null) {
                // Hit points are read before resetOffset(), so the text shows the value from
                // before that call.
                int hitPoints = this.owner.hitPoints;
                this.owner.resetOffset();
                Game.screen.addFloatingText(strings[(0x177 ^ 0x1d7) - (0x7c ^ 0x41) ^ (0x1a5 ^ 0x1c6)] + hitPoints, 402 - 4 ^ 0x18e, this.owner.idX, this.owner.idY + this.owner.hitWindow - (456 - 302 ^ 0x95), 9 ^ 8, 0 - 389 ^ 0x185);
            }
        }
        // For any side other than 1, frame9 becomes the drawRegion transform for the cell image:
        // 0, 2, 1 or 7 for kind 0, 1, 2 or other, which are Sprite.TRANS_NONE, TRANS_MIRROR,
        // TRANS_MIRROR_ROT180 and TRANS_MIRROR_ROT90 in MIDP.
        if (this.side != (0x31c ^ 0x31d)) {
            if (this.kind == 0) {
                this.frame9 = 790 - 790;
            } else if (this.kind == 660 - 659) {
                this.frame9 = 242 - 240;
            } else if (this.kind == (681 - 251 ^ 0x1ad)) {
                this.frame9 = 465 - 131 ^ 0x14f;
            } else {
                this.frame9 = 708 - 231 ^ 0x1da;
            }
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        // Side 1 draws a 24 by 24 region of tile image 4 with transform 5 (TRANS_ROT90); other
        // sides draw a 20 by 20 region of cell image 31 with the frame9 transform. Anchor 3 is
        // HCENTER | VCENTER, so (posX, posY) is the sprite's centre, and a null image skips
        // drawing.
        if (this.side == (564 - 342 ^ 0xdf)) {
            if (GameAssets.getTileImage(0x22f ^ 0x22b) != null) {
                graphics.drawRegion(GameAssets.getTileImage(811 - 807), 574 - 432 ^ 0x8e, 0x38e ^ 0x38e, 396 - 72 ^ 0x15c, 569 - 545, 770 - 765, this.posX, this.posY, 555 - 552);
            }
        } else if (GameAssets.getCellImage(0x1F5 ^ 0x1EA) != null) {
            graphics.drawRegion(GameAssets.getCellImage(245 - 214), 953 - 953, 385 - 293 ^ 0x5c, 987 - 967, 0xa4 ^ 0xb0, this.frame9, this.posX, this.posY, 0x2f5 ^ 0x2f6);
        }
    }

    /**
     * Returns 1 to 5 for those indices.
     */
    private static int indexToDelay(int index) {
        switch (index) {
            case 1: {
                return 0x28F ^ 0x28E;
            }
            case 2: {
                return 13 - 11;
            }
            case 3: {
                return 621 - 148 ^ 0x1da;
            }
            case 4: {
                return 0x381 ^ 0x385;
            }
            case 5: {
                return 0x237 ^ 0x232;
            }
        }
        return "".length();
    }

    // Unmasks the data with a rotating key, then splits it into length-prefixed strings.
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();
        int pos = 740 - 342 ^ 0x18e;
        while (pos < chars.length) {
            int mask;
            // The masks repeat every 7 positions (161 - 154), and position 6 takes the default
            // mask.
            switch (pos % (161 - 154)) {
                case 0: {
                    mask = 3067 - 437 ^ 0x10d;
                    break;
                }
                case 1: {
                    mask = 9035 - 388 ^ 0xd;
                    break;
                }
                case 2: {
                    mask = 43415 - 321;
                    break;
                }
                case 3: {
                    mask = 0x83 ^ 0x50dd;
                    break;
                }
                case 4: {
                    mask = 23835 - 25 ^ 0x11e;
                    break;
                }
                case 5: {
                    mask = 26736 - 224 ^ 0x94;
                    break;
                }
                default: {
                    mask = 0x33a ^ 0x91a4;
                }
            }
            chars[pos] = (char)(chars[pos] ^ (key ^ mask));
            ++pos;
        }
        int index = 0x28a ^ 0x28a;
        int slot = offset;
        // Each record is a length char followed by that many chars, stored interned into out from
        // offset upward.
        while (index < chars.length) {
            char length = chars[index];
            ++index;
            out[slot] = new String(chars, index, length).intern();
            index += length;
            ++slot;
        }
    }
}
